// Stand-in for the RongCloud IM SDK (io.rong, IMKit + IMLib 2.x), a chat service that no package
// registry serves and that is a host not rebuilt here: only the members this app calls, enough to
// let the code run.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

/** The IM kit entry: connection, user info cache and opening chats. */
public class RongIM {

	private static final RongIM INSTANCE = new RongIM();
	private static LocationProvider locationProvider;
	private static UserInfoProvider userInfoProvider;
	private static boolean cacheUserInfo;

	private final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<String, UserInfo>();
	private RongIMClient client;

	private RongIM() {
	}

	/** Starts the kit, not connected (once per process, from the Application). */
	public static void init(Context context) {
		INSTANCE.client = null;
		RongIMClient.init();
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	/** Connects to the IM service; afterwards getRongIMClient() returns the connected client. */
	public static void connect(String token, final RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				INSTANCE.client = RongIMClient.getInstance();
				callback.onSuccess(userId);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				callback.onError(errorCode);
			}

			@Override
			public void onTokenIncorrect() {
				callback.onTokenIncorrect();
			}
		});
	}

	/** The client once connect has succeeded, else null. */
	public RongIMClient getRongIMClient() {
		return client;
	}

	/** Stores the name and avatar shown for userInfo's id, replacing any earlier entry. */
	public void refreshUserInfoCache(UserInfo userInfo) {
		userInfoCache.put(userInfo.getUserId(), userInfo);
	}

	/**
	 * The provider asked for the name and avatar of a user not in the cache; with isCacheUserInfo
	 * its answers are kept in the cache, else it is asked each time.
	 */
	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
		cacheUserInfo = isCacheUserInfo;
	}

	/** The name and avatar the kit shows for userId: the cache first, then the provider; else null. */
	public UserInfo getUserInfo(String userId) {
		if (userId == null) {
			return null;
		}
		UserInfo info = userInfoCache.get(userId);
		if (info != null || userInfoProvider == null) {
			return info;
		}
		info = userInfoProvider.getUserInfo(userId);
		if (info != null && cacheUserInfo) {
			userInfoCache.put(userId, info);
		}
		return info;
	}

	/**
	 * Opens the private chat with targetId through the kit's Uri
	 * rong://&lt;package&gt;/conversation/private?targetId=..&amp;title=.. (ACTION_VIEW).
	 */
	public void startPrivateChat(Context context, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName())
				.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** The provider the chat's location button asks for a location to send. */
	public static void setLocationProvider(LocationProvider provider) {
		locationProvider = provider;
	}

	/** The location provider set, or null (the chat then has no location button). */
	public static LocationProvider getLocationProvider() {
		return locationProvider;
	}

	public interface UserInfoProvider {
		/** The user's name and avatar, or null when unknown. */
		UserInfo getUserInfo(String userId);
	}

	public interface LocationProvider {

		void onStartLocation(Context context, LocationCallback callback);

		interface LocationCallback {
			void onSuccess(LocationMessage message);

			void onFailure(String msg);
		}
	}
}
