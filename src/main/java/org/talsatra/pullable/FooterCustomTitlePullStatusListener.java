/*
 * Drives the pull-up footer's views from status changes: the text, arrow, progress bar and a
 * subtitle supplied by the subclass. Work happens only when the status actually changes. Pulling
 * and release-to-load show a rotating arrow, loading swaps it for a progress bar, and normal or
 * finished hides the arrow.
 */
package org.talsatra.pullable;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class FooterCustomTitlePullStatusListener implements PullStatusListener {
	@Override
	public void onPulling(PullableLinearLayout pullLayout, PullStatus lastStatus,
			PullStatus currentStatus, int rawX, int rawY) {
	}

	@Override
	public void onStatusChanged(PullableLinearLayout pullLayout, PullStatus lastStatus,
			PullStatus currentStatus) {
		// The four child views are looked up by id on every call, so the footer layout must
		// contain all of them.
		View footerView = pullLayout.getFooterView();
		
		ProgressBar progressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar);
		ImageView arrow = (ImageView) footerView.findViewById(R.id.arrow);
		TextView description = (TextView) footerView.findViewById(R.id.description);
		TextView updatedAt = (TextView) footerView.findViewById(R.id.updated_at);
		
		// Repeated calls with the same status change nothing, so an arrow animation already
		// running is not restarted.
		if (lastStatus != currentStatus) {
			if (currentStatus == PullStatus.STATUS_PULLING_UP) {
				description.setText(footerView.getResources().getString(R.string.pullup_to_load_next));
				
				arrow.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				
				rotateArrow(arrow, currentStatus);
			} else if (currentStatus == PullStatus.STATUS_PULLING_UP_RELEASE_TO_LOAD) {
				description.setText(footerView.getResources().getString(R.string.pullup_release_to_load));

				arrow.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				
				rotateArrow(arrow, currentStatus);
			} else if (currentStatus == PullStatus.STATUS_PULL_UP_LOADING) {
				description.setText(footerView.getResources().getString(R.string.pullup_loading));
				
				progressBar.setVisibility(View.VISIBLE);
				
				// Any rotation kept by fillAfter is cleared before hiding, so the arrow is not
				// left turned when it shows again.
				arrow.clearAnimation();
				arrow.setVisibility(View.GONE);
			} else if ((currentStatus == PullStatus.STATUS_NORMAL)
					|| (currentStatus == PullStatus.STATUS_FINISHED)) {
				arrow.clearAnimation();
				arrow.setVisibility(View.GONE);
			}
			
			// The subtitle is refreshed on every status change, not only after a load.
			updateLastTimeLoad(updatedAt, pullLayout.getLastLoadTime());
		}
	}
	
	protected void rotateArrow(ImageView arrow, PullStatus currentStatus) {
		// The rotation pivots on the arrow's centre, for example 24,24 for a 48x48 arrow.
		float pivotX = arrow.getWidth() / 2f;
		float pivotY = arrow.getHeight() / 2f;
		
		float fromDegrees = 0f;
		float toDegrees = 0f;

		// Pulling turns the arrow 0 to 180 degrees, and release-to-load turns it from 180 to 360,
		// back to upright. Any other status gives a 0 to 0 rotation.
		if (currentStatus == PullStatus.STATUS_PULLING_UP) {
			fromDegrees = 0f;
			toDegrees = 180f;
		} else if (currentStatus == PullStatus.STATUS_PULLING_UP_RELEASE_TO_LOAD) {
			fromDegrees = 180f;
			toDegrees = 360f;
		} 
		
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
		animation.setDuration(200);
		// fillAfter keeps the final angle after the 200 ms animation ends.
		animation.setFillAfter(true);
		
		arrow.startAnimation(animation);
	}
	
	protected abstract String getSubTitle();
	
	protected void updateLastTimeLoad(TextView updatedAt, long lastUpdated) {
		// The subclass's text is put into the resource pattern with String.format; the lastUpdated
		// value is not part of the output.
		final String timeUpdated = getSubTitle();
		String output = String.format(updatedAt.getResources().getString(R.string.pullup_to_load_next_title),
				timeUpdated);
		updatedAt.setText(output);
	}
}
