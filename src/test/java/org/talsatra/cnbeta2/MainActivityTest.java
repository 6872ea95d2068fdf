/*
 * Runs MainActivity under Robolectric against a local site started by TestSupport and checks what
 * each tab shows. It covers first pages, paging by footer tap and by fling, pull-to-refresh, the
 * other tabs, a tab shown again, and cached lists with the site stopped. Helpers find a tab's
 * fragment by its pager tag and wait on its private isLoading flag, so checks run only after the
 * load they started has ended.
 */
package org.talsatra.cnbeta2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.talsatra.cnbeta2.entity.BaseArticle;
import org.talsatra.cnbeta2.fragment.AbstractAsyncListFragment;

import site.SiteStub;

/** The app as a user starts it, against the stand-in site. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Set by each test that starts the site; null leaves nothing for stopSite to stop.
	 */
	private SiteStub site;

	private MainActivity activity;

	@After
	public void stopSite() {
		if (site != null) {
			site.stop();
		}
	}

	private void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * The list fragment of a tab, once the tab is shown and its first load has ended. The tab is
	 * shown at once: a smooth scroll only ends, and lets go of far tabs, when a frame is drawn.
	 */
	private AbstractAsyncListFragment<?> tab(int position) throws Exception {
		((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position, false);
		// android:switcher:<pager id>:<position> is the tag form that FragmentPagerAdapter gives
		// its page fragments.
		final AbstractAsyncListFragment<?> fragment = (AbstractAsyncListFragment<?>) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
		waitForLoad(fragment);
		return fragment;
	}

	private static boolean isLoading(AbstractAsyncListFragment<?> fragment) {
		// Reads the private isLoading field by reflection.
		return ReflectionHelpers.getField(fragment, "isLoading");
	}

	private static void waitForLoad(AbstractAsyncListFragment<?> fragment) throws Exception {
		TestSupport.idleUntil(() -> !isLoading(fragment));
	}

	private static ListView list(AbstractAsyncListFragment<?> fragment) {
		return (ListView) fragment.getView().findViewById(R.id.article_listview);
	}

	private static String title(ListView list, int position) {
		return ((BaseArticle) list.getItemAtPosition(position)).getTitle();
	}

	private static int rows(ListView list) {
		// The adapter also counts footers such as the paging view, so they are taken off.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** A finger drags the list's top down by a third of the display, then lets go. */
	private void pullDown(View view) {
		// Ten ACTION_MOVE steps 20 ms apart carry the finger down in even tenths from y 10 to 10 +
		// third, where ACTION_UP ends the drag at 220 ms.
		float third = activity.getResources().getDisplayMetrics().heightPixels / 2f;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, 50, 10 + step * third / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, 50, 10 + third, 0));
		// One second of looper time lets the spinner's release animation run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// the end of the spinner's animation starts the refresh; no frame is drawn here to end it
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(view, "mCircleView"), "onAnimationEnd");
	}

	@Test
	public void startsOnPageOneOfAllNews() throws Exception {
		site = TestSupport.startSite();
		start();
		ListView list = list(tab(0));
		assertEquals(10, rows(list));
		assertEquals("新版系统发布 第1期", title(list, 0));
		assertEquals("卫星发射成功 第10期", title(list, 9));
	}

	@Test
	public void footerAndSwipeOutAppendPagesUntilTheEnd() throws Exception {
		site = TestSupport.startSite();
		start();
		AbstractAsyncListFragment<?> fragment = tab(0);
		ListView list = list(fragment);
		// A footer tap loads page 2 and appends ten rows.
		fragment.getFooterPagingView().getRootView().performClick();
		waitForLoad(fragment);
		assertEquals(20, rows(list));
		assertEquals(2, fragment.getPage());

		// With the last row shown, a fast upward fling of about half the display loads page 3. It
		// goes from DOWN at half + 60 to UP at y 40 a tenth of a second later, and page 3's eight
		// rows make 28.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		float half = activity.getResources().getDisplayMetrics().heightPixels / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, half + 60, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 40, 0));
		waitForLoad(fragment);
		assertEquals(28, rows(list));
		assertEquals(3, fragment.getPage());

		// Page 4 is empty, so the load fails with the message checkEmptyResult throws for an empty
		// page after the first, shown as a toast. Rows and page stay as they were.
		fragment.getFooterPagingView().getRootView().performClick();
		waitForLoad(fragment);
		assertEquals("没有数据啦!", ShadowToast.getTextOfLatestToast());
		assertEquals(28, rows(list));
		assertEquals(3, fragment.getPage());
	}

	@Test
	public void pullToRefreshReplacesTheRowsAndWaitsForARunningLoad() throws Exception {
		site = TestSupport.startSite();
		start();
		AbstractAsyncListFragment<?> fragment = tab(0);
		ListView list = list(fragment);
		fragment.getFooterPagingView().getRootView().performClick();
		waitForLoad(fragment);
		assertEquals(20, rows(list));

		// back at the top of the list, the user pulls it down
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pullDown(fragment.getView());
		// The refresh has already started when the pull ends. Its result replaces the 20 rows with
		// page 1's ten and sets the page back to 1.
		assertTrue(isLoading(fragment));
		waitForLoad(fragment);
		assertEquals(10, rows(list));
		assertEquals(1, fragment.getPage());
		assertEquals("新版系统发布 第1期", title(list, 0));

		// hold the next loads, so the footer's load is still running when the list is pulled
		List<Runnable> started = new ArrayList<Runnable>();
		// From here each started task is only recorded in started and never run, so the footer's
		// load stays in progress.
		ShadowPausedAsyncTask.overrideExecutor(started::add);
		fragment.getFooterPagingView().getRootView().performClick();
		pullDown(fragment.getView());
		// A pull during that load is refused with this toast and starts no second task, so one
		// task stays recorded.
		assertEquals("正在刷新中，请稍后再刷新", ShadowToast.getTextOfLatestToast());
		assertEquals(1, started.size());
	}

	@Test
	public void everyOtherTabListsFromTheSite() throws Exception {
		site = TestSupport.startSite();
		start();
		// realtime, editor recommend, hot comments, 24 h dig, 24 h comments, rank hot, argue, recommend
		String[] firstRows = { "新版系统发布 第1期", "新版系统发布 第1期", "云服务降价 第6期", "卫星发射成功 第10期",
				"数据库性能报告 第8期", "数据库性能报告 第18期", "数据库性能报告 第18期", "云服务降价 第26期" };
		// counts and firstRows are indexed by position - 1; only tab 2 has fewer than ten rows,
		// with seven.
		int[] counts = { 10, 7, 10, 10, 10, 10, 10, 10 };
		for (int position = 1; position <= 8; position++) {
			ListView list = list(tab(position));
			assertEquals("tab " + position, counts[position - 1], rows(list));
			assertEquals("tab " + position, firstRows[position - 1], title(list, 0));
		}
	}

	@Test
	public void aTabShownAgainListsItsRowsOnce() throws Exception {
		site = TestSupport.startSite();
		start();
		assertEquals(7, rows(list(tab(2))));
		// Jumping to the last tab without scrolling puts tab 2 far from the current page. Back on
		// tab 2, the assertions check that its seven rows are not doubled, its page is still 1 and
		// no row has sid 0.
		tab(8);
		AbstractAsyncListFragment<?> again = tab(2);
		ListView recommend = list(again);
		assertEquals(7, rows(recommend));
		assertEquals(1, again.getPage());
		for (int i = 0; i < rows(recommend); i++) {
			assertTrue(((BaseArticle) recommend.getItemAtPosition(i)).getSid() != 0);
		}
	}

	@Test
	public void listComesBackFromTheCacheWhenTheSiteIsDown() throws Exception {
		site = TestSupport.startSite();
		start();
		assertEquals(10, rows(list(tab(0))));
		activity.finish();
		// site is cleared so that stopSite does not stop it a second time.
		site.stop();
		site = null;

		// A second activity with the site down reads tab 0 from the file the first load cached.
		start();
		ListView cached = list(tab(0));
		assertEquals(10, rows(cached));
		assertEquals("新版系统发布 第1期", title(cached, 0));

		// Tab 4 was never loaded, so it has no cache. Its list stays empty, the refresh spinner is
		// off and no toast is shown.
		AbstractAsyncListFragment<?> notCached = tab(4);
		assertEquals(0, rows(list(notCached)));
		assertFalse(((SwipeRefreshLayout) notCached.getView()).isRefreshing());
		assertNull(ShadowToast.getLatestToast());
	}
}
