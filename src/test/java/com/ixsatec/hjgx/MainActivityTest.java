/*
 * Robolectric tests of MainActivity's WebView screen: the page it loads and its settings, how
 * tapped links are handled, the call and camera permission flows, the file chooser with its camera
 * dialog, and the back key. Each test builds a fresh activity. Helpers drive the WebView's clients
 * directly, as the WebView would. Every answer the activity gives to the page's file chooser is
 * recorded in answers, so tests can check that exactly one answer arrived and what it held.
 */
package com.ixsatec.hjgx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixsatec.hjgx.dialog.DialogCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The permissions the file chooser path asks for, in the order the activity requests them. The
     * denial test's grant array relies on this order: its second entry is read storage.
     */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private MainActivity activity;
    private WebView webView;
    private ShadowActivity shadowActivity;
    private ShadowApplication shadowApplication;
    /**
     * Each Uri[] the activity passes back through the chooser callback. A null entry means the
     * page was told nothing was chosen.
     */
    private final List<Uri[]> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start, resume and visible, so the WebView has
        // already been asked to load its first page.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.mWebview);
        shadowActivity = shadowOf(activity);
        shadowApplication = shadowOf(activity.getApplication());
    }

    /**
     * Calls the activity's WebViewClient the way the WebView would for a tapped link. True means
     * the client handled the URL itself.
     */
    private boolean tapLink(String url) {
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /** Plays the page's {@code <input type=file>}. */
    private void openFileChooser() {
        ValueCallback<Uri[]> callback = answers::add;
        // Single-file mode accepting images, with capture off and no title, hint or intent, as a
        // plain image file input would send.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
    }

    private DialogCamera openDialogCamera() {
        // Granting all three permissions first makes the chooser show the dialog instead of asking
        // for permissions.
        shadowApplication.grantPermissions(CAMERA_PERMISSIONS);
        openFileChooser();
        // The dialog is taken as the latest one shown. These asserts fail the test if the chooser
        // showed something else, or nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogCamera);
        assertTrue(dialog.isShowing());
        return (DialogCamera) dialog;
    }

    @Test
    public void loadsTheSiteWithItsSettings() {
        assertEquals("https://www.h5site.example/h5", shadowOf(webView).getLastLoadedUrl());
        // The settings are read back through RoboWebSettings, which keeps the values the activity
        // set.
        RoboWebSettings settings = (RoboWebSettings) webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getUseWideViewPort());
        assertEquals(activity.getCacheDir().getAbsolutePath(), settings.getAppCachePath());
    }

    @Test
    public void loadsOtherLinksInTheWebView() {
        // An ordinary link is loaded in the same WebView rather than handed to another app.
        assertTrue(tapLink("https://www.h5site.example/news"));
        assertEquals("https://www.h5site.example/news", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void callsATelLinkWhenCallPhoneIsHeld() {
        shadowApplication.grantPermissions(Manifest.permission.CALL_PHONE);

        // With CALL_PHONE already granted, a tel link is consumed and a direct-call intent with
        // the same URI starts at once.
        assertTrue(tapLink("tel:10086"));

        Intent call = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:10086"), call.getData());
    }

    @Test
    public void asksForCallPhoneAndPlacesTheHeldCallOnGrant() {
        tapLink("tel:10086");

        // Without the permission, the tel link leads to a request with code 0 for CALL_PHONE
        // alone.
        ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // Clears started activities so the next assertion sees only what the grant result starts.
        shadowActivity.clearNextStartedActivities();

        shadowApplication.grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is both recorded in the shadow and reported to the activity, which then places
        // the held call with the same tel URI.
        activity.onRequestPermissionsResult(0, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        assertEquals(Uri.parse("tel:10086"), shadowActivity.getNextStartedActivity().getData());
    }

    @Test
    public void callDenialToastsByRationale() {
        String[] phone = {Manifest.permission.CALL_PHONE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        tapLink("tel:10086");
        // A denial while no rationale should be shown produces the fixed toast text also used by
        // the camera denial test.
        activity.onRequestPermissionsResult(0, phone, denied);
        assertEquals("权限不在询问", ShadowToast.getTextOfLatestToast());

        // Once a rationale should be shown, the same denial gives the camera-denied string
        // instead, and nothing is started.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(phone[0], true);
        tapLink("tel:10086");
        shadowActivity.clearNextStartedActivities();
        activity.onRequestPermissionsResult(0, phone, denied);
        assertEquals(activity.getString(R.string.permission_camera_denied), ShadowToast.getTextOfLatestToast());
        assertNull(shadowActivity.getNextStartedActivity());
    }

    @Test
    public void cameraHandsThePageTheShot() throws Exception {
        DialogCamera dialog = openDialogCamera();

        dialog.findViewById(R.id.tv_paizhao).performClick();

        // Tapping tv_paizhao creates an image folder on external storage and starts a capture
        // intent whose output is a content URI from the app's file provider.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "image").isDirectory());
        ShadowActivity.IntentForResult capture = shadowActivity.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.ixsatec.hjgx.fileProvider", output.getAuthority());

        // The temp file is created before an OK result with null data arrives. The activity
        // answers with that file's file URI, so a capture result needs no data intent.
        assertTrue(activity.getTempFile().createNewFile());
        shadowActivity.receiveResult(capture.intent, Activity.RESULT_OK, null);

        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[] {Uri.fromFile(activity.getTempFile())}, answers.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void galleryHandsThePageThePickedImage() {
        DialogCamera dialog = openDialogCamera();

        dialog.findViewById(R.id.tv_xiangce).performClick();

        // tv_xiangce starts a chooser wrapping an ACTION_PICK intent. The URI in the result's data
        // reaches the page unchanged.
        Intent chooser = shadowActivity.getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowActivity.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[] {picked}, answers.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelHandsThePageNull() {
        DialogCamera dialog = openDialogCamera();

        // tv_quxiao closes the dialog and answers the page with null at once, without starting
        // anything.
        dialog.findViewById(R.id.tv_quxiao).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void cancelledPickHandsThePageNull() {
        DialogCamera dialog = openDialogCamera();
        dialog.findViewById(R.id.tv_xiangce).performClick();

        // A cancelled pick still gives the page exactly one answer: null.
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cameraDenialToastsAndHandsThePageNull() {
        // Nothing is granted here, so the chooser requests all three permissions with code 1 and
        // shows no dialog.
        openFileChooser();

        ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(CAMERA_PERMISSIONS, request.requestedPermissions);
        // Read storage denied among two grants is enough: the activity toasts, answers null, and
        // never shows the dialog.
        activity.onRequestPermissionsResult(1, CAMERA_PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        assertEquals("权限不在询问", ShadowToast.getTextOfLatestToast());
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backGoesBackInHistoryOrFinishes() {
        // With two history entries, the first back press goes back once and leaves the activity
        // open. The second press has no earlier entry left and finishes the activity. Both presses
        // are reported as handled.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(webView).pushEntryToHistory("https://www.h5site.example/h5");
        shadowOf(webView).pushEntryToHistory("https://www.h5site.example/news");

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }
}
