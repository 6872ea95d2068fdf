/*
 * Runs a minimal BaseAsyncTask subclass to check that a normal return from run reaches onSuccess
 * with the value, and that a thrown exception reaches onFailure with its message and the same
 * exception object. runToEnd starts the task with "job", then alternates a short sleep with idling
 * the main looper, for about five seconds at most, until either result field is set.
 */
package org.talsatra.common.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseAsyncTaskTest {

	/**
	 * With failure null, run returns "done " plus its first parameter; otherwise it throws that
	 * exception as given.
	 */
	private static class Task extends BaseAsyncTask<String> {
		private final Exception failure;
		AsyncResult<String> success;
		AsyncResult<String> error;

		Task(Exception failure) {
			this.failure = failure;
		}

		@Override
		protected String run(Object... params) throws Exception {
			if (failure != null) {
				throw failure;
			}
			return "done " + params[0];
		}

		@Override
		protected void onSuccess(AsyncResult<String> result) {
			success = result;
		}

		@Override
		protected void onFailure(AsyncResult<String> result) {
			error = result;
		}
	}

	private static Task runToEnd(Task task) throws Exception {
		task.execute("job");
		for (int i = 0; i < 500 && task.success == null && task.error == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return task;
	}

	@Test
	public void returnGivesSuccessWithTheResult() throws Exception {
		Task task = runToEnd(new Task(null));
		assertNull(task.error);
		assertTrue(task.success.isSuccess());
		assertEquals("done job", task.success.getResult());
	}

	@Test
	public void throwGivesFailureWithMessageAndException() throws Exception {
		IllegalStateException failure = new IllegalStateException("broken");
		Task task = runToEnd(new Task(failure));
		assertNull(task.success);
		assertFalse(task.error.isSuccess());
		assertEquals("broken", task.error.getErrorMsg());
		// assertSame shows the exception reaches onFailure as it was thrown, not wrapped in
		// another.
		assertSame(failure, task.error.getException());
	}
}
