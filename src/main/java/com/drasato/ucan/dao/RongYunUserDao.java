/*
 * Saves and looks up RongYunUser records through an ORMLite Dao from the shared DatabaseHelper.
 * Users are written with createOrUpdate one by one or in a batch. They are read either all
 * together or by the id column. SQL errors are printed and never reach the caller.
 */
package com.drasato.ucan.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.drasato.ucan.bean.RongYunUser;
import com.drasato.ucan.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 融云用户个人信息Dao层操作类.
 */
public class RongYunUserDao {

    private Dao<RongYunUser, Integer> dao;

    public RongYunUserDao(Context context) {
        DatabaseHelper helper = OpenHelperManager.getHelper(context,
                DatabaseHelper.class);
        try {
            dao = helper.getDao(RongYunUser.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户列表.
     */
    public List<RongYunUser> get() {
        List<RongYunUser> userList = null;
        try {
            userList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userList;
    }

    public RongYunUser getById(String userId) {
        try {
            // This looks up the id column with the String argument rather than calling queryForId
            // with the Integer key. The first match is returned, or null when nothing matches or
            // the query fails.
            List<RongYunUser> userList = dao.queryForEq("id", userId);
            if (userList != null && userList.size() > 0) {
                return userList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void add(final List<RongYunUser> users) {
        try {
            // Batching through callBatchTasks applies all createOrUpdate calls in one job; any
            // exception is caught as Exception and printed.
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (RongYunUser rongYunUser : users) {
                        dao.createOrUpdate(rongYunUser);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void add(RongYunUser user) {
        try {
            dao.createOrUpdate(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
