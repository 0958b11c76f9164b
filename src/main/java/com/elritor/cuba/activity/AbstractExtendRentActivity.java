package com.elritor.cuba.activity;

import android.os.Bundle;

import com.elritor.cuba.C;
import com.elritor.dao.Inbox;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Extending the rent of an inbox: an order for more months of it at its monthly price.
 */
public class AbstractExtendRentActivity extends AbstractPaymentActivity {

	private int numMonths = 1;
	private Inbox inbox;

	public AbstractExtendRentActivity() {
		productType = "extension";
	}

	@Override
	public void init() {
		prefs.setPreference(C.prefs.HELP_CONTEXT, C.help.EXTEND_RENT);
	}

	/**
	 * Null when the user has no inboxes.
	 */
	public AbstractAccountStatusActivity.InboxItem[] getInboxes() {
		return AbstractAccountStatusActivity.InboxItem.of(dataManager.getAllInboxes());
	}

	public void setNumMonths(final int months) {
		numMonths = months;
	}

	public void extendRent(final int quantity, final String number, final String productName) {
		inbox = dataManager.findInbox(number);
		custom = number;
		createOrder(quantity, new BigDecimal(inbox.getPrice()), productName);
	}

	/**
	 * The order carries the new end of the rent, in seconds: the months added to the present end.
	 */
	@Override
	protected Bundle orderRequest() {
		final Bundle request = super.orderRequest();
		final Calendar expiry = Calendar.getInstance();
		expiry.setTime(inbox.getExpirationDate());
		expiry.add(Calendar.MONTH, numMonths);
		request.putString(C.request.NEW_EXP_DATE, Long.toString(expiry.getTimeInMillis() / 1000));
		return request;
	}
}
