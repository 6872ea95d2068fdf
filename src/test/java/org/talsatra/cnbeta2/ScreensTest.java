/*
 * Opens screens from MainActivity under Robolectric, with a fresh TestSupport site around every
 * test. It checks what opens from the lists and what the settings change: an article's comments, a
 * topic paged by its footer, logos read back offline, logos left out on a mobile network, and a
 * chosen font. firstList waits for a screen's load and scrolls to the top, so a row index in text
 * and logo picks the row at that position. next builds the screen the last tap asked for.
 */
package org.talsatra.cnbeta2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.talsatra.cnbeta2.fragment.AbstractAsyncListFragment;

import site.SiteStub;

/** The screens that open from the lists, and the settings, against the stand-in site. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private SiteStub site;

	@Before
	public void startSite() throws Exception {
		site = TestSupport.startSite();
	}

	@After
	public void stopSite() {
		site.stop();
	}

	/** The list of the screen's first (or only) tab, once its load has ended. */
	private static ListView firstList(FragmentActivity activity) throws Exception {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// MainActivity has a pager, so its first tab is found by the pager adapter's tag. A screen
		// without a pager holds its list fragment as its first fragment.
		AbstractAsyncListFragment<?> fragment = (AbstractAsyncListFragment<?>) (pager != null
				? activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0")
				: activity.getSupportFragmentManager().getFragments().get(0));
		TestSupport.idleUntil(() -> !(Boolean) ReflectionHelpers.getField(fragment, "isLoading"));
		ListView list = (ListView) fragment.getView().findViewById(R.id.article_listview);
		// scrolled to the top, where a user starts reading
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static String text(ListView list, int row, int id) {
		// getChildAt counts only rows on screen, so the row must be visible, which firstList's
		// scroll to the top gives for the first rows.
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static ImageView logo(ListView list, int row) {
		return (ImageView) list.getChildAt(row).findViewById(R.id.logo);
	}

	/** The screen that the last tap started. */
	private static FragmentActivity next(FragmentActivity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Whatever component the intent names, it is built as a ListScreenActivity, the screen for
		// comments and topics.
		return (FragmentActivity) Robolectric.buildActivity(ListScreenActivity.class, intent).setup().get();
	}

	private static MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void tappingAnArticleListsItsComments() throws Exception {
		MainActivity main = startMain();
		ListView articles = firstList(main);
		// Tapping row 1, with position and id 1, opens that article's comments, which hold four
		// rows.
		articles.performItemClick(articles.getChildAt(1), 1, 1);
		ListView comments = firstList(next(main));
		assertEquals(4, rows(comments));
		assertEquals("网友甲", text(comments, 0, R.id.name));
		assertEquals("期待后续（2）", text(comments, 0, R.id.comment));
	}

	@Test
	public void tappingALogoPagesThroughItsTopic() throws Exception {
		MainActivity main = startMain();
		// The logo of row 0 opens its topic, whose page 1 holds ten rows and page 2 four.
		logo(firstList(main), 0).performClick();
		FragmentActivity topicScreen = next(main);
		ListView topic = firstList(topicScreen);
		assertEquals(10, rows(topic));
		assertEquals("电动车续航测试 第7期", text(topic, 3, R.id.title));

		AbstractAsyncListFragment<?> fragment = (AbstractAsyncListFragment<?>) topicScreen.getSupportFragmentManager().getFragments().get(0);
		fragment.getFooterPagingView().getRootView().performClick();
		// firstList is called again only to wait for the footer's load; topic is still the same
		// list.
		firstList(topicScreen);
		assertEquals(14, rows(topic));
		fragment.getFooterPagingView().getRootView().performClick();
		firstList(topicScreen);
		// A third page is empty, which gives the no-data toast and adds no rows.
		assertEquals("没有数据啦!", ShadowToast.getTextOfLatestToast());
		assertEquals(14, rows(topic));
	}

	@Test
	public void rowsShowLogosThatComeFromTheCacheOnceLoaded() throws Exception {
		ListView list = firstList(startMain());
		// Logos load in the background, so the test waits until both rows have a drawable.
		TestSupport.idleUntil(() -> logo(list, 0).getDrawable() != null && logo(list, 1).getDrawable() != null);
		assertNotNull(logo(list, 0).getDrawable());
		assertNotNull(logo(list, 1).getDrawable());

		// With the site down, a new activity still shows row 1's logo, read from what the first
		// run cached.
		site.stop();
		ListView offline = firstList(startMain());
		TestSupport.idleUntil(() -> logo(offline, 1).getDrawable() != null);
		assertNotNull(logo(offline, 1).getDrawable());
	}

	@Test
	public void imagesTurnedOffOnAMobileNetworkFetchNoLogoOnTheNextLoad() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Reports the active network as a connected mobile one, the case the image setting covers.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
						true, NetworkInfo.State.CONNECTED));
		MainActivity main = startMain();
		ListView list = firstList(main);
		TestSupport.idleUntil(() -> logo(list, 0).getDrawable() != null);
		assertNotNull(logo(list, 0).getDrawable());

		shadowOf(main).clickMenuItem(R.id.setting_item);
		Intent settingsIntent = shadowOf(main).getNextStartedActivity();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
		((CheckBoxPreference) settings.findPreference(app.getString(R.string.pref_key_enableImageOnMobileNetwork))).setChecked(false);
		// Every file in the app's cache folder is deleted, so neither the list nor the logo can
		// come from there.
		for (File cached : app.getCacheDir().listFiles()) {
			cached.delete();
		}

		ListView again = firstList(startMain());
		Thread.sleep(500); // time for the logo tasks, which would load in far less
		// Idling the main looper then delivers whatever the background tasks finished.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10, rows(again));
		// The rows still load from the site, but no logo is fetched for them.
		assertNull(logo(again, 0).getDrawable());
	}

	@Test
	public void chosenFontChangesTheListOnResume() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = firstList(controller.get());
		shadowOf(controller.get()).clickMenuItem(R.id.setting_item);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(controller.get()).getNextStartedActivity()).setup().get();
		((ListPreference) settings.findPreference(settings.getString(R.string.pref_key_customFont))).setValue("monospace");

		// Pausing and resuming makes the list apply the font chosen in settings, so the title then
		// uses monospace.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Typeface.create("monospace", Typeface.NORMAL), ((TextView) list.getChildAt(0).findViewById(R.id.title)).getTypeface());
	}
}
