package com.taltelin.mobilecore.mxcustomctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import o4.ScrollSyncHost;
import o4.ScrollSyncState;

public class UIHScrollView extends HorizontalScrollView {

	public ScrollSyncHost scrollGroup = null;
	public boolean touching = false;
	public boolean flinging = false;

	public UIHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// This is called when the view is touched (even as start of fling)
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.touching = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.touching = false;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	// This is called when flinging is started
	@Override
	public final void fling(int velocityX) {
		super.fling(velocityX);
		this.flinging = true;
	}

	// This is called on all scroll changes (touch, flinging, even bounds check)
	@Override
	public final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// A step under 2px, or reaching either end, is taken as the end of the fling, so later
		// programmatic moves stop propagating.
		if ((Math.abs(l - oldl) < 2) || (l >= getMeasuredWidth()) || (l == 0)) {
			this.flinging = false;
		}
		// Mirror the scroll position onto the grouped views other than this one
		if ((this.touching) || (this.flinging)) {
			ScrollSyncHost group = this.scrollGroup;
			if (group != null) {
				ScrollSyncState state = group.syncState;
				if (this != state.primaryScroll) {
					// Positions mirror from the opposite end: content 1000 wide, viewport 300 and
					// this view at l=100 give x=600. The targets are neither touching nor
					// flinging, so their own scroll changes do not echo back.
					int x = state.primaryContent.getWidth() - state.primaryScroll.getWidth() - l;
					state.primaryScroll.scrollTo(x, 0);
				}
				if (this != state.secondaryScroll) {
					int x = state.secondaryContent.getWidth() - state.secondaryScroll.getWidth() - l;
					state.secondaryScroll.scrollTo(x, 0);
				}
			}
		}
	}
}
