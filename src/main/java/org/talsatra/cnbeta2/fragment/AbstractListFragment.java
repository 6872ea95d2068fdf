/*
 * Base of the list screens: it owns the row list mDatas and an adapter over it, and inflates a
 * SwipeOutListView with itself as the swipe listener. Subclasses give the row layout and fill each
 * row through bindView. clearData and appendDatas change the rows and refresh the view. Tapping a
 * row whose item is a BaseArticle opens ArticleCommentsFragment for it in a ListScreenActivity.
 */
package org.talsatra.cnbeta2.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.talsatra.cnbeta2.CnBetaApplicationContext;
import org.talsatra.cnbeta2.ListScreenActivity;
import org.talsatra.cnbeta2.R;
import org.talsatra.cnbeta2.entity.BaseArticle;
import org.talsatra.common.view.SwipeOutListView;

/**
 * A fragment showing a list of T, one row of getItemLayout() each, filled by bindView. Tapping
 * an article's row opens its comments.
 */
public abstract class AbstractListFragment<T> extends Fragment implements SwipeOutListView.OnSwipeOutListener {

	protected AbsListView mListView;

	/**
	 * Set in onAttach; the context must be a FragmentActivity or the cast fails.
	 */
	protected FragmentActivity theActivity;

	protected final List<T> mDatas = new ArrayList<T>();

	protected final BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public T getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given, so bindView must overwrite every field;
			// otherwise the row keeps showing parts of its previous item.
			View view = convertView != null ? convertView
					: LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false);
			bindView(view, getItem(position));
			// Applied on every bind, so new and recycled rows both get the current font.
			updateTypeFace(view);
			return view;
		}
	};

	protected abstract int getItemLayout();

	protected abstract void bindView(View view, T item);

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		theActivity = (FragmentActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// the rows belong to the view: a view made again starts empty, as its footer starts at page 0
		mDatas.clear();
		View root = inflater.inflate(R.layout.listview_default, container, false);
		SwipeOutListView listView = (SwipeOutListView) root.findViewById(R.id.article_listview);
		listView.setOnSwipeOutListener(this);
		mListView = listView;
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// set after any footer view is added
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows whose item is not a BaseArticle, including a null item, open nothing;
				// Comment items fall into this case.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof BaseArticle) {
					BaseArticle article = (BaseArticle) item;
					ListScreenActivity.start(theActivity, ArticleCommentsFragment.class,
							ArticleCommentsFragment.arguments(article), article.getTitle());
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// the font may have been changed in the settings
		updateTypeFace(mListView);
	}

	public void clearData() {
		mDatas.clear();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Adds after the current rows, so paged loads grow the list; duplicates are not filtered.
	 */
	public void appendDatas(List<T> datas) {
		mDatas.addAll(datas);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Runs on the shared thread pool, so several tasks, such as one logo per row, run in parallel
	 * rather than queueing on AsyncTask's serial default executor.
	 */
	public void executeAsyncTaskMultiThreading(AsyncTask asyncTask) {
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public CnBetaApplicationContext getCnBetaApplicationContext() {
		return (CnBetaApplicationContext) theActivity.getApplication();
	}

	/**
	 * Sets the font chosen in the settings on every TextView in the view.
	 */
	public void updateTypeFace(View view) {
		// Recurses through every ViewGroup. Each TextView reached gets a Typeface built from the
		// setting, which is read again on each call.
		if (view instanceof TextView) {
			((TextView) view).setTypeface(Typeface.create(getCnBetaApplicationContext().getPrefsObject().getCustomFont(), Typeface.NORMAL));
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				updateTypeFace(group.getChildAt(i));
			}
		}
	}

	@Override
	public void onSwipeOutTop() {
	}

	@Override
	public void onSwipeOutBottom() {
	}
}
