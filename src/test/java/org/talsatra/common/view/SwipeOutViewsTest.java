/*
 * Drives the swipe-out list, grid and view pager with synthetic drags and records each listener
 * call as a word in calls, so one string comparison checks both which callbacks fired and in what
 * order. Drags on the list and grid are sized against half the display height from WindowUtils;
 * the pager test uses fixed horizontal distances.
 */
package org.talsatra.common.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.talsatra.common.WindowUtils;

@RunWith(RobolectricTestRunner.class)
public class SwipeOutViewsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Shared by the listeners; a test that moves on to a second view clears it with setLength(0).
	 */
	private final StringBuilder calls = new StringBuilder();

	private final SwipeOutListView.OnSwipeOutListener listListener = new SwipeOutListView.OnSwipeOutListener() {
		@Override
		public void onSwipeOutTop() {
			calls.append("top ");
		}

		@Override
		public void onSwipeOutBottom() {
			calls.append("bottom ");
		}
	};

	/**
	 * Sends only a down and an up, 100 ms apart; no move events come between them.
	 */
	private static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/** A drag of more than half the display height at the edge, then a short one. */
	private void dragTopAndBottom(View view) {
		float half = WindowUtils.getDisplayHeight(context) / 2f;
		// Down, then up, each by half + 10 px; the tests expect these to report top and then
		// bottom.
		drag(view, 10, 5, 10, 5 + half + 10);
		drag(view, 10, half + 20, 10, 10);
		// The same two directions, each 10 px short of half, must report nothing, which puts the
		// threshold between half - 10 and half + 10; with an 800 px display, 410 px drags count
		// and 390 px drags do not.
		drag(view, 10, 5, 10, 5 + half - 10);
		drag(view, 10, half + 5, 10, 15);
	}

	@Test
	public void listAndGridSwipeOutAtTheirEdges() {
		SwipeOutListView list = new SwipeOutListView(context);
		list.setOnSwipeOutListener(listListener);
		dragTopAndBottom(list);
		assertEquals("top bottom ", calls.toString());

		calls.setLength(0);
		SwipeOutGridView grid = new SwipeOutGridView(context);
		grid.setOnSwipeOutListener(listListener);
		dragTopAndBottom(grid);
		assertEquals("top bottom ", calls.toString());
	}

	@Test
	public void listAndGridBelowAnotherViewSwipeOutAtTheirTop() {
		SwipeOutListView list = new SwipeOutListView(context);
		list.setOnSwipeOutListener(listListener);
		SwipeOutGridView grid = new SwipeOutGridView(context);
		grid.setOnSwipeOutListener(listListener);
		for (AbsListView view : new AbsListView[] { list, grid }) {
			view.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
					new String[] { "a", "b", "c" }));
			view.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
			// Laid out at y 100 instead of 0, and a downward drag past half the display height
			// must still report top for each view, giving "top top ".
			view.layout(0, 100, 320, 1100);
			drag(view, 10, 5, 10, 5 + WindowUtils.getDisplayHeight(context) / 2f + 10);
		}
		assertEquals("top top ", calls.toString());
	}

	@Test
	public void viewPagerSwipesOutPastFirstAndLastPage() {
		SwipeOutViewPager pager = new SwipeOutViewPager(context);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		pager.setOnSwipeOutListener(new SwipeOutViewPager.OnSwipeOutListener() {
			@Override
			public void onSwipeOutLeft() {
				calls.append("left ");
			}

			@Override
			public void onSwipeOutRight() {
				calls.append("right ");
			}
		});
		// On page 0, a 150 px drag to the right is expected to report left, and a 90 px drag
		// nothing.
		drag(pager, 10, 50, 10 + 150, 50);
		drag(pager, 10, 50, 10 + 90, 50);
		// On the last page, index 2, the same distances to the left report right once, so the
		// threshold lies between 90 and 150 px.
		pager.setCurrentItem(2);
		drag(pager, 200, 50, 200 - 150, 50);
		drag(pager, 200, 50, 200 - 90, 50);
		assertEquals("left right ", calls.toString());
	}
}
