/*
 * Lists a class's teachers but shows at most the first two entries of the given list. An entry
 * whose name is one character long is drawn as an index header in its own layout. Other entries
 * show the name and an avatar, loaded as a circle through ImageLoader or shown as a default
 * drawable when the URL is empty, plus a divider line. Tapping the avatar area opens
 * MyChatActivity with that teacher's bean.
 */
package com.drasato.ucan.view.main.mine.myclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.ucan.R;
import com.drasato.ucan.api.network.Bitmap.ImageLoader;
import com.drasato.ucan.view.main.mine.myteacher.MyTeacherBean;
import com.drasato.ucan.view.mychat.MyChatActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 文件名：MyClassTeacherAdapter.java
 * 文件描述：教师适配器
 *
 */
public class MyClassTeacherAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater ; 
	private List<MyTeacherBean> mList ;
	ImageLoader mImageLoader ;
	public MyClassTeacherAdapter(Context context,List<MyTeacherBean>list,ImageLoader laoder){
		mContext = context ;
		mList = list ;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = laoder ;
	}
	
	@Override
	public int getCount() {
		// Caps the row count at two: a list of 5 gives 2, a list of 1 gives 1, and an empty list
		// gives 0.
		return mList.size() < 2 ? mList.size() : 2 ;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean; callers that need the teacher must
		// index mList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is never reused and each call inflates a fresh row. Rows use two layouts and
		// getViewTypeCount is not overridden, so a recycled view could be the wrong one.
		ViewHolder mViewHolder ;
		View view ;
		// a single-character name is shown as an index header
		String teacherName = mList.get(position).getSname();
		if(teacherName.length() == 1){
			view = LayoutInflater.from(mContext).
					inflate(R.layout.my_teacher_list_item_index, null);
			mViewHolder = new ViewHolder() ;
			mViewHolder.indexTv = (TextView) view.findViewById(R.id.my_teacher_list_item_index);
		}else{
			view = mInflater.inflate(R.layout.my_class_detail_teacher_list_item, null);
			mViewHolder = new ViewHolder() ;
			mViewHolder.my_teacher_icon = (RelativeLayout) view.findViewById(R.id.my_teacher_icon);;
			mViewHolder.mTeacherName = (TextView) view.findViewById(R.id.my_teacher_name);
			mViewHolder.mTeacherImg = (ImageView) view.findViewById(R.id.my_teacher_user_img);
			mViewHolder.mLineView = view.findViewById(R.id.my_class_teacher_line);
		}
		if(teacherName.length() == 1){
			mViewHolder.indexTv.setText(mList.get(position).getSname());
		}else{
			mViewHolder.mTeacherName.setText(mList.get(position).getSname());
			String teacherUrl = mList.get(position).getAvatarUrlBig();
			// Only an exactly empty URL falls back to the default drawable. Any other URL is
			// loaded with that drawable passed as its placeholder.
			if("".equals(teacherUrl)){
				mViewHolder.mTeacherImg.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.myclass_teacher_none));
			}else{
				mImageLoader.displayCricleImage(teacherUrl, mViewHolder.mTeacherImg,
						R.drawable.myclass_teacher_none);
			}
			// The line is hidden on row 1, the last row the count allows, and when only one row
			// exists. So it is visible only under row 0 when two rows show.
			if((1 == position)){
				mViewHolder.mLineView.setVisibility(View.GONE);
			}else if(getCount() == 1){
				mViewHolder.mLineView.setVisibility(View.GONE);
			}else{
				mViewHolder.mLineView.setVisibility(View.VISIBLE);
			}
			// The listener captures position and looks the bean up at click time. It passes
			// chatFlag "2" and the bean under "objectBean" in the intent extras.
			mViewHolder.my_teacher_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final MyTeacherBean obj = mList.get(position);
					Intent intent = new Intent(mContext,MyChatActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("chatFlag", "2");
					bundle.putSerializable("objectBean", (Serializable) obj);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
		}
		
		return view ;
	}
	
	
	/**
	 * Only the fields matching the inflated layout are set: indexTv for header rows and the other
	 * four for teacher rows.
	 */
	private class ViewHolder{
		TextView indexTv,mTeacherName;
		ImageView mTeacherImg;
		View mLineView;
		RelativeLayout my_teacher_icon;
	}

}
