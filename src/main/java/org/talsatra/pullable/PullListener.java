package org.talsatra.pullable;

/**
 * 
 * @description: 回调PullListener，需要外部调用者主动更新数据再调用视图更新
 * 
 */
public abstract class PullListener implements PullStatusListener
{
	/**
	 * onReload 下拉刷新
	 * 
	 * @param layout
	 * @param callback
	 */
	public abstract void onReload(PullableLinearLayout layout, PullCallback callback);

	/**
	 * onMore 加载更多
	 * 
	 * @param layout
	 * @param callback
	 */
	public abstract void onMore(PullableLinearLayout layout, PullCallback callback);

	/**
	 * No-op defaults, so subclasses only have to implement onReload and onMore unless they also
	 * want status or pulling events.
	 */
	@Override
	public void onStatusChanged(PullableLinearLayout layout, PullStatus lastStatus, PullStatus currentStatus)
	{
		// do nothing
	}

	@Override
	public void onPulling(PullableLinearLayout layout, PullStatus lastStatus, PullStatus currentStatus,
			int rawX, int rawY)
	{
		// do nothing
	}
}
