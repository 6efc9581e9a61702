/*
 * A single process-wide instance connects RongIM callbacks to the app. The constructor registers
 * the user-info and location providers. setOtherListener later attaches the message and connection
 * listeners to that same instance. Both the user-info lookup and the notification title read the
 * local RongYunUser table, through a new RongYunUserDao on each call. Incoming messages are
 * filtered against two static fields on the conversation screens before any notification is built.
 */
package com.drasato.ucan;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.evtevia.utils.AppLog;
import com.drasato.ucan.bean.RongYunUser;
import com.drasato.ucan.dao.RongYunUserDao;
import com.drasato.ucan.ui.im.ConversationActivity;
import com.drasato.ucan.ui.im.ConversationListActivity;
import com.drasato.ucan.ui.im.LocationProvider;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * 融云事件集中处理。<br>
 * init(Context)：用户信息提供者(本地 RongYunUser 表，MainActivity 登录后写入同学和自己的头像)、位置提供者(LocationProvider)。<br>
 * setOtherListener()：连接成功后设置收消息和连接状态监听。<br>
 * 收到消息时，正在看该会话(ConversationActivity.targetId)或会话列表(ConversationListActivity.isOpen)不提醒，否则发通知；<br>
 * 被其他设备挤下线时发 type="xiaxian" 的 Constants.CommonAction 广播，MainActivity 据此打开 AlertActivity。
 */
public class RongCloudEvent implements RongIM.UserInfoProvider, RongIMClient.OnReceiveMessageListener,
		RongIMClient.ConnectionStatusListener {

	private static final String TAG = "RongCloudEvent";
	private static final String CHANNEL_ID = "chat";
	private static final int NOTIFY_ID = 1001;

	/**
	 * Created once by init and kept for the life of the process.
	 */
	private static RongCloudEvent mRongCloudInstance;

	/**
	 * Always the application context, because init passes getApplicationContext(), so the
	 * singleton never holds an activity.
	 */
	private Context mContext;

	private RongCloudEvent(Context context) {
		mContext = context;
		// Providers are registered during construction, so they are in place as soon as init
		// returns.
		initDefaultListener();
	}

	/**
	 * 初始化，RongIM.init 之后调用一次。
	 */
	public static void init(Context context) {
		if (mRongCloudInstance == null) {
			synchronized (RongCloudEvent.class) {
				if (mRongCloudInstance == null) {
					// The class lock makes concurrent first calls create only one instance. The
					// caller's context is reduced to the application context before it is stored.
					mRongCloudInstance = new RongCloudEvent(context.getApplicationContext());
				}
			}
		}
	}

	/**
	 * 没有 init 过时用应用的 Context 初始化。
	 */
	public static RongCloudEvent getInstance() {
		if (mRongCloudInstance == null) {
			// Uses the context saved in BaseApplication.onCreate. Before that runs getContext
			// returns null, and init would throw when it calls getApplicationContext on it.
			init(BaseApplication.getContext());
		}
		return mRongCloudInstance;
	}

	private void initDefaultListener() {
		// The true argument lets RongIM cache the returned UserInfo, so repeat lookups need not
		// reach getUserInfo.
		RongIM.setUserInfoProvider(this, true);
		RongIM.setLocationProvider(LocationProvider.getLocationProvider());
	}

	/**
	 * 连接成功后设置的监听。
	 */
	public void setOtherListener() {
		// Both listeners are this same singleton, so received messages and status changes share
		// mContext and the same filters.
		RongIMClient.setOnReceiveMessageListener(this);
		RongIMClient.setConnectionStatusListener(this);
	}

	/**
	 * 会话里显示的用户名和头像，来自本地 RongYunUser 表。
	 */
	@Override
	public UserInfo getUserInfo(String userId) {
		// Looks up the id in the local table. An id that is not stored gives null and no UserInfo.
		RongYunUser user = new RongYunUserDao(mContext).getById(userId);
		if (user == null) {
			return null;
		}
		// A null or empty portrait string becomes a null Uri instead of being parsed.
		Uri portrait = TextUtils.isEmpty(user.getPortraitUri()) ? null : Uri.parse(user.getPortraitUri());
		return new UserInfo(user.getId(), user.getName(), portrait);
	}

	@Override
	public boolean onReceived(Message message, int left) {
		AppLog.d(TAG, "onReceived targetId:" + message.getTargetId() + " left:" + left);
		// 正在看这个会话或会话列表时不提醒
		if (ConversationListActivity.isOpen || TextUtils.equals(message.getTargetId(), ConversationActivity.targetId)) {
			return false;
		}
		// 一批消息只在最后一条时提醒一次
		if (left == 0) {
			showNotification(message);
		}
		return false;
	}

	@Override
	public void onChanged(ConnectionStatus status) {
		AppLog.d(TAG, "onChanged:" + status);
		// Only this status produces a broadcast; every other status is just logged.
		if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
			Intent it = new Intent(Constants.CommonAction);
			// The receiver tells this case apart by the type extra, so the string has to match
			// what it checks.
			it.putExtra("type", "xiaxian");
			mContext.sendBroadcast(it);
		}
	}

	/**
	 * 新消息通知，点开进入该会话。
	 */
	private void showNotification(Message message) {
		String targetId = message.getTargetId();
		String title = "新消息";
		// The fixed title stays when the sender is not in the local table or has an empty name.
		RongYunUser sender = new RongYunUserDao(mContext).getById(message.getSenderUserId());
		if (sender != null && !TextUtils.isEmpty(sender.getName())) {
			title = sender.getName();
		}

		Uri uri = Uri.parse("rong://" + mContext.getPackageName()).buildUpon().appendPath("conversation")
				.appendPath(message.getConversationType().getName().toLowerCase())
				.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
		Intent intent = new Intent(mContext, ConversationActivity.class);
		intent.setData(uri);
		// Required because mContext is the application context, not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT refreshes a matching existing PendingIntent. FLAG_IMMUTABLE is added
		// only from API 23, where it exists.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= 23) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, flags);

		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		// Channels exist only from API 26. Creating a channel with an id that already exists does
		// not add a second channel, so this can run on every notification.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "学习沟通",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title)
				.setContentText("收到一条新消息").setContentIntent(pendingIntent).setAutoCancel(true);
		// The fixed id makes each new notification replace the one already shown instead of
		// stacking.
		manager.notify(NOTIFY_ID, builder.build());
	}
}
