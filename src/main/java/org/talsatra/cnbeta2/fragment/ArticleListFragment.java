package org.talsatra.cnbeta2.fragment;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.talsatra.cnbeta2.R;
import org.talsatra.cnbeta2.async.AbstractLoaderAsyncTask;
import org.talsatra.cnbeta2.async.AsyncCallback;
import org.talsatra.cnbeta2.async.ArticleListAsyncTask;
import org.talsatra.cnbeta2.entity.Article;
import org.talsatra.cnbeta2.loader.AbstractListLoader;

/**
 * 全部资讯: all news, newest first.
 */
public class ArticleListFragment extends AbstractAsyncListFragment<Article> {

	@Override
	protected int getItemLayout() {
		return R.layout.listview_article_item;
	}

	@Override
	protected void bindView(View view, Article item) {
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
	}

	@Override
	protected AbstractLoaderAsyncTask<List<Article>> getLoadAsyncTask(final AbstractAsyncCallback asyncCallback) {
		return new ArticleListAsyncTask() {
			@Override
			protected int getPage() {
				return asyncCallback.isReload() ? 1 : ArticleListFragment.this.getPage() + 1;
			}

			@Override
			protected AbstractListLoader.Type getCategory() {
				return AbstractListLoader.Type.ALL;
			}

			@Override
			public AsyncCallback<List<Article>> getAsyncCallback() {
				return asyncCallback;
			}
		};
	}
}
