package org.talsatra.pullable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PullableListActivityTest {

	private PullableLinearLayout layout;

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
		layout.dispatchTouchEvent(event);
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitFor(PullStatus status) throws InterruptedException {
		for (int i = 0; i < 500 && status() != status; i++) {
			Thread.sleep(10);
			idle();
		}
		for (int i = 0; i < 100; i++) { // let the hide animation end
			Thread.sleep(10);
			idle();
		}
		assertEquals(status, status());
	}

	private PullStatus status() {
		return ReflectionHelpers.getField(layout, "currentStatus");
	}

	private String headerText(int id) {
		return ((TextView) layout.getHeaderView().findViewById(id)).getText().toString();
	}

	@Test
	public void pullDownReloadsAndPullUpAppendsRows() throws Exception {
		PullableListActivity activity = Robolectric.buildActivity(PullableListActivity.class).setup().get();
		layout = (PullableLinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ListView list = (ListView) layout.getScrollableView();
		idle();
		int header = layout.getHeaderView().getHeight();
		assertTrue(header > 0);
		assertEquals(20, list.getCount());

		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 20);
		touch(MotionEvent.ACTION_MOVE, 10 + 2 * header + 40);
		assertEquals(activity.getString(R.string.pulldown_release_to_refresh), headerText(R.id.description));
		touch(MotionEvent.ACTION_UP, 10 + 2 * header + 40);
		waitFor(PullStatus.STATUS_FINISHED);
		assertEquals(20, list.getCount());
		assertEquals("Row 1 (reload 1)", list.getItemAtPosition(0));

		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 20);
		assertEquals(activity.getString(R.string.pulldown_just_refreshed), headerText(R.id.updated_at));
		touch(MotionEvent.ACTION_UP, 20);
		waitFor(PullStatus.STATUS_FINISHED);

		list.setSelection(list.getCount() - 1);
		idle();
		touch(MotionEvent.ACTION_DOWN, 300);
		touch(MotionEvent.ACTION_MOVE, 290);
		touch(MotionEvent.ACTION_MOVE, 300 - 4 * header - 40);
		touch(MotionEvent.ACTION_UP, 300 - 4 * header - 40);
		waitFor(PullStatus.STATUS_FINISHED);
		assertEquals(40, list.getCount());
	}
}
