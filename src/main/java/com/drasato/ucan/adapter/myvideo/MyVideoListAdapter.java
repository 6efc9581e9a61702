/*
 * Shows a list of videos with a class icon, the video name and a status icon, using the same
 * holder and recycling pattern as the test list. bindData picks the text colour from the isview
 * flag and the status icon from outOfCount and the file mark. The inherited imageLoader must be
 * set before rows are drawn.
 */
package com.drasato.ucan.adapter.myvideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.ucan.R;
import com.drasato.ucan.adapter.entity.myvideo.MyVideoListBean;
import com.drasato.ucan.api.base.BaseImageAdapter;
import com.drasato.ucan.util.StringKeywordUtils;

import java.util.List;

public class MyVideoListAdapter extends BaseImageAdapter {
	private Context mContext = null;
	private List<MyVideoListBean> vList = null;
	private LayoutInflater lif = null;

	public MyVideoListAdapter(Context context, List<MyVideoListBean> list) {
		this.mContext = context;
		this.vList = list;
		this.lif = LayoutInflater.from(context);
	}

	// 刷新Data
	public void updateData(List<MyVideoListBean> list) {
		// Replaces the list reference itself, so later changes to the list that was passed in show
		// up after the next notifyDataSetChanged.
		vList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return vList.size();
	}

	@Override
	public Object getItem(int position) {
		return vList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = lif.inflate(R.layout.item_myvideo_layout, null);
			holder.item_myvideos_layout = (RelativeLayout) convertView.findViewById(R.id.item_myvideos_layout);
			holder.ivType = (ImageView) convertView.findViewById(R.id.item_myvideo_type);
			holder.tvDescription = (TextView) convertView.findViewById(R.id.item_myvideo_description);
			holder.ivArrow = (ImageView) convertView.findViewById(R.id.item_myvideo_arrow);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyVideoListBean bean = vList.get(position);
		bindData(holder, position, bean);

		return convertView;
	}

	private void bindData(ViewHolder holder, int position, MyVideoListBean bean) {
		int cType = StringKeywordUtils.getImageByKey(bean.getClassKeyword());
		// A drawable id from the isview value, or 0 when getFileMark gives none.
		int fType = StringKeywordUtils.getFileMark(bean.getIsview());

		holder.ivType.setImageDrawable(imageLoader.getDrawable(cType));
		holder.tvDescription.setText(bean.getVideoName());
		// Only an isview of exactly "0" gets the unviewed colour; any other value gets the viewed
		// colour.
		if (bean.getIsview().equals("0")) {
			holder.tvDescription.setTextColor(mContext.getResources().getColor(R.color.myvideo_undescription_color));
		}else{
			holder.tvDescription.setTextColor(mContext.getResources().getColor(R.color.myvideo_description_color));
		}
		// outOfCount "1" wins over the file mark. For example, outOfCount "1" with a nonzero fType
		// still shows common_colse, and an empty outOfCount with fType 0 also ends on
		// common_colse.
		if (!TextUtils.isEmpty(bean.getOutOfCount()) && bean.getOutOfCount().equals("1")) {
			holder.ivArrow.setImageDrawable(imageLoader.getDrawable(R.drawable.common_colse));
		} else if (fType != 0) {
			holder.ivArrow.setImageDrawable(imageLoader.getDrawable(fType));
		} else {
			holder.ivArrow.setImageDrawable(imageLoader.getDrawable(R.drawable.common_colse));
		}
	}

	private class ViewHolder {
		RelativeLayout item_myvideos_layout;
		ImageView ivType;
		TextView tvDescription;
		ImageView ivArrow;
	}
}
