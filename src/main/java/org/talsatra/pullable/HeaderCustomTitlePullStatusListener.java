/*
 * Drives the header of a PullableLinearLayout for pull-down loading of the previous page. On each
 * status change it sets the prompt, switches between the arrow and the progress bar and rotates
 * the arrow. The second line shows a subclass-supplied subtitle instead of an elapsed time.
 * onPulling does nothing.
 */
package org.talsatra.pullable;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * {@link PullableLinearLayout}的Header区域的状态变化监听器，下拉加载上一页，子标题由{@link #getSubTitle()}提供。
 */
public abstract class HeaderCustomTitlePullStatusListener implements PullStatusListener {

	/**
	 * The header view must contain progress_bar, arrow, description and updated_at. An unchanged
	 * status skips the whole update.
	 */
	@Override
	public void onStatusChanged(PullableLinearLayout rootView,
			PullStatus lastStatus, PullStatus currentStatus) {
		View header = rootView.getHeaderView();
		ProgressBar progressBar = (ProgressBar) header.findViewById(R.id.progress_bar);
		ImageView arrow = (ImageView) header.findViewById(R.id.arrow);
		TextView description = (TextView) header.findViewById(R.id.description);
		TextView updateAt = (TextView) header.findViewById(R.id.updated_at);
		
		if (lastStatus != currentStatus) {
			if (currentStatus == PullStatus.STATUS_PULLING_DOWN) {
				description.setText(header.getResources().getString(R.string.pulldown_to_load_previous));
				arrow.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow(arrow, currentStatus);
			} else if (currentStatus == PullStatus.STATUS_PULLING_DOWN_RELEASE_TO_REFRESH) {
				description.setText(header.getResources().getString(
						R.string.pulldown_release_to_load_previous));
				arrow.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow(arrow, currentStatus);
			} else if (currentStatus == PullStatus.STATUS_PULL_DOWN_REFRESHING) {
				description.setText(header.getResources().getString(
						R.string.pulldown_loading));
				progressBar.setVisibility(View.VISIBLE);
				arrow.clearAnimation();
				arrow.setVisibility(View.GONE);
			} else if (currentStatus == PullStatus.STATUS_NORMAL || currentStatus == PullStatus.STATUS_FINISHED) {
				arrow.clearAnimation();
				arrow.setVisibility(View.GONE);
			}
			// The passed refresh time is ignored by updateRefreshTime, so the subtitle is re-read
			// from getSubTitle on every status change.
			updateRefreshTime(updateAt, rootView.getLastRefreshTime());
		}
	}

  /**
   * The pull position is not used.
   */
  @Override
  public void onPulling(PullableLinearLayout rootView, PullStatus lastStatus,
          PullStatus currentStatus, int currentX, int currentY) {
      
  }

	/**
	 * The angles are the reverse of the footer pair: pulling down turns 180 to 360 and release
	 * turns 0 to 180, so the header arrow points the opposite way to the footer arrow. fillAfter
	 * holds each end angle.
	 */
	protected void rotateArrow(ImageView arrow, PullStatus currentStatus) {
		float pivotX = arrow.getWidth() / 2f;
		float pivotY = arrow.getHeight() / 2f;
		float fromDegrees = 0f;
		float toDegrees = 0f;
		if (currentStatus == PullStatus.STATUS_PULLING_DOWN) {
			fromDegrees = 180f;
			toDegrees = 360f;
		} else if (currentStatus == PullStatus.STATUS_PULLING_DOWN_RELEASE_TO_REFRESH) {
			fromDegrees = 0f;
			toDegrees = 180f;
		}
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX,
				pivotY);
		animation.setDuration(200);
		animation.setFillAfter(true);
		arrow.startAnimation(animation);
	}

	/**
	 * 用{@link #getSubTitle()}设置子标题，最后一次刷新时间不使用。
	 * 
	 * @param updateAt
	 *            显示子标题的控件
	 * @param lastTimeRefresh
	 *            最后一次刷新的时间
	 */
	protected void updateRefreshTime(TextView updateAt, long lastTimeRefresh) {
		// The subtitle is placed into the pulldown_to_load_previous_title format with
		// String.format, so the format string needs a matching placeholder.
		String title = getSubTitle();
		String text = String.format(updateAt.getResources().getString(R.string.pulldown_to_load_previous_title), title);
		updateAt.setText(text);
	}

	/**
	 * 子标题，会被填入 pulldown_to_load_previous_title 的格式文本中;
	 * {@link String#format(String, Object...)}
	 * 
	 * @return 子标题
	 */
	protected abstract String getSubTitle();

}
