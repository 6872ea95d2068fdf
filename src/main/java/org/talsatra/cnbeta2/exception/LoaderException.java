package org.talsatra.cnbeta2.exception;

/**
 * Checked exception outside the InfoException family, so AbstractAsyncListFragment.onFailure shows
 * no toast for it.
 */
public class LoaderException extends Exception {

	/**
	 * Constructs a new {@code Exception} that includes the current stack trace.
	 */
	public LoaderException(final String detailMessage) {
		super(detailMessage);
	}
}
