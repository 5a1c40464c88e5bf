/*
 * Checks the main screen's popup menu, its grid of other apps, its offline behaviour and its two
 * start buttons, each test building a fresh activity after setUp's reset. The menu test follows
 * each item to the intent it starts and, for the privacy page, also builds that activity and reads
 * the URL its WebView loaded. The grid test depends on a local server whose request log path comes
 * from the moreapps.log system property. It compares the count of click requests in that log
 * before and after a tap.
 */
package com.selrotor.tamilphototovideo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen. The grid test needs the stand-in cross-promotion server (README). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.resetPhone();
    }

    private ZG_MainActivity open() {
        return Robolectric.buildActivity(ZG_MainActivity.class).setup().get();
    }

    @Test
    public void menuSharesRatesOpensMoreAppsAndThePrivacyPage() {
        ZG_MainActivity activity = open();
        activity.findViewById(R.id.ivmenu).performClick();
        // The menu is a PopupWindow, so its content is reached through the application's shadow
        // rather than the activity's views.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        menu.findViewById(R.id.rlShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the shared text is fixed: it must end with the details path for this
        // package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.selrotor.tamilphototovideo"));

        menu.findViewById(R.id.llRate).performClick();
        assertEquals("market://details?id=com.selrotor.tamilphototovideo", shadowOf(activity).getNextStartedActivity().getDataString());

        menu.findViewById(R.id.llMore).performClick();
        assertEquals(app.getString(R.string.more_app), shadowOf(activity).getNextStartedActivity().getDataString());

        menu.findViewById(R.id.llPrivacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZG_Priv_policyActivity.class.getName(), privacy.getComponent().getClassName());
        ZG_Priv_policyActivity page = Robolectric.buildActivity(ZG_Priv_policyActivity.class, privacy).setup().get();
        // The privacy page's content root holds its WebView as the first child.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.privacy_link), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void gridListsTheAppsNotInstalledAndReportsEachClick() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.photoframes";
        // One package is marked as installed so the grid must leave it out, which leaves two
        // entries.
        shadowOf(app.getPackageManager()).installPackage(installed);
        ZG_MainActivity activity = open();
        GridView grid = activity.findViewById(R.id.gridView);
        // The grid is filled from the network off the main thread, so the test polls for up to 15
        // seconds until the adapter is set and both cells are laid out.
        TestSupport.runUntil("the grid", 15000, () -> grid.getAdapter() != null && grid.getChildCount() == 2);

        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        assertEquals("Lyrics Book", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("Tamil Keyboard", ((TextView) second.findViewById(R.id.title)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.img)).getDrawable());
        ImageView icon = first.findViewById(R.id.icon);
        // Icons arrive after titles and images, so a second wait covers the icon.
        TestSupport.runUntil("the icon", 15000, () -> icon.getDrawable() != null);

        // Counting the matching requests first means a click logged by an earlier run cannot
        // satisfy the check.
        int clicks = serverLogCount("GET /click?app=com.example.lyricsbook&from=com.selrotor.tamilphototovideo&type=icon");
        first.findViewById(R.id.btn_install).performClick();
        assertEquals("market://details?id=com.example.lyricsbook", shadowOf(activity).getNextStartedActivity().getDataString());
        // The click report reaches the server asynchronously; polling waits until the count has
        // grown.
        TestSupport.runUntil("the click on the server", 15000,
                () -> serverLogCount("GET /click?app=com.example.lyricsbook&from=com.selrotor.tamilphototovideo&type=icon") > clicks);

        // Clicking the whole cell, not just its install button, must also open the store page.
        second.performClick();
        assertEquals("market://details?id=com.example.tamilkeyboard", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static int serverLogCount(String request) {
        try {
            String log = new String(Files.readAllBytes(new File(System.getProperty("moreapps.log")).toPath()), StandardCharsets.UTF_8);
            // A limit of -1 keeps trailing empty pieces, so pieces minus one is the number of
            // matches; a log holding the request twice, once at the very end, splits into 3
            // pieces, giving 2.
            return log.split(java.util.regex.Pattern.quote(request), -1).length - 1;
        } catch (Exception e) {
            // Any failure to read the log, an unset property included, becomes an assertion that
            // points at the README.
            throw new AssertionError("start the stand-in server as the README says", e);
        }
    }

    @Test
    public void offlineTheToastShowsAndNothingIsFetched() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the screen sees when offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ZG_MainActivity activity = open();
        assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());
        // load staying false and the grid getting no adapter show that nothing was requested.
        assertFalse(ZG_Frame_Icon_Utils.load);
        assertNull(((GridView) activity.findViewById(R.id.gridView)).getAdapter());
    }

    @Test
    public void startAndAlbumOpenTheirScreens() {
        ZG_MainActivity activity = open();
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(ZG_MusicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_album).performClick();
        assertEquals(ZG_View_ImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
