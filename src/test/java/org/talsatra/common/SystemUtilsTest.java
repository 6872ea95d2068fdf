/*
 * Checks three helpers under Robolectric: the clipboard round trip, the display resolution string,
 * and Logger's global isLogEnable switch. The After method sets the switch back to true, so a test
 * that turns it off does not silence logging in the tests that follow.
 */
package org.talsatra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.DisplayMetrics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void enableLog() {
		Logger.isLogEnable = true;
	}

	@Test
	public void copiedTextComesBackFromTheClipboard() {
		SystemUtils.copyText(context, "hello clipboard");
		assertEquals("hello clipboard", SystemUtils.getClipboardText(context).toString());
	}

	@Test
	public void displayResolutionIsWidthByHeight() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The expected string is built from the same DisplayMetrics, so a 320 by 470 display gives
		// "320x470".
		assertEquals(metrics.widthPixels + "x" + metrics.heightPixels, SystemUtils.getDisplayResolution(context));
	}

	@Test
	public void loggerWritesThroughLogUnlessDisabled() {
		Logger logger = Logger.getLogger(SystemUtilsTest.class);
		logger.i("first");
		Logger.isLogEnable = false;
		logger.e("second");
		// One entry is expected under the class's simple name as tag: e ran after logging was
		// switched off, so only the info call was logged.
		assertEquals(1, ShadowLog.getLogsForTag("SystemUtilsTest").size());
		assertEquals("first", ShadowLog.getLogsForTag("SystemUtilsTest").get(0).msg);
		assertTrue(ShadowLog.getLogsForTag("SystemUtilsTest").get(0).type == android.util.Log.INFO);
	}
}
