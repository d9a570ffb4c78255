/*
 * Stand-in for the cretin wheel-surf library's rotate listener (no registry serves it).
 */
package com.cretin.www.wheelsruflibrary.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface RotateListener {
    void rotating(ValueAnimator valueAnimator);

    void rotateBefore(ImageView wheelStartBtn);

    void rotateEnd(int position, String des);
}
