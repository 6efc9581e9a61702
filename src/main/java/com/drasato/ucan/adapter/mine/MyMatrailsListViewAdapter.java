/*
 * Shows the user's course-material list in a ListView and opens the chosen material in
 * MyClassMaterialsActivity. getView reuses or inflates a row and hands it to setData, which fills
 * the icons and title and attaches the click handler. Rows and click handlers read from the list
 * held in mData, which updateData can swap out. On a click, the network check and the item's
 * isRead flag decide whether the activity opens and whether the item is marked read.
 */
package com.drasato.ucan.adapter.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.ucan.R;
import com.drasato.ucan.api.util.NetWorkUtil;
import com.drasato.ucan.bean.MatrailsBean;
import com.drasato.ucan.database.table.HomeDao;
import com.drasato.ucan.util.StringKeywordUtils;
import com.drasato.ucan.view.main.mine.MyClassMaterialsActivity;

import java.util.List;

/**
 * 我的课件列表
 * 
 */
public class MyMatrailsListViewAdapter extends BaseAdapter {

	/**
	 * Used for inflating rows, starting the activity, showing toasts and building the HomeDao.
	 */
	private Context mContext;
	/**
	 * Backing list read by getCount and getView; it must not be null.
	 */
	private List<MatrailsBean> mData;
	private HomeDao homeDao;

	public MyMatrailsListViewAdapter(Context mContext,List<MatrailsBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
		// DAO built once per adapter and shared by every row's click handler.
		this.homeDao = new HomeDao(mContext);
	}

	@Override
	public int getCount() {
		return mData.size();
	}
	
	/**
	 * Replaces the list reference rather than copying it, then redraws the visible rows.
	 */
	public void updateData( List<MatrailsBean> list) {
        this.mData = list;
        notifyDataSetChanged();
    }
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// Inflates a row only when there is no recycled view, and caches its child views in the
		// tag so recycled rows skip findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_mytrails, null);
			holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.iv_matrails_type = (ImageView) convertView.findViewById(R.id.iv_matrails_type);
			holder.tv_matrails_des = (TextView) convertView.findViewById(R.id.tv_matrails_des);
			holder.iv_matrails_state= (ImageView) convertView.findViewById(R.id.iv_matrails_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final MatrailsBean matrailsBean = mData.get(position);
		setData(holder,matrailsBean);
		return convertView;
	}

	/**
	 * Every call attaches a new click listener, so a recycled row always acts on the bean it
	 * currently shows.
	 */
	private void setData(final ViewHolder holder,final MatrailsBean matrailsBean) {
		String ResourceName = matrailsBean.getResourceName();
		final String isRead = matrailsBean.getIsRead();
		String classKeyword = matrailsBean.getClassKeyword();
		String resourceExtension = matrailsBean.getResourceExtension();
		//设置课件类型图标
		int imageId = StringKeywordUtils.getImageByKey(classKeyword);
		
		holder.iv_matrails_type.setImageResource(imageId);
		//设置课件描述
		if (ResourceName.length() > 17) {
			String newResourceName = ResourceName.substring(0, 15);
			holder.tv_matrails_des.setText(newResourceName+"...");
		} else {
			holder.tv_matrails_des.setText(ResourceName);
		}
		//设置课件阅读颜色显示
		if("0".equals(isRead)){
			holder.tv_matrails_des.setTextColor(Color.rgb(111,93,85));
		} else {
			holder.tv_matrails_des.setTextColor(Color.rgb(194,194,194));
		}
		//设置阅读图标显示
		int fileType = StringKeywordUtils.getFileType(resourceExtension);
		holder.iv_matrails_state.setImageResource(fileType);
		
		holder.rl_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String classCode = matrailsBean.getClassCode();
				String className = matrailsBean.getClassName();
				String resourceId = matrailsBean.getResourceId();
				String resourceUrl = matrailsBean.getResourceUrl();
				String resourceName = matrailsBean.getResourceName();
				String isRead = matrailsBean.getIsRead();
				String resourceExtension = matrailsBean.getResourceExtension();
				String keywordm = matrailsBean.getClassKeyword();
				Intent mIntent = new Intent(mContext,MyClassMaterialsActivity.class);
				mIntent.putExtra("classCode", classCode);
				mIntent.putExtra("className", className);
				mIntent.putExtra("resourceId", resourceId);
				mIntent.putExtra("resourceUrl", resourceUrl);
				mIntent.putExtra("keyword",keywordm );
				mIntent.putExtra("resourceName", resourceName);
				mIntent.putExtra("resourceExtension",resourceExtension );

				// Online, any item opens; offline, only items already read ("1") open, and the
				// rest show a toast.
				boolean checkNet = NetWorkUtil.checkNet(mContext);
				if(checkNet){
					// The extra carries the state from before the click; the bean is then set to
					// "1" and passed to deleteMaterialItem.
					if("0".equals(isRead)){
						mIntent.putExtra("isRead", "0");
						matrailsBean.setIsRead("1");
						homeDao.deleteMaterialItem(matrailsBean);
						
					} else {
						mIntent.putExtra("isRead", "1");
					}
					// Greys the title right away, without waiting for a data refresh.
					holder.tv_matrails_des.setTextColor(Color.rgb(194,194,194));
					mContext.startActivity(mIntent);
				} else {
					if(!checkNet&&"1".equals(isRead)){
						mContext.startActivity(mIntent);
					} else if(!checkNet&&"0".equals(isRead)){
						// Passing 0 as the duration is Toast.LENGTH_SHORT.
						Toast.makeText(mContext, "无网络连接", 0).show();
					} else {
						Toast.makeText(mContext, "无网络连接", 0).show();
					}
				}
				
			}
		});
		
		
	}
	
	class ViewHolder{
		RelativeLayout rl_item;
		ImageView iv_matrails_type;
		TextView tv_matrails_des;
		ImageView iv_matrails_state;
	}
}
