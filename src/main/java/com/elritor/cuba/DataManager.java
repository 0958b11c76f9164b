/*
 * Gives the app one place to read and write conversations, messages, inboxes and inbox countries.
 * Queries and keyed deletes go through the injected DAOs, while inserts and updates go through the
 * shared DaoSession. All fields come from injection, so methods work only on an instance built by
 * the graph or passed through injectMembers. addMessage keeps a conversation's summary fields and
 * unread count in step with each message it stores.
 */
package com.elritor.cuba;

import com.elritor.dao.Conversation;
import com.elritor.dao.ConversationDao;
import com.elritor.dao.DaoSession;
import com.elritor.dao.Inbox;
import com.elritor.dao.InboxCountry;
import com.elritor.dao.InboxCountryDao;
import com.elritor.dao.InboxDao;
import com.elritor.dao.Message;
import com.elritor.dao.MessageDao;

import java.util.List;

import javax.inject.Inject;

public class DataManager {

	@Inject
	ConversationDao conversationDao;
	@Inject
	MessageDao messageDao;
	@Inject
	InboxDao inboxDao;
	@Inject
	InboxCountryDao inboxCountryDao;
	@Inject
	DaoSession daoSession;
	
	public List<Message> getMessages(long conversationId) {
		return messageDao.queryBuilder()
				.where(MessageDao.Properties.ConversationId.eq(conversationId))
				.list();
	}
	
	/**
	 * Skips fromPos matching rows and returns up to num; for example, fromPos 20 and num 10 gives
	 * the 21st to 30th messages in the query's default order.
	 */
	public List<Message> getMessages(long conversationId, int fromPos, int num) {
		return messageDao.queryBuilder()
				.where(MessageDao.Properties.ConversationId.eq(conversationId))
				.limit(num)
				.offset(fromPos)
				.list();
	}
	
	public int getMessageCount(long conversationId) {
		// count() returns a long, and the cast drops the high bits for counts above
		// Integer.MAX_VALUE.
		return (int)messageDao.queryBuilder()
				.where(MessageDao.Properties.ConversationId.eq(conversationId))
				.count();
	}
	
	/**
	 * "Last" means that no message in the conversation has a larger id, not the latest send date.
	 * It is also true when the conversation is empty or msgId is beyond every stored id.
	 */
	public boolean isLastMessage(long msgId, long conversationId) {
		List<Message> msgs = messageDao.queryBuilder()
			.where(MessageDao.Properties.ConversationId.eq(conversationId), 
					MessageDao.Properties.Id.gt(msgId))
			.list();
		
		return msgs == null || msgs.size() == 0;
	}
	
	public List<Conversation> getAllConversations() {
		return conversationDao.loadAll();
	}
	
	public List<Inbox> getAllInboxes() {
		return inboxDao.loadAll();
	}
	
	/**
	 * Expects at most one inbox per number and returns null when none matches.
	 */
	public Inbox findInbox(String number) {
		return inboxDao.queryBuilder()
			.where(InboxDao.Properties.Number.eq(number))
			.unique();
	}
	
	public List<InboxCountry> getAllInboxCountries() {
		return inboxCountryDao.loadAll();
	}
	
	public Message findMessage(String msgId) {
		return messageDao.queryBuilder()
				.where(MessageDao.Properties.MessageId.eq(msgId))
				.unique();
	}
	
	public Conversation findConversation(String contactId) {
		return conversationDao.queryBuilder()
				.where(ConversationDao.Properties.ContactId.eq(contactId))
				.unique();
	}
	
	public Conversation findConversation(Long id) {
		return conversationDao.load(id);
	}
	
	public void updateConversation(Conversation conversation) {
		daoSession.update(conversation);
	}
	
	public void updateMessage(Message msg) {
		daoSession.update(msg);
	}
	
	public void updateInboxCountry(InboxCountry country) {
		daoSession.update(country);
	}
	
	public void updateInbox(Inbox inbox) {
		daoSession.update(inbox);
	}
	
	public boolean hasInboxes() {
		return inboxDao.queryBuilder().count() > 0;
	}
	
	public boolean hasConversations() {
		return conversationDao.queryBuilder().count() > 0;
	}
	
	// Updates (or creates) the conversation summary, then stores the message under it
	public void addMessage(Conversation conv, final Message msg) {
		
		boolean isNew = false;
		// Matches on contact id, not on conv's own id; when a stored conversation exists, it is
		// updated and conv's other fields are ignored.
		Conversation conversation = findConversation(conv.getContactId());
		if(conversation == null) {
			conversation = conv;
			isNew = true;
		}
		
		conversation.setLastText(msg.getText());
		conversation.setLastSendDate(msg.getSendDate());
		conversation.setLastStatus(msg.getStatus());

		// Only incoming messages raise the unread count: a null count becomes 1, and 2 becomes 3.
		if(!msg.getIsMe()) {
			Integer count = conversation.getNewMsgCount();
			if(count == null)
				conversation.setNewMsgCount(1);
			else {
				conversation.setNewMsgCount(count + 1);
			}
		}
		
		// The insert or update must come before the next step so that a new conversation has its
		// generated id before the message is linked to it.
		if(isNew)
			daoSession.insert(conversation);
		else
			daoSession.update(conversation);
			
		msg.setConversationId(conversation.getId());
		daoSession.insert(msg);
	}
	
	public void deleteMessages(List<Long> ids) {
		// Deletes every id in the list within one transaction.
		messageDao.deleteByKeyInTx(ids);
	}
	
	public void deleteConversation(Long id) {
		// Removes only the conversation row; this call does not delete its messages.
		conversationDao.deleteByKey(id);
	}
	
	public void addInboxCountry(InboxCountry country) {
		daoSession.insert(country);
	}
	
	public void deleteInboxCountry(Long id) {
		inboxCountryDao.deleteByKey(id);
	}
	
	public void addInbox(Inbox inbox) {
		daoSession.insert(inbox);
	}
	
	public void deleteInbox(Long id) {
		inboxDao.deleteByKey(id);
	}
}
