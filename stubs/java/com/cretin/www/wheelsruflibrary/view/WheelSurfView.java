/*
 * Stand-in for the cretin wheel-surf library (no registry serves it), with the member names the
 * app calls: a square wheel (the pan, field a) under a pointer at the top, with a start button in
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

public class WheelSurfView extends FrameLayout {
    public WheelSurfPanView a;
    private final ImageView startButton;
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = getResources().getDisplayMetrics().density;
        a = new WheelSurfPanView(context);
        addView(a, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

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
                if (a.listener != null) {
                    a.listener.rotateBefore(startButton);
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

    public void setRotateListener(d.b.a.a.a.a listener) {
        a.listener = listener;
    }

    public void setConfig(c_2 config) {
        a.setConfig(config);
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
     * The wheel's setup: d the slice texts, e one colour per slice, g the ring image resource,
     * b the slice count, a whole turns per spin, c milliseconds per slice turned.
     */
    public static class c_2 {
        public int a;
        public int b;
        public int c;
        public String[] d;
        public Integer[] e;
        public int g;
    }
}
