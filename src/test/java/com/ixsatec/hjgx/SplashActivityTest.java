/*
 * Robolectric tests of SplashActivity: the permission request made once its fade-in ends, the
 * toast built from the answers, and two buttons that check storage permission and open the app's
 * settings page. Setup stops at resume, so the screen is not yet visible and the fade-in has not
 * run. fadeIn makes the screen visible and relies on the main looper's clock having passed the
 * 3000 ms mark by the time the animation ends.
 */
package com.ixsatec.hjgx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The expected request, in the order the activity asks. The grant arrays passed to answer
     * follow this order, so the second grant is for write storage.
     */
    private static final String[] REQUESTED = {Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private ActivityController<SplashActivity> controller;
    private SplashActivity activity;
    private ViewGroup layout;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        activity = controller.get();
        // The buttons are found by position among the image's parent layout's children, so
        // reordering that layout breaks these tests.
        layout = (ViewGroup) activity.findViewById(R.id.image).getParent();
    }

    /** Shows the screen; the main looper's clock then runs through the 3 s fade-in until it ends. */
    private ShadowActivity.PermissionsRequest fadeIn() {
        controller.visible();
        assertTrue(SystemClock.uptimeMillis() >= 3000);
        return shadowOf(activity).getLastRequestedPermission();
    }

    /**
     * Feeds the grants back under the request's own code, so the activity's result registry routes
     * them to the launcher's callback. It then idles the main looper so anything the result
     * posted, such as the toast, has run.
     */
    private void answer(ShadowActivity.PermissionsRequest request, int... grants) {
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void requestsPermissionsOnceTheFadeInEnds() {
        // Nothing is requested before the fade-in ends.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ShadowActivity.PermissionsRequest request = fadeIn();
        assertArrayEquals(REQUESTED, request.requestedPermissions);
    }

    @Test
    public void toastsTheDeniedPermissionsOrThatAllWereGranted() {
        ShadowActivity.PermissionsRequest request = fadeIn();

        // Only the denied write-storage permission appears in the toast. The granted CALL_PHONE
        // does not.
        answer(request, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED);
        String denied = ShadowToast.getTextOfLatestToast();
        assertTrue(denied, denied.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(denied, !denied.contains(Manifest.permission.CALL_PHONE));

        // The same request can be answered again. With all three granted, the toast is the
        // all-granted string.
        answer(request, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED);
        assertEquals(activity.getString(R.string.permission_all_granted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isHasPermissionToastsWhetherStorageIsGranted() {
        // Child 1 toasts whether write storage is granted. The test checks only that the text
        // changes once that permission is held.
        layout.getChildAt(1).performClick();
        String without = ShadowToast.getTextOfLatestToast();

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        layout.getChildAt(1).performClick();

        assertNotEquals(without, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gotoPermissionSettingsOpensThisAppsSettings() {
        // Child 2 opens the system details page for this app's own package.
        layout.getChildAt(2).performClick();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.ixsatec.hjgx"), settings.getData());
    }
}
