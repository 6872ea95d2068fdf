/*
 * Lists the pull-down, pull-up, refreshing, loading and idle states that a pullable layout passes
 * to listeners as its last and current status.
 */
package org.talsatra.pullable;

/**
 * 
 * @description: 下拉状态
 * 
 */
public enum PullStatus
{
	STATUS_READY_TO_PULL_DOWN, 
	STATUS_READY_TO_PULL_UP, 
	STATUS_READY_TO_PULL_DOWN_AND_UP, 
	STATUS_PULLING_DOWN, 
	STATUS_PULLING_DOWN_RELEASE_TO_REFRESH, 
	STATUS_PULL_DOWN_REFRESHING, 
	STATUS_NORMAL, 
	STATUS_FINISHED, 
	STATUS_PULLING_UP, 
	STATUS_PULLING_UP_RELEASE_TO_LOAD, 
	STATUS_PULL_UP_LOADING
}
