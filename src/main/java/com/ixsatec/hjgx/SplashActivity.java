/*
 * Shows a splash image that fades from 10% to full opacity over three seconds, with a
 * SplashAnimationListener holding this activity. Static wrappers let that listener and
 * SplashPermissionCallback reach the instance methods. Requesting permissions asks
 * PermissionHelper for call and storage access, then registers the result callback. Two view
 * handlers open the system permission settings or report whether write-storage access is granted.
 */
package com.ixsatec.hjgx;

import android.Manifest;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixsatec.hjgx.permissions.PermissionHelper;
import com.ixsatec.hjgx.permissions.SplashAnimationListener;
import com.ixsatec.hjgx.permissions.SplashPermissionCallback;

public class SplashActivity extends AppCompatActivity {
    // Entry point for the animation listener to start the permission request
    public static void requestAppPermissions(SplashActivity activity) {
        activity.requestAppPermissions();
    }

    /**
     * 跳转到系统设置权限页面
     */
    public void gotoPermissionSettings(View view) {
        PermissionHelper.openPermissionSettings(this);
    }

    public void isHasPermission(View view) {
        // Only write-storage is checked, so a missing call-phone grant does not change which
        // message appears.
        if (PermissionHelper.hasPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showToast("\u5df2\u7ecf\u83b7\u53d6\u5230\u6743\u9650\uff0c\u4e0d\u9700\u8981\u518d\u6b21\u7533\u8bf7\u4e86");
        } else {
            showToast("\u8fd8\u6ca1\u6709\u83b7\u53d6\u5230\u6743\u9650\u6216\u8005\u90e8\u5206\u6743\u9650\u672a\u6388\u4e88");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ImageView imageView = findViewById(R.id.image);
        // Opacity runs from 0.1 to 1.0, so the image is faintly visible from the start rather than
        // fully hidden.
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(3000);
        imageView.setAnimation(animation);
        animation.setAnimationListener(new SplashAnimationListener(SplashActivity.this));

    }

    // Entry point for the permission callback to show a message
    public static void showToast(SplashActivity activity, String text) {
        activity.showToast(text);
    }

    public final void requestAppPermissions() {
        PermissionHelper permissionHelper = PermissionHelper.getInstance(this);

        //申请打电话和存储权限
        permissionHelper.requestPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        // The callback receives this activity so it can show messages through the static showToast
        // wrapper.
        permissionHelper.setPermissionResultCallback(new SplashPermissionCallback(this));
    }

    public final void showToast(String text) {
        // Uses the long toast duration.
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
}
