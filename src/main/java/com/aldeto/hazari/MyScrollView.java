package com.aldeto.hazari;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that ignores touch until setScrollingEnabled(true); disabled by default.
 */
public class MyScrollView extends HorizontalScrollView {

	private boolean scrollingEnabled = false;
	
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context) {
        super(context);
    }
    
    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    // When ScrollView is in ScrollingEnabled mode, do whatever super does, otherwise ignore
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	switch (ev.getAction()) {
    	
	        case MotionEvent.ACTION_DOWN:
	            // Returning false on down declines the gesture, so its later moves are not
	            // delivered here.
	            return scrollingEnabled ? super.onTouchEvent(ev) : scrollingEnabled;

	        default:
	            return super.onTouchEvent(ev);
    	}
    }
    
    // When scrolling is disabled, return false so that no event is intercepted.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// Not intercepting leaves touches to the child views.
    	return !scrollingEnabled ? false : super.onInterceptTouchEvent(ev);
    }
}
