/*
 * Lazily created singleton list of live screens, kept in creation order. Entries are added and
 * removed by the base activity's onCreate and onDestroy.
 */
package com.drasato.ucan.api.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈：api.base.BaseActivity 创建时加入、销毁时移除
 */
public class AppManager {

	private static AppManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 结束栈中所有该类的界面 */
	public void finishActivity(Class<?> cls) {
		// Iterates over a copy because the loop removes entries. The later onDestroy of each
		// finished screen calls removeActivity, which then finds nothing left to remove.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// Matches the exact class only, so subclasses of cls are not finished.
			if (activity.getClass().equals(cls)) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}

	/** 结束栈中所有界面 */
	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
