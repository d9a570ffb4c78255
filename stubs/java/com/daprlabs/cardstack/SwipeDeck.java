/*
 * Stand-in for the daprlabs SwipeDeck card-stack library (no registry serves it): a stack of the
 * adapter's cards, position 0 on top; the top card is dragged off to the left or right.
 */
package com.daprlabs.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows the top three adapter cards, lower ones shifted down and narrowed, and lets the top card
 * be dragged off either side. Unlike the library, a swiped card vanishes at once as the deck is
 * rebuilt, with no fling animation, and no layout attribute such as the visible-card count is
 * read.
 */
public class SwipeDeck extends FrameLayout {
    private static final int VISIBLE_CARDS = 3;

    public interface SwipeEventCallback {
        void cardSwipedLeft(int position);

        void cardSwipedRight(int position);

        void cardsDepleted();

        void cardActionDown();

        void cardActionUp();
    }

    private Adapter adapter;
    private SwipeEventCallback eventCallback;
    /**
     * Adapter position of the top card.
     */
    private int topPosition;
    private float downX;
    private boolean dragging;
    private final int touchSlop;

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEventCallback(SwipeEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        topPosition = 0;
        layoutCards();
    }

    private void layoutCards() {
        removeAllViews();
        float step = 8 * getResources().getDisplayMetrics().density;
        int last = Math.min(topPosition + VISIBLE_CARDS, adapter.getCount()) - 1;
        for (int position = last; position >= topPosition; position--) {
            View card = adapter.getView(position, null, this);
            int depth = position - topPosition;
            card.setTranslationY(depth * step);
            card.setScaleX(1 - depth * 0.05f);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A down that no card took has been tracked by onInterceptTouchEvent already.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            track(ev);
        }
        return true;
    }

    /**
     * Follows one gesture; returns whether the top card is being dragged.
     */
    private boolean track(MotionEvent ev) {
        View top = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                if (eventCallback != null) {
                    eventCallback.cardActionDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = dragging || Math.abs(dx) > touchSlop;
                if (dragging && top != null) {
                    top.setTranslationX(dx);
                    top.setRotation(20 * dx / Math.max(1, getWidth()));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (eventCallback != null) {
                    eventCallback.cardActionUp();
                }
                if (dragging && top != null) {
                    if (Math.abs(dx) > getWidth() / 3f) {
                        swipe(dx < 0);
                    } else {
                        top.setTranslationX(0);
                        top.setRotation(0);
                    }
                }
                dragging = false;
                break;
        }
        return dragging;
    }

    private void swipe(boolean left) {
        int position = topPosition++;
        layoutCards();
        if (eventCallback != null) {
            if (left) {
                eventCallback.cardSwipedLeft(position);
            } else {
                eventCallback.cardSwipedRight(position);
            }
            if (topPosition >= adapter.getCount()) {
                eventCallback.cardsDepleted();
            }
        }
    }
}
