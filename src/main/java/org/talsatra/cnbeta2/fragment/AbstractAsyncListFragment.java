/*
 * Shows a list that loads its items in the background, wrapped in a pull-to-refresh layout and,
 * when paging is on, with a footer that counts pages. A load appends the next page, while a reload
 * replaces the content and resets the page to 1. The isLoading flag is set just before a task
 * starts and cleared in the callback's onSuccess or onFailure. The refresh gesture, the footer tap
 * and a swipe past the bottom check it, so no second load starts while one is running. Subclasses
 * build the task in getLoadAsyncTask and pass the callback into it, and the callback updates the
 * progress indicators, the list and the footer's page counter. onCreateView must run before
 * onViewCreated, which uses the swipe layout and footer it creates.
 */
package org.talsatra.cnbeta2.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.List;

import org.talsatra.cnbeta2.CnBetaApplicationContext;
import org.talsatra.cnbeta2.R;
import org.talsatra.cnbeta2.async.AbstractLoaderAsyncTask;
import org.talsatra.cnbeta2.async.AsyncCallback;
import org.talsatra.cnbeta2.exception.InfoException;
import org.talsatra.cnbeta2.view.PagingView;
import org.talsatra.common.ToastUtils;
import org.talsatra.common.async.AsyncResult;

public abstract class AbstractAsyncListFragment<T> extends AbstractListFragment<T> {

	/**
	 * Volatile so a write from one thread is seen by the others that read it.
	 */
	protected volatile boolean isLoading = false;

	protected PagingView footerPagingView;

	protected SwipeRefreshLayout swipeRefreshLayout;

	public PagingView getFooterPagingView() {
		return footerPagingView;
	}

	/**
	 * Returns 0 when there is no footer, that is when paging is off or before onCreateView has
	 * run.
	 */
	public int getPage() {
		return footerPagingView != null ? footerPagingView.getPage() : 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (null != footerPagingView) {
			updateTypeFace(footerPagingView.getRootView());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts loading the first page automatically once the activity exists.
		this.loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View root = super.onCreateView(inflater,
				container, savedInstanceState);
		// The layout's direct child is the root view, not the list, so the scroll check is pointed
		// at mListView; returning true stops the pull-to-refresh gesture.
		swipeRefreshLayout = new SwipeRefreshLayout(getActivity()) {
			@Override
			public boolean canChildScrollUp() {
				// checks the list view rather than the direct child; manual check before API 14
				boolean result;
				View target = mListView;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					if (target instanceof AbsListView) {
						final AbsListView absListView = (AbsListView) target;
						// The list counts as scrolled if its first visible position is past 0, or
						// if its first child's top lies above the top padding; with position 0,
						// top -5 and padding 0 the result is true. The child-count test keeps
						// getChildAt(0) from running on an empty list.
						result = absListView.getChildCount() > 0
								&& (absListView.getFirstVisiblePosition() > 0 || absListView
								.getChildAt(0).getTop() < absListView
								.getPaddingTop());
					} else {
						result = target.getScrollY() > 0;
					}
				} else {
					// A direction of -1 asks whether the view can scroll upward.
					result = ViewCompat.canScrollVertically(target, -1);
				}
				return result;
			}
		};
		swipeRefreshLayout.addView(root, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		if (isPaging()) {
			footerPagingView = PagingView.load(getActivity()
					.getLayoutInflater(), R.layout.listview_footbar_paging);
			((ListView) mListView).addFooterView(footerPagingView.getRootView());
		}
		return swipeRefreshLayout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull while a load is running only shows a wait message.
				if(isLoading) {
					ToastUtils.showShortToast(getActivity(), "正在刷新中，请稍后再刷新");
				} else {
					reloadData();
				}
			}
		});
		if (isPaging()) {
			footerPagingView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadData();
				}
			});
		}
	}

	/**
	 * Shared by load and reload; the reload flag chooses between replacing the list and appending
	 * to it.
	 */
	protected abstract class AbstractAsyncCallback implements
			AsyncCallback<List<T>> {

		protected boolean reload = false;

		protected AbstractAsyncCallback(boolean reload) {
			this.reload = reload;
		}

		@Override
		public CnBetaApplicationContext getCnBetaApplicationContext() {
			return AbstractAsyncListFragment.this.getCnBetaApplicationContext();
		}

		@Override
		public void onProgressShow() {
			// The activity's progress bar is only touched while the fragment is attached.
			if (!isDetached()) {
				theActivity.setProgressBarIndeterminate(true);
				theActivity.setProgressBarVisibility(true);
				theActivity.setProgressBarIndeterminateVisibility(true);
			}
			if (AbstractAsyncListFragment.this.footerPagingView != null) {
				AbstractAsyncListFragment.this.footerPagingView.onProgressShow();
			}
		}

		@Override
		public void onProgressDismiss() {
			if (!isDetached()) {
				theActivity.setProgressBarIndeterminateVisibility(false);
				theActivity.setProgressBarVisibility(false);
			}
			if (AbstractAsyncListFragment.this.footerPagingView != null) {
				AbstractAsyncListFragment.this.footerPagingView.onProgressDismiss();
			}
		}

		@Override
		public synchronized void onFailure(final AsyncResult<List<T>> asyncResult) {
			// Clears the flag and the spinner so a later refresh is accepted. Only an
			// InfoException gets a toast; any other failure is silent.
			AbstractAsyncListFragment.this.isLoading = false;
			swipeRefreshLayout.setRefreshing(false);
			final Exception exception = asyncResult.getException();
			if (null != exception && exception instanceof InfoException) {
				ToastUtils.showShortToast(getActivity(), asyncResult.getErrorMsg());
			}
		}

		public boolean isReload() {
			return reload;
		}

		@Override
		public synchronized void onSuccess(final AsyncResult<List<T>> asyncResult) {
			AbstractAsyncListFragment.this.isLoading = false;
			swipeRefreshLayout.setRefreshing(false);

			// Without paging, or on a reload, the old items are cleared so the result replaces
			// them.
			if (!isPaging() || this.reload) {
				clearData();
			}

			appendDatas(asyncResult.getResult());

			// Only a plain paged load moves the counter on, for example from 2 to 3.
			if (!this.reload && isPaging() && AbstractAsyncListFragment.this.footerPagingView != null) {
				AbstractAsyncListFragment.this.footerPagingView.increasePage();
			}

			// A reload scrolls back to the top and resets the page, so a refresh made on page 4
			// leaves it at page 1.
			if (!isPaging() || this.reload) {
				mListView.setSelection(0);
				if (AbstractAsyncListFragment.this.footerPagingView != null) {
					AbstractAsyncListFragment.this.footerPagingView.setPage(1);
				}
			}
		}
	}

	public void loadData() {
		// An empty anonymous subclass is needed because the callback class is abstract.
		loadData(new AbstractAsyncCallback(false) {
		});
	}

	public void reloadData() {
		reloadData(new AbstractAsyncCallback(true) {
		});
	}

	public final void loadData(
			final AbstractAsyncCallback asyncCallback) {
		// Set before the task starts and cleared only by the callback.
		isLoading = true;
		executeAsyncTaskMultiThreading(getLoadAsyncTask(asyncCallback));
	}

	public final void reloadData(final AbstractAsyncCallback asyncCallback) {
		isLoading = true;
		executeAsyncTaskMultiThreading(getLoadAsyncTask(asyncCallback));
	}

	/**
	 * Returning false drops the footer, the next-page swipe and appending, so every load replaces
	 * the list.
	 */
	protected boolean isPaging() {
		return true;
	}

	@Override
	public void onSwipeOutBottom() {
		if (isPaging()) {
			if (isLoading) {
				ToastUtils.showShortToast(getActivity(), "正在加载中，请稍后...");
			} else {
				loadData();
			}
		}
	}

	/**
	 * The task is given the callback so that it reports progress and results through it.
	 */
	protected abstract AbstractLoaderAsyncTask<List<T>> getLoadAsyncTask(
			AbstractAsyncCallback asyncCallback);
}
