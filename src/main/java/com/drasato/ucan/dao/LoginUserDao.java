/*
 * Stores and loads LoginUser rows through an ORMLite Dao taken from the shared DatabaseHelper in
 * the constructor. Every method catches SQLException and only prints it, so a failed read comes
 * back as null and a failed write leaves no trace for the caller.
 */
package com.drasato.ucan.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * 登录用户Dao层操作类.
 */
public class LoginUserDao {

    private Dao<LoginUser, Integer> dao;

    public LoginUserDao(Context context) {
        DatabaseHelper helper = OpenHelperManager.getHelper(context,
                DatabaseHelper.class);
        try {
            dao = helper.getDao(LoginUser.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户列表.
     */
    public List<LoginUser> get() {
        List<LoginUser> userList = null;
        try {
            userList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userList;
    }

    public LoginUser getLoginUser() {
        List<LoginUser> userList = null;
        try {
            userList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The result is null both when the table is empty and when the query failed; with several
        // rows, which one comes first follows the database's unsorted result.
        return (userList != null && userList.size() > 0 ? userList.get(0) : null);
    }

    public void add(LoginUser testUser) {
        try {
            dao.createOrUpdate(testUser);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
