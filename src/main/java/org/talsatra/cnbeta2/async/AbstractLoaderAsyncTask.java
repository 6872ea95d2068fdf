package org.talsatra.cnbeta2.async;

import java.io.File;

import org.talsatra.cnbeta2.client.RequestContext;
import org.talsatra.cnbeta2.loader.AbstractLoader;
import org.talsatra.common.async.AsyncResult;
import org.talsatra.common.async.BaseAsyncTask;

/**
 * Runs a loader in the background and reports progress and outcome to the callback. The loader
 * loads from the site and falls back on its cache in the application's cache folder; subclasses
 * may ask for the cache first, or for the cache only.
 */
public abstract class AbstractLoaderAsyncTask<R> extends BaseAsyncTask<R> implements RequestContext {

	public abstract AbstractLoader<R> getLoader();

	public abstract AsyncCallback<R> getAsyncCallback();

	protected boolean isLocalLoadFirst() {
		return false;
	}

	protected boolean isLocalLoadOnly() {
		return false;
	}

	@Override
	public boolean needAbort() {
		return isCancelled();
	}

	@Override
	protected void onPreExecute() {
		getAsyncCallback().onProgressShow();
	}

	@Override
	protected R run(Object... params) throws Exception {
		File baseDir = getAsyncCallback().getCnBetaApplicationContext().getCacheDir();
		AbstractLoader<R> loader = getLoader();
		if (isLocalLoadOnly()) {
			return loader.fromDisk(baseDir);
		}
		if (isLocalLoadFirst()) {
			try {
				return loader.fromDisk(baseDir);
			} catch (Exception e) {
				// not cached yet: the site is the only source left
				return loader.httpLoad(baseDir, this);
			}
		}
		try {
			return loader.httpLoad(baseDir, this);
		} catch (Exception httpException) {
			try {
				return loader.fromDisk(baseDir);
			} catch (Exception diskException) {
				throw httpException;
			}
		}
	}

	@Override
	protected void onCancelled() {
		getAsyncCallback().onProgressDismiss();
	}

	@Override
	protected void onSuccess(AsyncResult<R> result) {
		getAsyncCallback().onProgressDismiss();
		getAsyncCallback().onSuccess(result);
	}

	@Override
	protected void onFailure(AsyncResult<R> result) {
		getAsyncCallback().onProgressDismiss();
		getAsyncCallback().onFailure(result);
	}
}
