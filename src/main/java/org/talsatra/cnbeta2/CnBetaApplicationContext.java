/*
 * Application object shared by the screens: it builds the preferences reader on first request and
 * tells whether the active network is a connected mobile one.
 */
package org.talsatra.cnbeta2;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The application: holds the user's preferences and tells the kind of network in use.
 */
public class CnBetaApplicationContext extends Application {

	private PrefsObject prefsObject;

	/**
	 * Synchronized so two threads asking at once share one PrefsObject, built on the application
	 * itself.
	 */
	public synchronized PrefsObject getPrefsObject() {
		if (prefsObject == null) {
			prefsObject = new PrefsObject(this);
		}
		return prefsObject;
	}

	public boolean isMobileNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// False when no network is active (null info), when it is not connected, or when its type
		// is not mobile, such as Wi-Fi.
		return networkInfo != null && networkInfo.isConnected()
				&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
