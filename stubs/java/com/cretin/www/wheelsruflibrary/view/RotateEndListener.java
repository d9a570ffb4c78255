/*
 * Stand-in for the cretin wheel-surf library (no registry serves it): when a spin ends, tells the
 * pan's listener the picked slice and its text.
 */
package com.cretin.www.wheelsruflibrary.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class RotateEndListener extends AnimatorListenerAdapter {
    private final WheelSurfPanView pan;
    private final int gift;

    public RotateEndListener(WheelSurfPanView pan, int gift) {
        this.pan = pan;
        this.gift = gift;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (pan.listener != null) {
            pan.listener.rotateEnd(gift, pan.items[gift - 1]);
        }
    }
}
