// Stand-in for the RongCloud IM SDK (io.rong, IMKit + IMLib 2.x), a chat service that no package
// registry serves and that is a host not rebuilt here: only the members this app calls, enough to
// let the code run.
package io.rong.imlib.model;

/** One conversation of the connected user: the other side and the latest message. */
public class Conversation {

	private final String targetId;
	private final ConversationType conversationType;
	private final Message latestMessage;

	public Conversation(String targetId, ConversationType conversationType, Message latestMessage) {
		this.targetId = targetId;
		this.conversationType = conversationType;
		this.latestMessage = latestMessage;
	}

	public String getTargetId() {
		return targetId;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public Message getLatestMessage() {
		return latestMessage;
	}

	public enum ConversationType {
		PRIVATE("private");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		/** The name used as the path segment of rong:// conversation Uris. */
		public String getName() {
			return name;
		}
	}
}
