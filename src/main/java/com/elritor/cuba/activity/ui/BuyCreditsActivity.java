/*
 * Lists the credit packs from the stored product list and orders the tapped pack. It uses the
 * injected payment logic, which onCreate first puts in the abstractActivity field inherited from
 * PaymentActivity.
 */
package com.elritor.cuba.activity.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elritor.cuba.C;
import com.elritor.cuba.R;
import com.elritor.cuba.activity.AbstractPaymentActivity;

import java.math.BigDecimal;

import javax.inject.Inject;

/**
 * Buys one of the credit packs the server offers ("credits:price;..."): a tap orders it and goes
 * to the checkout.
 */
public class BuyCreditsActivity extends PaymentActivity {
	@Inject AbstractPaymentActivity paymentActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		abstractActivity = paymentActivity;
		abstractActivity.init();
		prefs.setPreference(C.prefs.HELP_CONTEXT, C.help.BUY_CREDITS);
		setDefaultTitle(getString(R.string.title_activity_buy_credits));

		String packs = prefs.getStringPreference(C.prefs.PRODUCT_LIST);
		// A missing or empty list gives no rows. "100:4.99;500:19.99" gives two items, and each is
		// split at the colon into credits and price.
		final String[] items = TextUtils.isEmpty(packs) ? new String[0] : packs.split(";");
		String[] labels = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			String[] pack = items[i].split(":");
			labels[i] = getString(R.string.credit_pack, pack[0], pack[1]);
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The labels were built in the order of items, so the position picks the same
				// pack. Tapping "100:4.99" orders one pack at 4.99, with %s in the name replaced
				// by 100.
				String[] pack = items[position].split(":");
				abstractActivity.createOrder(1, new BigDecimal(pack[1]), getString(R.string.credits_product_name).replace("%s", pack[0]));
			}
		});
		// Passing a view rather than a layout id skips BaseActivity's initProgressSupport call, so
		// its progress views stay null.
		setContentView(list);
	}

	@Override
	protected void onStop() {
		abstractActivity.stop();
		super.onStop();
	}
}
