package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.ugcustomsketchpadlib.component.note.device.DeviceAttrModule;
import com.selnolin.ugcustomsketchpadlib.component.note.device.DeviceRepository;
import com.xp.altenix.view.activity.DeviceConnectActivity;
import com.xp.altenix.view.activity.MainNoteActivity;

import java.util.List;

import app.notebook.presenter.NoteBleController;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.pen.PenStandIn;

/** J22: the main page's connect button, the scan, and the connect handshake with the stand-in pen. */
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
        assertEquals("Note+2 ,address : " + DevicePages.PEN, row.getText().toString());
        row.performClick();
        assertEquals(View.VISIBLE, connect.findViewById(R.id.btn_connect_start).getVisibility());
        MainPages.click(connect, R.id.btn_connect_start);

        Intent[] next = new Intent[1];
        assertTrue(DevicePages.waitFor(() -> (next[0] = MainPages.nextPage(connect)) != null));
        assertEquals(MainNoteActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(pen.isConnected());
        assertEquals(DevicePages.PEN, new NoteBleController().getBleDeviceAddress());
        List<DeviceAttrModule> rows = DeviceRepository.getInstance().getDeviceAttrModuleList();
        assertEquals(1, rows.size());
        assertEquals(DevicePages.PEN, rows.get(0).getDeviceAddress());
    }
}
