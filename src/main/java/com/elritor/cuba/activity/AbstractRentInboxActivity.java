package com.elritor.cuba.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.elritor.cuba.C;
import com.elritor.dao.InboxCountry;

import java.util.ArrayList;
import java.util.List;

/**
 * Renting an inbox number: the countries that have numbers, the number search, and the order for
 * the chosen number.
 */
public class AbstractRentInboxActivity extends AbstractPaymentActivity {

	/**
	 * A country with inbox numbers and its monthly price, as the spinner shows it.
	 */
	public static class CountryItem {
		private final String countryCode;
		private final String name;
		private final String price;

		CountryItem(final InboxCountry country) {
			countryCode = country.getAbbrev();
			name = country.getName();
			price = country.getPrice();
		}

		public String getCountryCode() {
			return countryCode;
		}

		public String getPrice() {
			return price;
		}

		@Override
		public String toString() {
			return name + " (" + price + ")";
		}
	}

	private volatile String[] numbers;

	public AbstractRentInboxActivity() {
		productType = "inbox";
	}

	@Override
	public void init() {
		prefs.setPreference(C.prefs.HELP_CONTEXT, C.help.RENT_INBOX);
	}

	public List<CountryItem> getCountryList() {
		final List<CountryItem> items = new ArrayList<CountryItem>();
		for (final InboxCountry country : dataManager.getAllInboxCountries()) {
			items.add(new CountryItem(country));
		}
		return items;
	}

	/**
	 * Sends the "sn" request for the free numbers of the country that contain the pattern.
	 */
	public void searchNumbers(final String countryCode, final String pattern) {
		final Bundle request = initRequestBundle(false);
		request.putString(C.request.COUNTRY_CODE, countryCode);
		request.putString(C.request.NUMBER_PATTERN, pattern);
		numbers = null;

		execute(new ServerTask() {
			@Override
			protected Bundle doInBackground(final Bundle... params) {
				final Bundle result = networkAdapter.searchNumbers(params[0]);
				final String found = result.getString(C.response.INBOX_NUMBERS);
				numbers = TextUtils.isEmpty(found) ? null : found.split(";");
				return result;
			}
		}, request);
	}

	/**
	 * The numbers that the last search found, or null when it found none.
	 */
	public String[] getNumbers() {
		return numbers;
	}

	public void setSelectedNumber(final String number) {
		custom = number;
	}
}
