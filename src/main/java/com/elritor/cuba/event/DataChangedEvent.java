/*
 * Carries a description of a data change: which conversation or message was affected, plus flags
 * for the kind of change. Handlers set only the fields that apply, so listeners must treat a -1 id
 * as unset and false flags as "did not happen".
 */
package com.elritor.cuba.event;

/**
 * Event to signal user that something updated in one of data tables: messages, conversations or smpps
 * 
 * 
 */
public class DataChangedEvent {
	/**
	 * -1 means no conversation was named. Readers should check for it before looking the
	 * conversation up.
	 */
	private long conversationId = -1;
	/**
	 * -1 means the event is not about a single message.
	 */
	private long messageId = -1;
	/**
	 * These flags default to false and are independent of one another, so an event can set several
	 * at once.
	 */
	private boolean newMessage = false;
	private boolean statusUpdate = false;
	
	/**
	 * These flags describe changes to a conversation's last message or to the conversation itself.
	 */
	private boolean lastMessageDeleted = false;
	private boolean lastMessageChanged = false;
	private boolean conversationDeleted = false;
	
	/**
	 * False unless the producer sets it.
	 */
	private boolean newConversation = false;
	
	/**
	 * Default constructor
	 */
	public DataChangedEvent() {
		
	}

	public long getConversationId() {
		return conversationId;
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public boolean isNewMessage() {
		return newMessage;
	}

	public void setNewMessage(boolean newMessage) {
		this.newMessage = newMessage;
	}

	public boolean isStatusUpdate() {
		return statusUpdate;
	}

	public void setStatusUpdate(boolean statusUpdate) {
		this.statusUpdate = statusUpdate;
	}
	
	public boolean isLastMessageDeleted() {
		return lastMessageDeleted;
	}

	public void setLastMessageDeleted(boolean lastMessageDeleted) {
		this.lastMessageDeleted = lastMessageDeleted;
	}

	public boolean isLastMessageChanged() {
		return lastMessageChanged;
	}

	public void setLastMessageChanged(boolean lastMessageChanged) {
		this.lastMessageChanged = lastMessageChanged;
	}

	/**
	 * @return the newConversation
	 */
	public boolean isNewConversation() {
		return newConversation;
	}

	/**
	 * @param newConversation the newConversation to set
	 */
	public void setNewConversation(boolean newConversation) {
		this.newConversation = newConversation;
	}

	/**
	 * @return the conversationDeleted
	 */
	public boolean isConversationDeleted() {
		return conversationDeleted;
	}

	/**
	 * @param conversationDeleted the conversationDeleted to set
	 */
	public void setConversationDeleted(boolean conversationDeleted) {
		this.conversationDeleted = conversationDeleted;
	}
}
