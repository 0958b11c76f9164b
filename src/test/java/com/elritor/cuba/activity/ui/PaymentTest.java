/*
 * Signs alice in against a fresh stub server, opens MainActivity, and reaches each payment screen
 * through its menu item. Each order ends with the screen finishing and starting an ACTION_VIEW
 * intent. checkout reads that page address and ties it to the last order the stub recorded,
 * through the invoice parameter matching the order's oid. The page's query parameters carry the
 * cart (quantity_1, amount_1, item_name_1, custom). The stub's order map carries fields the page
 * does not, such as the product type pt and the new end date ned.
 */
package com.elritor.cuba.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elritor.cuba.C;
import com.elritor.cuba.Prefs;
import com.elritor.cuba.R;
import com.elritor.cuba.TestSupport;

import java.net.URI;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/**
 * Renting and extending an inbox, buying credits and the account, from the main
 * screen of a signed-in user, against the stub server. Each order ends at the checkout page.
 */
public class PaymentTest extends TestSupport {
	private StubServer server;
	/**
	 * Signed-in main screen from which each test opens its payment screens.
	 */
	private MainActivity main;

	@Before
	public void signIn() throws Exception {
		server = stubServer();
		signIn("alice", "secret1");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * The cast is unchecked, but it holds because the activity is built from the class passed in,
	 * as long as that class is the screen the menu item starts.
	 */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(int menuItem, Class<T> screen) {
		shadowOf(main).clickMenuItem(menuItem);
		return (T) Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Waits for the checkout and returns its page, with the order the server holds.
	 */
	private Uri checkout(final Activity screen) throws Exception {
		// The checkout page is started only once the screen has finished, so the intent is read
		// after that.
		waitUntilFinishing(screen);
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		Uri page = browser.getData();
		// A mismatch here means the page belongs to a different order than the one the server
		// recorded last.
		assertEquals(lastOrder().get("oid"), page.getQueryParameter("invoice"));
		return page;
	}

	private Map<String, String> lastOrder() {
		// The order list is read while holding the server's monitor.
		synchronized (server) {
			return server.orders.get(server.orders.size() - 1);
		}
	}

	/**
	 * Polls until the form is visible again; the search results are read only after that.
	 */
	private void waitForProgressEnd(final View form) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return form.getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void aNumberIsSearchedAndRented() throws Exception {
		RentInboxActivity screen = open(R.id.action_rent_inbox, RentInboxActivity.class);
		Spinner countries = (Spinner) screen.findViewById(R.id.country_spinner);
		// Picks the country by its label, which includes the price per month. Passing false to
		// setSelection skips the animation.
		for (int i = 0; i < countries.getCount(); i++) {
			if (countries.getItemAtPosition(i).toString().equals("United States (2.00)")) {
				countries.setSelection(i, false);
			}
		}
		((EditText) screen.findViewById(R.id.number_pattern)).setText("999");
		press(screen, R.string.action_search);
		waitForProgressEnd(screen.findViewById(R.id.rent_inbox_form));
		// The pattern '999' matches no number.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_numbers_found).getVisibility());

		((EditText) screen.findViewById(R.id.number_pattern)).setText("555011");
		press(screen, R.string.action_search);
		waitForProgressEnd(screen.findViewById(R.id.rent_inbox_form));
		Spinner numbers = (Spinner) screen.findViewById(R.id.number_spinner);
		// The pattern '555011' matches exactly one number, 12025550111, which later appears in the
		// page's custom field.
		assertEquals(1, numbers.getCount());
		numbers.setSelection(0, false);
		((EditText) screen.findViewById(R.id.number_of_months)).setText("2");
		press(screen, R.string.action_checkout);

		Uri page = checkout(screen);
		// quantity_1 is the 2 months typed. amount_1 is the unit price 2.00 from the country
		// label, not the total for two months.
		assertEquals("2", page.getQueryParameter("quantity_1"));
		assertEquals("2.00", page.getQueryParameter("amount_1"));
		assertEquals("0.00", page.getQueryParameter("tax_cart"));
		assertEquals("12025550111", page.getQueryParameter("custom"));
		assertEquals("inbox", lastOrder().get("pt"));
	}

	@Test
	public void anInboxRentIsExtended() throws Exception {
		ExtendRentActivity screen = open(R.id.action_extend_rent, ExtendRentActivity.class);
		// Up is handled, and goes to the screen's parent, the main screen
		assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
		assertEquals(MainActivity.class.getName(), screen.getSupportParentActivityIntent().getComponent().getClassName());

		// A fresh screen is opened for the order itself.
		screen = open(R.id.action_extend_rent, ExtendRentActivity.class);
		((EditText) screen.findViewById(R.id.extend_number_of_months)).setText("3");
		press(screen, R.string.action_checkout);

		Uri page = checkout(screen);
		assertEquals("3", page.getQueryParameter("quantity_1"));
		assertEquals("Inbox number 12025550100", page.getQueryParameter("item_name_1"));
		// the page's address is a well-formed URI, whose values are encoded
		assertTrue(URI.create(page.toString()).getQuery().contains("&item_name_1=Inbox number 12025550100&"));
		// the rent that ends on 2030-01-01 now ends three months later
		Calendar end = Calendar.getInstance();
		// Calendar adds the months by calendar rules in the default time zone. ned holds the
		// result in seconds, hence the division by 1000.
		end.setTimeInMillis(1893456000000L);
		end.add(Calendar.MONTH, 3);
		assertEquals(Long.toString(end.getTimeInMillis() / 1000), lastOrder().get("ned"));
	}

	@Test
	public void aCreditPackIsBought() throws Exception {
		BuyCreditsActivity screen = open(R.id.action_buy_credits, BuyCreditsActivity.class);
		// Item 1 is the second credit pack, 250 credits for 10.00.
		shadowOf((ListView) content(screen)).performItemClick(1);

		Uri page = checkout(screen);
		assertEquals("10.00", page.getQueryParameter("amount_1"));
		assertEquals("250 credits", page.getQueryParameter("item_name_1"));
		assertEquals("credits", lastOrder().get("pt"));
	}

	@Test
	public void aServerErrorShowsItsAlert() throws Exception {
		// a restarted server has forgotten the device's session
		server.stop();
		server = stubServer();
		BuyCreditsActivity screen = open(R.id.action_buy_credits, BuyCreditsActivity.class);
		// Any pack triggers a request, which now fails with the 401 error because the new server
		// has no session.
		shadowOf((ListView) content(screen)).performItemClick(0);
		assertEquals(screen.getString(R.string.error_401), waitForAlert());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void theAccountShowsCreditsAndInboxes() throws Exception {
		// the server's figure differs from the one the app holds
		get(Prefs.class).setPreference(C.prefs.REAL_CREDITS, "1.00");
		final AccountStatusActivity screen = open(R.id.action_account, AccountStatusActivity.class);
		final TextView status = (TextView) content(screen);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits until the text starts with the server's 5.00. Since that differs from the
				// 1.00 set above, it proves the screen shows the figure it fetched.
				return status.getText().toString().startsWith(screen.getString(R.string.account_credits, "5.00"));
			}
		});
		assertTrue(status.getText().toString().contains("12025550100"));
		// The fetched figure also replaces the stored one.
		assertEquals("5.00", get(Prefs.class).getStringPreference(C.prefs.REAL_CREDITS));
	}

	/**
	 * The view that a screen without a layout sets as its content.
	 */
	private static View content(Activity screen) {
		// Screens with no layout of their own hold their single view as the first child of the
		// content frame.
		return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}
}
