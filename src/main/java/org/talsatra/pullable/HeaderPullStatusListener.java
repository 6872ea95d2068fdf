/*
 * Updates a pull-to-refresh header whenever the layout reports a new status. onStatusChanged looks
 * up the header's progress bar, arrow, description and time views, then sets their text and
 * visibility for that status. For the two pulling states it passes the arrow to rotateArrow. It
 * always finishes with updateRefreshTime, which turns the layout's last refresh time into a
 * relative label.
 */
package org.talsatra.pullable;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.talsatra.common.TimeConstants;

/**
 * 
 * @description: 下拉头状态监听器
 * 
 */
public class HeaderPullStatusListener implements PullStatusListener
{
	@Override
	public void onStatusChanged(PullableLinearLayout layout, PullStatus lastStatus, PullStatus currentStatus)
	{

		// The header view must contain views with these four ids; they are looked up on every
		// call.
		View headerView = layout.getHeaderView();
		ProgressBar progressBar = (ProgressBar) headerView.findViewById(R.id.progress_bar);
		ImageView arrow = (ImageView) headerView.findViewById(R.id.arrow);
		TextView description = (TextView) headerView.findViewById(R.id.description);
		TextView updateAt = (TextView) headerView.findViewById(R.id.updated_at);

		// A repeated status leaves the header untouched, so the arrow animation does not restart
		// and the time label is not refreshed.
		if (lastStatus == currentStatus)
		{
			return;
		}

		if (currentStatus == PullStatus.STATUS_PULLING_DOWN)
		{
			description.setText(headerView.getResources().getString(R.string.pulldown_to_refresh));
			arrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			rotateArrow(arrow, currentStatus);
		}
		else if (currentStatus == PullStatus.STATUS_PULLING_DOWN_RELEASE_TO_REFRESH)
		{
			description.setText(headerView.getResources().getString(R.string.pulldown_release_to_refresh));
			arrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			rotateArrow(arrow, currentStatus);
		}
		else if (currentStatus == PullStatus.STATUS_PULL_DOWN_REFRESHING)
		{
			description.setText(headerView.getResources().getString(R.string.pulldown_refreshing));
			progressBar.setVisibility(View.VISIBLE);
			// Clearing removes the rotation that fill-after keeps on the arrow before the arrow is
			// hidden.
			arrow.clearAnimation();
			arrow.setVisibility(View.GONE);
		}
		else if (currentStatus == PullStatus.STATUS_NORMAL || currentStatus == PullStatus.STATUS_FINISHED)
		{
			arrow.clearAnimation();
			arrow.setVisibility(View.GONE);
		}

		// Runs for every changed status, including ones no branch above handles.
		updateRefreshTime(updateAt, layout.getLastRefreshTime());
	}

	@Override
	public void onPulling(PullableLinearLayout layout, PullStatus lastStatus, PullStatus currentStatus,
			int rawX, int rawY)
	{
		// do nothing
	}

	protected void rotateArrow(ImageView arrow, PullStatus currentStatus)
	{
		// The pivot is the arrow's centre at its current size; before layout, both sizes are 0 and
		// the pivot is its top-left corner.
		float pivotX = arrow.getWidth() / 2f;
		float pivotY = arrow.getHeight() / 2f;
		float fromDegrees = 0f;
		float toDegrees = 0f;
		// Pulling down turns 180 to 360 degrees and release-to-refresh turns 0 to 180, so moving
		// between them flips the arrow; any other status gives 0 to 0.
		if (currentStatus == PullStatus.STATUS_PULLING_DOWN)
		{
			fromDegrees = 180f;
			toDegrees = 360f;
		}
		else if (currentStatus == PullStatus.STATUS_PULLING_DOWN_RELEASE_TO_REFRESH)
		{
			fromDegrees = 0f;
			toDegrees = 180f;
		}

		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
		animation.setDuration(200);
		// Keeps the arrow at its final angle after the 200 ms animation ends.
		animation.setFillAfter(true);
		arrow.startAnimation(animation);
	}

	protected void updateRefreshTime(TextView updateAt, long lastTimeRefresh)
	{
		long currentTime = System.currentTimeMillis();
		long timePassed = currentTime - lastTimeRefresh;

		String refreshTimeString;
		// -1 marks a layout that has never refreshed; it is tested first because it would
		// otherwise give a huge positive gap.
		if (lastTimeRefresh == -1)
		{
			refreshTimeString = updateAt.getResources().getString(R.string.pulldown_not_refresh_yet);
		}
		else if (timePassed < 0)
		{
			refreshTimeString = updateAt.getResources().getString(R.string.unkown_time);
		}
		else if (timePassed < TimeConstants.ONE_MINUTE)
		{
			refreshTimeString = updateAt.getResources().getString(R.string.pulldown_just_refreshed);
		}
		else if (timePassed < TimeConstants.ONE_HOUR)
		{
			// Integer division truncates, so a gap of 3.7 times ONE_MINUTE shows 3.
			long timeIntoFormat = timePassed / TimeConstants.ONE_MINUTE;
			String value = timeIntoFormat + "分钟";
			refreshTimeString = String.format(updateAt.getResources().getString(R.string.pulldown_refreshed_at), value);
		}
		else if (timePassed < TimeConstants.ONE_DAY)
		{
			// A gap of 2.5 times ONE_HOUR fails the ONE_HOUR test, passes ONE_DAY and shows 2 with
			// the hour suffix.
			long timeIntoFormat = timePassed / TimeConstants.ONE_HOUR;
			String value = timeIntoFormat + "小时";
			refreshTimeString = String.format(updateAt.getResources().getString(R.string.pulldown_refreshed_at), value);
		}
		else if (timePassed < TimeConstants.ONE_MONTH)
		{
			long timeIntoFormat = timePassed / TimeConstants.ONE_DAY;
			String value = timeIntoFormat + "天";
			refreshTimeString = String.format(updateAt.getResources().getString(R.string.pulldown_refreshed_at), value);
		}
		else if (timePassed < TimeConstants.ONE_YEAR)
		{
			long timeIntoFormat = timePassed / TimeConstants.ONE_MONTH;
			String value = timeIntoFormat + "个月";
			refreshTimeString = String.format(updateAt.getResources().getString(R.string.pulldown_refreshed_at), value);
		}
		else
		{
			// Gaps of ONE_YEAR or more land here and are counted in whole years.
			long timeIntoFormat =timePassed / TimeConstants.ONE_YEAR;
			String value = timeIntoFormat + "年";
			refreshTimeString = String.format(updateAt.getResources().getString(R.string.pulldown_refreshed_at), value);
		}

		updateAt.setText(refreshTimeString);
	}
}
