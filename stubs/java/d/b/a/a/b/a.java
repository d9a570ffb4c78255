/*
 * Stand-in for the cretin wheel-surf library (no registry serves it): hands each frame of a spin
 * to the pan's listener.
 */
package d.b.a.a.b;

import android.animation.ValueAnimator;

import com.cretin.www.wheelsruflibrary.view.WheelSurfPanView;

public class a implements ValueAnimator.AnimatorUpdateListener {
    private final WheelSurfPanView pan;

    public a(WheelSurfPanView pan) {
        this.pan = pan;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (pan.listener != null) {
            pan.listener.rotating(animation);
        }
    }
}
