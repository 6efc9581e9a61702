/*
 * Caches JSON strings in the single text column of one table, through a helper made for each
 * instance from the application context. Each method opens the database, runs one query, insert or
 * delete, and closes it before returning. add appends a row without removing earlier ones, so rows
 * pile up unless clear runs first.
 */
package com.drasato.ucan.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drasato.ucan.api.BaseApplication;
import com.drasato.ucan.database.UcanSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的同学的本地缓存(表 ucan_mystudent_table): 每行一段同学列表的 json(student_json)
 */
public class MyStudentTable {

	private static final String TABLE = "ucan_mystudent_table";
	private static final String STUDENT_JSON = "student_json";

	private UcanSQLiteOpenHelper helper = new UcanSQLiteOpenHelper(BaseApplication.getContext());

	/** 各行, 键为 student_json */
	public List<Map<String, String>> query() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TABLE, new String[] { STUDENT_JSON }, null, null, null, null, null);
		// An empty table gives an empty list; each row becomes a one-entry map keyed by
		// student_json, so two stored rows give two maps.
		while (cursor.moveToNext()) {
			Map<String, String> row = new HashMap<String, String>();
			row.put(STUDENT_JSON, cursor.getString(0));
			rows.add(row);
		}
		cursor.close();
		db.close();
		return rows;
	}

	public void add(String studentJson) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(STUDENT_JSON, studentJson);
		db.insert(TABLE, null, values);
		db.close();
	}

	public void clear() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(TABLE, null, null);
		db.close();
	}
}
