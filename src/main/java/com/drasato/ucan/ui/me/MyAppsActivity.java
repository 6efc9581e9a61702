/*
 * Lists a fixed set of two companion apps and lets the user open each one if it is installed, or
 * download it if not. onCreate builds the MyApp entries in memory and hands them to MyAdapter,
 * which binds one row per entry. Each row's button takes its background from an install check. The
 * click handler checks again before choosing between an explicit launch and opening the entry's
 * download URL in a browser.
 */
package com.drasato.ucan.ui.me;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.MyApp;
import com.drasato.ucan.utils.Utils;
import com.drasato.ucan.views.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyAppsActivity extends BaseActivity {
	private CommonTitleBar commonTitleBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myapps);
		
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("我的应用");
		List<MyApp> apps = new ArrayList<MyApp>();
		MyApp myApp = new MyApp("我学一对一", "", R.drawable.woxue_icon,"http://fir.im/51b8", "com.drasato.o2ostudent","com.drasato.o2ostudent.activity.SplashActivity", "10.9 M","1.0.1");
		apps.add(myApp);
		MyApp leci = new MyApp("乐词", "", R.drawable.leci_icon, "http://s1.words.example/release/app_v2.1.0_40_20151113_1_portal.apk",
				"com.drasato.recite","com.drasato.recite.android.ui.activity.load.WelcomeActivity", "23.1 M","2.1.0");
		apps.add(leci);
		
		MyAdapter adapter = new MyAdapter(apps);
		
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(adapter);
		
	}

	/**
	 * Adapter over a list supplied by the caller. getCount follows the list size, and getView does
	 * all the binding, using MyHolder to reuse inflated rows.
	 */
	class MyAdapter extends BaseAdapter{
		List<MyApp> apps;
		
		public MyAdapter(List<MyApp> apps) {
			this.apps = apps;
		}
		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MyApp app = apps.get(position);
			MyHolder holder = null;
			// A null convertView means a new row: it is inflated, its views are looked up once,
			// and they are stored in a MyHolder set as the row's tag. Recycled rows get that
			// holder back instead of repeating findViewById.
			if(convertView == null){
				holder = new MyHolder();
				convertView = View.inflate(context, R.layout.item_myapps, null);
				holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
				holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
				holder.sizeView = (TextView) convertView.findViewById(R.id.app_size);
				holder.versionView = (TextView) convertView.findViewById(R.id.app_version);
				holder.openButton = convertView.findViewById(R.id.open);
				convertView.setTag(holder);
			}else{
				holder = (MyHolder) convertView.getTag();
			}
			holder.iconView.setImageResource(app.getIconId());
			holder.nameView.setText(app.getAppName());
			holder.sizeView.setText(app.getSize());
			holder.versionView.setText(app.getVersion());
			
			// The button background reflects the install state at the time the row is bound.
			boolean isInstallByread = Utils.isInstallByread(app.getPackageName());
			if(isInstallByread){
				holder.openButton.setBackgroundResource(R.drawable.open_btn_myapps);
			}else{
				holder.openButton.setBackgroundResource(R.drawable.anzhuang_btn_myapps);
			}
			// A new listener is set on every bind, so a recycled row does not keep the app
			// captured for its earlier position.
			holder.openButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Checked again at click time, since the app may have been installed or
					// removed after the row was bound.
					boolean isInstall = Utils.isInstallByread(app.getPackageName());
					if(isInstall){
						// Builds an explicit ACTION_MAIN / CATEGORY_LAUNCHER intent aimed at the
						// entry's package and main class.
						Intent launchIntent = new Intent(Intent.ACTION_MAIN);
						launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						ComponentName cn = new ComponentName(app.getPackageName(), app.getMainClass());  
						launchIntent.setComponent(cn); 
						try {
							startActivity(launchIntent);
						} catch (ActivityNotFoundException e) {
							// If that class cannot be started, the package manager's own launch
							// intent for the package is tried. When that is null too, the tap does
							// nothing.
							Intent fallback = getPackageManager().getLaunchIntentForPackage(app.getPackageName());
							if (fallback != null) {
								startActivity(fallback);
							}
						}
					}else{
						// Not installed: opens the entry's download URL through Utils.startBrows.
						Utils.startBrows(context, app.getDownUrl());
					}
				}
			});
			return convertView;
		}
		/**
		 * Holds a row's views in its tag so rebinding needs no lookups.
		 */
		class MyHolder{
			ImageView iconView;
			TextView nameView ;
			TextView sizeView;
			TextView versionView;
			View openButton;
		}
	}
}
