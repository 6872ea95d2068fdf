/*
 * Home screen: a ViewPager whose adapter makes one fragment per entry in TAB_TITLES and titles
 * each page from that array. An options menu offers a settings item that opens SettingsActivity.
 * Pages 6 to 8 all use MRankListFragment and differ only in the ranking type put into its
 * arguments.
 */
package org.talsatra.cnbeta2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import org.talsatra.cnbeta2.fragment.ArticleListFragment;
import org.talsatra.cnbeta2.fragment.EditorRecommendListFragment;
import org.talsatra.cnbeta2.fragment.HotCommentListFragment;
import org.talsatra.cnbeta2.fragment.MComments24ListFragment;
import org.talsatra.cnbeta2.fragment.MDig24ListFragment;
import org.talsatra.cnbeta2.fragment.MRankListFragment;
import org.talsatra.cnbeta2.fragment.RealtimeArticleListFragment;
import org.talsatra.cnbeta2.loader.MRankListLoader;

/**
 * The start: one titled tab for each list of the site, and a menu item to the settings.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * The order must match the positions in getItem: entry i titles the page that getItem(i)
	 * builds, and the array's length sets the page count.
	 */
	private static final int[] TAB_TITLES = { R.string.tab_quanbuzixun, R.string.tab_shishigengxin,
			R.string.tab_bianjituijian, R.string.tab_zuirepinglun, R.string.tab_24dig, R.string.tab_24hotcomments,
			R.string.tab_hot, R.string.tab_argue, R.string.tab_recommend };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager_activity);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return TAB_TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(TAB_TITLES[position]);
			}

			// FragmentPagerAdapter calls this only when no fragment exists yet for the position.
			// Position 8 falls to default and gets the RECOMMEND ranking, so a tenth title added
			// here would get that fragment too.
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return new ArticleListFragment();
				case 1:
					return new RealtimeArticleListFragment();
				case 2:
					return new EditorRecommendListFragment();
				case 3:
					return new HotCommentListFragment();
				case 4:
					return new MDig24ListFragment();
				case 5:
					return new MComments24ListFragment();
				case 6:
					return MRankListFragment.newInstance(MRankListLoader.Type.HOT);
				case 7:
					return MRankListFragment.newInstance(MRankListLoader.Type.ARGUE);
				default:
					return MRankListFragment.newInstance(MRankListLoader.Type.RECOMMEND);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the menu show.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any other item goes to the default handling, and its return value is passed on.
		if (item.getItemId() == R.id.setting_item) {
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
