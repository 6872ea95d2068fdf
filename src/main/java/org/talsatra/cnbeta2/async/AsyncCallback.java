/*
 * Receives the progress show and dismiss events and the success or failure result of a background
 * load, and supplies the application context.
 */
package org.talsatra.cnbeta2.async;

import org.talsatra.cnbeta2.CnBetaApplicationContext;
import org.talsatra.common.async.AsyncResult;

public interface AsyncCallback<R> {
	public CnBetaApplicationContext getCnBetaApplicationContext();

	void onProgressShow();

	void onProgressDismiss();

	void onSuccess(AsyncResult<R> result);

	void onFailure(AsyncResult<R> result);
}
