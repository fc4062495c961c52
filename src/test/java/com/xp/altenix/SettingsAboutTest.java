/*
 * Robolectric tests for the about page, its two web pages and the version check, which is answered
 * by a LocalUpdateServer on the local machine. setUp resets two statics, starts the server
 * offering versionCode 1 and stores its address under the update-URL preference so the app queries
 * it; tearDown closes it. Tests that need a newer version call server.offer before building the
 * activity. waitFor and next idle the main looper so work posted from other threads and activity
 * starts become visible, and checkTime reads the stored time of the last check.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.xp.altenix.view.activity.AboutActivity;
import com.xp.altenix.view.activity.AboutUrlActivity;
import com.xp.altenix.view.activity.MainNoteActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.prefs.PreferenceUtils;
import app.storage.DbUtil;
import app.util.update.ActivityBinder;
import standin.update.LocalUpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The about page and web pages, and the update check against the local update service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsAboutTest {

    /**
     * The Robolectric application, cast to the app's own class and used for preferences, resources
     * and package info.
     */
    AlteNixApplication app;
    LocalUpdateServer server;

    @Before
    public void setUp() throws Exception {
        app = (AlteNixApplication) RuntimeEnvironment.getApplication();
        // Both the database handle and the binder singleton are static and outlive a single test,
        // so they are reset here before each one.
        DbUtil.liteOrm = null;
        ActivityBinder.getInstance().unbind();
        // The installed build is versionCode 1 (1.0.0); the service starts by offering the same.
        server = new LocalUpdateServer(1, "1.0.0", Arrays.asList("Nothing new"));
        // Storing the server's address under this key is what points the update check at the local
        // service.
        PreferenceUtils.put(app, ActivityBinder.UPDATE_URL_KEY, server.getUrl());
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Polls up to 750 times at 20 ms, so about 15 s, idling the main looper each round so
     * callbacks posted from the HTTP thread run; the final assert fails the test if the condition
     * never held.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * 128L is only the default passed in; the tests read any other value as proof that a check
     * stored its time.
     */
    long checkTime() {
        return (long) PreferenceUtils.get(app, "isUpdatedVersionTimeOldKey", 128L);
    }

    /**
     * Idles first so a start posted by a click is recorded, then takes the next started intent,
     * which is null if there is none.
     */
    static Intent next(Activity activity) {
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTheVersionAndOpensBothWebPages() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertTrue(((TextView) about.findViewById(R.id.tv_about_version_hint)).getText().toString()
                .contains(versionName));

        // Parallel arrays indexed by i: the link's view id name, the title the web page should
        // show and the URL it should load.
        String[] links = {"tv_termsOfUse", "tv_privacy_policy"};
        int[] titles = {R.string.TermsOfUse, R.string.PrivacyPolicy};
        String[] urls = {"https://www.vendor.example/page/protocol.html",
                "https://www.vendor.example/page/Privacy_Policy.html"};
        for (int i = 0; i < 2; i++) {
            about.findViewById(app.getResources().getIdentifier(links[i], "id", app.getPackageName())).performClick();
            Intent page = next(about);
            assertEquals(AboutUrlActivity.class.getName(), page.getComponent().getClassName());
            // The about page finishes when it opens a web page, and the web page's back button
            // starts a new AboutActivity, so the loop rebuilds the about page from that intent at
            // the end of each round.
            assertTrue(about.isFinishing());
            AboutUrlActivity web = Robolectric.buildActivity(AboutUrlActivity.class, page).setup().get();
            assertEquals(app.getString(titles[i]), ((TextView) web.findViewById(R.id.tv_title_about)).getText());
            WebView view = web.findViewById(R.id.about_webView);
            assertEquals(urls[i], shadowOf(view).getLastLoadedUrl());
            web.findViewById(R.id.ib_about_url_back).performClick();
            Intent back = next(web);
            assertEquals(AboutActivity.class.getName(), back.getComponent().getClassName());
            about = Robolectric.buildActivity(AboutActivity.class, back).setup().get();
        }
        about.findViewById(R.id.ib_about_back).performClick();
        assertEquals("com.xp.altenix.view.activity.NoteSettingActivity", next(about).getComponent().getClassName());
    }

    @Test
    public void aboutPageSurvivesARotation() throws Exception {
        ActivityController<AboutActivity> page = Robolectric.buildActivity(AboutActivity.class).setup();
        // Adding the land qualifier and recreating destroys and rebuilds the activity as on a
        // rotation.
        RuntimeEnvironment.setQualifiers("+land");
        page.recreate();
        AboutActivity about = page.get();
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertTrue(((TextView) about.findViewById(R.id.tv_about_version_hint)).getText().toString()
                .contains(versionName));
        about.findViewById(R.id.ib_about_back).performClick();
        assertEquals("com.xp.altenix.view.activity.NoteSettingActivity", next(about).getComponent().getClassName());
    }

    @Test
    public void webPageKeepsItsAddressAfterARotation() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.tv_termsOfUse).performClick();
        ActivityController<AboutUrlActivity> web = Robolectric.buildActivity(AboutUrlActivity.class, next(about)).setup();
        RuntimeEnvironment.setQualifiers("+land");
        web.recreate();
        WebView view = web.get().findViewById(R.id.about_webView);
        assertEquals("https://www.vendor.example/page/protocol.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void newerVersionShowsThePopupWithItsLinesAndOpensTheStore() throws Exception {
        // The newer offer must be in place before the activity is built, because building it
        // triggers the check.
        server.offer(2, "1.1.0", Arrays.asList("Faster sync", "New pens"));
        long before = System.currentTimeMillis();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        waitFor(() -> about.findViewById(R.id.btn_version_update) != null
                && about.findViewById(R.id.tv_new_version).getVisibility() == View.VISIBLE);
        RecyclerView lines = about.findViewById(R.id.recycle_update_hint);
        // A RecyclerView binds children only after measure and layout; 600 px wide and at most 800
        // px tall leaves room for both lines to be bound.
        lines.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        lines.layout(0, 0, 600, lines.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) {
            texts.add(((TextView) lines.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Faster sync", "New pens"), texts);
        // A stored time no earlier than the test's start shows this check recorded itself.
        assertTrue(checkTime() >= before);

        about.findViewById(R.id.btn_version_update).performClick();
        Intent store = next(about);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.xp.altenix"), store.getData());
        // After the click the update button is gone from the view tree.
        assertNull(about.findViewById(R.id.btn_version_update));
    }

    @Test
    public void replyArrivingBeforeTheAboutPageRegistersStillReachesIt() throws Exception {
        server.offer(2, "1.1.0", Arrays.asList("Faster sync"));
        // Only create() runs here, so the reply can come back before start and resume.
        ActivityController<AboutActivity> page = Robolectric.buildActivity(AboutActivity.class).create();
        // The check is answered (OkHttp's thread done) before the page's view registers.
        ActivityBinder.getInstance().bind(page.get());
        // Waits, without idling the looper, until the server has had a request and OkHttp has no
        // running call, meaning the reply has been handled.
        for (int i = 0; i < 750 && (server.getRequestCount() == 0
                || ActivityBinder.getInstance().client.dispatcher().runningCallsCount() > 0); i++) {
            Thread.sleep(20);
        }
        // With the offer reset to version 1, a fresh request would show no button, so the button
        // appearing proves the earlier reply reached the page.
        server.offer(1, "1.0.0", Arrays.asList("Nothing new"));
        AboutActivity about = page.start().resume().visible().get();
        waitFor(() -> about.findViewById(R.id.btn_version_update) != null);
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // One request plus a stored time means the check has finished, so the hidden views reflect
        // its answer.
        waitFor(() -> server.getRequestCount() == 1 && checkTime() != 128L);
        assertEquals(View.GONE, about.findViewById(R.id.tv_new_version).getVisibility());
        assertNull(about.findViewById(R.id.btn_version_update));
    }

    @Test
    public void mainPageAsksTheServiceOnceADay() throws Exception {
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        // A last check three days old makes a new one due when the main page opens.
        PreferenceUtils.put(app, "isUpdatedVersionTimeOldKey", System.currentTimeMillis() - 3 * day);
        long before = System.currentTimeMillis();
        Robolectric.buildActivity(MainNoteActivity.class).setup();
        waitFor(() -> server.getRequestCount() == 1 && checkTime() >= before);

        // Started again the same day: the stored time of that check keeps the page from asking.
        Robolectric.buildActivity(MainNoteActivity.class).setup();
        // About half a second (25 × 20 ms) of idling gives a second request time to arrive; the
        // count staying at 1 shows it was never sent.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, server.getRequestCount());
    }
}
