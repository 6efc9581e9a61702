/*
 * Application entry point: runs the older startup, keeps a static application context for
 * getContext, then starts RongIM.
 */
package com.drasato.ucan;

import android.content.Context;

import io.rong.imkit.RongIM;

/**
 * 应用入口（新版）。沿用旧版 api.BaseApplication 的初始化，再保存新版代码使用的全局上下文，初始化融云。
 */
public class BaseApplication extends com.drasato.ucan.api.BaseApplication {

	/** 应用上下文，UserUtil 等直接读取 */
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// 融云 IM
		RongIM.init(this);
		// Must come after RongIM.init, because creating RongCloudEvent registers its providers on
		// RongIM.
		RongCloudEvent.init(this);
	}

	public static Context getContext() {
		return context;
	}
}
