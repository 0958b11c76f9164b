package com.elritor.cuba.activity;

import com.elritor.cuba.C;
import com.elritor.cuba.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The help for the screen the user is on: the item of the help context that the screen stored,
 * then the general one.
 */
public class AbstractFAQActivity extends DefaultAbstractActivity {

	public static class FAQItem {
		private final int titleId;
		private final int textId;

		FAQItem(final int titleId, final int textId) {
			this.titleId = titleId;
			this.textId = textId;
		}

		public int getTitleId() {
			return titleId;
		}

		public int getTextId() {
			return textId;
		}
	}

	/**
	 * A title and a text for each C.help context, in the order of their values.
	 */
	private static final int[][] HELP = {
			{ R.string.faq_public_title, R.string.faq_public_text },
			{ R.string.faq_send_message_title, R.string.faq_send_message_text },
			{ R.string.faq_buy_credits_title, R.string.faq_buy_credits_text },
			{ R.string.faq_settings_title, R.string.faq_settings_text },
			{ R.string.faq_login_title, R.string.faq_login_text },
			{ R.string.faq_register_title, R.string.faq_register_text },
			{ R.string.faq_blocked_title, R.string.faq_blocked_text },
			{ R.string.faq_message_list_title, R.string.faq_message_list_text },
			{ R.string.faq_view_message_title, R.string.faq_view_message_text },
			{ R.string.faq_rent_inbox_title, R.string.faq_rent_inbox_text },
			{ R.string.faq_extend_rent_title, R.string.faq_extend_rent_text },
			{ R.string.faq_main_title, R.string.faq_main_text },
			{ R.string.faq_account_details_title, R.string.faq_account_details_text },
			{ R.string.faq_no_credits_title, R.string.faq_no_credits_text } };

	public List<FAQItem> getHelpForCurrentContext() {
		final List<FAQItem> items = new ArrayList<FAQItem>();
		final int context = prefs.getIntPreference(C.prefs.HELP_CONTEXT);
		if (context > C.help.PUBLIC && context < HELP.length) {
			items.add(new FAQItem(HELP[context][0], HELP[context][1]));
		}
		items.add(new FAQItem(HELP[C.help.PUBLIC][0], HELP[C.help.PUBLIC][1]));
		return items;
	}
}
