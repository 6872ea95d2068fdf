/*
 * A ListView that fires OnSwipeOutListener when the user drags far enough vertically while the
 * list is already at its top or bottom. Both touch hooks run handleSwipeOutEvent before the normal
 * ListView handling, so the list still scrolls. DOWN stores the start point, UP or CANCEL compares
 * the travel with half the display height, and the edge checks isOnTop and isOnBottom decide which
 * callback applies.
 */
package org.talsatra.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.talsatra.common.WindowUtils;

public class SwipeOutListView extends ListView {
	/**
	 * The threshold is half the display height, so a 1280-pixel display needs more than 640 pixels
	 * of travel.
	 */
	public static final float SWIPE_OUT_THRESHOLD = 0.5f;

	private OnSwipeOutListener mListener;

	private float mStartDragX;
	private float mStartDragY;

	public SwipeOutListView(Context context) {
		this(context, null);
	}

	public SwipeOutListView(Context context, AttributeSet attrs) {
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
		if (isOnBottom() || isOnTop()) {
			int action = ev.getAction();
			float currentY = ev.getY();
			float currentX = ev.getX();

			// The masked action ignores the pointer index, and MOVE events are not tracked because
			// only the start and end points matter.
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mStartDragY = currentY;
				mStartDragX = ev.getX();
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// This is the downward drag at the top: currentY has to exceed the start by the
				// threshold and outweigh the horizontal movement.
				if (mStartDragY != 0 && isOnTop() && (currentY - mStartDragY)
						> (SWIPE_OUT_THRESHOLD * WindowUtils.getDisplayHeight(getContext()))
						&& Math.abs(currentY - mStartDragY) > Math.abs(currentX - mStartDragX)) {
					mListener.onSwipeOutTop();
				} else if (mStartDragY != 0 && isOnBottom()
						&& (mStartDragY - currentY) > (SWIPE_OUT_THRESHOLD * WindowUtils.getDisplayHeight(getContext()))
						&& Math.abs(currentY - mStartDragY) > Math.abs(currentX - mStartDragX)) {
					// This is the upward drag at the bottom: with a 1280 display, a start y of 900
					// and an end y of 200 give 700 > 640.
					mListener.onSwipeOutBottom();
				} else {
					mStartDragY = 0;
					mStartDragX = 0;
				}
				break;
			}	// end-switch
		} else {
			// Clearing the start here means a drag that began away from both edges cannot fire a
			// callback when it ends.
			mStartDragY = 0;
			mStartDragX = 0;
		}
	}

	/**
	 * An empty list, or item 0 showing with its top edge at or below the top padding, counts as
	 * the top; a missing child gives false.
	 */
	protected boolean isOnTop() {
		// An empty list counts as being on top
		if (getCount() == 0)
			return true;

		if (getFirstVisiblePosition() == 0) {
			View firstVisibleChild = getChildAt(0);
			if (firstVisibleChild != null) {
				return firstVisibleChild.getTop() >= getPaddingTop();
			}
		}

		return false;
	}

	protected boolean isOnBottom() {
		boolean onBottom = false;
		final int N = getCount();
		final int lastVisiblePosition = getLastVisiblePosition();

		// An empty list counts as being on bottom
		if (N == 0)
			onBottom = true;
		else if (lastVisiblePosition == N - 1) {
			// Visible children are indexed from the first visible position, so the adapter
			// position is converted before getChildAt.
			final int childIndex = lastVisiblePosition - getFirstVisiblePosition();
			final View lastVisibleChild = getChildAt(childIndex);
			if (lastVisibleChild != null) {
				onBottom = (lastVisibleChild.getBottom() <= getHeight() - getPaddingBottom());
			}
		}

		return onBottom;
	}

	/**
	 * Callback for swipes past an edge. SwipeOutGridView reuses it too.
	 */
	public interface OnSwipeOutListener {
		void onSwipeOutTop();

		void onSwipeOutBottom();
	}
}
