/*
 * Fetches raw image bytes for a URL the subclass supplies, and always asks for the local load to
 * be tried first.
 */
package org.talsatra.cnbeta2.async;

import org.talsatra.cnbeta2.CnBetaApplicationContext;
import org.talsatra.cnbeta2.loader.AbstractLoader;
import org.talsatra.cnbeta2.loader.ImageBytesLoader;

public abstract class ImageBytesAsyncTask extends AbstractLoaderAsyncTask<byte[]> {

	@Override
	protected boolean isLocalLoadFirst() {
		return true;
	}
	
	@Override
	protected boolean isLocalLoadOnly() {
		CnBetaApplicationContext applicationContext = getAsyncCallback().getCnBetaApplicationContext();
		// On a mobile connection with images disabled for phone networks the load stays
		// local-only; otherwise the base class decides.
		return applicationContext.isMobileNetworkConnected() && !applicationContext.getPrefsObject().isImageEnabledOnPhoneNetwork()? true : super.isLocalLoadOnly();
	}
	
	
	
	@Override
	public AbstractLoader<byte[]> getLoader() {
		return new ImageBytesLoader(getImageUrl());
	}

	protected abstract String getImageUrl();
}
