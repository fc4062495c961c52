/*
 * Scans and connects with a PenStandIn through the real pages and checks what NoteBleController
 * and DeviceRepository keep afterwards. The tests cover the listed name, a pen that never answers,
 * a pen bound to another account, and when the main page reconnects a saved pen: only with both an
 * account number and a saved pen address. Looper time is advanced with idleMainLooper to trigger
 * timeouts and delayed reconnect checks.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.ugcustomsketchpadlib.component.note.device.DeviceAttrModule;
import com.selnolin.ugcustomsketchpadlib.component.note.device.DeviceRepository;
import com.xp.altenix.view.activity.DeviceConnectActivity;
import com.xp.altenix.view.activity.MainNoteActivity;
import com.xp.altenix.view.activity.NoteSettingActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.notebook.presenter.NoteBleController;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import standin.pen.PenStandIn;

/** Scan and connect with the stand-in pen, its failure codes, and the reconnect rule. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectTest {

    @Before
    public void setUp() {
        DevicePages.reset();
    }

    @Test
    public void scanListsThePenAndConnectSavesIt() throws Exception {
        PenStandIn pen = DevicePages.pen();
        MainNoteActivity main = MainPages.start();
        MainPages.click(main, R.id.btn_connect_device);
        DeviceConnectActivity connect = DevicePages.open(main, DeviceConnectActivity.class);

        RecyclerView list = connect.findViewById(R.id.recycle_device_list);
        TextView row = list.getChildAt(0).findViewById(R.id.tv_ble_deviceName);
        // A row shows the advertised name, then " ,address : " and the pen's address.
        assertEquals("Note+2 ,address : " + DevicePages.PEN, row.getText().toString());
        row.performClick();
        // Picking a row reveals the start button; connecting returns to the main page, and the
        // address is saved both as the controller's address and as the only DeviceRepository row.
        assertEquals(View.VISIBLE, connect.findViewById(R.id.btn_connect_start).getVisibility());
        MainPages.click(connect, R.id.btn_connect_start);

        DevicePages.open(connect, MainNoteActivity.class);
        assertTrue(pen.isConnected());
        assertEquals(DevicePages.PEN, new NoteBleController().getBleDeviceAddress());
        List<DeviceAttrModule> rows = DeviceRepository.getInstance().getDeviceAttrModuleList();
        assertEquals(1, rows.size());
        assertEquals(DevicePages.PEN, rows.get(0).getDeviceAddress());
    }

    @Test
    public void scanListsThePenUnderTheNameItAdvertises() throws Exception {
        // The pen is switched on with a different name before the page opens, so the row must use
        // the advertised name, not a fixed one.
        PenStandIn.switchOn(RuntimeEnvironment.getApplication(), DevicePages.PEN, "Note+2 Pro");
        DeviceConnectActivity connect = Robolectric.buildActivity(DeviceConnectActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = connect.findViewById(R.id.recycle_device_list);
        TextView row = list.getChildAt(0).findViewById(R.id.tv_ble_deviceName);
        assertEquals("Note+2 Pro ,address : " + DevicePages.PEN, row.getText().toString());
    }

    @Test
    public void aPenOutOfReachTimesOut() {
        // A silent pen never answers: after 10 seconds of looper time the timeout toast shows and
        // no next page opens.
        DevicePages.pen().silent = true;
        DeviceConnectActivity connect = DevicePages.connectPage();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("Connection timed out", ShadowToast.getTextOfLatestToast());
        assertEquals(null, MainPages.nextPage(connect));
    }

    @Test
    public void aPenBoundToAnotherAccountFailsToBind() throws Exception {
        // The account "user-0000002A" meets a pen bound to "0000002B": the toast must name the
        // other account as the cause and "0802" is never sent.
        new NoteBleController().setAccountNumber("user-0000002A");
        PenStandIn pen = DevicePages.pen();
        pen.boundAccount = "0000002B";
        DevicePages.connectPage();
        assertTrue(DevicePages.waitFor(() -> "The pen is bound to another account".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pen.received.contains("0802"));
    }

    @Test
    public void theMainPageReconnectsASignedInUsersPen() throws Exception {
        NoteBleController settings = new NoteBleController();
        // With an account number and a saved address, the main page reconnects within 5 looper
        // seconds; the pen then holds "0000002A", the number without its "user-" prefix, and the
        // controller reports connected.
        settings.setAccountNumber("user-0000002A");
        settings.setBleDeviceAddress(DevicePages.PEN);
        PenStandIn pen = DevicePages.pen();
        MainPages.start();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(DevicePages.waitFor(() -> pen.received.contains("0802")));
        assertEquals("0000002A", pen.boundAccount);
        assertTrue(DevicePages.waitFor(() -> new NoteBleController().isDeviceConnected()));
    }

    @Test
    public void aNewStartReconnectsThePenConnectedAfterSignIn() throws Exception {
        PenStandIn pen = DevicePages.pen();
        NoteSettingActivity hub = Robolectric.buildActivity(NoteSettingActivity.class).setup().get();
        // Signs in from the settings page, connects, and lets this run's reconnect checks pass
        // before simulating a new start.
        MainPages.click(hub, R.id.linear_sign_out);
        BackupTest.signIn(hub);
        MainPages.nextPage(hub); // the sign-in screen, answered
        DevicePages.connect();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // this run's reconnect checks find the pen connected
        DevicePages.reset(); // a new start: settings and saved pens stay
        // Cleared so only messages from the new start count.
        pen.received.clear();
        MainPages.start();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(DevicePages.waitFor(() -> pen.received.contains("0802")));
        assertEquals("73620587", pen.boundAccount);
        assertEquals("Note+2", DeviceRepository.getInstance().getDeviceAttrModuleList().get(0).getDeviceName());
    }

    @Test
    public void noReconnectWithoutSignInOrSavedAddress() throws Exception {
        PenStandIn pen = DevicePages.pen();
        new NoteBleController().setBleDeviceAddress(DevicePages.PEN);
        MainPages.start();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        new NoteBleController().setAccountNumber("user-0000002A");
        new NoteBleController().setBleDeviceAddress("bleDeviceAddress");
        MainPages.start();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(pen.received.isEmpty());
        assertFalse(pen.isConnected());
    }
}
