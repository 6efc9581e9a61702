/*
 * Caches MaterialList.Material rows in the local database through an ORMLite Dao whose id type is
 * Integer. Rows are written singly or in a batch with createOrUpdate. They are read back whole, by
 * TimeStamp, or grouped per TimeStamp, and the TimeStamp reads order by CreateTime newest first.
 * Rows are pruned once their TimeStamp is more than seven days old. SQL errors are printed and
 * turned into null, an empty list or a skipped write, except in delAll, which passes them on.
 */
package com.drasato.ucan.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.drasato.ucan.bean.MaterialList;
import com.drasato.ucan.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 学习资料Dao层操作类.
 */
public class MyMaterialDao {

    private Dao<MaterialList.Material, Integer> dao;

    public MyMaterialDao(Context context) {
        DatabaseHelper helper = OpenHelperManager.getHelper(context,
                DatabaseHelper.class);
        try {
            dao = helper.getDao(MaterialList.Material.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取资料列表.
     */
    public List<MaterialList.Material> get() {
        List<MaterialList.Material> testList = null;
        try {
            testList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return testList;
    }

    public MaterialList.Material getMyTest() {
        List<MaterialList.Material> testList = null;
        try {
            testList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (testList != null && testList.size() > 0 ? testList.get(0) : null);
    }

    public void add(MaterialList.Material testUser) {
        try {
            dao.createOrUpdate(testUser);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量录入.
     */
    public void add(final List<MaterialList.Material> myTestList) {
        try {
            // All createOrUpdate calls run inside one callBatchTasks job. The outer catch takes
            // Exception because the Callable may throw any exception, and that exception is then
            // only printed.
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (MaterialList.Material myMaterial : myTestList) {
                        dao.createOrUpdate(myMaterial);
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
    public MaterialList.Material getFirst() {
        MaterialList.Material myTest = null;
        try {
            myTest = dao.queryForFirst(dao.queryBuilder().orderBy("CreateTime", false).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return myTest;
    }

    /**
     * 根据查询时间获取.
     */
    public List<MaterialList.Material> getListByTimeStamp(long timestamp) {
        List<MaterialList.Material> myTestList = null;
        try {
            // This is an exact match on TimeStamp, so the argument must equal a stored value to
            // the millisecond; a failed query and a query with no match both end in an empty list.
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
    public List<MaterialList.Material> getTimestampGroup() {
        List<MaterialList.Material> myTestList = null;
        try {
            // groupBy yields one row per distinct TimeStamp, and SQLite picks which member stands
            // for each group; unlike getListByTimeStamp, this returns null on failure.
            myTestList = dao.queryBuilder().orderBy("CreateTime", false).groupBy("TimeStamp").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return myTestList;
    }

    public void delAll() throws SQLException {
        dao.delete(get());
    }

    /**
     * 删除7天前的.
     */
    public void delBy7DaysAgo() {
        try {
            // 7 * 24 * 60 * 60 * 1000 is 604,800,000, small enough for int arithmetic, and it is
            // then subtracted from the long clock. between is inclusive, so rows stamped from 0 up
            // to exactly seven days ago are removed and newer ones are kept.
            List<MaterialList.Material> myTestList = dao.queryBuilder().where().between("TimeStamp", 0, System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000).query();
            if (myTestList != null) {
                dao.delete(myTestList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(MaterialList.Material info) {
        try {
            dao.update(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public MaterialList.Material getById(String id) {
        MaterialList.Material userInfo = null;
        try {
            // The String id is parsed to match the Integer key. Text such as "abc" makes parseInt
            // throw NumberFormatException, and the Exception catch turns that into a null result.
            userInfo = dao.queryForId(Integer.parseInt(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

}
