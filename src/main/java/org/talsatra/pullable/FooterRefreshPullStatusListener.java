/*
 * Drives the footer of a PullableLinearLayout when pulling up triggers a refresh rather than a
 * load. Each status change sets the refresh prompt, switches between the arrow and the progress
 * bar, rotates the arrow and writes how long ago the last load happened. The time comes from the
 * root layout's getLastLoadTime, but the text is formatted with the refreshed-at string. onPulling
 * does nothing, so only status changes alter the footer.
 */
package org.talsatra.pullable;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.talsatra.common.TimeConstants;

/**
 * {@link PullableLinearLayout}的Footer区域的状态变化监听器。
 * 在该监听器中完成上拉刷新功能。刷新操作使用默认的{@link HeaderFrameLayout}，其监听器为{@link HeaderPullStatusListener}.
 */
public class FooterRefreshPullStatusListener implements PullStatusListener {

	/**
	 * Every call looks up progress_bar, arrow, description and updated_at inside the footer view,
	 * so the footer layout must provide all four.
	 */
	@Override
	public void onStatusChanged(PullableLinearLayout rootView,
			PullStatus lastStatus, PullStatus currentStatus) {
		View footer = rootView.getFooterView();
		ProgressBar progressBar = (ProgressBar) footer.findViewById(R.id.progress_bar);
		ImageView arrow = (ImageView) footer.findViewById(R.id.arrow);
		TextView description = (TextView) footer.findViewById(R.id.description);
		TextView updateAt = (TextView) footer.findViewById(R.id.updated_at);
		
		// When the status is unchanged, the whole update is skipped, so the arrow is not
		// re-animated.
		if (lastStatus != currentStatus) {
			if (currentStatus == PullStatus.STATUS_PULLING_UP) {
				description.setText(footer.getResources().getString(R.string.pullup_to_refresh));
				arrow.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow(arrow, currentStatus);
			} else if (currentStatus == PullStatus.STATUS_PULLING_UP_RELEASE_TO_LOAD) {
				description.setText(footer.getResources().getString(
						R.string.pullup_release_to_refresh));
				arrow.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow(arrow, currentStatus);
			} else if (currentStatus == PullStatus.STATUS_PULL_UP_LOADING) {
				// While refreshing, the progress bar replaces the arrow. The arrow's held rotation
				// is cleared so it reappears upright.
				description.setText(footer.getResources().getString(
						R.string.pullup_refreshing));
				progressBar.setVisibility(View.VISIBLE);
				arrow.clearAnimation();
				arrow.setVisibility(View.GONE);
			} else if (currentStatus == PullStatus.STATUS_NORMAL || currentStatus == PullStatus.STATUS_FINISHED) {
				arrow.clearAnimation();
				arrow.setVisibility(View.GONE);
			}
			updateLastTimeLoad(updateAt, rootView.getLastLoadTime());
		}
	}

  @Override
  public void onPulling(PullableLinearLayout rootView, PullStatus lastStatus,
          PullStatus currentStatus, int currentX, int currentY) {
      
  }

	/**
	 * Uses the same rotation pair as the other footers: 0 to 180 degrees when pulling up, 180 to
	 * 360 when ready to release, 200 ms about the centre. fillAfter keeps the end angle.
	 */
	protected void rotateArrow(ImageView arrow, PullStatus currentStatus) {
		float pivotX = arrow.getWidth() / 2f;
		float pivotY = arrow.getHeight() / 2f;
		float fromDegrees = 0f;
		float toDegrees = 0f;
		if (currentStatus == PullStatus.STATUS_PULLING_UP) {
			fromDegrees = 0f;
			toDegrees = 180f;
		} else if (currentStatus == PullStatus.STATUS_PULLING_UP_RELEASE_TO_LOAD) {
			fromDegrees = 180f;
			toDegrees = 360f;
		}
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX,
				pivotY);
		animation.setDuration(200);
		animation.setFillAfter(true);
		arrow.startAnimation(animation);
	}

	/**
	 * 设置最后一次刷新时间。
	 * 
	 * @param updateAt
	 *            显示刷新时间的控件
	 * @param lastTimeLoad
	 *            最后一次刷新的时间，-1表示尚未加载
	 */
	protected void updateLastTimeLoad(TextView updateAt, long lastTimeLoad) {
		long currentTime = System.currentTimeMillis();
		long timePassed = currentTime - lastTimeLoad;
		String lastLoadTime = null;
		// -1 marks that no load has happened yet. A negative difference means the stored time is
		// ahead of the clock.
		if (lastTimeLoad == -1) {
			lastLoadTime = updateAt.getResources().getString(R.string.pullup_not_load_yet);
		} else if (timePassed < 0) {
			lastLoadTime = updateAt.getResources().getString(R.string.unkown_time);
		} else if (timePassed < TimeConstants.ONE_MINUTE) {
			lastLoadTime = updateAt.getResources().getString(R.string.pullup_just_loaded);
		} else if (timePassed < TimeConstants.ONE_HOUR) {
			long time = timePassed / TimeConstants.ONE_MINUTE;
			String interval = time + "分钟";
			lastLoadTime = String.format(updateAt.getResources().getString(R.string.pullup_refreshed_at), interval);
		} else if (timePassed < TimeConstants.ONE_DAY) {
			// Integer division truncates within each band. For example, 30 hours is at least
			// ONE_DAY, so it falls in the day band and prints 1 with the day suffix, assuming
			// ONE_DAY is one day.
			long time = timePassed / TimeConstants.ONE_HOUR;
			String interval = time + "小时";
			lastLoadTime = String.format(updateAt.getResources().getString(R.string.pullup_refreshed_at), interval);
		} else if (timePassed < TimeConstants.ONE_MONTH) {
			long time = timePassed / TimeConstants.ONE_DAY;
			String interval = time + "天";
			lastLoadTime = String.format(updateAt.getResources().getString(R.string.pullup_refreshed_at), interval);
		} else if (timePassed < TimeConstants.ONE_YEAR) {
			long time = timePassed / TimeConstants.ONE_MONTH;
			String interval = time + "个月";
			lastLoadTime = String.format(updateAt.getResources().getString(R.string.pullup_refreshed_at), interval);
		} else {
			long time = timePassed / TimeConstants.ONE_YEAR;
			String interval = time + "年";
			lastLoadTime = String.format(updateAt.getResources().getString(R.string.pullup_refreshed_at), interval);
		}
		updateAt.setText(lastLoadTime);
	}

}
