/*
 * All-news list: each row shows a title and a logo, which every bind fetches with an
 * ImageBytesAsyncTask on the thread pool. Tapping the logo opens the article's topic list in a
 * ListScreenActivity. Pages load through ArticleListAsyncTask with the ALL category.
 */
package org.talsatra.cnbeta2.fragment;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.talsatra.cnbeta2.CnBetaApplicationContext;
import org.talsatra.cnbeta2.ListScreenActivity;
import org.talsatra.cnbeta2.R;
import org.talsatra.cnbeta2.async.AbstractLoaderAsyncTask;
import org.talsatra.cnbeta2.async.AsyncCallback;
import org.talsatra.cnbeta2.async.ImageBytesAsyncTask;
import org.talsatra.cnbeta2.async.ArticleListAsyncTask;
import org.talsatra.cnbeta2.entity.Article;
import org.talsatra.cnbeta2.loader.AbstractListLoader;
import org.talsatra.common.async.AsyncResult;

/**
 * 全部资讯: all news, newest first. A row shows its article's logo; tapping the logo opens the
 * topic's articles.
 */
public class ArticleListFragment extends AbstractAsyncListFragment<Article> {

	@Override
	protected int getItemLayout() {
		return R.layout.listview_article_item;
	}

	@Override
	protected void bindView(View view, final Article item) {
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
		final ImageView logo = (ImageView) view.findViewById(R.id.logo);
		// Cleared first so a recycled row does not show the previous article's logo while the new
		// one loads.
		logo.setImageDrawable(null);
		// a recycled row may be bound to another article before its logo arrives
		logo.setTag(item.getLogo());
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListScreenActivity.start(theActivity, TopicArticleListFragment.class,
						TopicArticleListFragment.arguments(item.getTopic()), getString(R.string.label_topic));
			}
		});
		// Logos show no progress, and a failed logo simply leaves the image empty.
		final AsyncCallback<byte[]> logoCallback = new AsyncCallback<byte[]>() {
			@Override
			public CnBetaApplicationContext getCnBetaApplicationContext() {
				return ArticleListFragment.this.getCnBetaApplicationContext();
			}

			@Override
			public void onProgressShow() {
			}

			@Override
			public void onProgressDismiss() {
			}

			@Override
			public void onSuccess(AsyncResult<byte[]> result) {
				// Draws only if the view's tag still equals this item's logo URL. If the row was
				// bound to another article in the meantime, the tag holds that URL and this late
				// bitmap is dropped. Bytes that cannot be decoded give a null bitmap, which leaves
				// the image empty.
				if (item.getLogo().equals(logo.getTag())) {
					byte[] bytes = result.getResult();
					logo.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
				}
			}

			@Override
			public void onFailure(AsyncResult<byte[]> result) {
			}
		};
		// A new download starts on every bind, including when the same article is bound again
		// while scrolling.
		executeAsyncTaskMultiThreading(new ImageBytesAsyncTask() {
			@Override
			protected String getImageUrl() {
				return item.getLogo();
			}

			@Override
			public AsyncCallback<byte[]> getAsyncCallback() {
				return logoCallback;
			}
		});
	}

	@Override
	protected AbstractLoaderAsyncTask<List<Article>> getLoadAsyncTask(final AbstractAsyncCallback asyncCallback) {
		return new ArticleListAsyncTask() {
			@Override
			protected int getPage() {
				// A reload asks for page 1; otherwise it asks for the page after the last one
				// loaded, so getPage() 2 gives 3.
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
