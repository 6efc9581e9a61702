/*
 * Fills rows of recommended subscriptions, each showing a coloured keyword tag, a name and a
 * follow button whose look depends on getHasSubscribed. It relies on the list and context fields
 * inherited from BasicAdapter. View lookups are cached through getHolder, which stores a
 * ViewHolder in the row's tag. Button taps are handed to the registered OnRecommendBtnClick
 * listener.
 */
package com.drasato.ucan.adapter.mysubsrciption;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasato.ucan.R;
import com.drasato.ucan.UCanApplication;
import com.drasato.ucan.adapter.entity.subscription.RecommendSubscription;

import java.util.ArrayList;

/**
 * 推荐订阅
 */
public class RecommendSubsrciptionAdapter extends BasicAdapter<RecommendSubscription> {

	/**
	 * Stays null until set, and clicks are ignored until a listener is registered.
	 */
	private OnRecommendBtnClick onRecommendBtnClick;
	public void setOnRecommendBtnClick(OnRecommendBtnClick onRecommendBtnClick){
		this.onRecommendBtnClick = onRecommendBtnClick;
	}
	public RecommendSubsrciptionAdapter(ArrayList<RecommendSubscription> list,
			Context context) {
		super(list, context);
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if(v==null){
			v=View.inflate(context, R.layout.item_subscription_add, null);
		}
		holder=getHolder(v);
		final RecommendSubscription subscription = list.get(position);
		holder.tv_tag.setText(subscription.getKeyWord());
		// keyColor is 1-based, so "1" picks colorIds[0]; a non-numeric value makes Integer.valueOf
		// throw NumberFormatException.
		int colorid=Integer.valueOf(subscription.getKeyColor())-1;
		
		holder.tv_tag.setBackgroundResource(UCanApplication.colorIds[colorid]);
		
		holder.tv_subscripyion_name.setText(subscription.getName());
		
		// "1" draws the grey "已关注" button, and anything else draws the highlighted "+关注" button.
		if("1".equals(subscription.getHasSubscribed())){
			holder.ib_sub_add.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.add_frame));
			holder.ib_sub_add.setText("已关注");
			holder.ib_sub_add.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
			// Both branches pass the same subscription to the same callback, so the listener must
			// use its subscription state to decide what a tap means.
			holder.ib_sub_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onRecommendBtnClick!=null){
						onRecommendBtnClick.onclic(subscription);
					}
					
				}
			});
		}else{
			holder.ib_sub_add.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.add_frame_sel));
			holder.ib_sub_add.setText("+关注");
			holder.ib_sub_add.setTextColor(context.getResources().getColor(android.R.color.white));
			
			holder.ib_sub_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(onRecommendBtnClick!=null){
						onRecommendBtnClick.onclic(subscription);
					}
					
				}
			});
			
		}
		return v;
	}
	class ViewHolder{
		TextView tv_tag;
		TextView tv_subscripyion_name;
		TextView ib_sub_add;
		public ViewHolder(View v){
			tv_subscripyion_name=(TextView) v.findViewById(R.id.tv_subscripyion_name);
			ib_sub_add=(TextView) v.findViewById(R.id.ib_sub_add);
			
			// The tag text view uses the id iv_tag in the layout.
			tv_tag=(TextView) v.findViewById(R.id.iv_tag);
		}
	}
	/**
	 * Holds whichever row getView last bound, and each call overwrites it.
	 */
	ViewHolder holder;
	/**
	 * Builds a holder only on a view's first use and keeps it in the tag, so a recycled view
	 * returns the same holder.
	 */
	private ViewHolder getHolder(View v) {
		
		ViewHolder holder=(ViewHolder) v.getTag();
		if(holder==null){
			holder=new ViewHolder(v);
			v.setTag(holder);
		}
		return holder;
	}
	
	public interface OnRecommendBtnClick{
		void onclic(RecommendSubscription subscription);
	}
}
