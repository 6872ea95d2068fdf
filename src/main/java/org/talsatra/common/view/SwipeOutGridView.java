/*
 * A GridView that reports a long vertical swipe made while its content already sits at an edge,
 * using the listener type declared in SwipeOutListView. Both touch hooks pass each event to
 * handleSwipeOutEvent before normal grid handling, so scrolling still works. The start point is
 * stored on DOWN and the gesture is judged only on UP or CANCEL.
 */
package org.talsatra.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.talsatra.common.WindowUtils;

public class SwipeOutGridView extends GridView {
	private SwipeOutListView.OnSwipeOutListener mListener;

	private float mStartDragX;
	private float mStartDragY;

	/**
	 * This is a fraction of the display height: on a 1920-pixel display the finger must travel
	 * more than 960 pixels.
	 */
	public static final float SWIPE_OUT_THRESHOLD = 0.5f;

	public SwipeOutGridView(Context context) {
		super(context);
	}

	public SwipeOutGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSwipeOutListener(SwipeOutListView.OnSwipeOutListener listener) {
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

			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mStartDragY = currentY;
				mStartDragX = ev.getX();
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// A start of 0 means no start is stored. Example at the top on a 1920 display:
				// start y 100 and end y 1100 move 1000 > 960, and if x moved less than 1000 the
				// swipe counts as vertical, so onSwipeOutTop fires.
				if (mStartDragY != 0 && isOnTop() && (currentY - mStartDragY)
						> (SWIPE_OUT_THRESHOLD * WindowUtils.getDisplayHeight(getContext()))
						&& Math.abs(currentY - mStartDragY) > Math.abs(currentX - mStartDragX)) {
					mListener.onSwipeOutTop();
				} else if (mStartDragY != 0 && isOnBottom()
						&& (mStartDragY - currentY) > (SWIPE_OUT_THRESHOLD * WindowUtils.getDisplayHeight(getContext()))
						&& Math.abs(currentY - mStartDragY) > Math.abs(currentX - mStartDragX)) {
					mListener.onSwipeOutBottom();
				} else {
					mStartDragY = 0;
					mStartDragX = 0;
				}
				break;
			}	// end-switch
		} else {
			// Any event that arrives while neither edge is reached clears the start, so a drag
			// that began mid-content never fires.
			mStartDragY = 0;
			mStartDragX = 0;
		}
	}

	protected boolean isOnTop() {
		// An empty grid counts as being on top
		if (getCount() == 0)
			return true;

		// The grid is at the top only when position 0 is laid out and its top edge is not above
		// the top padding.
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

		// An empty grid counts as being on bottom
		if (N == 0)
			onBottom = true;
		else if (lastVisiblePosition == N - 1) {
			// getChildAt counts only visible children, so the adapter position is shifted: first
			// 10, last 14 and count 15 give child 4.
			final int childIndex = lastVisiblePosition - getFirstVisiblePosition();
			final View lastVisibleChild = getChildAt(childIndex);
			if (lastVisibleChild != null) {
				onBottom = (lastVisibleChild.getBottom() <= getHeight() - getPaddingBottom());
			}
		}

		return onBottom;
	}
}
