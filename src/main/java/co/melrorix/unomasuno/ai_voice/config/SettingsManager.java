/*
 * Opens the app's private settings preferences under a fixed name when constructed, keeping the
 * context and the Bluetooth preference key alongside it.
 */
package co.melrorix.unomasuno.ai_voice.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsManager {

	// Application settings fields
	private static final String SETTINGS_PREFS_NAME = "ai.api.APP_SETTINGS";

	private static final String PREF_USE_BLUETOOTH = "USE_BLUETOOTH";

	private final Context context;

	private SharedPreferences prefs;

	public SettingsManager(Context context) {
		this.context = context;
		// MODE_PRIVATE limits the preferences file to this application.
		prefs = context.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
	}

}
