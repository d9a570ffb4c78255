/*
 * Stand-in for the cretin wheel-surf library (no registry serves it): the spin's interpolator,
 * fast at first and easing out to a stop.
 */
package d.b.a.a.b;

import android.animation.TimeInterpolator;

import com.cretin.www.wheelsruflibrary.view.WheelSurfPanView;

public class b implements TimeInterpolator {

    public b(WheelSurfPanView pan, float[] state) {
    }

    @Override
    public float getInterpolation(float input) {
        float rest = 1 - input;
        return 1 - rest * rest * rest;
    }
}
