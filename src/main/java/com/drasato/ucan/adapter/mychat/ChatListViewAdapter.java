/*
 * Binds ChatMsgBean rows in one of two layouts chosen by msgType. getItemViewType keeps the two
 * kinds apart, so the ListView only hands back a recycled row built from the matching layout.
 * updateData swaps in a new list reference and redraws.
 */
package com.drasato.ucan.adapter.mychat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.ucan.R;
import com.drasato.ucan.adapter.entity.mychat.ChatMsgBean;
import com.drasato.ucan.api.base.BaseImageAdapter;

import java.util.List;

/**
 * 私信的消息列表: 对方发来的(msgType true)靠左, 我发的靠右; 每条有时间、头像、昵称和内容
 */
public class ChatListViewAdapter extends BaseImageAdapter {

	private LayoutInflater mInflater;
	private List<ChatMsgBean> mList;

	public ChatListViewAdapter(Context context, List<ChatMsgBean> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	public void updateData(List<ChatMsgBean> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ChatMsgBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns only 0 (incoming) or 1 (own message), so there are exactly two
		// types.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return mList.get(position).isMsgType() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgBean bean = mList.get(position);
		if (convertView == null) {
			// The layout can be chosen from the current bean because any convertView passed in was
			// built for the same view type.
			convertView = mInflater.inflate(bean.isMsgType() ? R.layout.chat_item_msg_left
					: R.layout.chat_item_msg_right, parent, false);
		}
		((TextView) convertView.findViewById(R.id.chat_item_time)).setText(bean.getCreateTime());
		((TextView) convertView.findViewById(R.id.chat_item_name)).setText(bean.getNickName());
		((TextView) convertView.findViewById(R.id.chat_item_content)).setText(bean.getMessage());
		ImageView head = (ImageView) convertView.findViewById(R.id.chat_item_head);
		// The placeholder is set first so a reused row does not keep showing the previous sender's
		// avatar while the new one loads.
		head.setImageResource(R.drawable.myclass_teacher_none);
		imageLoader.displayCricleImage(bean.getAvatarUrlSmall(), head, R.drawable.myclass_teacher_none);
		return convertView;
	}
}
