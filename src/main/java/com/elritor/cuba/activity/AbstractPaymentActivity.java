package com.elritor.cuba.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.elritor.cuba.C;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * An order to be paid at the checkout: createOrder asks the server for the order id, and the
 * checkout reads the order's fields from here.
 */
public class AbstractPaymentActivity extends DefaultAbstractActivity {

	protected String productType = "credits";
	/**
	 * The inbox number an inbox order is for; empty for credits.
	 */
	protected String custom = "";

	private int quantity;
	private BigDecimal itemPrice;
	private String itemName;

	public String getUserId() {
		return prefs.getStringPreference(C.prefs.USER_ID);
	}

	/**
	 * The user's tax rate, in percent, of the order total, in cents.
	 */
	public BigDecimal getTax() {
		return getTotal().multiply(getTaxRate()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
	}

	public String getItemName() {
		return itemName;
	}

	public int getQuantity() {
		return quantity;
	}

	public BigDecimal getItemPrice() {
		return itemPrice;
	}

	public String getCustom() {
		return custom;
	}

	/**
	 * Sends the "od" request; the reply carries the order id under "oid".
	 */
	public void createOrder(final int quantity, final BigDecimal price, final String productName) {
		this.quantity = quantity;
		this.itemPrice = price;
		this.itemName = productName;

		execute(new ServerTask() {
			@Override
			protected Bundle doInBackground(final Bundle... params) {
				return networkAdapter.createOrder(params[0]);
			}
		}, orderRequest());
	}

	protected Bundle orderRequest() {
		final Bundle request = initRequestBundle(false);
		request.putString(C.request.PRODUCT_TYPE, productType);
		request.putString(C.request.PRODUCT_NAME, itemName);
		request.putString(C.request.QUANTITY, Integer.toString(quantity));
		request.putString(C.request.PRODUCT_PRICE, itemPrice.toPlainString());
		request.putString(C.request.PRICE_TOTAL, getTotal().toPlainString());
		request.putString(C.request.USER_TAX, getTaxRate().toPlainString());
		if (!TextUtils.isEmpty(custom)) {
			request.putString(C.request.INBOX_NUMBER, custom);
		}
		return request;
	}

	private BigDecimal getTotal() {
		return itemPrice.multiply(new BigDecimal(quantity));
	}

	private BigDecimal getTaxRate() {
		final String tax = prefs.getStringPreference(C.prefs.USER_TAX);
		return TextUtils.isEmpty(tax) ? BigDecimal.ZERO : new BigDecimal(tax);
	}
}
