package com.elritor.cuba.activity.ui;

/**
 * The compose screen that the app starts: a new message from the main screen, or a reply with the
 * "phone" and "name" extras.
 */
public class SendMessageActivity extends SendMessageActivityBase {
}
