/*
 * Provides an ORMLite SQLite helper whose database file is named per login through the static
 * DATABASE_NAME. The single-argument constructor opens that name at version 26 and refuses to
 * build while the name is still null. onCreate creates six bean tables. onUpgrade drops all six
 * and calls onCreate again, so any version change discards every stored row.
 */
package com.drasato.ucan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evtevia.utils.AppLog;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.bean.MaterialList;
import com.drasato.ucan.bean.MyTestAnswer;
import com.drasato.ucan.bean.MyTestListResult;
import com.drasato.ucan.bean.MyVideoBean;
import com.drasato.ucan.bean.RongYunUser;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * 数据库名，登录后才会设置
	 */
	public static String DATABASE_NAME = null;
	private static final String TAG = "DatabaseHelper";

	/**
	 * Raising this number makes onUpgrade run on existing databases, which drops and recreates all
	 * six tables and loses their rows.
	 */
	private static final int DATABASE_VERSION = 26;

	/**
	 * Takes the name and version from the caller and has no null-name check, unlike the
	 * constructor below.
	 */
	public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
		AppLog.d("long", "databaseName:"+ databaseName);
	}

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		AppLog.d("long", "DATABASE_NAME:"+ DATABASE_NAME);
		// The check can only run after super(), because super() must be the first statement. A
		// null name still ends in a RuntimeException before the helper is returned.
		if (DATABASE_NAME == null) {
			throw new RuntimeException("在登录之前不要用数据库");
		}
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		// createTable fails if a table already exists. One try covers all six calls, so the first
		// SQLException skips the remaining tables and is only logged.
		try {
			TableUtils.createTable(connectionSource, LoginUser.class);
			TableUtils.createTable(connectionSource, RongYunUser.class);
			TableUtils.createTable(connectionSource, MyTestListResult.MyTest.class);
			TableUtils.createTable(connectionSource, MyTestAnswer.class);
			TableUtils.createTable(connectionSource, MyVideoBean.VideoInfo.class);
			TableUtils.createTable(connectionSource, MaterialList.Material.class);
			AppLog.d("long", "建立表LoginUser");
		} catch (SQLException e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion,
						  int newVersion) {
		try {
			// The true argument ignores drop errors, so a table that was never created does not
			// stop the rest from being dropped.
			TableUtils.dropTable(connectionSource, LoginUser.class, true);
			TableUtils.dropTable(connectionSource, RongYunUser.class, true);
			TableUtils.dropTable(connectionSource, MyTestListResult.MyTest.class, true);
			TableUtils.dropTable(connectionSource, MyTestAnswer.class, true);
			TableUtils.dropTable(connectionSource, MyVideoBean.VideoInfo.class, true);
			TableUtils.dropTable(connectionSource, MaterialList.Material.class, true);

			// Recreates the tables once all drops are done; onCreate catches and logs its own
			// failures.
			onCreate(sqLiteDatabase, connectionSource);
		} catch (SQLException e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		super.close();
	}

}
