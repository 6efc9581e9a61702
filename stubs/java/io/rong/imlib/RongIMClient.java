// Stand-in for the RongCloud IM SDK (io.rong, IMKit + IMLib 2.x), a chat service that no package
// registry serves and that is a host not rebuilt here: only the members this app calls, enough to
// let the code run. Its server is the stand-in backend's chat service (host rongcloud.example).
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * The IM connection. connect hands the token (from the app's IM server, "userId:random") to the
 * chat service, which accepts the user's latest token; the session then carries each request.
 * Requests made before a connect has succeeded wait for it. The service replies to every request
 * with the messages sent to this user since its last reply (they go to the receive listener), and
 * with "signed in elsewhere" once the same user has connected from another client. Callbacks,
 * listeners and status changes come on the main thread.
 */
public class RongIMClient {

	private static final String SERVER = "http://rongcloud.example/chat/";
	private static final RongIMClient INSTANCE = new RongIMClient();
	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "rong-im");
		t.setDaemon(true);
		return t;
	});

	private static ConnectionStatusListener connectionStatusListener;
	private static OnReceiveMessageListener onReceiveMessageListener;

	/** The token of the connected session, null while not connected. */
	private String session;
	private String currentUserId;
	private final List<Runnable> waiting = new ArrayList<Runnable>();

	private RongIMClient() {
	}

	/** Starts the client afresh, not connected (once per process, from RongIM.init). */
	public static void init() {
		INSTANCE.session = null;
		INSTANCE.currentUserId = null;
		INSTANCE.waiting.clear();
		connectionStatusListener = null;
		onReceiveMessageListener = null;
	}

	public static RongIMClient getInstance() {
		return INSTANCE;
	}

	/** Connects with token: onSuccess(userId), onTokenIncorrect when the service refuses it. */
	public static void connect(final String token, final ConnectCallback callback) {
		INSTANCE.changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
		WORKER.execute(new Runnable() {
			@Override
			public void run() {
				final JSONObject reply = post("connect", token);
				onMain(new Runnable() {
					@Override
					public void run() {
						if (reply == null) {
							INSTANCE.changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
							callback.onError(ErrorCode.UNKNOWN);
						} else if (reply.optInt("status") != 1) {
							INSTANCE.changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
							callback.onTokenIncorrect();
						} else {
							INSTANCE.session = token;
							INSTANCE.currentUserId = reply.optString("data");
							INSTANCE.changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
							callback.onSuccess(INSTANCE.currentUserId);
							INSTANCE.deliver(reply);
							List<Runnable> queued = new ArrayList<Runnable>(INSTANCE.waiting);
							INSTANCE.waiting.clear();
							for (Runnable r : queued) {
								r.run();
							}
						}
					}
				});
			}
		});
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}

	/** The listener told of each message sent to the connected user. */
	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		onReceiveMessageListener = listener;
	}

	/** The connected user's id, null before connect has succeeded. */
	public String getCurrentUserId() {
		return currentUserId;
	}

	/** The conversations of the connected user, the latest first. */
	public void getConversationList(final ResultCallback<List<Conversation>> callback) {
		request(callback, "conversations", new Reader<List<Conversation>>() {
			@Override
			public List<Conversation> read(JSONObject reply) throws JSONException {
				JSONArray data = reply.getJSONArray("data");
				List<Conversation> out = new ArrayList<Conversation>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject c = data.getJSONObject(i);
					out.add(new Conversation(c.getString("targetId"), Conversation.ConversationType.PRIVATE,
							message(c.getJSONObject("latestMessage"))));
				}
				return out;
			}
		});
	}

	/** The messages of the conversation with targetId, the oldest first. */
	public void getHistoryMessages(Conversation.ConversationType type, String targetId,
			final ResultCallback<List<Message>> callback) {
		request(callback, "history", new Reader<List<Message>>() {
			@Override
			public List<Message> read(JSONObject reply) throws JSONException {
				return messages(reply.getJSONArray("data"));
			}
		}, "targetId", targetId);
	}

	/** Sends a text message to targetId; the callback gets the message as stored. */
	public void sendMessage(Conversation.ConversationType type, String targetId, String text,
			final ResultCallback<Message> callback) {
		request(callback, "send", new Reader<Message>() {
			@Override
			public Message read(JSONObject reply) throws JSONException {
				return message(reply.getJSONObject("data"));
			}
		}, "targetId", targetId, "text", text);
	}

	// ---- the service ----

	private interface Reader<T> {
		T read(JSONObject reply) throws JSONException;
	}

	/** Runs the request with the session once connected; a refused session means signed in elsewhere. */
	private <T> void request(final ResultCallback<T> callback, final String path, final Reader<T> reader,
			final String... params) {
		if (session == null) {
			waiting.add(new Runnable() {
				@Override
				public void run() {
					request(callback, path, reader, params);
				}
			});
			return;
		}
		final String token = session;
		WORKER.execute(new Runnable() {
			@Override
			public void run() {
				final JSONObject reply = post(path, token, params);
				onMain(new Runnable() {
					@Override
					public void run() {
						if (reply != null && reply.optInt("status") == -1) {
							if (token.equals(session)) {
								session = null;
								changeStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
							}
							callback.onError(ErrorCode.UNKNOWN);
							return;
						}
						T result = null;
						try {
							if (reply != null && reply.optInt("status") == 1) {
								result = reader.read(reply);
							}
						} catch (JSONException e) {
							result = null;
						}
						if (result == null) {
							callback.onError(ErrorCode.UNKNOWN);
						} else {
							callback.onSuccess(result);
						}
						if (reply != null) {
							deliver(reply);
						}
					}
				});
			}
		});
	}

	/** The reply's "received" messages to the receive listener, the count still to come with each. */
	private void deliver(JSONObject reply) {
		JSONArray received = reply.optJSONArray("received");
		if (received == null || onReceiveMessageListener == null) {
			return;
		}
		try {
			List<Message> list = messages(received);
			for (int i = 0; i < list.size(); i++) {
				onReceiveMessageListener.onReceived(list.get(i), list.size() - 1 - i);
			}
		} catch (JSONException e) {
			// a reply the service never sends
		}
	}

	private static List<Message> messages(JSONArray array) throws JSONException {
		List<Message> out = new ArrayList<Message>();
		for (int i = 0; i < array.length(); i++) {
			out.add(message(array.getJSONObject(i)));
		}
		return out;
	}

	private static Message message(JSONObject m) throws JSONException {
		return Message.obtain(m.getString("targetId"), Conversation.ConversationType.PRIVATE,
				m.getString("senderUserId"), m.getString("text"));
	}

	/** POSTs token and params to the service's path; the JSON reply, or null when it can't be had. */
	private static JSONObject post(String path, String token, String... params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder("token=").append(URLEncoder.encode(token == null ? "" : token, "UTF-8"));
			for (int i = 0; i + 1 < params.length; i += 2) {
				body.append('&').append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(SERVER + path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			return new JSONObject(bytes.toString("UTF-8"));
		} catch (IOException | JSONException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void onMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private void changeStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
		if (connectionStatusListener != null) {
			connectionStatusListener.onChanged(newStatus);
		}
	}

	public abstract static class ConnectCallback {
		/** userId: the id of the user the token belongs to. */
		public abstract void onSuccess(String userId);

		/** The chat service can't be reached. */
		public abstract void onError(ErrorCode errorCode);

		/** The service refuses the token: fetch a new one. */
		public abstract void onTokenIncorrect();
	}

	public abstract static class ResultCallback<T> {
		public abstract void onSuccess(T result);

		public abstract void onError(ErrorCode errorCode);
	}

	public enum ErrorCode {
		UNKNOWN
	}

	public interface ConnectionStatusListener {

		void onChanged(ConnectionStatus status);

		enum ConnectionStatus {
			CONNECTED, CONNECTING, DISCONNECTED,
			/** The same user connected from another client. */
			KICKED_OFFLINE_BY_OTHER_CLIENT
		}
	}

	public interface OnReceiveMessageListener {
		/** left: how many messages of the same batch are still to come (0 for the last). */
		boolean onReceived(Message message, int left);
	}
}
