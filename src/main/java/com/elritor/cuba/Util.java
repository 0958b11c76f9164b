package com.elritor.cuba;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Device facts that go into server requests, and the small conversions the app shares.
 */
public final class Util {

	private static Context appContext;

	private Util() {
	}

	static void setAppContext(Context context) {
		appContext = context.getApplicationContext();
	}

	public static Context getAppContext() {
		return appContext;
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getDeviceId() {
		return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getMyPhoneNumber() {
		try {
			return telephony().getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * The SIM's country, or the locale's when there is no SIM.
	 */
	public static String getCountryCode() {
		String country = telephony().getSimCountryIso();
		if (country == null || country.length() == 0) {
			country = Locale.getDefault().getCountry();
		}
		return country.toUpperCase(Locale.US);
	}

	public static String getNetworkCode() {
		return telephony().getNetworkOperator();
	}

	public static boolean isPhone() {
		return telephony().getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	public static String getModel() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getAppVersion() {
		try {
			return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Keeps only the digits and a plus sign: "+1 (202) 555-0101" becomes "+12025550101".
	 */
	public static String cleanPhoneNumber(String phone) {
		return phone.replaceAll("[^+0-9]", "");
	}

	/**
	 * Push messages carry their texts as the hex digits of the UTF-8 bytes; null stays null.
	 */
	public static String decodeText(String hex) {
		if (hex == null) {
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(bytes, Charset.forName("UTF-8"));
	}
}
