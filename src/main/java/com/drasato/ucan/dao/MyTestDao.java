/*
 * Persists MyTestListResult.MyTest entries, keyed by String id, through an ORMLite Dao built from
 * the shared DatabaseHelper. Entries are stored with createOrUpdate singly or in a batch. They are
 * read in full, by exact TimeStamp, or one per TimeStamp, and the TimeStamp reads are sorted by
 * CreateTime newest first. Rows whose TimeStamp is more than seven days old can be pruned. Most
 * methods print SQL errors and return a fallback value; delAll throws them instead.
 */
package com.drasato.ucan.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.drasato.ucan.bean.MyTestListResult;
import com.drasato.ucan.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 测试列表留存到数据库Dao操作类.
 */
public class MyTestDao {

    /**
     * The key type is String, so getById hands its argument straight to queryForId without any
     * parsing.
     */
    private Dao<MyTestListResult.MyTest, String> dao;

    public MyTestDao(Context context) {
        DatabaseHelper helper = OpenHelperManager.getHelper(context,
                DatabaseHelper.class);
        try {
            dao = helper.getDao(MyTestListResult.MyTest.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取测试列表.
     */
    public List<MyTestListResult.MyTest> get() {
        List<MyTestListResult.MyTest> myTestList = null;
        try {
            myTestList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A failed query becomes an empty list, so get() does not hand null to callers such as
        // delAll.
        if (myTestList == null) {
            myTestList = new ArrayList<>();
        }
        return myTestList;
    }

    public MyTestListResult.MyTest getMyTest() {
        List<MyTestListResult.MyTest> testList = null;
        try {
            testList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (testList != null && testList.size() > 0 ? testList.get(0) : null);
    }

    public void add(MyTestListResult.MyTest testUser) {
        try {
            dao.createOrUpdate(testUser);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量录入.
     */
    public void add(final List<MyTestListResult.MyTest> myTestList) {
        try {
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (MyTestListResult.MyTest myTest : myTestList) {
                        dao.createOrUpdate(myTest);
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
    public MyTestListResult.MyTest getFirst() {
        MyTestListResult.MyTest myTest = null;
        try {
            // queryForFirst on a query sorted by CreateTime descending yields the newest entry, or
            // null when the table is empty or the query fails.
            myTest = dao.queryForFirst(dao.queryBuilder().orderBy("CreateTime", false).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return myTest;
    }

    /**
     * 根据查询时间获取.
     */
    public List<MyTestListResult.MyTest> getListByTimeStamp(long timestamp) {
        List<MyTestListResult.MyTest> myTestList = null;
        try {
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
    public List<MyTestListResult.MyTest> getTimestampGroup() {
        List<MyTestListResult.MyTest> myTestList = null;
        try {
            // The query returns one row per distinct TimeStamp, and SQLite chooses the
            // representative row of each group; the result is null if the query fails.
            myTestList = dao.queryBuilder().orderBy("CreateTime", false).groupBy("TimeStamp").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return myTestList;
    }

    /**
     * Deletes whatever get() reads at this moment; an SQLException from delete reaches the caller
     * instead of being printed.
     */
    public void delAll() throws SQLException {
        dao.delete(get());
    }

    /**
     * 删除7天前的.
     */
    public void delBy7DaysAgo() {
        try {
            // The cut-off is the current epoch milliseconds minus 604,800,000, the int product of
            // 7 * 24 * 60 * 60 * 1000. between is inclusive, so a row stamped eight days ago is
            // removed and one stamped six days ago stays.
            List<MyTestListResult.MyTest> myTestList = dao.queryBuilder().where().between("TimeStamp", 0, System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000).query();
            if (myTestList != null) {
                dao.delete(myTestList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(MyTestListResult.MyTest testUser) {
        try {
            dao.update(testUser);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public MyTestListResult.MyTest getById(String id) {
        MyTestListResult.MyTest userInfo = null;
        try {
            userInfo = dao.queryForId(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }
}
