/*
 * Fills the FAQ screen with the help entries that the injected helper selects for the current
 * context. For each entry, in list order, it adds a bold title view followed by a body view.
 */
package com.elritor.cuba.activity.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elritor.cuba.R;
import com.elritor.cuba.activity.AbstractFAQActivity;

import java.util.List;

import javax.inject.Inject;

public class FAQActivity extends BaseActivity {
	@Inject AbstractFAQActivity abstractActivity;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        LinearLayout faqLayout = (LinearLayout) findViewById(R.id.faq_layout);
        // Every view added below shares this one params object: wrap-content sizing, weight 1, and
        // a top margin of 20. The margin is in pixels, because setMargins takes pixel values.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
        params.setMargins(0, 20, 0, 0);
        List<AbstractFAQActivity.FAQItem> selectedItems = abstractActivity.getHelpForCurrentContext();
        // An empty list leaves the layout with no entries.
        for (AbstractFAQActivity.FAQItem item : selectedItems) {
        	TextView titleView = new TextView(this);
        	titleView.setLayoutParams(params);
        	titleView.setText(item.getTitleId());
        	titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        	titleView.setTypeface(Typeface.DEFAULT_BOLD);
        	faqLayout.addView(titleView);
        	TextView textView = new TextView(this);
        	textView.setLayoutParams(params);
        	textView.setText(item.getTextId());
        	textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        	faqLayout.addView(textView);
        }
    }
}
