/*
 * Drives the footer of a PullableLinearLayout for paged pull-up loading. On each status change it
 * sets the prompt text, switches between the arrow and the progress bar, animates the arrow and
 * rewrites the last-load time line. The pulling prompt names the page after the one getPage
 * returns, so subclasses supply the current page. onPulling does nothing, so the footer changes
 * only when the status changes.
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
 * 在该监听器中完成拉动翻页功能。
 */
public abstract class FooterPagingPullStatusListener implements PullStatusListener {

	/**
	 * Looks up the four children by id on every call, so the footer layout must contain
	 * progress_bar, arrow, description and updated_at. A status outside the handled groups only
	 * refreshes the time line.
	 */
	@Override
	public void onStatusChanged(PullableLinearLayout rootView,
			PullStatus lastStatus, PullStatus currentStatus) {
		View footer = rootView.getFooterView();
		ProgressBar progressBar = (ProgressBar) footer.findViewById(R.id.progress_bar);
		ImageView arrow = (ImageView) footer.findViewById(R.id.arrow);
		TextView description = (TextView) footer.findViewById(R.id.description);
		TextView updateAt = (TextView) footer.findViewById(R.id.updated_at);
		
		// When the status equals the previous one, every view is left untouched, so a running
		// arrow animation is not restarted.
		if (lastStatus != currentStatus) {
			if (currentStatus == PullStatus.STATUS_PULLING_UP) {
				// Fills the page placeholder with getPage() + 1, so a current page of 3 prompts
				// for page 4.
				description.setText(String.format(updateAt.getResources()
						.getString(R.string.pullup_to_load_next_page), getPage() + 1));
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
				// clearAnimation drops the rotation held by fillAfter, so the arrow starts
				// unrotated the next time it is shown.
				arrow.clearAnimation();
				arrow.setVisibility(View.GONE);
			} else if (currentStatus == PullStatus.STATUS_NORMAL || currentStatus == PullStatus.STATUS_FINISHED) {
				arrow.clearAnimation();
				arrow.setVisibility(View.GONE);
			}
			updateLastTimeLoad(updateAt, rootView.getLastLoadTime());
		}
	}
	
  /**
   * The pull position is not used. The footer changes only through onStatusChanged.
   */
  @Override
  public void onPulling(PullableLinearLayout rootView, PullStatus lastStatus,
          PullStatus currentStatus, int currentX, int currentY) {
      
  }

	/**
	 * Rotates about the arrow's centre over 200 ms: pulling up goes from 0 to 180 degrees and
	 * release-to-load from 180 to 360. fillAfter keeps the end angle, so moving between the two
	 * states flips the arrow back and forth. Any other status gives a 0 to 0 rotation.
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
		// -1 is checked before the elapsed time is used, because it marks a page that was never
		// loaded. A negative gap, where the stored time is ahead of the clock, shows the
		// unknown-time text.
		if (lastTimeLoad == -1) {
			lastLoadTime = updateAt.getResources().getString(R.string.pullup_not_load_yet);
		} else if (timePassed < 0) {
			lastLoadTime = updateAt.getResources().getString(R.string.unkown_time);
		} else if (timePassed < TimeConstants.ONE_MINUTE) {
			lastLoadTime = updateAt.getResources().getString(R.string.pullup_just_loaded);
		} else if (timePassed < TimeConstants.ONE_HOUR) {
			long time = timePassed / TimeConstants.ONE_MINUTE;
			String interval = time + "分钟";
			lastLoadTime = String.format(updateAt.getResources().getString(R.string.pullup_loaded_at), interval);
		} else if (timePassed < TimeConstants.ONE_DAY) {
			// Each band divides by its lower unit and truncates. For example, an elapsed time of
			// 2.5 × ONE_HOUR lands in this band and prints 2 with the hour suffix.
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

	/**
	 * 当前页码，上拉时提示加载下一页（页码加1）。
	 * 
	 * @return 当前页码
	 */
	protected abstract int getPage();

}
