package com.elritor.cuba.event;

/**
 * Event to signal the open screen that the server sent a notice to show the user.
 */
public class ServerMessageEvent {
	private String text;
	private String title;
	private int notifId;
	/**
	 * Marks a reply to the user's contact-us message.
	 */
	private boolean showContactUs = false;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getNotifId() {
		return notifId;
	}

	public void setNotifId(int notifId) {
		this.notifId = notifId;
	}

	public void setShowContactUs(boolean showContactUs) {
		this.showContactUs = showContactUs;
	}
}
