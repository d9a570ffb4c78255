/*
 * Stand-in for the cretin wheel-surf library (no registry serves it), with the member names the
 * app calls: the turning disc. Slice k (1-based) is centred (k-1)*sliceAngle degrees
 * anticlockwise from the pointer at the top, so turning the disc by (k-1)*sliceAngle degrees
 * (mod 360) brings slice k under the pointer.
 */
package com.cretin.www.wheelsruflibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.cretin.www.wheelsruflibrary.listener.RotateListener;

public class WheelSurfPanView extends View {
    /**
     * Whole turns per spin.
     */
    public int turns;
    /**
     * Degrees per slice.
     */
    public float sliceAngle;
    /**
     * The disc's angle after the last spin.
     */
    public float currentAngle;
    /**
     * The last picked slice, 1-based; 0 before the first spin.
     */
    public int lastPosition;
    /**
     * Milliseconds per slice turned.
     */
    public int millisPerSlice;

    public RotateListener listener;
    public String[] items = new String[0];
    private Integer[] colors;
    private Drawable ring;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public WheelSurfPanView(Context context) {
        super(context);
    }

    void setConfig(WheelSurfView.Builder config) {
        turns = config.turns;
        millisPerSlice = config.millisPerSlice;
        sliceAngle = 360f / config.sliceCount;
        items = config.texts;
        colors = config.colors;
        ring = config.ringImage != 0 ? getResources().getDrawable(config.ringImage, null) : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 8);
        for (int k = 1; k <= items.length; k++) {
            // Canvas angles run clockwise from 3 o'clock; the pointer is at -90.
            float centre = -90 - (k - 1) * sliceAngle;
            paint.setColor(colors[k - 1]);
            canvas.drawArc(oval, centre - sliceAngle / 2, sliceAngle, true, paint);
            canvas.save();
            canvas.rotate(centre + 90, cx, cy);
            paint.setColor(Color.parseColor("#5d4037"));
            canvas.drawText(items[k - 1], cx, cy - radius * 0.62f, paint);
            canvas.restore();
        }
        if (ring != null) {
            ring.setBounds((int) oval.left, (int) oval.top, (int) oval.right, (int) oval.bottom);
            ring.draw(canvas);
        }
    }
}
