// A plain stand-in for the daprlabs SwipeDeck card stack, which can't be had here:
// it keeps the adapter's next three cards on top of each other, card 0 on top; the top card
// follows the finger sideways, and a swipe past a third of the deck's width removes it, so the
// next card shows and the adapter's next one, by its count at that time, joins the bottom, while
// a shorter drag puts it back.
package com.daprlabs.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class SwipeDeck extends FrameLayout {

    /** Swipe distance used while the deck has no width yet. */
    private static final int MIN_SWIPE_DP = 100;
    /** Cards kept in the stack at once. */
    private static final int STACK_SIZE = 3;

    private final int touchSlop;
    private float downX;
    private boolean dragging = false;
    private Adapter adapter;
    private int nextPosition;

    public SwipeDeck(Context context) {
        this(context, null);
    }

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        nextPosition = 0;
        removeAllViews();
        for (int i = 0; i < STACK_SIZE; i++) {
            dealNextCard();
        }
    }

    /** Puts the adapter's next card, if it has one, under the others. */
    private void dealNextCard() {
        if (nextPosition < adapter.getCount()) {
            addView(adapter.getView(nextPosition, null, this), 0);
            nextPosition++;
        }
    }

    private View getTopCard() {
        int count = getChildCount();
        return count == 0 ? null : getChildAt(count - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (getTopCard() != null && Math.abs(ev.getX() - downX) > touchSlop) {
                    // Take the gesture from the card's own views.
                    startDrag();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = getTopCard();
        if (top == null) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    top.setTranslationX(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (Math.abs(dx) > swipeThreshold()) {
                    removeView(top);
                    dealNextCard();
                } else {
                    top.setTranslationX(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                top.setTranslationX(0);
                return true;
        }
        return true;
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private float swipeThreshold() {
        if (getWidth() > 0) {
            return getWidth() / 3f;
        }
        return MIN_SWIPE_DP * getResources().getDisplayMetrics().density;
    }
}
