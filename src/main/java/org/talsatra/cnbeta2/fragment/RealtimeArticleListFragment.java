/*
 * Realtime list without pages. Its load task is built directly on AbstractLoaderAsyncTask with a
 * RealtimeArticleListLoader. So it keeps that class's default: load from the site first and fall
 * back on the cache.
 */
package org.talsatra.cnbeta2.fragment;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.talsatra.cnbeta2.R;
import org.talsatra.cnbeta2.async.AbstractLoaderAsyncTask;
import org.talsatra.cnbeta2.async.AsyncCallback;
import org.talsatra.cnbeta2.entity.RealtimeArticle;
import org.talsatra.cnbeta2.loader.AbstractLoader;
import org.talsatra.cnbeta2.loader.RealtimeArticleListLoader;

/**
 * 实时更新: the newest articles, one list without pages.
 */
public class RealtimeArticleListFragment extends AbstractAsyncListFragment<RealtimeArticle> {

	@Override
	protected boolean isPaging() {
		return false;
	}

	@Override
	protected int getItemLayout() {
		return R.layout.listview_realtime_article_item;
	}

	@Override
	protected void bindView(View view, RealtimeArticle item) {
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
	}

	@Override
	protected AbstractLoaderAsyncTask<List<RealtimeArticle>> getLoadAsyncTask(final AbstractAsyncCallback asyncCallback) {
		return new AbstractLoaderAsyncTask<List<RealtimeArticle>>() {
			@Override
			public AbstractLoader<List<RealtimeArticle>> getLoader() {
				// A new loader is made each time the task asks for one; run asks once per
				// execution.
				return new RealtimeArticleListLoader();
			}

			@Override
			public AsyncCallback<List<RealtimeArticle>> getAsyncCallback() {
				return asyncCallback;
			}
		};
	}
}
