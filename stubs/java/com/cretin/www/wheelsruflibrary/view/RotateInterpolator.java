/*
 * Stand-in for the cretin wheel-surf library (no registry serves it): the spin's interpolator,
 * fast at first and easing out to a stop.
 */
package com.cretin.www.wheelsruflibrary.view;

import android.animation.TimeInterpolator;

public class RotateInterpolator implements TimeInterpolator {

    public RotateInterpolator(WheelSurfPanView pan, float[] state) {
    }

    @Override
    public float getInterpolation(float input) {
        float rest = 1 - input;
        return 1 - rest * rest * rest;
    }
}
