/*
 * Checks DeviceBindingAboutActivity when a PenStandIn is set to refuse the connection: opening the
 * connect page leads to the binding page, and both its img_show control and the back key return to
 * DeviceConnectActivity. DevicePages.reset runs before each test.
 */
package com.xp.altenix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.xp.altenix.view.activity.DeviceBindingAboutActivity;
import com.xp.altenix.view.activity.DeviceConnectActivity;

import app.notebook.presenter.NoteBleController;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import standin.pen.PenStandIn;

/** The pen binding page, reached when the pen refuses the connection. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindingTest {

    @Before
    public void setUp() {
        DevicePages.reset();
    }

    @Test
    public void continueGoesBackToTheConnectPage() throws Exception {
        PenStandIn pen = DevicePages.pen();
        // With refuseConnect set, the pen receives "0201" but never "0500", stays disconnected,
        // and the app moves on to the binding page.
        pen.refuseConnect = true;
        DeviceBindingAboutActivity binding = DevicePages.open(DevicePages.connectPage(), DeviceBindingAboutActivity.class);
        assertTrue(pen.received.contains("0201"));
        assertFalse(pen.received.contains("0500"));
        assertFalse(pen.isConnected());
        MainPages.click(binding, R.id.img_show);
        DevicePages.expectPage(binding, DeviceConnectActivity.class);
    }

    @Test
    public void backDisconnectsThePen() throws Exception {
        DevicePages.pen();
        // Here the pen is connected first, so back must also disconnect it: NoteBleController
        // reports connected before the key and not after.
        DevicePages.connect();
        assertTrue(new NoteBleController().isDeviceConnected());
        DeviceBindingAboutActivity binding = org.robolectric.Robolectric.buildActivity(DeviceBindingAboutActivity.class).setup().get();
        // The back key reaches the page as a key-down event on onKeyDown, and the looper then runs
        // the disconnect and the page change.
        binding.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        DevicePages.expectPage(binding, DeviceConnectActivity.class);
        assertFalse(new NoteBleController().isDeviceConnected());
    }
}
