package com.selnovel.game.roulette;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that starts locked; while locked it ignores new drags and lets child
 * views receive every touch.
 */
public class LockableScrollView extends HorizontalScrollView {	
	// true if we can scroll (not locked)
	// false if we cannot scroll (locked)
	private boolean mScrollable = false;	
	public void setScrollingEnabled(boolean enabled) {
		mScrollable = enabled;
	}	
	public boolean isScrollable() {
		return mScrollable;
	}	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// Returning false on ACTION_DOWN refuses the gesture, so the rest of that gesture is not
		// delivered here.
		case MotionEvent.ACTION_DOWN:
			// if we can scroll pass the event to the superclass
			if (mScrollable) return super.onTouchEvent(ev);
			// only continue to handle the touch event if scrolling enabled
			return mScrollable; // mScrollable is always false at this point
		// Gestures that started while scrolling was enabled still go to the superclass.
		default:
			return super.onTouchEvent(ev);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Don't do anything with intercepted touch events if
		// we are not scrollable
		if (!mScrollable) return false;
		else return super.onInterceptTouchEvent(ev);
	}
	
	public LockableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
}
