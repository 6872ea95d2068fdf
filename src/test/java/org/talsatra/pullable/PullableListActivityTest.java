/*
 * Tests the pull-to-refresh layout by dispatching single touch events to a PullableLinearLayout
 * and reading its private currentStatus by reflection. touch sends an event and then idles the
 * main looper so that posted work runs; send leaves posted work queued, so a test can stack events
 * while an animation is still pending. waitFor polls for a status, keeps idling about a second
 * longer for the hide animation, and then asserts. Pull distances are given in multiples of the
 * measured header height.
 */
package org.talsatra.pullable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PullableListActivityTest {

	/**
	 * Each test sets this before calling touch, send or status, since every helper reads it.
	 */
	private PullableLinearLayout layout;

	private void touch(int action, float y) {
		send(action, y);
		idle();
	}

	/** Dispatches without running what the event posts. */
	private void send(int action, float y) {
		long now = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitFor(PullStatus status) throws InterruptedException {
		// Up to 500 rounds of 10 ms; if the status never arrives the loop simply ends and the
		// assertion below reports it.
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
		// Read by field name through reflection, so renaming currentStatus breaks this only when
		// the test runs.
		return ReflectionHelpers.getField(layout, "currentStatus");
	}

	private String headerText(int id) {
		return ((TextView) layout.getHeaderView().findViewById(id)).getText().toString();
	}

	@Test
	public void pullDownReloadsAndPullUpAppendsRows() throws Exception {
		PullableListActivity activity = Robolectric.buildActivity(PullableListActivity.class).setup().get();
		// The activity's layout is expected to be the first child of android.R.id.content.
		layout = (PullableLinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ListView list = (ListView) layout.getScrollableView();
		idle();
		// The header has a height only after layout, which is why the looper idles first; all pull
		// distances below scale with this value.
		int header = layout.getHeaderView().getHeight();
		assertTrue(header > 0);
		assertEquals(20, list.getCount());
		assertNull(ShadowToast.getLatestToast());

		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 20);
		// A small move comes first, then a drag to twice the header height plus 40 px below the
		// down point; with a 60 px header that is y 170, far enough for the release-to-refresh
		// text.
		touch(MotionEvent.ACTION_MOVE, 10 + 2 * header + 40);
		assertEquals(activity.getString(R.string.pulldown_release_to_refresh), headerText(R.id.description));
		touch(MotionEvent.ACTION_UP, 10 + 2 * header + 40);
		waitFor(PullStatus.STATUS_FINISHED);
		assertEquals(20, list.getCount());
		// The reload replaces the rows instead of adding to them, so the count stays at 20 and the
		// first row names reload 1.
		assertEquals("Row 1 (reload 1)", list.getItemAtPosition(0));

		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 20);
		// A short pull right after a refresh shows the just-refreshed text, and releasing it below
		// the threshold still ends in FINISHED.
		assertEquals(activity.getString(R.string.pulldown_just_refreshed), headerText(R.id.updated_at));
		touch(MotionEvent.ACTION_UP, 20);
		waitFor(PullStatus.STATUS_FINISHED);

		// Scrolling to the last row makes an upward drag count as a pull up.
		list.setSelection(list.getCount() - 1);
		idle();
		touch(MotionEvent.ACTION_DOWN, 300);
		touch(MotionEvent.ACTION_MOVE, 290);
		touch(MotionEvent.ACTION_MOVE, 300 - 4 * header - 40);
		touch(MotionEvent.ACTION_UP, 300 - 4 * header - 40);
		waitFor(PullStatus.STATUS_FINISHED);
		// The upward drag of four header heights plus 40 px triggers a load that appends 20 rows,
		// giving 40.
		assertEquals(40, list.getCount());
	}

	@Test
	public void aRefreshUnderWayIgnoresOtherTouchesAndListenersHearEachChange() throws Exception {
		PullableListActivity activity = Robolectric.buildActivity(PullableListActivity.class).setup().get();
		final StringBuilder changes = new StringBuilder();
		final List<PullCallback> reloads = new ArrayList<PullCallback>();
		// Builds its own layout, whose PullListener keeps each callback without answering it, so
		// the refresh stays under way until the test calls onSuccess.
		layout = (PullableLinearLayout) PullableViewBuilder.from(activity)
				.setHeaderView(R.layout.pullable_header, new HeaderPullStatusListener() {
					@Override
					public void onStatusChanged(PullableLinearLayout layout, PullStatus lastStatus, PullStatus currentStatus) {
						changes.append(lastStatus).append('>').append(currentStatus).append(' ');
					}
				})
				.setContentView(R.layout.test_pullable_listview, R.id.list_view)
				.setPullListener(new PullListener() {
					@Override
					public void onReload(PullableLinearLayout layout, PullCallback callback) {
						reloads.add(callback);
					}

					@Override
					public void onMore(PullableLinearLayout layout, PullCallback callback) {
					}
				}).build("held");
		activity.setContentView(layout);
		idle();
		int header = layout.getHeaderView().getHeight();

		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 20);
		touch(MotionEvent.ACTION_MOVE, 10 + 2 * header + 40);
		// Sent without idling: the release and a tap both land before the header animation runs,
		// and the refresh must still begin.
		send(MotionEvent.ACTION_UP, 10 + 2 * header + 40);
		send(MotionEvent.ACTION_DOWN, 10); // a tap while the header slides into place
		send(MotionEvent.ACTION_UP, 10);
		waitFor(PullStatus.STATUS_PULL_DOWN_REFRESHING);
		// While refreshing, a full tap changes nothing: the status stays the same and onReload has
		// still been called only once.
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_UP, 10);
		assertEquals(PullStatus.STATUS_PULL_DOWN_REFRESHING, status());
		assertEquals(1, reloads.size());

		reloads.get(0).onSuccess();
		waitFor(PullStatus.STATUS_FINISHED);
		changes.setLength(0);
		touch(MotionEvent.ACTION_DOWN, 10);
		// After the buffer is cleared, a single down is expected to report two changes in order:
		// FINISHED to NORMAL, then NORMAL to READY_TO_PULL_DOWN_AND_UP.
		assertEquals("STATUS_FINISHED>STATUS_NORMAL STATUS_NORMAL>STATUS_READY_TO_PULL_DOWN_AND_UP ", changes.toString());
	}

	@Test
	public void contentEdgesAreReadInTheScrollableViewsOwnUnits() {
		Context context = RuntimeEnvironment.getApplication();
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		ContentFrameLayout content = new ContentFrameLayout(context, list);
		list.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
		// Although the list sits at y 100 in its parent, it still counts as at its top, so pulling
		// down is allowed.
		list.layout(0, 100, 320, 1100); // below another view
		assertTrue(content.isPullDownable(null));

		// The content height is in unscaled units and is doubled through getScale; read without
		// the scale, the 1200 scroll would already lie past a 1000 end.
		WebView web = new WebView(context) {
			@Override
			public int getContentHeight() {
				return 1000;
			}

			@Override
			public float getScale() {
				return 2;
			}
		};
		web.scrollTo(0, 1200); // 800 px short of the 2000 px content's end; the view has no height here
		assertFalse(new ContentFrameLayout(context, web).isPullUpable(null));
	}
}
