/*
 * Drives the footer of a PullableLinearLayout for pull-up "load more". Each status change sets the
 * prompt text, switches between the arrow and the progress bar, rotates the arrow and rewrites the
 * last-load time from the root layout's getLastLoadTime. The code matches the paging footer except
 * that the pulling prompt has no page number. onPulling does nothing, so the footer changes only
 * when the status changes.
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
 * 在该监听器中完成加载更多功能。刷新操作使用默认的{@link HeaderFrameLayout}，其监听器为{@link HeaderPullStatusListener}.
 */
public class FooterPullStatusListener implements PullStatusListener {

	/**
	 * The footer view must contain children with the ids progress_bar, arrow, description and
	 * updated_at. They are looked up again on every call.
	 */
	@Override
	public void onStatusChanged(PullableLinearLayout rootView,
			PullStatus lastStatus, PullStatus currentStatus) {
		View footer = rootView.getFooterView();
		ProgressBar progressBar = (ProgressBar) footer.findViewById(R.id.progress_bar);
		ImageView arrow = (ImageView) footer.findViewById(R.id.arrow);
		TextView description = (TextView) footer.findViewById(R.id.description);
		TextView updateAt = (TextView) footer.findViewById(R.id.updated_at);
		
		// A repeated status changes nothing, including the time line.
		if (lastStatus != currentStatus) {
			if (currentStatus == PullStatus.STATUS_PULLING_UP) {
				description.setText(footer.getResources().getString(R.string.pullup_to_load));
				arrow.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow(arrow, currentStatus);
			} else if (currentStatus == PullStatus.STATUS_PULLING_UP_RELEASE_TO_LOAD) {
				description.setText(footer.getResources().getString(
						R.string.pullup_release_to_load));
				arrow.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow(arrow, currentStatus);
			} else if (currentStatus == PullStatus.STATUS_PULL_UP_LOADING) {
				description.setText(footer.getResources().getString(
						R.string.pullup_loading));
				progressBar.setVisibility(View.VISIBLE);
				// The animation is cleared before hiding, because fillAfter would otherwise leave
				// the arrow rotated when it is next shown.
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
	 * Pulling up turns the arrow 0 to 180 degrees and release-to-load turns it 180 to 360, about
	 * its centre in 200 ms. fillAfter holds the end angle between the two states.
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
	 * 设置最后一次加载时间。
	 * 
	 * @param updateAt
	 *            显示加载时间的控件
	 * @param lastTimeLoad
	 *            最后一次加载的时间，-1表示尚未加载
	 */
	protected void updateLastTimeLoad(TextView updateAt, long lastTimeLoad) {
		long currentTime = System.currentTimeMillis();
		long timePassed = currentTime - lastTimeLoad;
		String lastLoadTime = null;
		// A stored time of -1 means nothing has been loaded yet. Any other negative gap, meaning
		// the clock is behind the stored time, gives the unknown-time text.
		if (lastTimeLoad == -1) {
			lastLoadTime = updateAt.getResources().getString(R.string.pullup_not_load_yet);
		} else if (timePassed < 0) {
			lastLoadTime = updateAt.getResources().getString(R.string.unkown_time);
		} else if (timePassed < TimeConstants.ONE_MINUTE) {
			// Under ONE_MINUTE the text shows just-loaded. Each later band divides by its own
			// lower unit, for example 45 × ONE_MINUTE prints 45 with the minute suffix.
			lastLoadTime = updateAt.getResources().getString(R.string.pullup_just_loaded);
		} else if (timePassed < TimeConstants.ONE_HOUR) {
			long time = timePassed / TimeConstants.ONE_MINUTE;
			String interval = time + "分钟";
			lastLoadTime = String.format(updateAt.getResources().getString(R.string.pullup_loaded_at), interval);
		} else if (timePassed < TimeConstants.ONE_DAY) {
			long time = timePassed / TimeConstants.ONE_HOUR;
			String interval = time + "小时";
			lastLoadTime = String.format(updateAt.getResources().getString(R.string.pullup_loaded_at), interval);
		} else if (timePassed < TimeConstants.ONE_MONTH) {
			long time = timePassed / TimeConstants.ONE_DAY;
			String interval = time + "天";
			lastLoadTime = String.format(updateAt.getResources().getString(R.string.pullup_loaded_at), interval);
		} else if (timePassed < TimeConstants.ONE_YEAR) {
			long time = timePassed / TimeConstants.ONE_MONTH;
			String interval = time + "个月";
			lastLoadTime = String.format(updateAt.getResources().getString(R.string.pullup_loaded_at), interval);
		} else {
			long time = timePassed / TimeConstants.ONE_YEAR;
			String interval = time + "年";
			lastLoadTime = String.format(updateAt.getResources().getString(R.string.pullup_loaded_at), interval);
		}
		updateAt.setText(lastLoadTime);
	}

}
