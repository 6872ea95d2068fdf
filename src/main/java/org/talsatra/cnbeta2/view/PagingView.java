package org.talsatra.cnbeta2.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import org.talsatra.cnbeta2.R;

/**
 * The footer of a paging list: tapping it loads the next page, and it shows a spinner while a
 * page loads. The page is the number of pages loaded so far, 0 at first.
 */
public class PagingView {

	private View rootView;

	private ProgressBar progressBar;

	private int page = 0;

	private PagingView(View rootView) {
		this.rootView = rootView;
		this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_next_page);
	}

	public static PagingView load(LayoutInflater inflater, int layoutId) {
		return new PagingView(inflater.inflate(layoutId, null));
	}

	public View getRootView() {
		return rootView;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void increasePage() {
		page++;
	}

	public void onProgressShow() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void onProgressDismiss() {
		progressBar.setVisibility(View.GONE);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		rootView.setOnClickListener(listener);
	}
}
