/*
 * Screen that shows the activity_myapps layout and looks up its title bar, and inherits everything
 * else from BaseActivity.
 */
package com.drasato.ucan;

import android.os.Bundle;

import com.drasato.ucan.views.CommonTitleBar;

public class ActivityDemo extends BaseActivity{
	private CommonTitleBar commonTitleBar = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myapps);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		
	
	}

}
