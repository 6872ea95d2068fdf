/*
 * Base of every loader here. httpLoad fetches from the site and writes the cache file, and
 * fromDisk rebuilds the value from that file. Both find the file as getFileName() inside the base
 * folder, and subclasses store bytes or UTF-8 text through the helpers below.
 */
package org.talsatra.cnbeta2.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.talsatra.cnbeta2.client.RequestContext;
import org.talsatra.cnbeta2.exception.NoCachedDataException;

/**
 * Loads one kind of data from the site, and keeps what it loaded in a cache file named by
 * getFileName() in a base folder, from which fromDisk reads it back.
 */
public abstract class AbstractLoader<T> {

	public abstract T httpLoad(File baseDir, RequestContext requestContext) throws Exception;

	public abstract T fromDisk(File baseDir) throws Exception;

	/**
	 * Loaders that return the same name read and overwrite the same file.
	 */
	public abstract String getFileName();

	protected byte[] readDiskBytes(File baseDir) throws Exception {
		File file = new File(baseDir, getFileName());
		// A missing path, or one that is a folder, throws NoCachedDataException, which
		// ImageBytesLoader catches.
		if (!file.isFile()) {
			throw new NoCachedDataException("No cached data: " + file);
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] bytes = new byte[(int) file.length()];
			int offset = 0;
			int read;
			// One read may fill only part of the buffer, so reads repeat until it is full or the
			// stream ends.
			while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
				offset += read;
			}
			return bytes;
		} finally {
			in.close();
		}
	}

	protected String readDisk(File baseDir) throws Exception {
		return new String(readDiskBytes(baseDir), "UTF-8");
	}

	protected void writeDiskBytes(File baseDir, byte[] bytes) throws IOException {
		baseDir.mkdirs();
		// FileOutputStream truncates an existing file, so each load replaces the old cache.
		OutputStream out = new FileOutputStream(new File(baseDir, getFileName()));
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}

	protected void writeDisk(File baseDir, String content) throws IOException {
		writeDiskBytes(baseDir, content.getBytes("UTF-8"));
	}
}
