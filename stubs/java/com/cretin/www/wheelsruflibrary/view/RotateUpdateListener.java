/*
 * Stand-in for the cretin wheel-surf library (no registry serves it): hands each frame of a spin
 * to the pan's listener.
 */
package com.cretin.www.wheelsruflibrary.view;

import android.animation.ValueAnimator;

public class RotateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final WheelSurfPanView pan;

    public RotateUpdateListener(WheelSurfPanView pan) {
        this.pan = pan;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (pan.listener != null) {
            pan.listener.rotating(animation);
        }
    }
}
