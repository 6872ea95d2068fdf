package org.talsatra.cnbeta2;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings: images on a mobile network, and the list's font.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs_network);
		addPreferencesFromResource(R.xml.prefs_ui);
	}
}
