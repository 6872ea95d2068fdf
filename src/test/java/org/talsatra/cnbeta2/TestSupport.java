package org.talsatra.cnbeta2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import site.SiteStub;

/** Starts the stand-in site for a test and waits for the app's background work. */
public final class TestSupport {

	private TestSupport() {
	}

	/** The stand-in site on the shipped data, on a free port, set as this JVM's HTTP proxy. */
	public static SiteStub startSite() throws IOException {
		SiteStub site = new SiteStub(new File("stubs/site/data.json"));
		site.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(site.getPort()));
		return site;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
