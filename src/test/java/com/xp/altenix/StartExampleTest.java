/*
 * Runs the app's start under Robolectric from the launch activity and follows each activity it
 * starts, up to five, printing each one's name and saving a PNG of its window. Before launching,
 * it stores the URLs of two local servers under the update and language service preference keys.
 * Each round idles the main looper, captures the screen, advances the clock 2 s so delayed work
 * runs, then builds the next started activity from its intent. The route ends when nothing new is
 * started.
 */
package com.xp.altenix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.xp.altenix.view.activity.LaunchPageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.prefs.PreferenceUtils;
import app.util.update.ActivityBinder;
import config.StringResources;
import standin.language.LocalLanguageServer;
import standin.update.LocalUpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, with Robolectric as the host: the Application starts, the launcher shows the launch
 * page, waits its 2 s, and the route it takes is followed screen by screen. Each screen reached is
 * printed and drawn to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExampleTest {

    @Test
    public void start() throws Exception {
        // The app-update service stand-in, offering the installed version; the app's update URL
        // setting points at it.
        LocalUpdateServer updates = new LocalUpdateServer(1, "1.0.0", Collections.emptyList());
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), ActivityBinder.UPDATE_URL_KEY, updates.getUrl());
        // The recognition language service stand-in, holding an English pack; the app's language
        // service URL setting points at it.
        LocalLanguageServer languages = new LocalLanguageServer();
        languages.addPack("English", "en_US");
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), StringResources.languageMainUrlKey, languages.getBaseUrl());
        Activity shown = Robolectric.buildActivity(LaunchPageActivity.class).setup().get();
        // The bound of five ends a route that keeps starting activities.
        for (int screen = 1; shown != null && screen <= 5; screen++) {
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("screen " + screen + ": " + shown.getClass().getSimpleName());
            writePng(shown, new File("target/screenshots/start-" + screen + "-" + shown.getClass().getSimpleName() + ".png"));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Built with the started intent so its extras reach the new screen.
            shown = Robolectric.buildActivity(cls, next).setup().get();
        }
        updates.close();
        languages.close();
    }

    /**
     * Draws the laid-out decor view into a bitmap of its size and writes it as PNG. The NATIVE
     * graphics mode on the class is what gives real pixels, and the quality 100 is ignored because
     * PNG is lossless.
     */
    static void writePng(Activity activity, File out) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor must already be laid out,
        // which setup and idling do.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("  -> " + out.getAbsolutePath());
    }
}
