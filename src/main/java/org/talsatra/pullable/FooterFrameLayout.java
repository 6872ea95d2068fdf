/*
 * Wraps a footer view in a FrameLayout and forwards pull events to a status listener. Both
 * callbacks only delegate, so the footer's behaviour comes from that listener.
 */
package org.talsatra.pullable;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

class FooterFrameLayout extends FrameLayout implements PullStatusListener {
	private View footerView;

	private PullStatusListener statusChangedListener;

	public FooterFrameLayout(Context context, View footerView) {
		this(context, footerView, null);
	}

	public FooterFrameLayout(Context context, View footerView, PullStatusListener statusChangedListener) {
		super(context);
		
		this.footerView = footerView;

		// A null listener is replaced by FooterPullStatusListener, so the delegate field is never
		// null.
		if (statusChangedListener == null) {
			this.statusChangedListener = new FooterPullStatusListener();
		} else {
			this.statusChangedListener = statusChangedListener;
		}

		// The footer fills the width and takes only the height its content needs.
		addView(footerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	public View getFooterView() {
		return footerView;
	}

	@Override
	public void onStatusChanged(PullableLinearLayout pullLayout, PullStatus lastStatus,
			PullStatus currentStatus) {
		statusChangedListener.onStatusChanged(pullLayout, lastStatus, currentStatus);
	}

	@Override
	public void onPulling(PullableLinearLayout pullLayout, PullStatus lastStatus,
			PullStatus currentStatus, int rawX, int rawY) {
		statusChangedListener.onPulling(pullLayout, lastStatus, currentStatus, rawX, rawY);
	}
}
