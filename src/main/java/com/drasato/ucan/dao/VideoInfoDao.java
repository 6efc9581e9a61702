/*
 * Caches MyVideoBean.VideoInfo entries, keyed by String id, through an ORMLite Dao taken from the
 * shared DatabaseHelper. It offers the same reads and writes as the other cached-list Daos:
 * createOrUpdate singly or in a batch, full reads, lookups by exact TimeStamp, and one entry per
 * TimeStamp, newest CreateTime first. It can also remove rows more than seven days old. SQL errors
 * are printed, except in delAll, which throws them.
 */
package com.drasato.ucan.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.drasato.ucan.bean.MyVideoBean;
import com.drasato.ucan.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class VideoInfoDao {

    private Dao<MyVideoBean.VideoInfo, String> dao;

    public VideoInfoDao(Context context) {
        DatabaseHelper helper = OpenHelperManager.getHelper(context,
                DatabaseHelper.class);
        try {
            dao = helper.getDao(MyVideoBean.VideoInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取视频列表.
     */
    public List<MyVideoBean.VideoInfo> get() {
        List<MyVideoBean.VideoInfo> myTestList = null;
        try {
            myTestList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Unlike getListByTimeStamp, a failed query here returns null rather than an empty list.
        return myTestList;
    }

    public MyVideoBean.VideoInfo getMyTest() {
        List<MyVideoBean.VideoInfo> testList = null;
        try {
            testList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (testList != null && testList.size() > 0 ? testList.get(0) : null);
    }

    public void add(MyVideoBean.VideoInfo testUser) {
        try {
            dao.createOrUpdate(testUser);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量录入.
     */
    public void add(final List<MyVideoBean.VideoInfo> myTestList) {
        try {
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (MyVideoBean.VideoInfo myVideoInfo : myTestList) {
                        dao.createOrUpdate(myVideoInfo);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取第一个.
     */
    public MyVideoBean.VideoInfo getFirst() {
        MyVideoBean.VideoInfo myTest = null;
        try {
            // Sorting by CreateTime descending and taking the first row gives the newest entry, or
            // null for an empty table.
            myTest = dao.queryForFirst(dao.queryBuilder().orderBy("CreateTime", false).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return myTest;
    }

    /**
     * 根据查询时间获取.
     */
    public List<MyVideoBean.VideoInfo> getListByTimeStamp(long timestamp) {
        List<MyVideoBean.VideoInfo> myTestList = null;
        try {
            // TimeStamp must equal the argument exactly; an SQL error and a query with no match
            // both give an empty list.
            myTestList = dao.queryBuilder().orderBy("CreateTime", false).where().eq("TimeStamp", timestamp).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (myTestList == null) {
            myTestList = new ArrayList<>();
        }
        return myTestList;
    }

    /**
     * 根据查询的时间分组.
     */
    public List<MyVideoBean.VideoInfo> getTimestampGroup() {
        List<MyVideoBean.VideoInfo> myTestList = null;
        try {
            // groupBy keeps one row per distinct TimeStamp, and SQLite decides which row
            // represents each group.
            myTestList = dao.queryBuilder().orderBy("CreateTime", false).groupBy("TimeStamp").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return myTestList;
    }

    /**
     * Removes the rows that get() returns; an SQLException from delete is thrown to the caller,
     * not printed.
     */
    public void delAll() throws SQLException {
        dao.delete(get());
    }

    /**
     * 删除7天前的.
     */
    public void delBy7DaysAgo() {
        try {
            // The cut-off is now minus 604,800,000 ms, the int value of 7 * 24 * 60 * 60 * 1000.
            // With an inclusive between starting from 0, a row stamped exactly seven days ago is
            // deleted too.
            List<MyVideoBean.VideoInfo> myTestList = dao.queryBuilder().where().between("TimeStamp", 0, System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000).query();
            if (myTestList != null) {
                dao.delete(myTestList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(MyVideoBean.VideoInfo info) {
        try {
            dao.update(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public MyVideoBean.VideoInfo getById(String id) {
        MyVideoBean.VideoInfo userInfo = null;
        try {
            // The String id matches the key type, so it is passed on unparsed; any exception
            // leaves the result null.
            userInfo = dao.queryForId(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

}
