// Stand-in for the RongCloud IM SDK (io.rong, IMKit + IMLib 2.x), a chat service that no package
// registry serves and that is a host not rebuilt here: only the members this app calls, enough to
// let the code run.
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
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

/**
 * One chat, for the targetId of the host activity's data Uri: the messages the chat service holds
 * (each "sender's name: text"), reloaded on resume, and below an input with a send button and,
 * when a location provider is set, a location button (a location is sent as its place text).
 */
public class ConversationFragment extends Fragment {

	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ListView listView;
	private String targetId = "";
	private boolean inputLayoutVisible = true;
	private View inputLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Uri data = getActivity().getIntent().getData();
		if (data != null && data.getQueryParameter("targetId") != null) {
			targetId = data.getQueryParameter("targetId");
		}

		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout input = new LinearLayout(getActivity());
		input.setOrientation(LinearLayout.HORIZONTAL);
		final RongIM.LocationProvider locationProvider = RongIM.getLocationProvider();
		if (locationProvider != null) {
			Button location = new Button(getActivity());
			location.setText("位置");
			location.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					locationProvider.onStartLocation(getActivity(), new RongIM.LocationProvider.LocationCallback() {
						@Override
						public void onSuccess(LocationMessage message) {
							send(message.getPoi());
						}

						@Override
						public void onFailure(String msg) {
						}
					});
				}
			});
			input.addView(location);
		}
		final EditText editText = new EditText(getActivity());
		input.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(getActivity());
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = editText.getText().toString().trim();
				if (text.length() > 0) {
					editText.setText("");
					send(text);
				}
			}
		});
		input.addView(send);
		input.setVisibility(inputLayoutVisible ? View.VISIBLE : View.GONE);
		inputLayout = input;
		root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId,
				new RongIMClient.ResultCallback<List<Message>>() {
					@Override
					public void onSuccess(List<Message> messages) {
						rows.clear();
						for (Message message : messages) {
							rows.add(rowOf(message));
						}
						shown();
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
				});
	}

	private void send(String text) {
		RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, text,
				new RongIMClient.ResultCallback<Message>() {
					@Override
					public void onSuccess(Message message) {
						rows.add(rowOf(message));
						shown();
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
				});
	}

	private void shown() {
		adapter.notifyDataSetChanged();
		listView.setSelection(rows.size() - 1);
	}

	/** "sender's name: text"; the sender's id when no name is known. */
	private static String rowOf(Message message) {
		String sender = message.getSenderUserId();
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
