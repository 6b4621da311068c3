package com.fenrelix.android.shared.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import rx.functions.Action0;

public final class AnimationHelper {

    private AnimationHelper() {
    }

    /**
     * Grows the view a little and back, twice, to draw the eye to it.
     */
    public static void startPulseAnimation(View view) {
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.05f, 1f, 1.05f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(200);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(3);
        view.startAnimation(pulse);
    }

    /**
     * Runs the action on the main thread after the given milliseconds.
     */
    public static void delayAction(long milliseconds, Action0 action) {
        new Handler(Looper.getMainLooper()).postDelayed(action::call, milliseconds);
    }
}
