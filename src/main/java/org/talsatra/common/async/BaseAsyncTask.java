/*
 * Runs a subclass's run() on AsyncTask's background thread and wraps its return value or thrown
 * exception in an AsyncResult. Back on the UI thread, the result goes to onSuccess or onFailure,
 * and nothing is dispatched once the task is cancelled.
 */
package org.talsatra.common.async;

import android.os.AsyncTask;

public abstract class BaseAsyncTask<R> extends AsyncTask<Object, Integer, AsyncResult<R>> {
	@Override
	protected AsyncResult<R> doInBackground(Object... params) {
		AsyncResult<R> asyncResult = null;

		// If the task is cancelled before work starts, run is skipped and null is returned.
		if (!isCancelled()) {
			try {
				R result = run(params);
				asyncResult = AsyncResult.successResult(result);
			} catch (Exception e) {
				// The exception's message becomes the error text, and the exception itself is kept
				// with it.
				asyncResult = AsyncResult.errorResult(
						e.getMessage(), null, e);
			}
		} // if (!isCancelled())

		return asyncResult;
	}

	protected abstract R run(Object... params) throws Exception;

	@Override
	protected void onPostExecute(AsyncResult<R> result) {
		if (!isCancelled()) {
			super.onPostExecute(result);

			if (result.isSuccess())
				onSuccess(result);
			else
				onFailure(result);
		}
	}

	protected abstract void onSuccess(AsyncResult<R> result);

	protected abstract void onFailure(AsyncResult<R> result);
}
