package org.talsatra.pullable;

/**
 * 
 * PullCallback
 * 
 * @description: 可以根据PullableLinearLayout的状态回调更新操作
 */
public interface PullCallback
{
	/**
	 * 
	 * onSuccess 回调成功
	 */
	public void onSuccess();

	/**
	 * onFailure 回调失败
	 */
	public void onFailure();
}
