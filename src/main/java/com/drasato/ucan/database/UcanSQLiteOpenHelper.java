/*
 * Creates a version-1 SQLite file by running one create statement for each entry in a table list
 * whose columns declare no types. onUpgrade only repeats that creation, so raising DB_VERSION adds
 * any new tables while existing tables keep their old columns.
 */
package com.drasato.ucan.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 旧版本地缓存库(HomeDao 用): 首页中间层、课程表、我的考试状态、我的课件等表, 每列都存文本.
 */
public class UcanSQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "ucan_home.db";
	private static final int DB_VERSION = 1;

	/**
	 * Each entry is a table name followed by its column list and is appended straight after the
	 * create prefix; SQLite accepts columns with no declared type.
	 */
	private static final String[] TABLES = {
		"ucan_syllabus_day(sectBegin)",
		"ucan_syllabus_course(id, lessonNo, classCode, classKeyword, className, printAddress, printTime,"
				+ " beginDate, endDate, sectBegin, sectEnd, sectBegin_day)",
		"ucan_layerdata(id, answer_state, class_id, classCode, className, classVideoId, class_name, class_no,"
				+ " courseCode, courseName, createTime, end_time, exam_id, exam_type, isRead, isView, keyword, mid,"
				+ " muser_id, outOfCount, paper_id, r_flag, resourceExtension, resourceId, resourceName, resourceType,"
				+ " resourceTypeName, resourceUrl, s_flag, schoolId, score, start_time, status, subject_name,"
				+ " submit_state, test_name, type, user_id, user_name, videoId, videoName, videoUrl, type_from)",
		"ucan_mytest_table(id, user_id, test_state)",
		"ucan_mine_material(id, classCode, classKeyword, className, createTime, isRead, resourceExtension,"
				+ " resourceId, resourceName, resourceType, resourceTypeName, resourceUrl, schoolId)",
		// 我的学员、我的老师、日历: 各存一段 json
		"ucan_mystudent_table(student_json)",
		"ucan_myteacher_table(teacher_json)",
		"ucan_calendar_table(calendar_json)",
	};

	public UcanSQLiteOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			// IF NOT EXISTS lets this run again from onUpgrade without failing on tables that
			// already exist.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
