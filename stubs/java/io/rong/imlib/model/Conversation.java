// Stand-in for the RongCloud IM SDK (io.rong, IMKit + IMLib 2.x), a chat service that no package
// registry serves and that is a host not rebuilt here: only the members this app calls, enough to
// let the code run. No server is reached.
package io.rong.imlib.model;

public class Conversation {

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
