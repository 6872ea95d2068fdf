/*
 * Paged list of articles with their comment counts, loaded through
 * MComments24ArticleListAsyncTask; each row shows the title and the count.
 */
package org.talsatra.cnbeta2.fragment;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.talsatra.cnbeta2.R;
import org.talsatra.cnbeta2.async.AbstractLoaderAsyncTask;
import org.talsatra.cnbeta2.async.AsyncCallback;
import org.talsatra.cnbeta2.async.MComments24ArticleListAsyncTask;
import org.talsatra.cnbeta2.entity.MComments24Article;

/**
 * 24小时评论: the last day's articles by comments.
 */
public class MComments24ListFragment extends AbstractAsyncListFragment<MComments24Article> {

	@Override
	protected int getItemLayout() {
		return R.layout.listview_mcomments24_item;
	}

	/**
	 * The count is shown as plain digits from String.valueOf, with no label or formatting.
	 */
	@Override
	protected void bindView(View view, MComments24Article item) {
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.comments)).setText(String.valueOf(item.getComments()));
	}

	@Override
	protected AbstractLoaderAsyncTask<List<MComments24Article>> getLoadAsyncTask(final AbstractAsyncCallback asyncCallback) {
		return new MComments24ArticleListAsyncTask() {
			@Override
			protected int getPage() {
				// A reload asks for page 1; otherwise it asks for the page after getPage(), so 1
				// gives 2.
				return asyncCallback.isReload() ? 1 : MComments24ListFragment.this.getPage() + 1;
			}

			@Override
			public AsyncCallback<List<MComments24Article>> getAsyncCallback() {
				return asyncCallback;
			}
		};
	}
}
