/*
 * Holds the application context, the application instance and the shared-preferences helper in
 * static fields that are filled in onCreate. Code anywhere in the app reads them through the
 * static getters, which return null if called before onCreate has run.
 */
package com.drasato.ucan.api;

import android.app.Application;
import android.content.Context;

import com.drasato.ucan.api.util.Logger;
import com.drasato.ucan.api.util.SharedPreferencesUtil;

/**
 * Base上下文 应用程序入口
 */
public class BaseApplication extends Application {

	// 获取到主线程的上下文
	private static Context context = null;
	// 单例
	private static BaseApplication app;
	// 共享资料引用
	private static SharedPreferencesUtil sharedPreferencesUtil;

	/**
	 * Set when the instance is built: the current time in milliseconds, turned into a string.
	 */
	protected String tag = System.currentTimeMillis() + "";

	/**
	 * 构造·
	 */
	public BaseApplication() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// These statics stay null until this point, so the static getters should not be used
		// earlier.
		app = this;
		context = getApplicationContext();
		// 初始化sharedPreferencesUtil
		sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
	}

	/** 获取上下文 */
	public static Context getContext() {
		return context;
	}

	/** 获取自己 */
	public static BaseApplication getApplication() {
		return app;
	}

	/** 获取共享资料 */
	public static SharedPreferencesUtil getSharePreferences() {
		return sharedPreferencesUtil;
	}

	/** 获取Tag */
	public String getTag() {
		return tag;
	}

	@Override
	public void onLowMemory() {
		Logger.d("UCanApplication  onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		Logger.d("UCanApplication  onTerminate");
		super.onTerminate();
	}
}
