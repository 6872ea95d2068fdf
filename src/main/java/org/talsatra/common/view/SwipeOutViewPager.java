/*
 * A ViewPager that reports a horizontal drag past its first or last page. Both touch hooks pass
 * events to handleSwipeOutEvent before normal paging. A start point is stored on DOWN only while
 * the first or last page shows, and UP fires the listener when the finger moved more than 100
 * pixels mostly sideways.
 */
package org.talsatra.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwipeOutViewPager extends ViewPager {
	private OnSwipeOutListener mListener;

	private float mStartDragX;
	private float mStartDragY;

	/**
	 * This fixed threshold is in pixels, not a fraction of the screen.
	 */
	public static final int SWIPE_OUT_THRESHOLD = 100;

	public SwipeOutViewPager(Context context) {
		super(context);
	}

	public SwipeOutViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSwipeOutListener(OnSwipeOutListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		handleSwipeOutEvent(ev);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		handleSwipeOutEvent(ev);
		return super.onTouchEvent(ev);
	}

	protected void handleSwipeOutEvent(MotionEvent ev) {
		// Only the first and last pages can start a swipe-out. A pager with one page meets both
		// tests.
		if ((getCurrentItem() == 0) || (getCurrentItem() == (getAdapter().getCount() - 1))) {
			int action = ev.getAction();
			float currentX = ev.getX();
			float currentY = ev.getY();

			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mStartDragX = currentX;
				mStartDragY = currentY;
				break;

			case MotionEvent.ACTION_UP:
				// On the last page, a finger moving left fires onSwipeOutRight: pressing at x 600
				// and lifting at x 450 gives 150 > 100. CANCEL is not handled here.
				if (mStartDragX != 0 && getCurrentItem() == (getAdapter().getCount() - 1)
						&& (mStartDragX - currentX) > SWIPE_OUT_THRESHOLD
						&& Math.abs(currentX - mStartDragX) > Math.abs(currentY - mStartDragY))
					mListener.onSwipeOutRight();
				else if (mStartDragX != 0 && getCurrentItem() == 0
						&& (currentX - mStartDragX) > SWIPE_OUT_THRESHOLD
						&& Math.abs(currentX - mStartDragX) > Math.abs(currentY - mStartDragY))
					mListener.onSwipeOutLeft();
				else {
					mStartDragX = 0;
					mStartDragY = 0;
				}
				break;
			}	// end-switch
		} else {
			mStartDragX = 0;
			mStartDragY = 0;
		}
	}

	public interface OnSwipeOutListener {
		void onSwipeOutLeft();

		void onSwipeOutRight();
	}
}
