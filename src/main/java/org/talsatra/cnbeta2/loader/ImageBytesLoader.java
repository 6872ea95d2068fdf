/*
 * Fetches an image's raw bytes by URL and caches them in a file whose name is built from that URL.
 */
package org.talsatra.cnbeta2.loader;

import java.io.File;

import org.talsatra.cnbeta2.client.CnBetaHttpClient;
import org.talsatra.cnbeta2.client.RequestContext;
import org.talsatra.cnbeta2.exception.NoCachedDataException;
import org.talsatra.cnbeta2.exception.NoCachedImageException;

/**
 * Loads an image's bytes, cached under a name made from its URL.
 */
public class ImageBytesLoader extends AbstractLoader<byte[]> {

	private String url;

	public ImageBytesLoader(String url) {
		this.url = url;
	}

	@Override
	public byte[] httpLoad(File baseDir, RequestContext requestContext) throws Exception {
		byte[] bytes = CnBetaHttpClient.getInstance().httpGetBytes(url, requestContext);
		writeDiskBytes(baseDir, bytes);
		return bytes;
	}

	@Override
	public byte[] fromDisk(File baseDir) throws Exception {
		try {
			return readDiskBytes(baseDir);
		} catch (NoCachedDataException e) {
			// Reports a missing cache file as NoCachedImageException naming the URL.
			throw new NoCachedImageException("No cached image: " + url);
		}
	}

	@Override
	public String getFileName() {
		return "img_" + url.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
