/*
 * Declares the contract a horizontal scroll view uses to get its item count and item views, and to
 * register an item-click listener.
 */
package com.drasato.ucan.api.view.refresh.mview;

import android.view.View;

public abstract class CustomHorizontalScrollViewAdapter {
    public abstract int getCount();

    public abstract View getView(CustomHorizontalScrollView parent, int position);

    public abstract void setmItemListener(OnItemPosListener listener);

    public interface OnItemPosListener {
        void onItemClick(int pos);
    }
}
