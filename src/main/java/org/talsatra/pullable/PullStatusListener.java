package org.talsatra.pullable;

/**
 * 
 * @description: 下拉状态监听器
 */
public interface PullStatusListener
{
	/**
	 * 
	 * onStatusChanged 状态改变
	 * 
	 * @param lastStatus
	 * @param currentStatus
	 */
	public void onStatusChanged(PullableLinearLayout layout, PullStatus lastStatus, PullStatus currentStatus);

	/**
	 * 
	 * onPulling 正在下拉或上拉
	 * 
	 * @param layout
	 * @param lastStatus
	 * @param currentStatus
	 * @param rawX
	 * @param rawY
	 */
	public void onPulling(PullableLinearLayout layout, PullStatus lastStatus, PullStatus currentStatus,
			int rawX, int rawY);

}
