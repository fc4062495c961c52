/*
 * Shared steps for the pen-connection tests. reset() puts the app, the pen session and the
 * platform (permissions, Bluetooth LE, GPS) into a known first-run state, and should run before
 * any other step. connect() chains the rest: it starts the main page, waits for the connect page
 * to be started and builds it, picks the first listed device, and builds the main page the
 * connection leads back to. Each page is built from the intent the previous page really started.
 * waitFor() and expectPage() poll the main looper, because the pen session also posts its results
 * from other threads.
 */
package com.xp.altenix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.ugcustomsketchpadlib.component.note.device.DeviceRepository;
import com.xp.altenix.view.activity.DeviceConnectActivity;
import com.xp.altenix.view.activity.MainNoteActivity;

import java.util.function.BooleanSupplier;

import app.ble.connect.BleFlags;
import app.ble.notes.PacketBuilder;
import app.ble2.BleManager;
import app.notebook.core.state.MemoCache;
import app.notebook.presenter.NoteBleController;
import app.notebook.presenter.PenEventHandler;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import sdk.ble.core.manager.BleClient;
import standin.pen.PenStandIn;

/** Shared steps of the device and pen-data tests. */
final class DevicePages {
    /**
     * Address the pen created by pen() announces, for tests that look it up.
     */
    static final String PEN = "C0:FF:EE:00:00:01";

    private DevicePages() {
    }

    /** A fresh app state (database, pen session) with the permissions and location a user would grant. */
    static void reset() {
        // Static fields outlive a single test in the same run, so each singleton and counter the
        // pen code keeps is cleared or set back here before the next test starts. The connection
        // is stopped before BleManager.instance is dropped.
        MainPages.reset();
        BleClient.getInstance().stopConnection();
        BleManager.instance = null;
        BleFlags.enabled = false;
        PacketBuilder.frameId = "00000001";
        NoteBleController.connectedBleDevice = null;
        NoteBleController.currentDevice = null;
        NoteBleController.currentBattery = 0;
        PenEventHandler.maxX = 0;
        PenEventHandler.maxY = 0;
        PenEventHandler.maxPressure = 0;
        DeviceRepository.deviceRepository = null;
        MemoCache.memoCount = 0;
        Context app = RuntimeEnvironment.getApplication();
        // Under Robolectric, permissions that are not granted read as denied, so the scan and
        // storage paths would stop at their permission checks without this.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Bluetooth LE support and an enabled GPS provider are both set, so a check on either
        // passes as it would on a phone.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Opens the connect page, picks the pen the scan listed and starts connecting. */
    static DeviceConnectActivity connectPage() {
        return connectPage(Robolectric.buildActivity(DeviceConnectActivity.class).setup().get());
    }

    static DeviceConnectActivity connectPage(DeviceConnectActivity connect) {
        // Runs the work posted while the page was set up, so the device list has its rows before
        // it is read. Row 0 must exist, or getChildAt(0) returns null and the click throws.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = connect.findViewById(R.id.recycle_device_list);
        list.getChildAt(0).findViewById(R.id.tv_ble_deviceName).performClick();
        MainPages.click(connect, R.id.btn_connect_start);
        return connect;
    }

    /** From the main page's connect button, connects to the pen and comes back to the main page, as a user does. */
    static MainNoteActivity connect() throws InterruptedException {
        MainNoteActivity main = MainPages.start();
        MainPages.click(main, R.id.btn_connect_device);
        // Reads inside out: the main page starts the connect page, that page is built and made to
        // connect, and the main page it then starts is built and returned.
        return open(connectPage(open(main, DeviceConnectActivity.class)), MainNoteActivity.class);
    }

    /** The stand-in pen, switched on near the phone. */
    static PenStandIn pen() {
        return PenStandIn.switchOn(RuntimeEnvironment.getApplication(), PEN, "Note+2");
    }

    /** Runs the main looper until the condition holds (the pen session also works on other threads). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a looper drain and a 10 ms sleep, so a little over 5 s. On timeout
        // it returns false and does not throw, so callers must check the result or assert
        // afterwards.
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return false;
    }

    /** Waits for the next page the activity starts and checks it is this one. */
    static Intent expectPage(Activity from, Class<? extends Activity> page) throws InterruptedException {
        // A one-element array lets the lambda hand back the last intent it polled. If the wait
        // times out, started[0] stays null and the error message reads "started null".
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = MainPages.nextPage(from)) != null);
        if (started[0] == null || !started[0].getComponent().getClassName().equals(page.getName())) {
            throw new AssertionError("expected " + page.getSimpleName() + ", started " + started[0]);
        }
        return started[0];
    }

    /** Waits for the next page the activity starts and opens it. */
    static <A extends Activity> A open(Activity from, Class<A> page) throws InterruptedException {
        // The activity is built with the intent that was really started, so its extras reach the
        // new page as they would on a device. The looper is drained once more so the work posted
        // while the page was set up has run before it is returned.
        A shown = Robolectric.buildActivity(page, expectPage(from, page)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }
}
