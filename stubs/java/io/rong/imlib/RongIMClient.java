// Stand-in for the RongCloud IM SDK (io.rong, IMKit + IMLib 2.x), a chat service that no package
// registry serves and that is a host not rebuilt here: only the members this app calls, enough to
// let the code run. No server is reached.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Message;

/**
 * The IM connection. connect accepts any non-empty token; the user id it reports is the token's
 * text before the first ':' (the whole token when it has none). There is no other user: a message
 * sent reaches the receive listener only when it is sent to the connected user's own id.
 */
public class RongIMClient {

	private static final RongIMClient INSTANCE = new RongIMClient();
	private static ConnectionStatusListener connectionStatusListener;
	private static OnReceiveMessageListener onReceiveMessageListener;

	private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
	private String currentUserId;

	private RongIMClient() {
	}

	public static RongIMClient getInstance() {
		return INSTANCE;
	}

	/** Connects with token; the callback and status changes come on the main thread. */
	public static void connect(final String token, final ConnectCallback callback) {
		INSTANCE.changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(token)) {
					INSTANCE.changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
					callback.onTokenIncorrect();
					return;
				}
				int colon = token.indexOf(':');
				String userId = colon > 0 ? token.substring(0, colon) : token;
				INSTANCE.currentUserId = userId;
				INSTANCE.changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
				callback.onSuccess(userId);
			}
		});
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}

	/** The listener told of each message delivered to the connected user. */
	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		onReceiveMessageListener = listener;
	}

	/** The connected user's id, null before connect has succeeded. */
	public String getCurrentUserId() {
		return currentUserId;
	}

	/**
	 * Sends message (the caller keeps it in its conversation). Delivered, on the main thread, only
	 * while connected and only when its target is the connected user.
	 */
	public void sendMessage(final Message message) {
		if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED
				|| !TextUtils.equals(message.getTargetId(), currentUserId)) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (onReceiveMessageListener != null) {
					onReceiveMessageListener.onReceived(message, 0);
				}
			}
		});
	}

	public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
		return status;
	}

	private void changeStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
		status = newStatus;
		if (connectionStatusListener != null) {
			connectionStatusListener.onChanged(newStatus);
		}
	}

	public abstract static class ConnectCallback {
		/** userId: the id of the user the token belongs to. */
		public abstract void onSuccess(String userId);

		/** Never called here: the stand-in has no server to fail. */
		public abstract void onError(ErrorCode errorCode);

		/** The token is empty: fetch a new one. */
		public abstract void onTokenIncorrect();
	}

	public enum ErrorCode {
		UNKNOWN
	}

	public interface ConnectionStatusListener {

		void onChanged(ConnectionStatus status);

		enum ConnectionStatus {
			CONNECTED, CONNECTING, DISCONNECTED,
			/** The same user logged in on another device (never happens here: there is no other client). */
			KICKED_OFFLINE_BY_OTHER_CLIENT
		}
	}

	public interface OnReceiveMessageListener {
		/** left: how many messages of the same batch are still to come (0 for the last). */
		boolean onReceived(Message message, int left);
	}
}
