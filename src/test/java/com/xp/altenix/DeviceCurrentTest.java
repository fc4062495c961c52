/*
 * Connects a PenStandIn that reports 67 percent battery, opens CurrentDeviceActivity from the main
 * page and checks that the battery label follows the pen's updates. Removing the pen through
 * bt_delete and its confirm button resets the saved address, disconnects the pen and returns to
 * the main page.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xp.altenix.view.activity.CurrentDeviceActivity;
import com.xp.altenix.view.activity.MainNoteActivity;

import app.notebook.presenter.NoteBleController;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import standin.pen.PenStandIn;

/** The current device page with the stand-in pen: battery it reports, remove pen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCurrentTest {

    @Before
    public void setUp() {
        DevicePages.reset();
    }

    @Test
    public void showsTheBatteryThePenReportsAndRemoveClearsThePen() throws Exception {
        PenStandIn pen = DevicePages.pen();
        pen.battery = 67;
        MainNoteActivity main = DevicePages.connect();
        MainPages.click(main, R.id.btn_connect_device);
        CurrentDeviceActivity current = DevicePages.open(main, CurrentDeviceActivity.class);
        assertEquals("67%", MainPages.text(current, R.id.tv_battery));
        // The level changes after the page is open, so the label is polled until the new value
        // arrives.
        pen.setBattery(55);
        assertTrue(DevicePages.waitFor(() -> MainPages.text(current, R.id.tv_battery).equals("55%")));

        MainPages.click(current, R.id.bt_delete);
        // The confirm button is looked up from the window's decor view, where the view opened by
        // bt_delete is placed.
        current.getWindow().getDecorView().findViewById(R.id.btn_import).performClick();
        ShadowLooper.idleMainLooper();
        // "bleDeviceAddress" is the value the saved address takes once the pen is removed.
        assertEquals("bleDeviceAddress", new NoteBleController().getBleDeviceAddress());
        assertFalse(new NoteBleController().isDeviceConnected());
        assertTrue(DevicePages.waitFor(() -> !pen.isConnected()));
        DevicePages.expectPage(current, MainNoteActivity.class);
    }
}
