/*
 * An ExpandableListView that adds no behaviour and can only be inflated from XML, since it has
 * just the (Context, AttributeSet) constructor.
 */
package com.drasato.ucan.view.main.mine.myclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 班级详情的分组列表(布局 activity_my_class_details 里)
 */
public class MyClassExpandListView extends ExpandableListView {

	public MyClassExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
