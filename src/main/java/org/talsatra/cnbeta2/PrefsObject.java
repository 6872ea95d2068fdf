package org.talsatra.cnbeta2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's settings, read from the default shared preferences each time they are asked for.
 */
public class PrefsObject {

	private final Context context;

	private final SharedPreferences preferences;

	public PrefsObject(Context context) {
		this.context = context;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean isImageEnabledOnPhoneNetwork() {
		return preferences.getBoolean(context.getString(R.string.pref_key_enableImageOnMobileNetwork), true);
	}

	/**
	 * The font family name chosen in the settings; "" for the default font.
	 */
	public String getCustomFont() {
		return preferences.getString(context.getString(R.string.pref_key_customFont), "");
	}
}
