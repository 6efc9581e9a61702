/*
 * A HorizontalScrollView subclass with only the code and XML constructors; it adds no behavior of
 * its own.
 */
package com.drasato.ucan.api.view.refresh.mview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动控件，条目由 CustomHorizontalScrollViewAdapter 提供
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	public CustomHorizontalScrollView(Context context) {
		super(context);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
