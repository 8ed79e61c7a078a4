/*
 * Adds tap-to-select to a ViewPager. A GestureDetector watches every touch through an
 * OnTouchListener. When it confirms a single tap, the registered ItemClickListener receives the
 * index of the page currently shown. Swiping and paging keep working as usual.
 */
package com.ralvalio.slider;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ClickableViewPager extends ViewPager {
    private ItemClickListener itemClickListener;

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouchListener();
    }

    private void setupTouchListener() {
        // onSingleTapConfirmed fires only once the detector rules out a double tap, so the
        // callback arrives after a short delay.
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureTapListener());

        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so ViewPager's own touch handling
                // still processes it.
                return false;
            }
        });
    }

    /**
     * Passing null turns tap reporting off.
     */
    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int index);
    }

    private class GestureTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Report a single tap on the current page to the registered listener
            if(itemClickListener != null)
                itemClickListener.onItemClick ( getCurrentItem () );
            return true;
        }
    }
}
