/*
 * Comment list for one article: arguments() stores the article's sid and title in a bundle, and
 * the load task rebuilds a Content from those values to ask for its comments. The list is not
 * paged, and each row shows the commenter's name and the comment text.
 */
package org.talsatra.cnbeta2.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.talsatra.cnbeta2.R;
import org.talsatra.cnbeta2.async.AbstractLoaderAsyncTask;
import org.talsatra.cnbeta2.async.ArticleCommentsAsyncTask;
import org.talsatra.cnbeta2.async.AsyncCallback;
import org.talsatra.cnbeta2.entity.BaseArticle;
import org.talsatra.cnbeta2.entity.Comment;
import org.talsatra.cnbeta2.entity.Content;

/**
 * The comments of the article whose sid and title are in the arguments.
 */
public class ArticleCommentsFragment extends AbstractAsyncListFragment<Comment> {

	private static final String ARG_SID = "sid";

	private static final String ARG_TITLE = "title";

	/**
	 * Used by AbstractListFragment's row tap; ListScreenActivity hands this bundle to
	 * Fragment.instantiate.
	 */
	public static Bundle arguments(BaseArticle article) {
		Bundle arguments = new Bundle();
		arguments.putLong(ARG_SID, article.getSid());
		arguments.putString(ARG_TITLE, article.getTitle());
		return arguments;
	}

	@Override
	protected boolean isPaging() {
		return false;
	}

	@Override
	protected int getItemLayout() {
		return R.layout.listview_comment_item;
	}

	@Override
	protected void bindView(View view, Comment item) {
		((TextView) view.findViewById(R.id.name)).setText(item.getName());
		((TextView) view.findViewById(R.id.comment)).setText(item.getComment());
	}

	@Override
	protected AbstractLoaderAsyncTask<List<Comment>> getLoadAsyncTask(final AbstractAsyncCallback asyncCallback) {
		return new ArticleCommentsAsyncTask() {
			@Override
			protected Content getArticleContent() {
				// The arguments are read when the task asks for them, so the fragment must have
				// been given this bundle; a missing sid reads as 0 from Bundle.getLong.
				return new Content(getArguments().getLong(ARG_SID), getArguments().getString(ARG_TITLE));
			}

			@Override
			public AsyncCallback<List<Comment>> getAsyncCallback() {
				return asyncCallback;
			}
		};
	}
}
