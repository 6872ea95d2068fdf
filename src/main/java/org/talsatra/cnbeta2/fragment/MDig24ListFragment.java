/*
 * Paged list of articles with their dig counts, loaded through MDig24ArticleListAsyncTask; each
 * row shows the title and the count.
 */
package org.talsatra.cnbeta2.fragment;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.talsatra.cnbeta2.R;
import org.talsatra.cnbeta2.async.AbstractLoaderAsyncTask;
import org.talsatra.cnbeta2.async.AsyncCallback;
import org.talsatra.cnbeta2.async.MDig24ArticleListAsyncTask;
import org.talsatra.cnbeta2.entity.MDig24Article;

/**
 * 24小时热门: the last day's articles by digs.
 */
public class MDig24ListFragment extends AbstractAsyncListFragment<MDig24Article> {

	@Override
	protected int getItemLayout() {
		return R.layout.listview_mdig24_item;
	}

	/**
	 * The dig count is shown as plain digits from String.valueOf.
	 */
	@Override
	protected void bindView(View view, MDig24Article item) {
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.digs)).setText(String.valueOf(item.getDigs()));
	}

	@Override
	protected AbstractLoaderAsyncTask<List<MDig24Article>> getLoadAsyncTask(final AbstractAsyncCallback asyncCallback) {
		return new MDig24ArticleListAsyncTask() {
			@Override
			protected int getPage() {
				// Page 1 on reload; otherwise one past getPage(), so a list showing 2 pages asks
				// for 3.
				return asyncCallback.isReload() ? 1 : MDig24ListFragment.this.getPage() + 1;
			}

			@Override
			public AsyncCallback<List<MDig24Article>> getAsyncCallback() {
				return asyncCallback;
			}
		};
	}
}
