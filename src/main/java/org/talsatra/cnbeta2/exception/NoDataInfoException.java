package org.talsatra.cnbeta2.exception;

/**
 * As an InfoException subtype, a failure carrying it gets a toast from
 * AbstractAsyncListFragment.onFailure.
 */
public class NoDataInfoException extends InfoException {

	/**
	 * Constructs a new {@code Exception} that includes the current stack trace.
	 */
	public NoDataInfoException(final String detailMessage) {
		super(detailMessage);
	}

}
