/*
 * Wraps android.util.Log with a fixed tag per instance. Every call is skipped while the shared
 * static flag isLogEnable is false. Instances come only from the two getLogger factories.
 */
package org.talsatra.common;

import android.util.Log;

public class Logger {
	/**
	 * Public, mutable and static, so changing it switches logging for every Logger at once,
	 * including ones already created.
	 */
	public static boolean isLogEnable = true;
	
	private String tag = "";

	private Logger(String tag) {
		this.tag = tag;
	}
	
	public static Logger getLogger(Class<?> clz) {
		// The simple name leaves out the package, so same-named classes in different packages
		// share a tag.
		return new Logger(clz.getSimpleName());
	}
	
	public static Logger getLogger(String tag) {
		return new Logger(tag);
	}

	public void v(String msg) {
		if (isLogEnable) {
			Log.v(tag, msg);
		}
	}

	public void v(String msg, Throwable t) {
		if (isLogEnable) {
			Log.v(tag, msg, t);
		}
	}
	
	public void d(String msg) {
		if (isLogEnable) {
			Log.d(tag, msg);
		}
	}
	public void d(String msg, Throwable t) {
		if (isLogEnable) {
			Log.d(tag, msg, t);
		}
	}
	public void i(String msg) {
		if (isLogEnable) {
			Log.i(tag, msg);
		}
	}
	public void i(String msg, Throwable t) {
		if (isLogEnable) {
			Log.i(tag, msg, t);
		}
	}
	public void w(String msg) {
		if (isLogEnable) {
			Log.w(tag, msg);
		}
	}
	public void w(String msg, Throwable t) {
		if (isLogEnable) {
			Log.w(tag, msg, t);
		}
	}
	public void e(String msg) {
		if (isLogEnable) {
			Log.e(tag, msg);
		}
	}
	public void e(String msg, Throwable t) {
		if (isLogEnable) {
			Log.e(tag, msg, t);
		}
	}
}
