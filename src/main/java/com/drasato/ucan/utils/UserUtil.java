/*
 * Caches the logged-in user in a static field. It loads the user from LoginUserDao on the first
 * request and writes through to the DAO when a user is set.
 */
package com.drasato.ucan.utils;

import android.content.Context;

import com.drasato.ucan.BaseApplication;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.dao.LoginUserDao;

public class UserUtil {

	public static LoginUser loginUser;

	/**
	 * 获取加载用户信息
	 */
	public static LoginUser getLoginUser(Context context){
		// A null result from the DAO leaves the cache empty, so the next call queries again.
		if (loginUser == null) {
			LoginUserDao loginUserDao = new LoginUserDao(context);
			loginUser = loginUserDao.getLoginUser();
		}
		return loginUser;
	}

	public static LoginUser getLoginUser(){
		if (loginUser == null) {
			LoginUserDao loginUserDao = new LoginUserDao(BaseApplication.context);
			loginUser = loginUserDao.getLoginUser();
		}
		return loginUser;
	}

	/**
	 * Saves to the DAO first, then replaces the cache, so later getLoginUser calls return this
	 * object without reloading.
	 */
	public static void setLoginUser(LoginUser loginUser){
		LoginUserDao loginUserDao = new LoginUserDao(BaseApplication.context);
		loginUserDao.add(loginUser);
		UserUtil.loginUser = loginUser;
	}

}
