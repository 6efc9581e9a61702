/*
 * Binds each RecommendSubscription in the inherited list to a row view. The key word goes into a
 * tag view whose background comes from Constants.colorIds, and the name is shown with the first
 * match of keyWords painted red. The button view gets one of two backgrounds depending on
 * getHasSubscribed. Rows are recycled through a ViewHolder kept in the view's tag by getHolder.
 * Button clicks are passed, with the row's item, to whatever OnRecommendBtnClick is set at click
 * time.
 */
package com.drasato.ucan.adpters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasato.ucan.Constants;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.RecommendSubscription;
import com.drasato.ucan.ui.me.BasicAdapter;

import java.util.ArrayList;

public class RecommendSubsrciptionAdapter extends BasicAdapter<RecommendSubscription> {

    /**
     * Overwritten on every getView call, so it only refers to the row most recently bound.
     */
    ViewHolder holder;

    private OnRecommendBtnClick onRecommendBtnClick;

    public void setOnRecommendBtnClick(OnRecommendBtnClick onRecommendBtnClick) {
        this.onRecommendBtnClick = onRecommendBtnClick;
    }

    /**
     * Null or empty turns highlighting off; otherwise it is matched case-sensitively against each
     * name.
     */
    private String keyWords;

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public RecommendSubsrciptionAdapter(ArrayList<RecommendSubscription> list, Context context) {
        super(list, context);
    }

    /**
     * SuppressLint("NewApi") silences the lint warning for setBackground, which only runs behind
     * the SDK_INT >= 16 check; older devices take the setBackgroundDrawable path.
     */
    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a fresh one is inflated;
        // otherwise the old view is rebound in place.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_subscription_add, null);
        }
        holder = getHolder(convertView);
        final RecommendSubscription subscription = list.get(position);
        holder.tv_tag.setText(subscription.getKeyWord());
        // Key colors are 1-based: keyColor "3" gives index 2 into Constants.colorIds. A
        // non-numeric or null keyColor throws NumberFormatException, and a value outside
        // 1..colorIds.length throws ArrayIndexOutOfBoundsException.
        int colorid = Integer.valueOf(subscription.getKeyColor()).intValue() - 1;
        holder.tv_tag.setBackgroundResource(Constants.colorIds[colorid]);
        if (!TextUtils.isEmpty(keyWords)) {
            String str = subscription.getName();
            // Only the first occurrence is found: for name "Math Weekly" and keyWords "Week",
            // fstart is 5 and fend is 9, so characters 5 to 8 turn red.
            int fstart = str.indexOf(keyWords);
            if (fstart >= 0) {
                int fend = fstart + keyWords.length();
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                // EXCLUSIVE_INCLUSIVE means text later inserted right at fend would also be red,
                // while text inserted at fstart would not.
                style.setSpan(new ForegroundColorSpan(Color.RED), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_subscripyion_name.setText(style);
            } else {
                holder.tv_subscripyion_name.setText(str);
            }
        } else {
            holder.tv_subscripyion_name.setText(subscription.getName());
        }

        // Only the exact string "1" picks add_frame; null or any other value falls through to
        // add_frame_sel.
        if ("1".equals(subscription.getHasSubscribed())) {
            if (Build.VERSION.SDK_INT >= 16) {
                holder.ib_sub_add.setBackground(context.getResources().getDrawable(R.drawable.add_frame));
            } else {
                holder.ib_sub_add.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.add_frame));
            }
            // The listener reads onRecommendBtnClick when clicked, not when bound, so a listener
            // set after binding still receives clicks; with none set, clicks do nothing.
            holder.ib_sub_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecommendBtnClick != null) {
                        onRecommendBtnClick.onclic(subscription);
                    }
                }
            });
        } else {
            if (Build.VERSION.SDK_INT >= 16) {
                holder.ib_sub_add.setBackground(context.getResources().getDrawable(R.drawable.add_frame_sel));
            } else {
                holder.ib_sub_add.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.add_frame_sel));
            }
            holder.ib_sub_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecommendBtnClick != null) {
                        onRecommendBtnClick.onclic(subscription);
                    }
                }
            });
        }
        return convertView;
    }


    /**
     * Reuses the ViewHolder stored in the view's tag, so findViewById runs once per inflated view;
     * a view without a tag gets a new holder attached to it.
     */
    private ViewHolder getHolder(View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    class ViewHolder {
            TextView tv_subscripyion_name;
            TextView ib_sub_add;
            TextView tv_tag;
        public ViewHolder(View convertView) {
                tv_subscripyion_name = (TextView) convertView.findViewById(R.id.tv_subscripyion_name);
                ib_sub_add = (TextView) convertView.findViewById(R.id.ib_sub_add);
                tv_tag = (TextView) convertView.findViewById(R.id.iv_tag);
            }
        }


    /**
     * Receives the RecommendSubscription of the row whose ib_sub_add view was clicked.
     */
    public interface OnRecommendBtnClick {
        void onclic(RecommendSubscription rs);
    }

}
