package com.valnerio.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Swipe gestures on the rows of a ListView. A horizontal swipe of a row past half the list's
 * width is a full swipe; with SwipeType Double a shorter one past a quarter is a half swipe
 * (with Single it counts as full). The row follows the finger while it is swiped. Taps and
 * vertical scrolls are left to the list and its rows.
 */
public class ListViewSwipeGesture implements View.OnTouchListener {

    public static final int Single = 1;
    public static final int Double = 2;

    public int SwipeType = Single;

    private final ListView listView;
    private final TouchCallbacks callbacks;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = ListView.INVALID_POSITION;
    private View downView;
    private boolean swiping = false;

    public interface TouchCallbacks {
        void FullSwipeListView(int position);

        void HalfSwipeListView(int position);

        void OnClickListView(int position);

        void onDismiss(ListView listView, int[] reverseSortedPositions);

        void LoadDataForScroll(int count);
    }

    public ListViewSwipeGesture(ListView listView, TouchCallbacks callbacks, Activity activity) {
        this.listView = listView;
        this.callbacks = callbacks;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downPosition = listView.pointToPosition((int) downX, (int) downY);
                downView = listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
                swiping = false;
                return false;

            case MotionEvent.ACTION_MOVE:
                if (!swiping && downView != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    swiping = true;
                    // The list stops tracking a tap or a scroll for this touch.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    downView.setTranslationX(dx);
                }
                return swiping;

            case MotionEvent.ACTION_UP:
                if (!swiping) {
                    if (downPosition != ListView.INVALID_POSITION && Math.abs(dx) <= touchSlop
                            && Math.abs(event.getY() - downY) <= touchSlop) {
                        callbacks.OnClickListView(downPosition);
                    }
                    return false;
                }
                swiping = false;
                downView.setTranslationX(0);
                if (Math.abs(dx) > listView.getWidth() / 4) {
                    if (SwipeType == Double && Math.abs(dx) <= listView.getWidth() / 2) {
                        callbacks.HalfSwipeListView(downPosition);
                    } else {
                        callbacks.FullSwipeListView(downPosition);
                    }
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    downView.setTranslationX(0);
                }
                swiping = false;
                return false;
        }
        return false;
    }
}
