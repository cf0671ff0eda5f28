/*
 * Walks the launch path: resolves the launcher activity from the package's launch intent, builds
 * it, waits 3.5 s, then builds whichever activity it started with that same intent. It prints both
 * class names and the URL the WebView last loaded. Nothing is asserted; the output is for reading.
 */
package com.ixsatec.hjgx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would and prints each screen and the URL that the WebView loaded.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println(welcome.getClass().getSimpleName());

        Thread.sleep(3500);
        // If nothing was started during the wait, next is null and the following line throws.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Class<? extends Activity> screen =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println(main.getClass().getSimpleName());
        // If the second screen has no mWebview view, findViewById returns null and shadowOf then
        // fails.
        WebView webView = main.findViewById(R.id.mWebview);
        System.out.println(shadowOf(webView).getLastLoadedUrl());
    }
}
