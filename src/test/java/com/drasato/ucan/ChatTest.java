/*
 * Robolectric tests of the chat screens. Each test logs in as BOUND, opens conversations from the
 * classmates list, the chat list or RongIM calls, and checks rows, the input bar, notifications
 * and the sign-in-elsewhere alert. Conversations started through RongIM arrive as intents, so open
 * resolves each one through the package manager and builds the activity from that intent. Some
 * tests act as a second client, using post to call the server's token, connect and send endpoints.
 * ME is BOUND's user id; it forms the stored token key and is the message target.
 */
package com.drasato.ucan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.drasato.ucan.standin.StandInServer;
import com.drasato.ucan.ui.im.AlertActivity;
import com.drasato.ucan.ui.im.ConversationActivity;
import com.drasato.ucan.ui.im.ConversationListActivity;
import com.drasato.ucan.ui.im.ConversationSettingActivity;
import com.drasato.ucan.ui.im.SOSOLocationActivity;
import com.drasato.ucan.ui.me.MyClassmates;
import com.evtevia.utils.Tool;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Chat (ui.im) through the io.rong stand-in and the stand-in backend's chat service. */
public class ChatTest extends StandInTest {

	private static final String ME = "10001";

	/** Logged in as the bound student, on the main screen, the chat connected. */
	private static MainActivity loggedIn() {
		login(BOUND, PASSWORD);
		MainActivity main = next(MainActivity.class);
		// The test uses the chat client being present as its sign that the login's connect has
		// finished; later sends and lists depend on it.
		await(() -> RongIM.getInstance().getRongIMClient() != null);
		return main;
	}

	private static void tab(MainActivity main, String tag) {
		((FragmentTabHost) view(main, android.R.id.tabhost)).setCurrentTabByTag(tag);
		main.getSupportFragmentManager().executePendingTransactions();
	}

	/** The next screen the app starts, found as Android finds it (the manifest's filters for rong:// intents). */
	private static <T extends Activity> T open(Class<T> expected) {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] started = new Intent[1];
		// The one-element array lets the lambda keep the intent it polled; each poll consumes one
		// started intent.
		await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		// Resolving through the package manager checks that the manifest's intent filter routes
		// the intent to the expected activity, not merely that some intent was sent.
		assertEquals(expected.getName(), app.getPackageManager().resolveActivity(started[0], 0).activityInfo.name);
		return Robolectric.buildActivity(expected, started[0]).setup().get();
	}

	private static ConversationActivity chatWith(Activity from, String userId, String name) {
		RongIM.getInstance().startPrivateChat(from, userId, name);
		return open(ConversationActivity.class);
	}

	/** The conversation (or list) fragment's rows. */
	private static List<String> rows(Activity screen, int fragment) {
		// The fragment's root view is either the ListView itself or a group whose first child is
		// the list.
		ViewGroup root = (ViewGroup) ((BaseActivity) screen).getSupportFragmentManager().findFragmentById(fragment).getView();
		ListView list = (ListView) (root instanceof ListView ? root : root.getChildAt(0));
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return out;
	}

	/** The chat's input bar: the location button (when set), the text field and the send button. */
	private static ViewGroup input(ConversationActivity chat) {
		ViewGroup root = (ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
		// Takes child 1 of the conversation fragment's root as the bar, next to the message list
		// that rows reads from child 0.
		return (ViewGroup) root.getChildAt(1);
	}

	private static View button(ViewGroup bar, String text) {
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i) instanceof Button && text.equals(((Button) bar.getChildAt(i)).getText().toString())) {
				return bar.getChildAt(i);
			}
		}
		// Failing with the missing label stops a hidden or renamed button from passing unnoticed.
		throw new AssertionError("no button " + text);
	}

	/** A POST to the stand-in backend, as another device would send it; the reply's "data". */
	private static String post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = conn.getInputStream()) {
			// Returns only the reply's data field; for gettoken.do that field is the token later
			// passed to connect.
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("data");
		}
	}

	@Test
	public void privateChatWithAClassmate() {
		MainActivity main = loggedIn();
		tab(main, "我");
		view(main, R.id.wodetongxue_layout).performClick();
		MyClassmates mates = next(MyClassmates.class);
		ListView list = (ListView) view(mates, R.id.listview);
		// The classmates load asynchronously; three rows are expected for BOUND's class.
		await(() -> list.getAdapter().getCount() == 3);
		View row = null;
		for (int i = 0; i < 3; i++) {
			// Builds each row from the adapter and keeps the one named 王芳. If none matches, row
			// stays null and the click below throws.
			View v = list.getAdapter().getView(i, null, list);
			if ("王芳".equals(((TextView) v.findViewById(R.id.name)).getText().toString())) {
				row = v;
			}
		}
		row.findViewById(R.id.all_layout).performClick();
		ConversationActivity chat = open(ConversationActivity.class);
		assertEquals("王芳", ((TextView) view(chat, R.id.tv_title)).getText().toString());
		// The conversation's history has three rows, and the first comes from 王芳.
		await(() -> rows(chat, R.id.fragment).size() == 3);
		assertEquals("王芳: 明天的数学课要带练习册吗？", rows(chat, R.id.fragment).get(0));

		((EditText) input(chat).getChildAt(1)).setText("今晚一起复习吗？");
		button(input(chat), "发送").performClick();
		// Sending adds a fourth row, signed with the logged-in user's name 李明.
		await(() -> rows(chat, R.id.fragment).size() == 4);
		assertEquals("李明: 今晚一起复习吗？", rows(chat, R.id.fragment).get(3));

		TextView settings = (TextView) view(chat, R.id.title_right_btn);
		assertEquals("设置", settings.getText().toString());
		settings.performClick();
		open(ConversationSettingActivity.class);
	}

	@Test
	public void chatListOpensChatsAndClassmates() {
		MainActivity main = loggedIn();
		tab(main, "学习");
		// The chat list opens from goutong_layout on the 学习 tab.
		main.getSupportFragmentManager().findFragmentByTag("学习").getView().findViewById(R.id.goutong_layout).performClick();
		ConversationListActivity chats = next(ConversationListActivity.class);
		await(() -> rows(chats, R.id.conversationlist).size() == 4);
		// Each list row is a name and a last message on two lines; the system conversation is
		// last, at index 3.
		assertEquals("陈静\n第五课。", rows(chats, R.id.conversationlist).get(0));
		assertEquals("系统消息\n欢迎使用学习沟通，可以和班里的同学聊天了。", rows(chats, R.id.conversationlist).get(3));

		view(chats, R.id.title_right_image_btn).performClick();
		// The title's image button opens a popup, and its bt_myClass item leads to MyClassmates.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.bt_myClass).performClick();
		next(MyClassmates.class);

		// The system messages are read-only: no input, no settings.
		ListView list = (ListView) chats.getSupportFragmentManager().findFragmentById(R.id.conversationlist).getView();
		// Clicks position 3, the system conversation, passing a null view.
		list.performItemClick(null, 3, 3);
		ConversationActivity system = open(ConversationActivity.class);
		assertEquals("系统消息", ((TextView) view(system, R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, view(system, R.id.title_right_btn).getVisibility());
		assertEquals(View.GONE, input(system).getVisibility());
		await(() -> rows(system, R.id.fragment).size() == 1);
	}

	private static String chatToken() {
		// Takes the first user in the server's users list as BOUND; its chatToken changes whenever
		// the server issues a fresh one.
		return StandInServer.state().getJSONArray("users").getJSONObject(0).getString("chatToken");
	}

	@Test
	public void notConnectedTheChatConnectsWithTheStoredOrAFreshToken() {
		MainActivity main = loggedIn();
		Application app = RuntimeEnvironment.getApplication();
		String issued = chatToken();
		// the stored token; none ("0"); one the chat service no longer accepts: the last two get a fresh one
		String[] stored = { issued, "0", issued };
		boolean[] fresh = { false, true, true };
		for (int i = 0; i < stored.length; i++) {
			// Re-initialising RongIM before each round leaves it not connected, which is the case
			// under test.
			RongIM.init(app);
			String before = chatToken();
			// The token is stored under token plus the user id, here token10001.
			Tool.getSharePreferenceUtil(app).saveString("token" + ME, stored[i]);
			ConversationActivity chat = chatWith(main, "10004", "张伟");
			await(() -> rows(chat, R.id.fragment).size() == 1);
			// After connecting, the stored token must equal the server's current token, whether it
			// was reused or freshly issued.
			assertEquals(chatToken(), Tool.getSharePreferenceUtil(app).getString("token" + ME, "0"));
			// Round 0 reuses the stored token, so the server's token must not change; rounds 1 and
			// 2 must each get a new one.
			assertEquals(fresh[i], !chatToken().equals(before));
		}
	}

	@Test
	public void signingInElsewhereShowsTheAlert() throws Exception {
		MainActivity main = loggedIn();
		// A second token for ME, connected from outside the app, counts as a sign-in elsewhere.
		String token = post("http://im.example/imserver/student/gettoken.do", "userId=" + ME);
		post("http://rongcloud.example/chat/connect", "token=" + token);
		tab(main, "学习");
		main.getSupportFragmentManager().findFragmentByTag("学习").getView().findViewById(R.id.goutong_layout).performClick();
		next(ConversationListActivity.class);
		// Opening the chat list must bring up AlertActivity after the outside connect.
		next(AlertActivity.class);
	}

	@Test
	public void aClassmatesMessageArrivesAsANotification() throws Exception {
		MainActivity main = loggedIn();
		// User 10003 sends to ME from outside the app; the notification carries that sender's
		// name, 王芳.
		String token = post("http://im.example/imserver/student/gettoken.do", "userId=10003");
		post("http://rongcloud.example/chat/connect", "token=" + token);
		post("http://rongcloud.example/chat/send", "token=" + token + "&targetId=" + ME + "&text=在吗？");
		// The open chat is with 10004, not the sender, so exactly one notification is expected.
		chatWith(main, "10004", "张伟");
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(manager).size() == 1);
		assertEquals("王芳", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
	}

	@Test
	public void sendALocation() {
		MainActivity main = loggedIn();
		ConversationActivity chat = chatWith(main, "10005", "陈静");
		await(() -> rows(chat, R.id.fragment).size() == 2);
		// The location button starts SOSOLocationActivity; the permission and a last known GPS fix
		// are set before next builds that screen.
		button(input(chat), "位置").performClick();

		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.992907);
		here.setLongitude(116.310316);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		SOSOLocationActivity picker = next(SOSOLocationActivity.class);
		view(picker, R.id.title_right_btn).performClick();
		// The title button confirms the location and closes the picker, after which the chat shows
		// a third row.
		assertTrue(picker.isFinishing());
		await(() -> rows(chat, R.id.fragment).size() == 3);
		// The row text carries the fix's coordinates exactly as set above.
		assertEquals("李明: 我的位置(39.992907,116.310316)", rows(chat, R.id.fragment).get(2));
	}
}
