/*
 * Keeps MyTestAnswer rows in the local database through an ORMLite Dao from the shared
 * DatabaseHelper. Answers are saved one at a time or as a batch with createOrUpdate. They are read
 * back either all at once or filtered by the test_id column. SQL errors are printed and swallowed.
 */
package com.drasato.ucan.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.drasato.ucan.bean.MyTestAnswer;
import com.drasato.ucan.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 测试答案Dao层.
 */
public class MyTestAnswerDao {

    private Dao<MyTestAnswer, Integer> dao;

    public MyTestAnswerDao(Context context) {
        DatabaseHelper helper = OpenHelperManager.getHelper(context,
                DatabaseHelper.class);
        try {
            dao = helper.getDao(MyTestAnswer.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<MyTestAnswer> getAll() {
        List<MyTestAnswer> myTestAnswerList = null;
        try {
            myTestAnswerList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return myTestAnswerList;
    }

    /**
     * 按测试ID(test_id)查询答案列表.
     */
    public List<MyTestAnswer> getListById(String testId) {
        List<MyTestAnswer> result = new ArrayList<>();
        try {
            // queryForEq matches test_id exactly. When it throws, the empty list created above is
            // returned, so unlike getAll this method does not return null on an SQL error.
            result = dao.queryForEq("test_id", testId);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public MyTestAnswer getMyTestAnswer() {
        List<MyTestAnswer> questionList = null;
        try {
            questionList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (questionList != null && questionList.size() > 0 ? questionList.get(0) : null);
    }

    public void add(MyTestAnswer myTestAnswer) {
        try {
            dao.createOrUpdate(myTestAnswer);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将答案列表批量录入到数据库中.
     */
    public void add(final List<MyTestAnswer> myTestAnswerList) {
        try {
            // Running the loop in callBatchTasks lets ORMLite apply every createOrUpdate as one
            // batch; an exception on any item stops the loop and is only printed.
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (MyTestAnswer myTestAnswer : myTestAnswerList) {
                        dao.createOrUpdate(myTestAnswer);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
