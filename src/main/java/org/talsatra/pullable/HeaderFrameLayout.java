/*
 * Wraps a header view in a FrameLayout and forwards both pull callbacks to a status listener. When
 * no listener is given, it falls back to HeaderPullStatusListener.
 */
package org.talsatra.pullable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 使用FrameLayout包装头部以创建Header。
 */
class HeaderFrameLayout extends FrameLayout implements PullStatusListener {

	private View headerView;
	private PullStatusListener statusChangedListener;

	public HeaderFrameLayout(Context context, View headerView) {
		this(context, headerView, null);
	}

	public HeaderFrameLayout(Context context, View headerView,
			PullStatusListener statusChangedListener) {
		super(context);
		this.headerView = headerView;
		// A null listener is replaced at construction, so statusChangedListener is never null when
		// forwarding.
		if (statusChangedListener == null) {
			this.statusChangedListener = new HeaderPullStatusListener();
		} else {
			this.statusChangedListener = statusChangedListener;
		}
		// The header spans the parent's width and wraps its content height.
		addView(headerView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public View getHeaderView() {
		return headerView;
	}

	@Override
	public void onStatusChanged(PullableLinearLayout rootView,
			PullStatus lastStatus, PullStatus currentStatus) {
		// Forwards the call unchanged, so the chosen listener decides how the header reacts.
		statusChangedListener.onStatusChanged(rootView, lastStatus,
				currentStatus);
	}

	@Override
	public void onPulling(PullableLinearLayout rootView, PullStatus lastStatus,
			PullStatus currentStatus, int currentX, int currentY) {
		statusChangedListener.onPulling(rootView, lastStatus, currentStatus,
				currentX, currentY);
	}

}
