/*
 * Holds the constants the app shares. These are the short parameter names and operation codes for
 * server requests, the reply field names and status strings, numeric server error codes, trace
 * category names, storage keys, help-context ids, and the date pattern and int codes used for
 * stored messages. Nested classes group them by purpose, so callers write paths such as
 * C.request.DEVICEID or C.prefs.SERVER_ID, and the class holds no state apart from the shared
 * dateFormat instance.
 */
package com.elritor.cuba;

import java.text.SimpleDateFormat;

public final class C {

	/**
	 * These are three distinct type strings; a new type needs a value unlike these three so that
	 * string comparison can tell them apart.
	 */
	public final static String MO_MSG_TYPE = "mo";
	public static final String UPDATE_MSG_TYPE = "update";
	public static final String SERVER_MSG_TYPE = "server";

	public static final String CONTACT_US_EMAIL = "support@mail.example";

	/**
	 * The same -9999 is given in int and long form, so a comparison against it works at either
	 * width without a cast.
	 */
	public static final int WRONG_INT = -9999;
	public static final long WRONG_LONG = -9999;
	public static final int NOTIFICATION_ID = 7777;

	/**
	 * Here ERROR is error, but C.response.status uses err. A reply status must therefore be
	 * checked against C.response.status, because the two OK strings match and the two ERROR
	 * strings do not.
	 */
	public static final class status {
		public static final String OK = "ok";
		public static final String ERROR = "error";
	}

	/**
	 * These are the parameter names put into request bundles, and all of them are distinct, as
	 * they must be when several share one Bundle. ACRAPostSender, for one, puts DEVICEID,
	 * MYNUMBER, COUNTRY_CODE and UNIQID next to its own token and key names, so a new code must
	 * not equal any of those.
	 */
	public static final class request {
		public static final String OPERATION = "o";
		public static final String MYNUMBER = "my";
		public static final String ISPHONE = "isp";
		public static final String SESSIONID = "s";

		public static final String COUNTRY_CODE = "cc";
		public static final String UNIQID = "id";
		public static final String REGISTER_ID = "rid";
		public static final String MODEL = "m";
		public static final String OSVERSION = "os";
		public static final String USERNAME = "u";
		public static final String PASSWORD = "p";

		public static final String TEXT = "t";
		public static final String DESTINATION = "ds";
		public static final String COMM_CHANNEL = "ch";
		public static final String NUMBER_PATTERN = "npn";
		public static final String EMAIL = "e";
		public static final String SERVER_MSG_ACK = "ma";
		public static final String PRODUCT_PRICE = "pr";
		public static final String QUANTITY = "q";
		public static final String TOTAL_CREDITS = "tcr";
		public static final String NEW_EXP_DATE = "ned";
		public static final String NETWORK_CODE = "nc";
		public static final String DEVICEID = "d";
		public static final String PLATFORM_TYPE = "plt";
		public static final String RECIPIENT_NAME = "rn";
		public static final String SUBJECT = "sj";
		public static final String PRODUCT_TYPE = "pt";
		public static final String PRODUCT_NAME = "pn";
		public static final String SANITY = "_";
		public static final String PRICE_TOTAL = "tot";
		public static final String USER_TAX = "tx";
		public static final String SENDER_ID = "si";
		public static final String INBOX_NUMBER = "inr";

		/**
		 * These are values for the OPERATION parameter, not parameter names, and all ten are
		 * distinct. Strings such as o and s repeat request key names, but they appear as values,
		 * not as keys.
		 */
		public static final class operation {
			public static final String REGISTER = "r";
			public static final String LOGIN = "l";
			public static final String LOGOUT = "o";
			public static final String UPDATE = "u";
			public static final String SESSION = "s";
			public static final String SEND_MESSAGE = "sd";
			public static final String STATUS = "st";
			public static final String CRASH_REPORT = "cr";
			public static final String CREATE_ORDER = "od";
			public static final String SEARCH_NUMBER = "sn";
		}

		/**
		 * These are the channel names as sent in requests; C.dao.channel holds the int codes for
		 * the same three names (sms 0, voice 1, email 2), and converting between the two must keep
		 * that pairing.
		 */
		public static final class channel {
			public static final String SMS = "sms";
			public static final String VOICE = "voice";
			public static final String EMAIL = "email";
		}
	}

	/**
	 * These are the field names read from server replies, and all are distinct; SESSIONID s,
	 * UNIQID id and USER_TAX tx match their C.request counterparts.
	 */
	public static final class response {
		public static final String STATUS = "st";
		public static final String ERROR_MSG = "em";
		public static final String ERROR_CODE = "ec";
		public static final String USER_ID = "uid";
		public static final String SESSIONID = "s";
		public static final String UNIQID = "id";
		public static final String CAN_SEND_MESSAGE = "csm";
		public static final String CONTACT_ID = "ci";
		public static final String SERVER_MESSAGE = "sm";
		public static final String SERVER_MESSAGE_ID = "smi";
		public static final String USED_FOR_REG = "reg";
		public static final String PRODUCT_LIST = "pl";
		public static final String CREDITS = "cr";
		public static final String USER_TAX = "tx";
		public static final String BLOCKED_ACCOUNT = "b";
		public static final String MAX_MSG_LENGTH = "ml";
		public static final String MT_MESSAGE_ID = "mtid";
		public static final String CREDIT_PACKS = "cp";
		public static final String NOTIF_LEVEL = "nl";
		public static final String OVERDRAFT = "od";
		public static final String MULTI_INBOX = "mi";
		public static final String INBOXES = "ibxs";
		public static final String INBOX_NUMBERS = "ins";
		public static final String INBOX_COUNTRIES = "ics";
		public static final String ORDER_ID = "oid";
		public static final String INBOX = "ibx";
		public static final String PROJECT_ID = "pid";

		public static final class status {
			public static final String OK = "ok";
			public static final String ERROR = "err";
		}

	}

	/**
	 * The codes are all distinct but not in value order, since 422 follows 423. A credit shortage
	 * has two codes, 212 and 410, so a check for it must test both.
	 */
	public static final class error {
		public static final int INTERNAL_ERROR = 400;
		public static final int NO_SESSION_FOR_DEVICE = 401;
		public static final int SESSION_MISMATCH = 402;
		public static final int SESSION_EXPIRED = 403;
		public static final int SESSION_ALREADY_EXISTS = 404;
		public static final int DATA_MISSING_IN_REQUEST = 405;
		public static final int AUTH_ERROR = 421;
		public static final int DEVICE_ALREADY_REGISTERED = 423;
		public static final int USERNAME_NOT_AVAILABLE = 422;
		public static final int DEVICE_DISABLED = 424;
		public static final int CELL_NUMBER_ALREADY_REGISTERED = 425;
		public static final int REGISTRATION_FAILED = 426;
		public static final int LOGOUT_FAILED = 427;
		public static final int NOT_ENOUGH_CREDITS = 212;
		public static final int NOT_ENOUGH_CREDITS2 = 410;
		public static final int MESSAGE_WITHOUT_TEXT = 428;
		public static final int MESSAGE_TOO_LONG = 429;
		public static final int DESTINATION_MISSING = 430;
		public static final int INDIA_BLOCKED_AT_THIS_TIME = 431;
		public static final int DEVICE_NOT_SIGNED_IN = 432;
		public static final int NO_OPERATOR_FOR_NUMBER = 433;
		public static final int ACCOUNT_NOT_VERIFIED = 434;
		public static final int EMAIL_ALREADY_REGISTERED = 435;
		public static final int BLOCKED_ACCOUNT = 436;
		public static final int INVALID_PHONE_NUMBER = 303;
		public static final int NO_INTERNET_CONN = 601;
		public static final int NO_CONN_TO_SERVER = 602;

	}

	/**
	 * These are five distinct lowercase category names for tracing.
	 */
	public static final class trace {
		public static final String COMMON = "common";
		public static final String HTTP = "http";
		public static final String SQL = "sql";
		public static final String GCM = "gcm";
		public static final String PAYMENT = "payment";
	}

	/**
	 * Every key starts with pref_ and all of them are distinct; changing a value leaves data
	 * stored under the old name unreachable through the new one. SERVER_ID is the key
	 * ACRAPostSender reads for the id it sends with a crash report.
	 */
	public static final class prefs {
		public static final String USER_ID = "pref_uid";
		public static final String USERNAME = "pref_username";
		public static final String PRE_PAYMENT_CREDITS = "pref_prepayment_credits";
		public static final String SENDER_ID = "pref_sender_id";
		public static final String CAN_SEND_MESSAGE = "pref_can_send_message";
		public static final String REAL_CREDITS = "pref_real_credits";
		public static final String OVERDRAFT = "pref_overdraft";
		public static final String USER_TAX = "pref_user_tax";
		public static final String BLOCKED_ACCOUNT = "pref_blocked_account";
		public static final String MSG_UPDATE_NOTIF = "pref_msg_update_notif";
		public static final String CONTACT_US_STARTED = "pref_contactus_started";
		public static final String NO_CONVERSATIONS_FLAG = "pref_no_conv_flag";
		public static final String IS_APP_RUNNING = "pref_is_app_running";
		public static final String INCOMING_MSG_SOUND = "pref_incoming_msg_sound";
	    public static final String MSG_UPDATE_SOUND = "pref_msg_update_sound";
		public static final String HELP_CONTEXT = "pref_help_context";
		public static final String IS_DEVICE_DISABLED = "pref_is_disabled";
		public static final String SERVER_ID = "pref_server_id";
		public static final String MAX_MSG_LENGTH = "pref_max_msg_length";
		public static final String PRODUCT_LIST = "pref_product_list";
		public static final String GCM_ENABLED = "pref_gcm_enabled";
		public static final String GCM_REGISTERED_VERSION = "pref_gcm_registered_version";
		public static final String GCM_REGISTER_ID = "pref_gcm_register_id";
		public static final String USED_FOR_REG = "pref_used_for_reg";
		public static final String SERVER_MESSAGE_ID = "pref_server_message_id";
		public static final String SERVER_MESSAGE_TITLE = "pref_server_message_title";
		public static final String SERVER_MESSAGE = "pref_server_message";
		public static final String LAST_NOTIF_ID = "pref_last_notif_id";
		public static final String ACTIVE_NOTIF_ID = "pref_active_notif_id";
		public static final String NOTIF_LEVEL = "pref_notif_level";
		public static final String PAYMENT_STARTED = "pref_payment_started";
		public static final String LAST_STATUS_UPDATE = "pref_last_status_update";
		public static final String PRE_PAYMENT_TIME = "pref_prepayment_time";
		public static final String SERVER_MSG_ACK = "pref_server_msg_ack";
		public static final String MULTI_INBOX = "pref_multi_inbox";
		public static final String HAS_INBOXES = "pref_has_inboxes";

	}

	/**
	 * The ids run from 0 through 13 with no gaps, fourteen in all; MAIN is 11 although it is
	 * listed near the end, and a new entry would take 14 to keep the run unbroken.
	 */
	public static final class help {
		public static final int PUBLIC = 0;
		public static final int SEND_MESSAGE = 1;
		public static final int BUY_CREDITS = 2;
		public static final int SETTINGS = 3;
		public static final int LOGIN = 4;
		public static final int REGISTER = 5;
		public static final int BLOCKED = 6;
		public static final int MESSAGE_LIST = 7;
		public static final int VIEW_MESSAGE = 8;
		public static final int RENT_INBOX = 9;
		public static final int EXTEND_RENT = 10;
		public static final int MAIN = 11;
		public static final int ACCOUNT_DETAILS = 12;
		public static final int NO_CREDITS = 13;

	}

	public static final class dao {
		/**
		 * This single instance uses the default locale and time zone and produces 19-character
		 * text with a 24-hour clock. SimpleDateFormat keeps mutable state, so calls from several
		 * threads at once need outside synchronization.
		 */
		public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		/**
		 * The values are distinct but sparse (101, 110, 112, 115, 117, 118, 119, 202), so they
		 * suit lookups by equality, not array indexing.
		 */
		public static final class msgerrorcode {
			public static final int GENERAL_ERROR = 101;
			public static final int ABSENT_SUBSCRIBER_TEMP_ERROR = 110;
			public static final int ABSENT_SUBSCRIBER_PERM_ERROR = 112;
			public static final int ANTI_SPAM_REJECTION_ERROR = 115;
			public static final int INVALID_MESSAGE_ERROR = 117;
			public static final int RECIPIENT_NUMBER_BLACKLISTED_ERROR = 118;
			public static final int EXPIRED_MESSAGE_ERROR = 119;
			public static final int UNROUTABLE_MESSAGE_ERROR = 202;
		}

		/**
		 * No status 1 is defined, so the values 0, 2 and 3 do not form a contiguous range and
		 * cannot index a three-element array directly.
		 */
		public static final class msgstatus {
			public static final int SENT = 0;
			public static final int DELIVERED = 2;
			public static final int FAILED = 3;

		}

		/**
		 * These int codes match the strings in C.request.channel in declaration order: sms, voice,
		 * email.
		 */
		public static final class channel {
			public static final int SMS = 0;
			public static final int VOICE = 1;
			public static final int EMAIL = 2;

		}
	}
}
