// Stand-in for the RongCloud IM SDK (io.rong, IMKit + IMLib 2.x), a chat service that no package
// registry serves and that is a host not rebuilt here: only the members this app calls, enough to
// let the code run.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * The connected user's conversations, the latest first, each with the other user's name and its
 * last message, reloaded on resume; a tap opens the chat.
 */
public class ConversationListFragment extends Fragment {

	private final List<String> targetIds = new ArrayList<String>();
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String targetId = targetIds.get(position);
				RongIM.getInstance().startPrivateChat(getActivity(), targetId, nameOf(targetId));
			}
		});
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
			@Override
			public void onSuccess(List<Conversation> conversations) {
				targetIds.clear();
				rows.clear();
				for (Conversation c : conversations) {
					targetIds.add(c.getTargetId());
					rows.add(nameOf(c.getTargetId()) + "\n" + c.getLatestMessage().getText());
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
	}

	/** The user's name, else the id. */
	private static String nameOf(String targetId) {
		UserInfo info = RongIM.getInstance().getUserInfo(targetId);
		return info != null && info.getName() != null ? info.getName() : targetId;
	}
}
