/*
 * Checks through Robolectric that the manifest wires up the app. The application object must be
 * the app's own class and the same object its static getInstance returns, and resolving the
 * launcher intent must start the main screen and leave it resumed. A second test asks for a folder
 * name through a content provider that does not exist and expects null back.
 */
package com.selrotor.tamilphototovideo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the launcher activity that the manifest names, as the phone's launcher does. */
    static Activity launch() throws ClassNotFoundException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that answers the launcher intent; get(0) throws if the manifest
        // declares none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setClassName makes the intent explicit, so the built activity gets the intent a launcher
        // would send; setup() runs create, start and resume.
        return Robolectric.buildActivity(cls, launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
    }

    @Test
    public void applicationAndLauncherStartFromTheManifest() throws Exception {
        TestSupport.resetPhone();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZG_MyApplication);
        assertEquals(RuntimeEnvironment.getApplication(), ZG_MyApplication.getInstance());
        Activity activity = launch();
        assertTrue(activity instanceof ZG_MainActivity);
        assertTrue(activity.isResumed());
    }

    @Test
    public void aFolderNameQueryThatGetsNoCursorGivesNoName() {
        // No provider answers this authority, so the query yields no cursor.
        assertNull(ZG_MyApplication.getInstance().getBucketNameFromURI(Uri.parse("content://no.such.provider/images/1")));
    }
}
