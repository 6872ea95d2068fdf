/*
 * Editor-recommendation list: each row shows only a title. Pages load through
 * EditorRecommendListAsyncTask, and the callback's reload state picks the page.
 */
package org.talsatra.cnbeta2.fragment;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.talsatra.cnbeta2.R;
import org.talsatra.cnbeta2.async.AbstractLoaderAsyncTask;
import org.talsatra.cnbeta2.async.AsyncCallback;
import org.talsatra.cnbeta2.async.EditorRecommendListAsyncTask;
import org.talsatra.cnbeta2.entity.EditorRecommend;

/**
 * 编辑推荐: the editors' recommendations.
 */
public class EditorRecommendListFragment extends AbstractAsyncListFragment<EditorRecommend> {

	@Override
	protected int getItemLayout() {
		return R.layout.listview_editor_recommend_article_item;
	}

	@Override
	protected void bindView(View view, EditorRecommend item) {
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
	}

	@Override
	protected AbstractLoaderAsyncTask<List<EditorRecommend>> getLoadAsyncTask(final AbstractAsyncCallback asyncCallback) {
		// A new task is made for each load, since an AsyncTask can run only once.
		return new EditorRecommendListAsyncTask() {
			@Override
			protected int getPage() {
				// A reload restarts at page 1; otherwise it asks for one past getPage(), so after
				// page 1 the next load asks for 2.
				return asyncCallback.isReload() ? 1 : EditorRecommendListFragment.this.getPage() + 1;
			}

			@Override
			public AsyncCallback<List<EditorRecommend>> getAsyncCallback() {
				return asyncCallback;
			}
		};
	}
}
