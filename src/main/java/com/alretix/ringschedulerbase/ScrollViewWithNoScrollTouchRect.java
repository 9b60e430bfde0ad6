/*
 * Scroll view that lets one chosen view inside it take whole gestures that start on it, without
 * scrolling. On each event it maps that view's bounds into this view's touch coordinates. A down
 * event inside those bounds that the view accepts starts a gesture routed to it until up or
 * cancel, with optional press and release callbacks. With no view set, it behaves as a plain
 * ScrollView.
 */
package com.alretix.ringschedulerbase;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

public class ScrollViewWithNoScrollTouchRect extends ScrollView {

	private final Rect touchRect = new Rect();
	private View noScrollView;
	private boolean consumingTouch;
	private ViewActionListener actionListener;

	public ScrollViewWithNoScrollTouchRect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
    /**
     * Adds the left and top of each ancestor up to this view, then subtracts the scroll: a view at
     * (10, 20) in a container at top 300 with scrollY 100 gets left 10 and top 220, and its size
     * is kept.
     */
    protected void computeRelativeRect (View view,
            Rect rect) {
        final int w = view.getWidth();
        final int h = view.getHeight();

        rect.left = view.getLeft();
        rect.top = view.getTop();
        rect.right = rect.left + w;
        rect.bottom = rect.top + h;        
        
        ViewParent parent = view.getParent();

        while (parent instanceof View && parent != this) {
            final View group = (View) parent;
            parent = parent.getParent();

            rect.left += group.getLeft();
            rect.top += group.getTop();
            rect.right = rect.left + w;
            rect.bottom = rect.top + h;
        }
        
        rect.offset(0, -getScrollY());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled;
        
        if(noScrollView == null) {
			handled = super.dispatchTouchEvent(ev);
		}
		else {
			float eventX = ev.getX();
			float eventY = ev.getY();
			
			// Bounds are recomputed per event, so the offset follows scrolling or layout changes
			// during the gesture.
			computeRelativeRect(noScrollView, touchRect);
			
			int eventAction = ev.getAction();
			if(eventAction == MotionEvent.ACTION_DOWN && 
					eventX >= touchRect.left && eventX < touchRect.right
					&& eventY >= touchRect.top && eventY < touchRect.bottom
					) {
				
				
				// Moved into the view's own coordinates for dispatch, and restored below if it
				// declines, so super sees the original event.
				ev.setLocation(eventX - touchRect.left, eventY - touchRect.top);
				if(noScrollView.dispatchTouchEvent(ev)) {
					consumingTouch = true;
					if(actionListener != null) {
						actionListener.onPress(noScrollView);
					} 
					return true;
				}
				else {
					ev.setLocation(eventX, eventY);									
				}
			}
			
			// Once the child takes a down event, the rest of the gesture goes to the child and
			// never scrolls; the flag is cleared on up or cancel.
			if(consumingTouch) {
				if(eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_CANCEL) {
					consumingTouch = false;
					
					// call the release listener, if any
					if(actionListener != null) {
						actionListener.onRelease(noScrollView);
					}
				}
				ev.setLocation(eventX - touchRect.left, eventY - touchRect.top);				
				handled = noScrollView.dispatchTouchEvent(ev);
			}
			else {
				handled = super.dispatchTouchEvent(ev);
			}
		}

		return handled;
	}
	
	
	/**
	 * Passing null turns the routing off.
	 */
	public void setNoScrollTouchRectView(View noScrollView) {
		this.noScrollView = noScrollView;		
	}
	
	public void setOnActionListener(ViewActionListener listener) {
		this.actionListener = listener;
	}

}
