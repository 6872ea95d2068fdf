/*
 * Shows a plain string list inside the pullable layout. Both pull handlers change the adapter at
 * once and report success straight away, so no background work is involved.
 */
package org.talsatra.pullable;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Example of the library: a list wrapped by {@link PullableViewBuilder}. Pulling down reloads the
 * rows, pulling up at the bottom appends the next rows.
 */
public class PullableListActivity extends Activity {

	private static final int ROWS_PER_LOAD = 20;

	private ArrayAdapter<String> adapter;

	/**
	 * Count of pull-downs so far, written into every row so that reloaded rows differ from earlier
	 * ones.
	 */
	private int reloads = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ArrayAdapter<String>(this, R.layout.test_pullable_list_item);
		PullableLinearLayout layout = (PullableLinearLayout) PullableViewBuilder.from(this)
				.setContentView(R.layout.test_pullable_listview, R.id.list_view)
				.setPullListener(new PullListener() {
					@Override
					public void onReload(PullableLinearLayout layout, PullCallback callback) {
						// Counting before clearing makes the new rows carry the new count. The
						// clear empties the adapter, so addRows restarts numbering at Row 1.
						reloads++;
						adapter.clear();
						addRows();
						callback.onSuccess();
					}

					@Override
					public void onMore(PullableLinearLayout layout, PullCallback callback) {
						addRows();
						callback.onSuccess();
					}
				}).build("test_pullable_listview");
		((ListView) layout.getScrollableView()).setAdapter(adapter);
		addRows();
		setContentView(layout);
	}

	private void addRows() {
		// Numbering continues from the adapter's size, so with 20 rows the next call adds Row 21
		// to Row 40.
		int first = adapter.getCount() + 1;
		for (int i = first; i < first + ROWS_PER_LOAD; i++) {
			adapter.add("Row " + i + " (reload " + reloads + ")");
		}
	}
}
