package com.elritor.cuba;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * The app's settings and state, kept in the default shared preferences, which the settings screen
 * shows too.
 */
public class Prefs {

	private final SharedPreferences preferences;

	public Prefs(Application app) {
		preferences = PreferenceManager.getDefaultSharedPreferences(app);
	}

	public String getStringPreference(String key) {
		return preferences.getString(key, null);
	}

	/**
	 * Returns C.WRONG_INT when the key is unset.
	 */
	public int getIntPreference(String key) {
		return preferences.getInt(key, C.WRONG_INT);
	}

	public boolean getBooleanPreference(String key) {
		return preferences.getBoolean(key, false);
	}

	/**
	 * Stores a Boolean or Integer under its own type, anything else as a String; null removes the key.
	 */
	public void setPreference(String key, Object value) {
		SharedPreferences.Editor editor = preferences.edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, value.toString());
		}
		editor.commit();
	}

	public void removePreference(String key) {
		preferences.edit().remove(key).commit();
	}

	/**
	 * Stores the status fields that a server reply carries; fields the reply lacks keep their
	 * stored values. The credit packs on offer are the product list.
	 */
	public void updateStatus(Bundle result) {
		String[][] strings = { { C.response.CREDITS, C.prefs.REAL_CREDITS }, { C.response.USER_TAX, C.prefs.USER_TAX },
				{ C.response.CREDIT_PACKS, C.prefs.PRODUCT_LIST } };
		for (String[] field : strings) {
			if (result.containsKey(field[0])) {
				setPreference(field[1], result.getString(field[0]));
			}
		}
		if (result.containsKey(C.response.MAX_MSG_LENGTH)) {
			setPreference(C.prefs.MAX_MSG_LENGTH, Integer.parseInt(result.getString(C.response.MAX_MSG_LENGTH)));
		}
		if (result.containsKey(C.response.CAN_SEND_MESSAGE)) {
			setPreference(C.prefs.CAN_SEND_MESSAGE, Boolean.parseBoolean(result.getString(C.response.CAN_SEND_MESSAGE)));
		}
	}
}
