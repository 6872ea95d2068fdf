/*
 * One shared client, reached through getInstance, that fetches a URL with HttpURLConnection and
 * returns the whole body as bytes or as UTF-8 text. The request context is checked before
 * connecting and after every buffer read, so a cancelled task stops early with LoaderException.
 */
package org.talsatra.cnbeta2.client;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.talsatra.cnbeta2.exception.LoaderException;

/**
 * Fetches the site's pages over HTTP. A request fails with LoaderException when the request
 * context asks to abort or the answer's status is not 200.
 */
public class CnBetaHttpClient {

	private static final CnBetaHttpClient INSTANCE = new CnBetaHttpClient();

	private CnBetaHttpClient() {
	}

	public static CnBetaHttpClient getInstance() {
		return INSTANCE;
	}

	/**
	 * The answer's body read as UTF-8 text.
	 */
	public String httpGet(String url, RequestContext requestContext) throws Exception {
		return new String(httpGetBytes(url, requestContext), "UTF-8");
	}

	public byte[] httpGetBytes(String url, RequestContext requestContext) throws Exception {
		checkAbort(url, requestContext);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Any other status, such as 404, is a failure whose message carries the status and the
			// URL; finally still disconnects.
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new LoaderException("HTTP " + status + ": " + url);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[8192];
			int read;
			// Reads up to 8 KB at a time until end of stream (-1); the check between reads lets a
			// cancel stop a long download.
			while ((read = in.read(buffer)) != -1) {
				checkAbort(url, requestContext);
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	private void checkAbort(String url, RequestContext requestContext) throws LoaderException {
		if (requestContext.needAbort()) {
			throw new LoaderException("Aborted: " + url);
		}
	}
}
