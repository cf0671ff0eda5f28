/*
 * Animation listener that acts only at the end of the animation. It then calls SplashActivity's
 * static permission request for the held activity, so the request waits until the animation has
 * finished.
 */
package com.ixsatec.hjgx.permissions;

import android.view.animation.Animation;

import com.ixsatec.hjgx.SplashActivity;

/**
 * Starts SplashActivity's permission request once its fade-in has ended.
 */
public class SplashAnimationListener implements Animation.AnimationListener {
    private final SplashActivity activity;

    public SplashAnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SplashActivity.requestAppPermissions(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
