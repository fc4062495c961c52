/*
 * Runs the first start from the launch page. With no tips shown yet, the launch page opens the
 * connection tips, which mark the tips as seen and leave both pen types with a width of 2.0. The
 * tips page has two exits, "start" to the connect page and "hide" to the main page. Each exit is
 * checked on its own instance, because an activity's started intents are used up once they are
 * read.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;

import com.selnolin.ugcustomsketchpadlib.component.note.pen.PenSettingRepository;
import com.xp.altenix.view.activity.ConnectionTipsActivity;
import com.xp.altenix.view.activity.DeviceConnectActivity;
import com.xp.altenix.view.activity.LaunchPageActivity;
import com.xp.altenix.view.activity.MainNoteActivity;

import java.util.concurrent.TimeUnit;

import app.prefs.PreferenceUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The connection tips page of the first start. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTipsTest {

    @Before
    public void setUp() {
        DevicePages.reset();
    }

    @Test
    public void firstStartShowsTheTipsWhichLeadToConnectOrToTheMainPage() throws Exception {
        LaunchPageActivity launch = Robolectric.buildActivity(LaunchPageActivity.class).setup().get();
        // Moves the main looper's clock forward 2 s, so a page start the launch page delays in
        // time gets to run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ConnectionTipsActivity tips = DevicePages.open(launch, ConnectionTipsActivity.class);
        // After the tips are shown, the stored "keyTips" flag reads true, and the pen widths
        // checked below read 2.0.
        assertEquals(true, PreferenceUtils.get(RuntimeEnvironment.getApplication(), "keyTips", false));
        assertEquals(2.0f, PenSettingRepository.getInstance().getPenSettingModuleByType(0).getPenWidth(), 0f);
        assertEquals(2.0f, PenSettingRepository.getInstance().getPenSettingModuleByType(1).getPenWidth(), 0f);

        MainPages.click(tips, R.id.btn_tips_start);
        DevicePages.expectPage(tips, DeviceConnectActivity.class);
        // A second tips page is built because the first one has already started the connect page.
        // A fresh instance keeps the hide button's start apart from that one.
        ConnectionTipsActivity again = Robolectric.buildActivity(ConnectionTipsActivity.class).setup().get();
        MainPages.click(again, R.id.ib_hide_view);
        DevicePages.expectPage(again, MainNoteActivity.class);
    }
}
