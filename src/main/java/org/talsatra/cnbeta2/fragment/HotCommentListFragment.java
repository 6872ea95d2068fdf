/*
 * Hot-comment list: each row shows the article's title above the comment, and pages load through
 * HotCommentListAsyncTask. A tap opens that article's comments, since HotComment is a BaseArticle.
 */
package org.talsatra.cnbeta2.fragment;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.talsatra.cnbeta2.R;
import org.talsatra.cnbeta2.async.AbstractLoaderAsyncTask;
import org.talsatra.cnbeta2.async.AsyncCallback;
import org.talsatra.cnbeta2.async.HotCommentListAsyncTask;
import org.talsatra.cnbeta2.entity.HotComment;

/**
 * 最热评论: the most supported comments, each with its article's title.
 */
public class HotCommentListFragment extends AbstractAsyncListFragment<HotComment> {

	@Override
	protected int getItemLayout() {
		return R.layout.listview_hot_commend_item;
	}

	/**
	 * The row layout must contain both the title and the comment views.
	 */
	@Override
	protected void bindView(View view, HotComment item) {
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.comment)).setText(item.getComment());
	}

	@Override
	protected AbstractLoaderAsyncTask<List<HotComment>> getLoadAsyncTask(final AbstractAsyncCallback asyncCallback) {
		return new HotCommentListAsyncTask() {
			@Override
			protected int getPage() {
				// Page 1 on reload, else one past getPage(): with 4 pages shown, the next load
				// asks for 5.
				return asyncCallback.isReload() ? 1 : HotCommentListFragment.this.getPage() + 1;
			}

			@Override
			public AsyncCallback<List<HotComment>> getAsyncCallback() {
				return asyncCallback;
			}
		};
	}
}
