package com.elritor.cuba.event;

/**
 * Event to signal listeners that a push notification of a given type has arrived for a conversation.
 */
@Deprecated
public class GcmNotificationEvent {
	public static final int MO_TYPE = 0;
	public static final int UPDATE_TYPE = 1;
	
	/**
	 * -1 is only a field default. The constructor always overwrites it.
	 */
	private long conversationId = -1;
	private String type = null;

	/**
	 * Both values are stored exactly as given. msgType may be null.
	 */
	public GcmNotificationEvent(long cId, String msgType) {
		this.conversationId = cId;
		this.type = msgType;
	}
	
	/**
	 * @return the conversationId
	 */
	public long getConversationId() {
		return conversationId;
	}

	/**
	 * @return the msgType
	 */
	public String getType() {
		return type;
	}
}
