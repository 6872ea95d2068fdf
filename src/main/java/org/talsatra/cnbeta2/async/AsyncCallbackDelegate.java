/*
 * Passes each callback event on to several callbacks, in the order they were given, so one
 * background load can notify more than one listener.
 */
package org.talsatra.cnbeta2.async;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.talsatra.cnbeta2.CnBetaApplicationContext;
import org.talsatra.common.async.AsyncResult;

public class AsyncCallbackDelegate<R> implements AsyncCallback<R> {

	/**
	 * Holds the callbacks in constructor order; entries may be null, and the event methods skip
	 * them.
	 */
	private List<AsyncCallback<R>> delegates = new ArrayList<AsyncCallback<R>>(
			5);

	/**
	 * A null or empty argument array is rejected, but null elements inside it are accepted.
	 */
	public AsyncCallbackDelegate(AsyncCallback<R>... delegates) {
		if (delegates == null || delegates.length == 0) {
			throw new IllegalArgumentException(
					"Must have at least one async callback.");
		}
		Collections.addAll(this.delegates, delegates);
	}

	@Override
	public CnBetaApplicationContext getCnBetaApplicationContext() {
		// Answers with the first callback's context only; the constructor ensures at least one
		// entry exists.
		return this.delegates.get(0).getCnBetaApplicationContext();
	}

	@Override
	public void onProgressShow() {
		for (AsyncCallback<R> delegate : delegates) {
			if (delegate != null) {
				delegate.onProgressShow();
			}
		}

	}

	@Override
	public void onProgressDismiss() {
		for (AsyncCallback<R> delegate : delegates) {
			if (delegate != null) {
				delegate.onProgressDismiss();
			}
		}

	}

	@Override
	public void onSuccess(AsyncResult<R> result) {
		for (AsyncCallback<R> delegate : delegates) {
			if (delegate != null) {
				delegate.onSuccess(result);
			}
		}

	}

	@Override
	public void onFailure(AsyncResult<R> result) {
		for (AsyncCallback<R> delegate : delegates) {
			if (delegate != null) {
				delegate.onFailure(result);
			}
		}

	}

}
