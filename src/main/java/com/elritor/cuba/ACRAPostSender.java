/*
 * Sends ACRA crash reports to the app's server. send flattens a CrashReportData into a Bundle of
 * strings and adds device identifiers, the stored server id, and a fresh token with its key, then
 * hands the bundle to NetworkAdapter.crashReport. The token is an MD5 of a random UUID, and the
 * key is an MD5 of SHARED_SECRET joined to that token, so each report carries its own pair that
 * can be checked by hashing the same input. networkAdapter and prefs are set by Dagger field
 * injection (the generated adapter's get builds the object, then calls injectMembers), so an
 * instance must be injected before send runs.
 */
package com.elritor.cuba;

import android.os.Bundle;
import android.text.TextUtils;

import com.elritor.cuba.connect.NetworkAdapter;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.UUID;

import javax.inject.Inject;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class ACRAPostSender implements ReportSender {
	/**
	 * These literal bundle keys sit beside the short codes from C.request, so they must not equal
	 * any of those codes.
	 */
	private static final String TOKEN_PARAM = "token";
	private static final String KEY_PARAM = "key";
	/**
	 * getKey puts this value in front of the token before hashing, so whoever checks the key must
	 * hash the same value in the same position.
	 */
	private static final String SHARED_SECRET = "YOUR_SHARED_SECRET";

	@Inject
	protected NetworkAdapter networkAdapter;

	@Inject
	protected Prefs prefs;

	@Override
	public void send(CrashReportData report) throws ReportSenderException {
		Bundle bundle = new Bundle();

		bundle.putString(C.request.DEVICEID, Util.getDeviceId());
		bundle.putString(C.request.MYNUMBER, Util.getMyPhoneNumber());
		bundle.putString(C.request.COUNTRY_CODE, Util.getCountryCode());
		// TextUtils.isEmpty covers both null and the empty string, so a device with nothing stored
		// under C.prefs.SERVER_ID sends the literal NOT SET as its id.
		String uniqId = prefs.getStringPreference(C.prefs.SERVER_ID);
		if (TextUtils.isEmpty(uniqId))
			uniqId = "NOT SET";
		bundle.putString(C.request.UNIQID, uniqId);
		// The token is made first because the key is derived from it; each call draws a new UUID,
		// so each report gets its own token and key.
		String token = getToken();
		String key = getKey(token);
		bundle.putString(TOKEN_PARAM, token);
		bundle.putString(KEY_PARAM, key);

		// Date.toString uses the device's default time zone and its own fixed layout, not the
		// C.dao.dateFormat pattern.
		bundle.putString("DATE", new Date().toString());

		// Report fields go in under their ReportField names, and each value from report.get is
		// passed through unchanged.
		bundle.putString("REPORT_ID", report.get(ReportField.REPORT_ID));
		bundle.putString("APP_VERSION_CODE",
				report.get(ReportField.APP_VERSION_CODE));
		bundle.putString("APP_VERSION_NAME",
				report.get(ReportField.APP_VERSION_NAME));
		bundle.putString("PACKAGE_NAME", report.get(ReportField.PACKAGE_NAME));
		bundle.putString("FILE_PATH", report.get(ReportField.FILE_PATH));
		bundle.putString("PHONE_MODEL", report.get(ReportField.PHONE_MODEL));
		bundle.putString("ANDROID_VERSION",
				report.get(ReportField.ANDROID_VERSION));
		bundle.putString("BUILD", report.get(ReportField.BUILD));
		bundle.putString("BRAND", report.get(ReportField.BRAND));
		bundle.putString("PRODUCT", report.get(ReportField.PRODUCT));
		bundle.putString("TOTAL_MEM_SIZE",
				report.get(ReportField.TOTAL_MEM_SIZE));
		bundle.putString("AVAILABLE_MEM_SIZE",
				report.get(ReportField.AVAILABLE_MEM_SIZE));
		bundle.putString("CUSTOM_DATA", report.get(ReportField.CUSTOM_DATA));
		bundle.putString("STACK_TRACE", report.get(ReportField.STACK_TRACE));
		bundle.putString("INITIAL_CONFIGURATION",
				report.get(ReportField.INITIAL_CONFIGURATION));
		bundle.putString("CRASH_CONFIGURATION",
				report.get(ReportField.CRASH_CONFIGURATION));
		bundle.putString("DISPLAY", report.get(ReportField.DISPLAY));
		bundle.putString("USER_COMMENT", report.get(ReportField.USER_COMMENT));
		bundle.putString("USER_APP_START_DATE",
				report.get(ReportField.USER_APP_START_DATE));
		bundle.putString("USER_CRASH_DATE",
				report.get(ReportField.USER_CRASH_DATE));
		bundle.putString("DUMPSYS_MEMINFO",
				report.get(ReportField.DUMPSYS_MEMINFO));
		bundle.putString("DROPBOX", report.get(ReportField.DROPBOX));
		bundle.putString("LOGCAT", report.get(ReportField.LOGCAT));
		bundle.putString("EVENTSLOG", report.get(ReportField.EVENTSLOG));
		bundle.putString("RADIOLOG", report.get(ReportField.RADIOLOG));
		bundle.putString("IS_SILENT", report.get(ReportField.IS_SILENT));
		bundle.putString("DEVICE_ID", report.get(ReportField.DEVICE_ID));
		bundle.putString("INSTALLATION_ID",
				report.get(ReportField.INSTALLATION_ID));
		bundle.putString("USER_EMAIL", report.get(ReportField.USER_EMAIL));
		bundle.putString("DEVICE_FEATURES",
				report.get(ReportField.DEVICE_FEATURES));
		bundle.putString("ENVIRONMENT", report.get(ReportField.ENVIRONMENT));
		bundle.putString("SETTINGS_SYSTEM",
				report.get(ReportField.SETTINGS_SYSTEM));
		bundle.putString("SETTINGS_SECURE",
				report.get(ReportField.SETTINGS_SECURE));
		bundle.putString("SHARED_PREFERENCES",
				report.get(ReportField.SHARED_PREFERENCES));
		bundle.putString("APPLICATION_LOG",
				report.get(ReportField.APPLICATION_LOG));
		bundle.putString("MEDIA_CODEC_LIST",
				report.get(ReportField.MEDIA_CODEC_LIST));
		bundle.putString("THREAD_DETAILS",
				report.get(ReportField.THREAD_DETAILS));
		// Everything is gathered before this one call, and NetworkAdapter takes over delivery of
		// the bundle.
		networkAdapter.crashReport(bundle);
	}

	// The key signs the token with the secret shared with the server.
	private String getKey(String token) {
		// For token t, the hashed input is SHARED_SECRET, a plus sign, then t; changing the
		// separator or the order changes every key.
		return md5(String.format("%s+%s", SHARED_SECRET, token));
	}

	private String getToken() {
		// The UUID's 36-character text is hashed, so the token is a hex digest rather than the
		// UUID itself.
		return md5(UUID.randomUUID().toString());
	}

	public static String md5(String s) {
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// The input is the default-charset encoding of s, with s.length() bytes fed in; for ASCII
		// text that is every byte.
		m.update(s.getBytes(), 0, s.length());
		// Signum 1 reads the 16 digest bytes as a positive number, so there is no minus sign.
		// Leading zero digits are dropped: a digest that starts with byte 0x0f gives 31 hex
		// digits, and one that starts 0x00 0x0a gives 29.
		return new BigInteger(1, m.digest()).toString(16);
	}

}
