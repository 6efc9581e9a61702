// Stand-in for the RongCloud IM SDK (io.rong, IMKit + IMLib 2.x), a chat service that no package
// registry serves and that is a host not rebuilt here: only the members this app calls, enough to
// let the code run.
package io.rong.imlib.model;

/** One chat message: the conversation it belongs to, who sent it and its text. */
public class Message {

	private final String targetId;
	private final Conversation.ConversationType conversationType;
	private final String senderUserId;
	private final String text;

	private Message(String targetId, Conversation.ConversationType conversationType, String senderUserId,
			String text) {
		this.targetId = targetId;
		this.conversationType = conversationType;
		this.senderUserId = senderUserId;
		this.text = text;
	}

	/** A text message in the conversation with targetId, sent by senderUserId. */
	public static Message obtain(String targetId, Conversation.ConversationType conversationType,
			String senderUserId, String text) {
		return new Message(targetId, conversationType, senderUserId, text);
	}

	/** The other side of the conversation (for a message received: its sender). */
	public String getTargetId() {
		return targetId;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public String getText() {
		return text;
	}
}
