/*
 * Checks the device settings page against two pens saved through the app's own save path. The test
 * walks from the main page through the settings hub to the device list, using the shared
 * DevicePages steps. It expects one row per saved pen, in save order, with the pen saved last
 * shown as the current device. It also checks where the current-device row and the back button
 * lead.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xp.altenix.view.activity.CurrentDeviceActivity;
import com.xp.altenix.view.activity.DeviceSettingActivity;
import com.xp.altenix.view.activity.MainNoteActivity;
import com.xp.altenix.view.activity.NoteSettingActivity;

import app.notebook.presenter.NoteBleController;
import device.CurrentDeviceAttributes;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device settings page lists the pens known from the database. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {

    @Before
    public void setUp() {
        // Clears the database and pen state so only the two pens saved below are listed.
        DevicePages.reset();
    }

    @Test
    public void listsTheKnownPensAndOpensTheCurrentOne() throws Exception {
        knownPen("Note+2 A", "C0:FF:EE:00:00:0A");
        knownPen("Note+2 B", "C0:FF:EE:00:00:0B");
        MainNoteActivity main = MainPages.start();
        MainPages.click(main, R.id.btn_device_setting);
        NoteSettingActivity hub = DevicePages.open(main, NoteSettingActivity.class);
        MainPages.click(hub, R.id.ll_current);
        DeviceSettingActivity settings = DevicePages.open(hub, DeviceSettingActivity.class);

        RecyclerView list = settings.findViewById(R.id.rl_device_list);
        // Two rows, one for each knownPen call, in the order they were saved.
        assertEquals(2, list.getChildCount());
        assertEquals("Note+2 A", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device)).getText().toString());
        assertEquals("Note+2 B", ((TextView) list.getChildAt(1).findViewById(R.id.tv_device)).getText().toString());
        // "Note+2 B" was saved last, and the page names it as the current device.
        assertEquals("Note+2 B", MainPages.text(settings, R.id.tv_device_name));
        MainPages.click(settings, R.id.ll_current);
        DevicePages.expectPage(settings, CurrentDeviceActivity.class);
        // Back does not only finish the page. It starts the settings hub, which expectPage checks.
        MainPages.click(settings, R.id.ib_back);
        DevicePages.expectPage(settings, NoteSettingActivity.class);
    }

    /** A pen an earlier session connected, saved as the connection saves it. */
    static void knownPen(String name, String address) {
        // Goes through NoteBleController.saveDeviceAttributes, the same call a connection uses, so
        // the stored record has the shape the settings page reads. The battery text is filled in
        // only so the record is complete.
        CurrentDeviceAttributes pen = new CurrentDeviceAttributes();
        pen.setDeviceName(name);
        pen.setDeviceAddress(address);
        pen.setBatteryRemaining("50%");
        new NoteBleController().saveDeviceAttributes(pen);
    }
}
