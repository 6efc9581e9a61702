// Stand-in for the RongCloud IM SDK (io.rong, IMKit + IMLib 2.x), a chat service that no package
// registry serves and that is a host not rebuilt here: only the members this app calls, enough to
// let the code run. No server is reached.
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
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * The chats opened so far in this process (see ConversationFragment), each with the other user's
 * name (else the title it was opened with) and its last message; a tap opens the chat again.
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
				RongIM.getInstance().startPrivateChat(getActivity(), targetId, titleOf(targetId));
			}
		});
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		targetIds.clear();
		rows.clear();
		for (Map.Entry<String, List<Message>> e : ConversationFragment.MESSAGES.entrySet()) {
			if (e.getKey().length() == 0) {
				continue;
			}
			List<Message> messages = e.getValue();
			targetIds.add(e.getKey());
			rows.add(titleOf(e.getKey()) + (messages.isEmpty() ? "" : "\n" + messages.get(messages.size() - 1).getText()));
		}
		adapter.notifyDataSetChanged();
	}

	private static String titleOf(String targetId) {
		UserInfo info = RongIM.getInstance().getUserInfo(targetId);
		if (info != null && info.getName() != null) {
			return info.getName();
		}
		String title = ConversationFragment.TITLES.get(targetId);
		return title != null ? title : targetId;
	}
}
