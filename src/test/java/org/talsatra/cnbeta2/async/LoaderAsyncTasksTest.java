/*
 * Runs the app's article-list and image async tasks end to end against the SiteStub server, which
 * TestSupport.startSite installs as this JVM's HTTP proxy before each test and which is stopped
 * after each test. Each helper builds an anonymous task whose getters supply its inputs and a
 * recording Callback, executes the task, and then runs the main looper until the callback holds an
 * outcome. The tests stop the server partway through to check which results still come back from
 * the app's cache and which fail.
 */
package org.talsatra.cnbeta2.async;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.talsatra.cnbeta2.CnBetaApplicationContext;
import org.talsatra.cnbeta2.R;
import org.talsatra.cnbeta2.TestSupport;
import org.talsatra.cnbeta2.entity.Article;
import org.talsatra.cnbeta2.exception.InfoException;
import org.talsatra.cnbeta2.exception.NoCachedImageException;
import org.talsatra.cnbeta2.loader.AbstractListLoader;
import org.talsatra.common.async.AsyncResult;

import site.SiteStub;

@RunWith(RobolectricTestRunner.class)
public class LoaderAsyncTasksTest {

	/**
	 * Robolectric's application object, cast to CnBetaApplicationContext; the Callback hands it to
	 * the tasks through getCnBetaApplicationContext.
	 */
	private final CnBetaApplicationContext app = (CnBetaApplicationContext) RuntimeEnvironment.getApplication();

	private SiteStub site;

	@Before
	public void startSite() throws Exception {
		// Each test gets its own server on a free port; startSite also sets http.proxyHost and
		// http.proxyPort, so the app's own URLs reach that server unchanged.
		site = TestSupport.startSite();
	}

	@After
	public void stopSite() {
		// JUnit runs this even after a failed assertion, so the port is released whatever the test
		// did.
		site.stop();
	}

	/**
	 * Records what a task reports: outcome holds the latest success or failure result, and
	 * progress adds one per show and takes one away per dismiss, so 0 means the shows and
	 * dismisses came in pairs.
	 */
	private class Callback<R> implements AsyncCallback<R> {
		AsyncResult<R> outcome;
		int progress;

		@Override
		public CnBetaApplicationContext getCnBetaApplicationContext() {
			return app;
		}

		@Override
		public void onProgressShow() {
			progress++;
		}

		@Override
		public void onProgressDismiss() {
			progress--;
		}

		@Override
		public void onSuccess(AsyncResult<R> result) {
			outcome = result;
		}

		@Override
		public void onFailure(AsyncResult<R> result) {
			// Both callbacks store into the same field, so callers tell success from failure
			// through isSuccess() and not through which method ran.
			outcome = result;
		}
	}

	/**
	 * Loads the given page of the ALL category; the task reads its page, category and callback
	 * through the overridden getters.
	 */
	private AsyncResult<List<Article>> loadArticles(final int page) throws Exception {
		final Callback<List<Article>> callback = new Callback<List<Article>>();
		new ArticleListAsyncTask() {
			@Override
			protected int getPage() {
				return page;
			}

			@Override
			protected AbstractListLoader.Type getCategory() {
				return AbstractListLoader.Type.ALL;
			}

			@Override
			public AsyncCallback<List<Article>> getAsyncCallback() {
				return callback;
			}
		}.execute();
		// Idles for up to ten seconds waiting for onSuccess or onFailure; if neither arrives,
		// outcome stays null and the caller's use of the result fails.
		TestSupport.idleUntil(() -> callback.outcome != null);
		// Checked once an outcome exists: by then every progress show must have been matched by a
		// dismiss.
		assertEquals(0, callback.progress);
		return callback.outcome;
	}

	/**
	 * Same pattern as loadArticles for an image URL, but without the progress check.
	 */
	private AsyncResult<byte[]> loadImage(final String url) throws Exception {
		final Callback<byte[]> callback = new Callback<byte[]>();
		new ImageBytesAsyncTask() {
			@Override
			protected String getImageUrl() {
				return url;
			}

			@Override
			public AsyncCallback<byte[]> getAsyncCallback() {
				return callback;
			}
		}.execute();
		TestSupport.idleUntil(() -> callback.outcome != null);
		return callback.outcome;
	}

	@Test
	public void listLoadedBeforeComesBackFromTheCacheWhenTheSiteIsDown() throws Exception {
		// The first load goes over HTTP while the server is up, which gives the app page 1 to
		// keep.
		AsyncResult<List<Article>> online = loadArticles(1);
		assertTrue(online.isSuccess());
		// From here every request through the proxy fails to connect, so only cached data can
		// succeed.
		site.stop();

		AsyncResult<List<Article>> offline = loadArticles(1);
		assertTrue(offline.isSuccess());
		// Matching the tenth entry's sid shows that the offline list is the one loaded online, not
		// merely a list of the same length.
		assertEquals(online.getResult().get(9).getSid(), offline.getResult().get(9).getSid());

		// Page 2 was never loaded, so with the server down it must fail, and with an exception
		// other than InfoException.
		AsyncResult<List<Article>> notCached = loadArticles(2);
		assertFalse(notCached.isSuccess());
		assertFalse(notCached.getException() instanceof InfoException);
	}

	@Test
	public void imageOnMobileNetworkWithImagesOffComesFromTheCacheOnly() throws Exception {
		String url = "http://static.cnbeta.com/topics/linux.png";
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports an active, connected mobile network, the case where the
		// enableImageOnMobileNetwork preference matters.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		String key = app.getString(R.string.pref_key_enableImageOnMobileNetwork);
		// commit() writes synchronously, so the task started next already sees the value.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, false).commit();

		// Images are off on mobile and nothing is cached yet, so the task is expected to fail with
		// NoCachedImageException instead of fetching.
		assertTrue(loadImage(url).getException() instanceof NoCachedImageException);

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, true).commit();
		byte[] png = Files.readAllBytes(new File("stubs/site/linux.png").toPath());
		// With the preference on, the task downloads, and the bytes must equal the file the server
		// sends; this load also fills the cache.
		assertArrayEquals(png, loadImage(url).getResult());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, false).commit();
		site.stop();
		// The preference is off and the server is gone, so the same URL must now come from the
		// cache, byte for byte.
		assertArrayEquals(png, loadImage(url).getResult());
	}
}
