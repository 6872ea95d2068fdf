/*
 * Generic host screen for one fragment. start packs a fragment's class name, its argument bundle
 * and a title into an intent. onCreate reads them back, sets the title and instantiates that
 * fragment into the content view.
 */
package org.talsatra.cnbeta2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * A screen showing one list fragment, named with its arguments and title in the intent.
 */
public class ListScreenActivity extends FragmentActivity {

	private static final String EXTRA_FRAGMENT = "fragment";

	private static final String EXTRA_ARGUMENTS = "arguments";

	private static final String EXTRA_TITLE = "title";

	public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle arguments, CharSequence title) {
		Intent intent = new Intent(context, ListScreenActivity.class);
		// Only the class name travels in the intent, so Fragment.instantiate can rebuild the
		// fragment only if the class has a public no-argument constructor.
		intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
		intent.putExtra(EXTRA_ARGUMENTS, arguments);
		intent.putExtra(EXTRA_TITLE, title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getCharSequenceExtra(EXTRA_TITLE));
		// Only on a fresh start: after a restore the fragment manager brings back the old
		// fragment, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT),
					getIntent().getBundleExtra(EXTRA_ARGUMENTS));
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
