/*
 * Shows one topic's articles as title rows. AbstractAsyncListFragment keeps the list, the paging
 * footer and the load state, and asks getLoadAsyncTask for a task on each load. That task loads
 * the topic whose id arguments(long) put in the bundle.
 */
package org.talsatra.cnbeta2.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.talsatra.cnbeta2.R;
import org.talsatra.cnbeta2.async.AbstractLoaderAsyncTask;
import org.talsatra.cnbeta2.async.AsyncCallback;
import org.talsatra.cnbeta2.entity.TopicArticle;
import org.talsatra.cnbeta2.loader.AbstractLoader;
import org.talsatra.cnbeta2.loader.TopicArticleListLoader;

/**
 * The articles of the topic whose id is in the arguments, page by page.
 */
public class TopicArticleListFragment extends AbstractAsyncListFragment<TopicArticle> {

	/**
	 * Key shared by arguments(long), which writes the topic id, and getLoader, which reads it back
	 * from getArguments().
	 */
	private static final String ARG_TOPIC = "topic";

	public static Bundle arguments(long topic) {
		Bundle arguments = new Bundle();
		arguments.putLong(ARG_TOPIC, topic);
		return arguments;
	}

	@Override
	protected int getItemLayout() {
		return R.layout.listview_topic_article_item;
	}

	@Override
	protected void bindView(View view, TopicArticle item) {
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
	}

	@Override
	protected AbstractLoaderAsyncTask<List<TopicArticle>> getLoadAsyncTask(final AbstractAsyncCallback asyncCallback) {
		// A reload asks for page 1, and any other load asks for the page after the last one
		// loaded. With getPage() at 2 the task loads page 3. The page is fixed when the task is
		// built, not when it runs.
		final int page = asyncCallback.isReload() ? 1 : getPage() + 1;
		return new AbstractLoaderAsyncTask<List<TopicArticle>>() {
			@Override
			public AbstractLoader<List<TopicArticle>> getLoader() {
				return new TopicArticleListLoader(getArguments().getLong(ARG_TOPIC), page, 1);
			}

			@Override
			public AsyncCallback<List<TopicArticle>> getAsyncCallback() {
				return asyncCallback;
			}
		};
	}
}
