package com.elritor.cuba.activity.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elritor.cuba.R;
import com.elritor.cuba.activity.AbstractRentInboxActivity;
import com.elritor.cuba.event.ServerResponseEvent;

import java.math.BigDecimal;

import javax.inject.Inject;

/**
 * An activity that lets the user search and rent an inbox number.
 */
public class RentInboxActivity extends PaymentActivity {
	@Inject
	AbstractRentInboxActivity abstractRentInboxActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rent_inbox);

		// This must run before any PaymentActivity code that reads abstractActivity, such as
		// building the checkout redirect.
		abstractActivity = abstractRentInboxActivity;
		abstractActivity.init();
		
		setDefaultTitle(getString(R.string.title_activity_rent_inbox));
		// Hide the number selection row
		findViewById(R.id.choose_number_row).setVisibility(View.GONE);
	
		Spinner spinner = (Spinner) findViewById(R.id.country_spinner);
		// Create an ArrayAdapter using the country list and a default spinner layout
		ArrayAdapter<AbstractRentInboxActivity.CountryItem> adapter = new ArrayAdapter<AbstractRentInboxActivity.CountryItem> (this, android.R.layout.simple_spinner_item, abstractRentInboxActivity.getCountryList());
		
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Apply the adapter to the spinner
		spinner.setAdapter(adapter);
		
		EditText numberOfMonthsView = (EditText) findViewById(R.id.number_of_months);
		// The default rental length is three months.
		numberOfMonthsView.setText("3");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rent_inbox, menu);
		return true;
	}

	@Override
	protected void initProgressSupport() {
		formView = findViewById(R.id.rent_inbox_form);
		statusView = findViewById(R.id.rent_inbox_status);
		statusMessageView = (TextView) findViewById(R.id.rent_inbox_status_message);
	}

	@Override
	public void onEventMainThread(ServerResponseEvent event) {
		// Cancellation is handled here for every operation, before the "sn" check, so cancelled
		// responses never reach PaymentActivity.
		if (event.isCancelled()) {
			showProgress(false);
			return;
		}
		
		// "sn" is the number search reply. Other operations, including the order reply, go to
		// PaymentActivity.
		if (!"sn".equals(event.getOperation())) {
			super.onEventMainThread(event);
		} else {
			Bundle result = event.getResponse();
			boolean success = true;
			if ("err".equals(result.getString("st"))) {
				success = false;
				msg.showErrorAlert(this, result.getInt("ec"), null);
			}
			
			showProgress(false);
			if (success) {
				// Display the number to select
				findViewById(R.id.choose_number_row).setVisibility(View.VISIBLE);
				
				// Fill the Number drop down list
				String [] numbers = abstractRentInboxActivity.getNumbers();
				// A null array means nothing was found: the notice shows and the rent controls
				// hide. An empty array shows an empty spinner.
				if (numbers != null) {
					findViewById(R.id.number_months_row).setVisibility(View.VISIBLE);
					findViewById(R.id.rent_number_button).setVisibility(View.VISIBLE);
					findViewById(R.id.select_number_lbl).setVisibility(View.VISIBLE);
					
					findViewById(R.id.no_numbers_found).setVisibility(View.GONE);
					Spinner spinner = (Spinner) findViewById(R.id.number_spinner);
					spinner.setVisibility(View.VISIBLE);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, numbers);
					
					// Specify the layout to use when the list of choices appears
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					
					// Apply the adapter to the spinner
					spinner.setAdapter(adapter);
				} else {
					findViewById(R.id.no_numbers_found).setVisibility(View.VISIBLE);
					findViewById(R.id.select_number_lbl).setVisibility(View.GONE);
					findViewById(R.id.number_spinner).setVisibility(View.GONE);
					findViewById(R.id.number_months_row).setVisibility(View.GONE);
					findViewById(R.id.rent_number_button).setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Starts the number search for the selected country and pattern. The reply arrives as an "sn"
	 * event.
	 */
	public void searchNumbers(View view) {
		Spinner spinner = (Spinner) findViewById(R.id.country_spinner);
		AbstractRentInboxActivity.CountryItem item = (AbstractRentInboxActivity.CountryItem)spinner.getSelectedItem();
		
		EditText patternView = (EditText)findViewById(R.id.number_pattern);
		String pattern = patternView.getText().toString();
		
		// Show a progress spinner, and kick off the number search.
		showProgress(true);
		abstractRentInboxActivity.searchNumbers(item.getCountryCode(), pattern);
	}
	
	public void checkout(View view) {
		// Get the number of month to order
		EditText text = (EditText)findViewById(R.id.number_of_months);
		// Text that is not a number, or a value of 0 or less, orders one month. For example, "abc"
		// or "-2" gives 1.
		int quantity = 1;
		try {
			quantity = Integer.parseInt(text.getText().toString());
			if (quantity <= 0) {
				quantity = 1;
			}
		} catch(NumberFormatException e) {
		}
		
		// Get the number country code
		Spinner countrySpinner = (Spinner) findViewById(R.id.country_spinner);
		AbstractRentInboxActivity.CountryItem item = (AbstractRentInboxActivity.CountryItem)countrySpinner.getSelectedItem();
		
		// Get the number to rent
		Spinner numberSpinner = (Spinner) findViewById(R.id.number_spinner);
		String phone = (String) numberSpinner.getSelectedItem();
		// The chosen number is stored on the shared logic object before the order is created.
		abstractRentInboxActivity.setSelectedNumber(phone);
		
		showProgress(true);
		// The product name is the string resource with "%s" replaced by the chosen number.
		abstractActivity.createOrder(quantity, new BigDecimal(item.getPrice()), getString(R.string.inbox_number_product_name).replace("%s", phone));
	}
}
