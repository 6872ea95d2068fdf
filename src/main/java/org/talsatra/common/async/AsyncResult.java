package org.talsatra.common.async;

/**
 * The outcome of an asynchronous job: its result on success, or an error message and the
 * exception that caused the failure.
 */
public class AsyncResult<R> {

	private final boolean success;

	private final R result;

	private final String errorMsg;

	private final Exception exception;

	private AsyncResult(boolean success, R result, String errorMsg, Exception exception) {
		this.success = success;
		this.result = result;
		this.errorMsg = errorMsg;
		this.exception = exception;
	}

	public static <R> AsyncResult<R> successResult(R result) {
		return new AsyncResult<R>(true, result, null, null);
	}

	public static <R> AsyncResult<R> errorResult(String errorMsg, R result, Exception e) {
		return new AsyncResult<R>(false, result, errorMsg, e);
	}

	public boolean isSuccess() {
		return success;
	}

	public R getResult() {
		return result;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public Exception getException() {
		return exception;
	}
}
