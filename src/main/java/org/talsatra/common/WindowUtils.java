/*
 * Reads the default display's height in pixels from the window manager that SystemUtils returns
 * for the context.
 */
package org.talsatra.common;

import android.content.Context;
import android.util.DisplayMetrics;

public class WindowUtils {

	/**
	 * The display height in pixels.
	 */
	public static int getDisplayHeight(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		SystemUtils.getWindowManager(context).getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.heightPixels;
	}
}
