/*
 * One ranking list without pages. Its MRankListLoader.Type travels in the arguments as the enum's
 * name: newInstance writes it, and the load task reads it back with valueOf. Each row shows only
 * the title.
 */
package org.talsatra.cnbeta2.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.talsatra.cnbeta2.R;
import org.talsatra.cnbeta2.async.AbstractLoaderAsyncTask;
import org.talsatra.cnbeta2.async.AsyncCallback;
import org.talsatra.cnbeta2.async.MRankArticleListAsyncTask;
import org.talsatra.cnbeta2.entity.MRankArticle;
import org.talsatra.cnbeta2.loader.MRankListLoader;

/**
 * 排行: the ranking of the type given in the arguments, one list without pages.
 */
public class MRankListFragment extends AbstractAsyncListFragment<MRankArticle> {

	private static final String ARG_TYPE = "type";

	public static MRankListFragment newInstance(MRankListLoader.Type type) {
		MRankListFragment fragment = new MRankListFragment();
		Bundle arguments = new Bundle();
		// Stored as a name, so it survives when the bundle is saved and restored with the
		// fragment.
		arguments.putString(ARG_TYPE, type.name());
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	protected boolean isPaging() {
		return false;
	}

	@Override
	protected int getItemLayout() {
		return R.layout.listview_mrank_item;
	}

	@Override
	protected void bindView(View view, MRankArticle item) {
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
	}

	@Override
	protected AbstractLoaderAsyncTask<List<MRankArticle>> getLoadAsyncTask(final AbstractAsyncCallback asyncCallback) {
		return new MRankArticleListAsyncTask() {
			@Override
			protected MRankListLoader.Type getType() {
				// valueOf throws IllegalArgumentException for a name that is not a Type constant,
				// and a null name throws too, so the fragment must come from newInstance.
				return MRankListLoader.Type.valueOf(getArguments().getString(ARG_TYPE));
			}

			@Override
			public AsyncCallback<List<MRankArticle>> getAsyncCallback() {
				return asyncCallback;
			}
		};
	}
}
