/*
 * Lets the user extend the rent of one of their inboxes for a chosen number of months. onCreate
 * passes the injected extendRentActivity to the inherited abstractActivity field, initialises it,
 * and builds one radio button per inbox it reports. If it reports none, the screen closes.
 * checkout reads the selected inbox and the month count, then starts the request with the progress
 * display shown. onStop stops the helper before the activity itself stops.
 */
package com.elritor.cuba.activity.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elritor.cuba.R;
import com.elritor.cuba.activity.AbstractAccountStatusActivity;
import com.elritor.cuba.activity.AbstractExtendRentActivity;

import javax.inject.Inject;

public class ExtendRentActivity extends PaymentActivity {
	@Inject AbstractExtendRentActivity extendRentActivity;
	private View focusView;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extend_rent);
        setDefaultTitle(getString(R.string.title_activity_extend_rent));
        // extendRentActivity must already be injected at this point. The inherited field set here
        // is the one that onStop later stops.
        abstractActivity = extendRentActivity;
        abstractActivity.init();
        final EditText numberOfMonthsView = (EditText) findViewById(R.id.extend_number_of_months);
        numberOfMonthsView.setText("1");
        // The cursor stays hidden until the field is first tapped.
        numberOfMonthsView.setCursorVisible(false);
        numberOfMonthsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				numberOfMonthsView.setCursorVisible(true);
			}
		});
        RadioGroup inboxesGroup = (RadioGroup) findViewById(R.id.inboxes_radio);
        AbstractAccountStatusActivity.InboxItem[] inboxes = extendRentActivity.getInboxes();
        if (inboxes != null) {
        	focusView = findViewById(R.id.rent_number_button);
        	focusView.setFocusableInTouchMode(true);
        	focusView.setFocusable(true);
        	int count = 0;
        	for (AbstractAccountStatusActivity.InboxItem inbox : inboxes) {
        		RadioButton radioBtn = new RadioButton(this);
        		radioBtn.setText(inbox.getNumber());
        		// Ids start at 20, so three inboxes get ids 20, 21 and 22. checkout looks up the
        		// checked button by this id.
        		radioBtn.setId(count + 20);
        		// Only the first button starts checked, so any non-empty inbox array leaves
        		// exactly one selection.
        		if (count == 0) {
        			radioBtn.setChecked(true);
        		} else {
        			radioBtn.setChecked(false);
        		}
        		count++;
        		inboxesGroup.addView(radioBtn);
        	}
        	View selectLabel = findViewById(R.id.select_inboxes_lbl);
        	if (selectLabel != null) {
        		// With exactly one inbox there is nothing to choose, so the prompt label is
        		// hidden.
        		selectLabel.setVisibility(count == 1 ? View.GONE : View.VISIBLE);
        	}
        	focusView.requestFocus();
        } else {
        	// A null inbox array closes the screen right away.
        	finish();
        }
    }
	
	@Override
    protected void onResume() {
		super.onResume();
    	// focusView stays null when onCreate closed the screen early, which is why it is checked
    	// here.
    	if (focusView != null) {
    		focusView.requestFocus();
    	}
    	hideSoftKeyboard(this);
    }
	 
    @Override
    protected void onPause() {
    	super.onPause();
    	hideSoftKeyboard(this);
    }

    @Override
    protected void onStop() {
        abstractActivity.stop();
        super.onStop();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.extend_rent, menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

	@Override
	protected void initProgressSupport() {
		formView = findViewById(R.id.extend_rent_inbox_form);
        statusView = findViewById(R.id.extend_rent_inbox_status);
        statusMessageView = (TextView) findViewById(R.id.extend_rent_inbox_status_message);
	}   
	
	public void checkout(View view) {
		RadioGroup inboxesGroup = (RadioGroup) findViewById(R.id.inboxes_radio);
		int selected = inboxesGroup.getCheckedRadioButtonId();
		RadioButton selectedButton = (RadioButton) findViewById(selected);
		String inbox = selectedButton.getText().toString();
		EditText text = (EditText) findViewById(R.id.extend_number_of_months);
		int quantity = 1;
	    try {
	    	quantity = Integer.parseInt(text.getText().toString());
	    	// Input is clamped to at least one month. "3" gives 3, while "0", "-2", blank text or
	    	// non-numeric text all give 1.
	    	if (quantity <= 0) {
	    		quantity = 1;
	    	}
	    } catch (NumberFormatException ex) {
	    	quantity = 1;
	    }
	    extendRentActivity.setNumMonths(quantity);
	    showProgress(true);
	    // Every "%s" in the product-name string is replaced by the selected inbox's text.
	    extendRentActivity.extendRent(quantity, inbox, getString(R.string.inbox_number_product_name).replace("%s", inbox));
	}
}
