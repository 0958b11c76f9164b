/*
 * Base for screen logic that calls the server. It holds the injected EventBus, Prefs,
 * NetworkAdapter and DataManager and keeps track of one ServerTask at a time. When an "l" or "r"
 * operation replies "ok", the reply's inbox and inbox-country lists are synced into DataManager.
 * Every reply ends in a ServerResponseEvent. It also builds the fields every request bundle
 * carries. registerWithGCM stores the GCM registration id with the app version it was made under,
 * so an app update makes getRegistrationId report nothing and the device registers again.
 */
package com.elritor.cuba.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.elritor.cuba.C;
import com.elritor.cuba.DataManager;
import com.elritor.cuba.Prefs;
import com.elritor.cuba.Util;
import com.elritor.cuba.connect.NetworkAdapter;
import com.elritor.cuba.event.ServerResponseEvent;
import com.elritor.dao.Inbox;
import com.elritor.dao.InboxCountry;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class DefaultAbstractActivity {

	@Inject
	EventBus eventBus;

	@Inject
	protected Prefs prefs;

	@Inject
	NetworkAdapter networkAdapter;

	@Inject
	DataManager dataManager;
	
	/**
	 * Only the task most recently passed to execute is tracked, and stop cancels only that one.
	 */
	private ServerTask serverTask;

	public void init() {
	}

	/**
	 * Cancels the server call that is running, if any.
	 */
	public void stop() {
		if (serverTask != null) {
			serverTask.cancel(true);
		}
	}

	/**
	 * Runs the call off the main thread; stop() cancels it.
	 */
	protected void execute(final ServerTask task, final Bundle request) {
		serverTask = task;
		task.execute(request);
	}

	/**
	 * A server call whose reply goes to onServerResult on the main thread, or, once cancelled,
	 * to onServerCancel.
	 */
	protected abstract class ServerTask extends AsyncTask<Bundle, Void, Bundle> {
		@Override
		protected void onPostExecute(final Bundle result) {
			onServerResult(result);
		}

		@Override
		protected void onCancelled() {
			onServerCancel();
		}
	}

	/**
	 * Posting an event with no arguments still tells listeners that the call has ended.
	 */
	protected void onServerCancel() {
		eventBus.post(new ServerResponseEvent());
	}

	/**
	 * result must be non-null. Replies with other operations skip the data sync, but they still
	 * post the event with their operation, which may be null.
	 */
	protected void onServerResult(final Bundle result) {
		final String oper = result.getString("o");
		if ("l".equals(oper) || "r".equals(oper)) {
			final String status = result.getString("st");
			if ("ok".equals(status)) {
				updateData(result);
			}
		}

		eventBus.post(new ServerResponseEvent(oper, result));
	}

	private void updateData(final Bundle result) {
		this.updateInboxes(result);
		this.updateCountries(result);
	}

	/**
	 * "ics" holds ";"-separated entries of the form abbrev:name:price, and each entry needs at
	 * least three parts. A missing or empty value leaves the stored countries as they are. A
	 * stored country is kept if an entry matches it exactly, updated if only the abbrev matches,
	 * and deleted if no entry has its abbrev. Example: stored US and reply "US:A:1;CA:B:2" keeps
	 * or updates US and adds CA.
	 */
	private void updateCountries(final Bundle result) {
		if (result.containsKey("ics")) {
			final String cntries = result.getString("ics");
			if (!TextUtils.isEmpty(cntries)) {
				final String[] cs = cntries.split(";");
				final List<InboxCountry> countries = dataManager.getAllInboxCountries();
				final List<String> foundCountries = new ArrayList<String>();
				for (final InboxCountry country : countries) {
					boolean bFound = false;
					for (final String entry : cs) {
						final String[] vals = entry.split(":");
						if (country.getAbbrev().equals(vals[0]) && country.getName().equals(vals[1]) && country.getPrice().equals(vals[2])) {
							bFound = true;
							break;
						} else if (country.getAbbrev().equals(vals[0])) {
							country.setName(vals[1]);
							country.setPrice(vals[2]);
							dataManager.updateInboxCountry(country);
							bFound = true;
							break;
						}
					}

					if (bFound) {
						foundCountries.add(country.getAbbrev());
					}
					else {
						dataManager.deleteInboxCountry(country.getId());
					}
				}

				// The second pass adds every entry whose abbrev matched no stored country.
				for (String entry : cs) {
					String[] vals = entry.split(":");
					if (!foundCountries.contains(vals[0])) {
						InboxCountry cntry = new InboxCountry();
						cntry.setAbbrev(vals[0]);
						cntry.setName(vals[1]);
						cntry.setPrice(vals[2]);
						dataManager.addInboxCountry(cntry);
					}
				}
			}
		}
	}

	/**
	 * "ibxs" holds ";"-separated entries of the form number:country:price:expiry-in-seconds. A
	 * missing or empty value becomes "none", which has no four-part entry, so every stored inbox
	 * is deleted. Entries without exactly four parts are ignored. An existing inbox is matched by
	 * number and checked for price and expiry, but its country is never compared or changed.
	 */
	private void updateInboxes(final Bundle result) {
		String inbxs = "none";
		if (result.containsKey("ibxs")) {
			inbxs = result.getString("ibxs");
			if (TextUtils.isEmpty(inbxs)) {
				inbxs = "none";
			}
		}

		final String[] ixs = inbxs.split(";");
		final List<Inbox> inboxes = dataManager.getAllInboxes();
		final List<String> foundInboxes = new ArrayList<String>();
		for (final Inbox inbox : inboxes) {
			boolean bFound = false;

			for (final String entry : ixs) {
				final String[] vals = entry.split(":");
				if (vals.length == 4) { // number:country:price:expiration (seconds)
					// Converts seconds to milliseconds for Date, e.g. "90" becomes 90000 ms. A
					// non-numeric value throws NumberFormatException.
					final long expDate = Long.parseLong(vals[3]) * 1000;
					if (inbox.getNumber().equals(vals[0]) && inbox.getPrice().equals(vals[2])
							&& (inbox.getExpirationDate().getTime() == expDate)) {
						bFound = true;
						break;
					} else if (inbox.getNumber().equals(vals[0])) {
						inbox.setPrice(vals[2]);
						inbox.setExpirationDate(new Date(expDate));
						dataManager.updateInbox(inbox);
						bFound = true;
						break;
					}
				}
			}

			if (bFound) {
				foundInboxes.add(inbox.getNumber());
			}
			else {
				dataManager.deleteInbox(inbox.getId());
			}
		}

		for (final String entry : ixs) {
			final String[] vals = entry.split(":");
			if (vals.length == 4 && !foundInboxes.contains(vals[0])) {
				Inbox inbx = new Inbox();
				inbx.setNumber(vals[0]);
				inbx.setCountryAbbrev(vals[1]);
				inbx.setPrice(vals[2]);
				final long expDate = Long.parseLong(vals[3]) * 1000;
				inbx.setExpirationDate(new Date(expDate));
				dataManager.addInbox(inbx);
			}
		}

		// The flag reflects whether any inbox remains after the sync.
		if (dataManager.hasInboxes()) {
			prefs.setPreference("pref_has_inboxes", true);
		}
		else {
			prefs.removePreference("pref_has_inboxes");
		}
	}

	/**
	 * Starts every request with the device id, phone flag, country code, and the stored server id
	 * and acknowledgement when present. All values are strings. fullInfo adds model, OS version,
	 * own number, network code and "plt" set to "0".
	 */
	public Bundle initRequestBundle(final boolean fullInfo) {
		final Bundle bundle = new Bundle();

		bundle.putString("d", Util.getDeviceId());
		bundle.putString("_", "_");

		bundle.putString("isp", Boolean.toString(Util.isPhone()));
		bundle.putString("cc", Util.getCountryCode());

		final String uniqId = prefs.getStringPreference("pref_server_id");
		if (uniqId != null && !TextUtils.isEmpty(uniqId)) {
			bundle.putString("id", uniqId);
		}

		final int ack = prefs.getIntPreference("pref_server_msg_ack");
		// A stored ack of C.WRONG_INT means no "ma" field is sent.
		if (ack != C.WRONG_INT) {
			bundle.putString("ma", Integer.toString(ack));
		}

		if (fullInfo) {
			bundle.putString("m", Util.getModel());
			bundle.putString("os", Util.getAndroidVersion());

			bundle.putString("my", Util.getMyPhoneNumber());
			bundle.putString("nc", Util.getNetworkCode());

			bundle.putString("plt", "0");
		}

		return bundle;
	}

	/**
	 * Returns true without any network call when a stored id is valid for the current app version.
	 * Otherwise pref_gcm_enabled must equal "true" in any letter case. The device then registers
	 * with GCM for projectId and sends the id to the server via networkAdapter.update. The id and
	 * version are saved only on an "ok" reply. gcm.register and update both block, so this must
	 * run off the main thread. Only IOException is caught.
	 */
	protected boolean registerWithGCM(final String projectId, final String uniqId) {
		boolean success = true;

		String registrationId = getRegistrationId();
		if (TextUtils.isEmpty(registrationId)) {
			final String playServices = prefs.getStringPreference("pref_gcm_enabled");
			if (TextUtils.isEmpty(playServices) || !playServices.equalsIgnoreCase("true")) {
				success = false;
			} else {
				try {
					final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(Util.getAppContext());
					final String regid = gcm.register(projectId);

					Log.i("gcm", "Registration ID received");

					final Bundle bundle = initRequestBundle(false);
					bundle.putString("rid", regid);
					// Replaces any "id" from initRequestBundle with the uniqId passed in.
					bundle.putString("id", uniqId);

					final Bundle status = networkAdapter.update(bundle);

					if ("ok".equals(status.getString("st"))) {
						prefs.setPreference("pref_gcm_register_id", regid);
						prefs.setPreference("pref_gcm_registered_version", Util.getAppVersion());
					} else {
						success = false;
					}

				} catch (IOException e) {
					Log.e("gcm", e.getMessage());
					success = false;
				}
			}
		}

		return success;
	}

	/**
	 * Returns "" when no id is stored or it was stored under another app version, which forces a
	 * new registration.
	 */
	private String getRegistrationId() {
		String registrationId = prefs.getStringPreference("pref_gcm_register_id");
		if (TextUtils.isEmpty(registrationId)) {
			return "";
		} else {
			final int registeredVersion = prefs.getIntPreference("pref_gcm_registered_version");
			final int currentVersion = Util.getAppVersion();
			if (registeredVersion != currentVersion) {
				return "";
			}
		}

		return registrationId;
	}

}
