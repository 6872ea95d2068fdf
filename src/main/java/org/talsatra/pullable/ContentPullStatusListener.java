package org.talsatra.pullable;

import android.view.View;
import android.widget.AdapterView;

/**
 * @class Default implementation for PullStatusListener
 */
public class ContentPullStatusListener implements PullStatusListener {
	@Override
	public void onPulling(PullableLinearLayout pullLayout, PullStatus lastStatus,
			PullStatus currentStatus, int rawX, int rawY) {
		// Only an AdapterView scrollable view is touched. Other views are ignored.
		View view = pullLayout.getScrollableView();
		// Clears the pressed state on every pull step, so the item under the finger does not stay
		// highlighted while pulling.
		if (view instanceof AdapterView<?>)
			view.setPressed(false);
	}

	@Override
	public void onStatusChanged(PullableLinearLayout pullLayout, PullStatus lastStatus,
			PullStatus currentStatus) {
		View view = pullLayout.getScrollableView();
		
		if (view instanceof AdapterView<?>) {
			if ((currentStatus == PullStatus.STATUS_PULLING_DOWN)
					|| (currentStatus == PullStatus.STATUS_PULLING_UP)) {
				// Focus is turned off once a pull starts and back on when it is over. Other statuses
				// leave the view's settings as they are.
				view.setPressed(false);
				view.setFocusable(false);
				view.setFocusableInTouchMode(false);
			} else if (currentStatus == PullStatus.STATUS_NORMAL) {
				view.setFocusable(true);
				view.setFocusableInTouchMode(true);
			} else if (currentStatus == PullStatus.STATUS_FINISHED) {
				view.setFocusable(true);
				view.setFocusableInTouchMode(true);
			}
		}
	}
}
