package org.talsatra.cnbeta2;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.talsatra.cnbeta2.fragment.AbstractAsyncListFragment;

import site.SiteStub;

/**
 * Starts the app in its host here and prints what each tab shows. Not part of the test suite;
 * run it with: mvn -q test -Dtest=ShowApp [-Dsite.port=PORT]. With site.port it reads the
 * stand-in site already running on that port, else it starts one on stubs/site/data.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowApp {

	@Test
	public void show() throws Exception {
		String port = System.getProperty("site.port");
		SiteStub site = null;
		if (port == null) {
			site = TestSupport.startSite();
		} else {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", port);
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		PagerAdapter tabs = pager.getAdapter();
		for (int position = 0; position < tabs.getCount(); position++) {
			pager.setCurrentItem(position);
			AbstractAsyncListFragment<?> fragment = (AbstractAsyncListFragment<?>) activity.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
			TestSupport.idleUntil(() -> !(Boolean) ReflectionHelpers.getField(fragment, "isLoading"));
			ListView list = (ListView) fragment.getView().findViewById(R.id.article_listview);
			System.out.println("== " + tabs.getPageTitle(position));
			for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
				System.out.println("  " + text(list.getAdapter().getView(i, null, list)));
			}
		}
		if (site != null) {
			site.stop();
		}
	}

	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(text(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}
}
