// Stand-in for the RongCloud IM SDK (io.rong, IMKit + IMLib 2.x), a chat service that no package
// registry serves and that is a host not rebuilt here: only the members this app calls, enough to
// let the code run. No server is reached.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * One chat, for the targetId of the host activity's data Uri: the messages above (each with its
 * sender's name), an input with a send button below. A sent message is kept in memory, per target,
 * for the life of the process, and handed to RongIMClient.sendMessage.
 */
public class ConversationFragment extends Fragment {

	/** targetId -> messages, in the order the chats were first opened. */
	static final Map<String, List<Message>> MESSAGES = new LinkedHashMap<String, List<Message>>();
	/** targetId -> the title the chat was opened with. */
	static final Map<String, String> TITLES = new LinkedHashMap<String, String>();

	private boolean inputLayoutVisible = true;
	private View inputLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String targetId = "";
		Uri data = getActivity().getIntent().getData();
		if (data != null && data.getQueryParameter("targetId") != null) {
			targetId = data.getQueryParameter("targetId");
			if (data.getQueryParameter("title") != null) {
				TITLES.put(targetId, data.getQueryParameter("title"));
			}
		}
		final String target = targetId;
		List<Message> messages = MESSAGES.get(targetId);
		if (messages == null) {
			messages = new ArrayList<Message>();
			MESSAGES.put(targetId, messages);
		}
		final List<Message> list = messages;
		final List<String> rows = new ArrayList<String>();
		for (Message message : list) {
			rows.add(rowOf(message));
		}

		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		final ListView listView = new ListView(getActivity());
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout input = new LinearLayout(getActivity());
		input.setOrientation(LinearLayout.HORIZONTAL);
		final EditText editText = new EditText(getActivity());
		input.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(getActivity());
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = editText.getText().toString().trim();
				if (text.length() == 0) {
					return;
				}
				Message message = Message.obtain(target, Conversation.ConversationType.PRIVATE,
						RongIMClient.getInstance().getCurrentUserId(), text);
				list.add(message);
				rows.add(rowOf(message));
				adapter.notifyDataSetChanged();
				listView.setSelection(rows.size() - 1);
				editText.setText("");
				RongIMClient.getInstance().sendMessage(message);
			}
		});
		input.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		input.setVisibility(inputLayoutVisible ? View.VISIBLE : View.GONE);
		inputLayout = input;
		root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	/** "sender name: text"; the sender's id when no name is known, the bare text without a sender. */
	private static String rowOf(Message message) {
		String sender = message.getSenderUserId();
		if (sender == null) {
			return message.getText();
		}
		UserInfo info = RongIM.getInstance().getUserInfo(sender);
		String name = info != null && info.getName() != null ? info.getName() : sender;
		return name + ": " + message.getText();
	}

	/** Shows or hides the input bar (a read-only chat hides it). */
	public void setInputLayoutVisible(boolean visible) {
		inputLayoutVisible = visible;
		if (inputLayout != null) {
			inputLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
