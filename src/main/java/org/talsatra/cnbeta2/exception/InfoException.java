package org.talsatra.cnbeta2.exception;

/**
 * A failure whose message is meant for the user: AbstractAsyncListFragment.onFailure shows it in
 * a toast.
 */
public class InfoException extends Exception {

	public InfoException(final String detailMessage) {
		super(detailMessage);
	}
}
