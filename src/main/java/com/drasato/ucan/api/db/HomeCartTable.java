/*
 * Stores, reads and clears two strings, calendar and home data, in the local cache of
 * SharedPreferencesUtil, each under its own fixed key. Clearing saves null under the key instead
 * of removing it, and clearAll does both clears.
 */
package com.drasato.ucan.api.db;

import com.drasato.ucan.api.util.SharedPreferencesUtil;

public class HomeCartTable {

	/**
	 * The key names are constant instance fields, so every instance reads and writes the same
	 * cache entries.
	 */
	public final String homeCalendar = "homeCalendar";
	public final String homeData  ="homeData";

	/**
	 * The parameter homeData shadows the field of the same name, but only the homeCalendar key is
	 * used here.
	 */
	public void addCalendar(String homeData) {
		SharedPreferencesUtil.getInstance().saveLocalChache(homeCalendar,
				homeData);
	}

	public String queryCalendar() {
		return SharedPreferencesUtil.getInstance()
				.getLocalCache(homeCalendar);
	}

	public void clearCalendar() {
		SharedPreferencesUtil.getInstance().saveLocalChache(homeCalendar,
				null);
	}

	public void addHomeData(String homeJson) {
		SharedPreferencesUtil.getInstance().saveLocalChache(homeData,
				homeJson);
	}

	public String queryHomeData() {
		return SharedPreferencesUtil.getInstance()
				.getLocalCache(homeData);
	}

	public void clearHomeData() {
		SharedPreferencesUtil.getInstance().saveLocalChache(homeData,
				null);
	}
	
	public void clearAll(){
		SharedPreferencesUtil.getInstance().saveLocalChache(homeCalendar,
				null);
		SharedPreferencesUtil.getInstance().saveLocalChache(homeData,
				null);
	}
}
