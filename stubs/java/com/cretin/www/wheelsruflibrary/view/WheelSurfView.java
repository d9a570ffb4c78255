/*
 * Stand-in for the cretin wheel-surf library (no registry serves it), with the member names the
 * app calls: a square wheel (panView) under a pointer at the top, with a start button in
 * its middle; a tap on the button hands it to the listener's rotateBefore.
 */
package com.cretin.www.wheelsruflibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cretin.www.wheelsruflibrary.listener.RotateListener;

public class WheelSurfView extends FrameLayout {
    public WheelSurfPanView panView;
    private final ImageView startButton;
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = getResources().getDisplayMetrics().density;
        panView = new WheelSurfPanView(context);
        addView(panView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * density);
        textPaint.setFakeBoldText(true);
        startButton = new ImageView(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                canvas.drawText("GO", getWidth() / 2f, getHeight() / 2f + 7 * density, textPaint);
            }
        };
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#e53935"));
        startButton.setBackground(circle);
        startButton.setContentDescription("GO");
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panView.listener != null) {
                    panView.listener.rotateBefore(startButton);
                }
            }
        });
        int size = (int) (72 * density);
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));
    }

    /**
     * The pointer: a triangle at the top pointing at the picked slice.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        Path pointer = new Path();
        pointer.moveTo(cx - 10 * density, 0);
        pointer.lineTo(cx + 10 * density, 0);
        pointer.lineTo(cx, 24 * density);
        pointer.close();
        pointerPaint.setColor(Color.parseColor("#c62828"));
        canvas.drawPath(pointer, pointerPaint);
    }

    public void setRotateListener(RotateListener listener) {
        panView.listener = listener;
    }

    public void setConfig(Builder config) {
        panView.setConfig(config);
    }

    /**
     * Square: as wide as it may be, no taller than it may be, 300dp when unbounded.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (300 * getResources().getDisplayMetrics().density);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }

    /**
     * The wheel's setup: the slice texts, one colour per slice, the ring image resource, the slice
     * count, whole turns per spin and milliseconds per slice turned.
     */
    public static class Builder {
        public int turns;
        public int sliceCount;
        public int millisPerSlice;
        public String[] texts;
        public Integer[] colors;
        public int ringImage;
    }
}
