/*
 * Base for activities that pay for an order through a web checkout; subclasses set
 * abstractActivity, which supplies the user, tax, item, quantity, price and custom values. For a
 * server response to operation "od", an "err" status shows an alert with the "ec" code. Otherwise
 * the returned order id is stored, and goToPayPal appends the order details to the selected base
 * query. It then opens the address in a browser and finishes this activity. Responses to other
 * operations go to the base class.
 */
package com.elritor.cuba.activity.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.elritor.cuba.activity.AbstractPaymentActivity;
import com.elritor.cuba.event.ServerResponseEvent;

public abstract class PaymentActivity extends BaseActivity {
	//The URL for the Paypal Checkout (test)
	private static final String SANDBOX_BASE_URL=
			"https://www.sandbox.paypal.com/cgi-bin/webscr?"+
			"task=checkout&" +
			"cmd=_cart&" +
			"upload=1&" +
			"business=merchant@sandbox.example&" + //the merchant paypal account
			"currency_code=USD&" +
			"return=https://192.168.0.11/shop/m-payment-success&" +
			"cancel_return=https://192.168.0.11/shop/m-payment-cancel";

	//The URL for the Paypal Checkout (live system)
	private static final String LIVE_BASE_URL=
			"https://www.paypal.com/cgi-bin/webscr?"+
			"task=checkout&" +
			"cmd=_cart&" +
			"upload=1&" +
			"business=payments@shop.example&" + //the merchant paypal account
			"currency_code=USD&" +
			"return=https://www.shop.example/m-payment-success&" +
			"cancel_return=https://www.shop.example/m-payment-cancel";

	/**
	 * Selects which base query goToPayPal starts from.
	 */
	private static final String BASE_URL=LIVE_BASE_URL;
	
	protected AbstractPaymentActivity abstractActivity;
	/**
	 * Order id from the server's "oid" value, sent as the invoice field; it stays -1 until a
	 * successful response arrives.
	 */
	private volatile int orderId = -1;
	
	private void goToPayPal() {
		// Order details are appended to the base query, text values encoded. For example, quantity 3
		// and order id 42 add "&quantity_1=3" and "&invoice=42".
		StringBuilder buf = new StringBuilder(BASE_URL);
		buf.append("&userid=").append(Uri.encode(abstractActivity.getUserId()));
		buf.append("&tax_cart=").append(abstractActivity.getTax().toString());
		buf.append("&item_name_1=").append(Uri.encode(abstractActivity.getItemName()));
		buf.append("&quantity_1=").append(Integer.toString(abstractActivity.getQuantity()));
		buf.append("&amount_1=").append(abstractActivity.getItemPrice());
		buf.append("&invoice=").append(Integer.toString(orderId));
		buf.append("&custom=").append(Uri.encode(abstractActivity.getCustom()));
		Log.d("http", "Posting request to paypal [" + buf.toString() + "]");
		
		Uri ppUrl = Uri.parse(buf.toString());
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, ppUrl);
		startActivity(launchBrowser);
		finish();
	}

	@Override
	public void onEventMainThread(ServerResponseEvent event) {
		if (!"od".equals(event.getOperation())) {
			super.onEventMainThread(event);
		} else {
			// A cancelled order request only hides the progress view, and no checkout follows.
			if (event.isCancelled()) {
				showProgress(false);
				return;
			}

			Bundle result = event.getResponse();
			boolean success = true;
			if ("err".equals(result.getString("st"))) {
				success = false;
				msg.showErrorAlert(this, result.getInt("ec"), null);
			}

			showProgress(false);
			
			if (success) {
				// Go paypal
				orderId = result.getInt("oid");
				goToPayPal();
			}
		}
	}

}
