/*
 * Exception for a missing cached image, reported as an InfoException.
 */
package org.talsatra.cnbeta2.exception;

public class NoCachedImageException extends InfoException {

	public NoCachedImageException(final String detailMessage) {
		super(detailMessage);
	}

}
