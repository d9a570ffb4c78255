/*
 * Stand-in for the cretin wheel-surf library's rotate listener (no registry serves it).
 */
package d.b.a.a.a;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface a {
    void rotating(ValueAnimator valueAnimator);

    void rotateBefore(ImageView wheelStartBtn);

    void rotateEnd(int position, String des);
}
