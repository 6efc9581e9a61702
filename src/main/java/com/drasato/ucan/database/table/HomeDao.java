/*
 * Caches home-screen data for the app in local SQLite tables through one UcanSQLiteOpenHelper: the
 * timetable (a day table and a course table linked by sectBegin_day), the home middle layer of
 * resource, test and video items in ucan_layerdata, per-user test states in ucan_mytest_table, and
 * the user's materials in ucan_mine_material. Most save methods first delete the whole target
 * table and then reinsert, so a save replaces the previous snapshot instead of merging into it.
 * saveMiddle is the entry point for the middle layer: it merges a server JSON string with caller
 * lists, records new test ids through saveMyTestData, then writes everything through
 * saveMiddleData. readMiddleData rebuilds the same three groups in the fixed order resource, test,
 * video. User-scoped queries read the current user id from SharedPreferencesUtil on every call.
 */
package com.drasato.ucan.database.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.adapter.entity.mytest.MyTestListBean;
import com.drasato.ucan.adapter.entity.myvideo.MyVideoListBean;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.api.util.StringUtil;
import com.drasato.ucan.bean.CourseBean;
import com.drasato.ucan.bean.ItemBean;
import com.drasato.ucan.bean.MatrailsBean;
import com.drasato.ucan.bean.MiddleDataBean;
import com.drasato.ucan.bean.SyllabusBean;
import com.drasato.ucan.database.UcanSQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页Dao
 */
public class HomeDao {

	/**
	 * Shared by every method of this instance; each method asks it for a readable or writable
	 * database per call.
	 */
	private UcanSQLiteOpenHelper helper;
	/**
	 * Used only by fillData to compare a test's end_time with the current time.
	 */
	private SimpleDateFormat sdf = null;

	public HomeDao(Context context) {
		if (helper == null) {
			helper = new UcanSQLiteOpenHelper(context);
		}
		// Stored end_time strings must follow this exact layout, otherwise parsing in fillData
		// fails and the fallback described there applies.
		sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * 保存课程表数据
	 * @param lists
	 */
	public void saveSyllabusData(List<SyllabusBean> lists) {
		// Both timetable tables are wiped before inserting, so the saved timetable is exactly the
		// given list and nothing from an earlier save survives.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("ucan_syllabus_day", null, null);
		db.delete("ucan_syllabus_course", null, null);
		for (SyllabusBean sb: lists) {
			List<CourseBean> lc = sb.getData();
			String sectBegin = sb.getSectBegin();
			ContentValues values = new ContentValues();
			// One day row per SyllabusBean; its sectBegin is the key that links the day to its
			// courses.
			values.put("sectBegin", sectBegin);  //哪一天
			db.insert("ucan_syllabus_day", null, values);
			for (CourseBean cb : lc) {
				ContentValues values1 = new ContentValues();
				values1.put("id", cb.getId());
				values1.put("lessonNo", cb.getLessonNo());
				values1.put("classCode", cb.getClassCode());
				values1.put("classKeyword", cb.getClassKeyword());
				values1.put("className", cb.getClassName());
				values1.put("printAddress", cb.getPrintAddress());
				values1.put("printTime", cb.getPrintTime());
				values1.put("beginDate", cb.getBeginDate());
				values1.put("endDate", cb.getEndDate());
				values1.put("sectBegin", cb.getSectBegin());
				values1.put("sectEnd", cb.getSectEnd());
				
				// The parent day's sectBegin is copied into every course row; readSyllabusData
				// selects courses by this column, while the course's own sectBegin above is stored
				// separately and does not affect grouping.
				values1.put("sectBegin_day", sectBegin);
				db.insert("ucan_syllabus_course", null, values1);
			}
		}
		db.close();
	}
	
	/**
	 * 读取课程表数据
	 * @return
	 */
	public List<SyllabusBean> readSyllabusData() {
		List<SyllabusBean> lists = new ArrayList<SyllabusBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// No ordering is given, so days come back in whatever order SQLite returns them.
		Cursor cursor_day = db.query("ucan_syllabus_day", new String[]{"sectBegin"}, null, null, null, null, null);
		Cursor cursor_course=null;
		while (cursor_day.moveToNext()) {
			SyllabusBean sb = new SyllabusBean();
			String sectBegin = cursor_day.getString(cursor_day.getColumnIndex("sectBegin"));
			sb.setSectBegin(sectBegin);
			// One extra query per day, so N days cost N+1 queries; if two day rows share the same
			// sectBegin, each of them receives the full set of courses for that value.
			cursor_course = db.query("ucan_syllabus_course", null, "sectBegin_day=?", new String[]{sectBegin}, null, null, null);
			List<CourseBean> list = new ArrayList<CourseBean>();
			while (cursor_course.moveToNext()) {
				CourseBean cb=new CourseBean();
				cb.setId(cursor_course.getString(cursor_course.getColumnIndex("id")));
				cb.setLessonNo(cursor_course.getString(cursor_course.getColumnIndex("lessonNo")));
				cb.setClassCode(cursor_course.getString(cursor_course.getColumnIndex("classCode")));
				cb.setClassName(cursor_course.getString(cursor_course.getColumnIndex("className")));
				cb.setClassKeyword(cursor_course.getString(cursor_course.getColumnIndex("classKeyword")));
				cb.setPrintAddress(cursor_course.getString(cursor_course.getColumnIndex("printAddress")));
				cb.setPrintTime(cursor_course.getString(cursor_course.getColumnIndex("printTime")));
				cb.setBeginDate(cursor_course.getString(cursor_course.getColumnIndex("beginDate")));
				cb.setEndDate(cursor_course.getString(cursor_course.getColumnIndex("endDate")));
				cb.setSectBegin(cursor_course.getString(cursor_course.getColumnIndex("sectBegin")));
				cb.setSectEnd(cursor_course.getString(cursor_course.getColumnIndex("sectEnd")));
				list.add(cb);
			}
			// Closed inside the loop because the variable is reassigned by the next day's query.
			cursor_course.close();
			sb.setData(list);
			lists.add(sb);
		}
		if (cursor_day!=null) {
			cursor_day.close();
		}
		db.close();
		return lists;
	}
	
	/**
	 * 删除首页的课件项
	 * @param ib
	 */
	public void deleteHomeItem(ItemBean ib){
		SQLiteDatabase db = helper.getWritableDatabase();
		// A row is deleted only when all five values match the stored ones and its type is
		// "resource"; this targets the home layer table, not ucan_mine_material.
		db.delete("ucan_layerdata", "resourceId=? and resourceName=? and resourceUrl=? and classCode=? and type=?",new String[]{ib.getResourceId(), ib.getResourceName(), ib.getResourceUrl(), ib.getClassCode(), "resource"});
		db.close();
	}
	
	/**
	 * 删除课件我的课件项
	 * @param mb
	 */
	public void deleteMaterialItem(MatrailsBean mb){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Same match as deleteHomeItem but built from a MatrailsBean; it also deletes from
		// ucan_layerdata, so the materials table itself is left unchanged.
		db.delete("ucan_layerdata", "resourceId=? and resourceName=? and resourceUrl=? and classCode=? and type=?",new String[]{mb.getResourceId(), mb.getResourceName(), mb.getResourceUrl(), mb.getClassCode(), "resource"});
		db.close();
	}
	
	/**
	 * 删除我的考试项
	 * @param mtb
	 */
	public void deleteTestItem(MyTestListBean mtb){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Test rows are identified by id, exam_id, test_name and paper_id together, restricted to
		// type "test".
		db.delete("ucan_layerdata", "id=? and exam_id=? and test_name=? and paper_id=? and type=?",new String[]{mtb.getId(), mtb.getExam_id(), mtb.getTest_name(), mtb.getPaper_id(), "test"});
		db.close();
	}
	
	/**
	 * 删除我的直播视频项
	 * @param mvb
	 */
	public void deleteVideoItem(MyVideoListBean mvb){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Video rows carry no id here; they are matched by videoId, videoName and videoUrl with
		// type "video".
		db.delete("ucan_layerdata", "videoId=? and videoName=? and videoUrl=? and type=?",new String[]{mvb.getVideoId(), mvb.getVideoName(), mvb.getVideoUrl(), "video"});
		db.close();
	}
	
	/**
	 * 首页向上滚的数据的个数	
	 * @return
	 */
	public int getCountOfMiddleData() {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Counts every row of the layer table across all three types without the filtering that
		// readMiddleData applies; for example 2 resources plus 3 tests whose submit_state is "0"
		// give a count of 5, while readMiddleData shows only the 2 resources.
		Cursor cursor = db.query("ucan_layerdata", null, null, null, null, null,null);
		int count = cursor != null ? cursor.getCount() : 0;
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return count;
	}
	
	
	/**
	 * Builds the three middle-layer groups from a JSON object whose optional "resource", "test"
	 * and "video" keys hold arrays of ItemBean, appends the caller's lists to each, and persists
	 * the result; the caller's lists must be non-null because addAll is called on them.
	 */
	public void saveMiddle(String dataString,List<ItemBean> learnarray,List<ItemBean> testarray,List<ItemBean> videoarray) {
		List<MiddleDataBean> datas = new ArrayList<MiddleDataBean>();
		// Slot order 0 resource, 1 test, 2 video matches the order readMiddleData rebuilds.
		for (int i = 0; i < 3; i++) {
			datas.add(new MiddleDataBean());
		}
		JSONObject json = JSON.parseObject(dataString);
		// resource
		String resource = json.getString("resource");
		List<ItemBean> resourcelist = new ArrayList<ItemBean>();
		// A missing or empty key leaves the group empty, so only the caller's list contributes;
		// for example 4 server resources plus 2 in learnarray give an unread count of 6, and
		// server items come before the caller's.
		if (!StringUtil.isEmpty(resource)) {
			resourcelist = JSON.parseArray(resource, ItemBean.class);
		}
		resourcelist.addAll(learnarray);
		datas.get(0).setUnReadCount(resourcelist.size());
		datas.get(0).setUnReadData(resourcelist);
		// test
		String test = json.getString("test");
		List<ItemBean> testlist = new ArrayList<ItemBean>();
		if (!StringUtil.isEmpty(test)) {
			testlist = JSON.parseArray(test, ItemBean.class);
		}
		testlist.addAll(testarray);
		datas.get(1).setUnReadCount(testlist.size());
		datas.get(1).setUnReadData(testlist);
		//保存我的考试信息
		saveMyTestData(testlist);
		
		// video
		String video = json.getString("video");
		List<ItemBean> videolist = new ArrayList<ItemBean>();
		if (!StringUtil.isEmpty(video)) {
			videolist = JSON.parseArray(video, ItemBean.class);
		}
		videolist.addAll(videoarray);
		datas.get(2).setUnReadCount(videolist.size());
		datas.get(2).setUnReadData(videolist);
		// Replaces the entire layer table with the three merged groups.
		saveMiddleData(datas);
	}
	
	
	/**
	 * 保存用户考试信息
	 * @param lists
	 */
	public void saveMyTestData(List<ItemBean> lists) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Read once; every inserted row is tagged with this user id, which getTestIds and
		// readTestStates later filter on.
		String user_id = SharedPreferencesUtil.getInstance().getUserId();
		// Fetched once before the loop and not updated inside it, so an id that appears twice in
		// lists is inserted once per occurrence unless the table schema rejects the duplicate.
		List<String> testIds = getTestIds();
		for (ItemBean ib : lists) {
			// 判断数据库中没有该条信息再添加
			if (!testIds.contains(ib.getId())) {
				ContentValues values = new ContentValues();
				values.put("id", ib.getId());
				values.put("user_id", user_id);
				// "0" is the initial state; alterTestState later changes it to "1".
				values.put("test_state", "0");
				db.insert("ucan_mytest_table", null, values);
			}
		}
	}

	
	/**
	 * 获得当前用户的所有考试Id
	 * @return
	 */
	public List<String> getTestIds() {
		// Only ids stored under the current user id are returned; an empty table gives an empty
		// list.
		List<String> testIds = new ArrayList<String>();
		String user_id = SharedPreferencesUtil.getInstance().getUserId();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db
				.query("ucan_mytest_table", new String[] { "id" },
						"user_id=?", new String[] { user_id }, null, null,
						null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				testIds.add(cursor.getString(cursor.getColumnIndex("id")));
			}
			cursor.close();
		}
		return testIds;
	}

	/**
	 * 修改考试状态
	 * @return 数据库是否修改成功
	 */
	public boolean alterTestState(String testId) {
		// Stays true whenever update does not throw, even if no row matched testId and the user,
		// because the affected-row count is not checked.
		boolean flage = true;
		SQLiteDatabase db = helper.getWritableDatabase();
		String user_id = SharedPreferencesUtil.getInstance().getUserId();
		try {
			ContentValues values = new ContentValues();
			values.put("test_state", "1");  //考试状态修改为已完成
			// The row is scoped to the current user, so the same test id recorded for another user
			// keeps its state.
			db.update("ucan_mytest_table", values, "id=? and user_id=?",
					new String[] { testId, user_id });
		} catch (Exception e) {
			e.printStackTrace();
			db.close();
			flage = false;
		}
		return flage;
	}
	
	/**
	 * 读取考试状态
	 * 
	 * @return
	 */
	public Map<String, String> readTestStates() {
		// Builds a map from test id to test_state for the current user; if an id occurs in more
		// than one row, the row read last wins.
		SQLiteDatabase db = helper.getReadableDatabase();
		String user_id = SharedPreferencesUtil.getInstance().getUserId();
		// Testid,state
		Map<String, String> teststate = new HashMap<String, String>();
		Cursor cursor = db.query("ucan_mytest_table", null, //考试id==ucan_layerdata.id   测试
				"user_id=?", new String[] { user_id }, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				teststate.put(cursor.getString(cursor.getColumnIndex("id")),
						cursor.getString(cursor.getColumnIndex("test_state")));
			}
			cursor.close();
		}
		if (db != null) db.close();
		return teststate;
	}
	
	/**
	 * 保存首页中间层的数据的信息
	 * @param lists
	 */
	public void saveMiddleData(List<MiddleDataBean> lists) {
		// Flattens all groups into ucan_layerdata; which group a row is read back into depends
		// only on the type column, not on its position in lists.
		SQLiteDatabase db = helper.getWritableDatabase();
		// Clearing first also discards any submit_state change made earlier by alterMyTestState,
		// so server data fully replaces local edits.
		db.delete("ucan_layerdata", null, null); //先清空
		for (int i = 0; i < lists.size(); i++) {
			List<ItemBean> unReadData = lists.get(i).getUnReadData();
			for (ItemBean ib : unReadData) {
				ContentValues values = new ContentValues();
				values.put("id", ib.getId());
				values.put("answer_state", ib.getAnswer_state());
				values.put("class_id", ib.getClass_id());
				values.put("classCode", ib.getClassCode());
				values.put("className", ib.getClassName());
				values.put("classVideoId", ib.getClassVideoId());
				values.put("class_name", ib.getClass_name());
				values.put("class_no", ib.getClass_no());
				values.put("courseCode", ib.getCourseCode());
				values.put("courseName", ib.getCourseName());
				values.put("createTime", ib.getCreateTime());
				values.put("end_time", ib.getEnd_time());
				values.put("exam_id", ib.getExam_id());
				values.put("exam_type", ib.getExam_type());
				values.put("isRead", ib.getIsRead());
				values.put("isView", ib.getIsView());
				values.put("keyword", ib.getKeyword());
				values.put("mid", ib.getMid());
				values.put("muser_id", ib.getMuser_id());
				values.put("outOfCount", ib.getOutOfCount());
				values.put("paper_id", ib.getPaper_id());
				values.put("r_flag", ib.getR_flag());
				values.put("resourceExtension", ib.getResourceExtension());
				values.put("resourceId", ib.getResourceId());
				values.put("resourceName", ib.getResourceName());
				values.put("resourceType", ib.getResourceType());
				values.put("resourceTypeName", ib.getResourceTypeName());
				values.put("resourceUrl", ib.getResourceUrl());
				values.put("s_flag", ib.getS_flag());
				values.put("schoolId", ib.getSchoolId());
				values.put("score", ib.getScore());
				values.put("start_time", ib.getStart_time());
				values.put("status", ib.getStatus());
				values.put("subject_name", ib.getSubject_name());
				values.put("submit_state", ib.getSubmit_state());  //考试:测试提交状态标记(0:未提交,2:提交未批阅)
				values.put("test_name", ib.getTest_name());
				// The item's own type value, not the group it was placed in, decides where
				// readMiddleData puts it: "resource", "test" or "video"; any other value is never
				// read back into a group.
				values.put("type", ib.getType());
				values.put("user_id", ib.getUser_id());   //考试:试卷所属用户Id
				values.put("user_name", ib.getUser_name());
				values.put("videoId", ib.getVideoId());
				values.put("videoName", ib.getVideoName());
				values.put("videoUrl", ib.getVideoUrl());
				// The bean's from value is stored under the column type_from and restored by
				// fillData.
				values.put("type_from", ib.getFrom());
				db.insert("ucan_layerdata", null, values);
			}
		}
		db.close();
	}
	
	/**
	 * 读取首页中间层的数据
	 * @return
	 */
	public List<MiddleDataBean> readMiddleData() {
		// Returns three MiddleDataBeans in the order resource, test, video, each with its filtered
		// item list and a count equal to that list's size.
		SQLiteDatabase db = helper.getReadableDatabase();
		List<MiddleDataBean> mainLists = new ArrayList<MiddleDataBean>();
			Cursor cursor=null;
			for (int i = 0; i < 3; i++) {
			MiddleDataBean mdb = new MiddleDataBean();
			List<ItemBean> subLists = new ArrayList<ItemBean>();
			switch (i) {
			case 0:   //资源
				cursor = db.query("ucan_layerdata", null, "type=?", new String[]{"resource"}, null, null, null);
				fillData(subLists, cursor);
				cursor.close();
				break;
			case 1:   //测验
				// Only tests in submit_state "2" are queried here; fillData then drops those whose
				// end_time has already passed.
				cursor = db.query("ucan_layerdata", null, "type=? and submit_state =?", new String[]{"test", "2"}, null, null, null);
				fillData(subLists, cursor);
				cursor.close();
				break;
			case 2:   //视频
				cursor = db.query("ucan_layerdata", null, "type=?", new String[]{"video"}, null, null, null);
				// This cursor is not closed inside the switch; it is the one still held in cursor
				// after the loop and is closed there.
				fillData(subLists, cursor);
				break;
			}
			mdb.setUnReadCount(subLists.size());
			mdb.setUnReadData(subLists);
			mainLists.add(mdb);
		}
		// When the loop ends, cursor holds the video query, so this is where that cursor and the
		// database get closed.
		if (cursor!=null&&db!=null) {
			cursor.close();
			db.close();
		}
		return mainLists;
	}
	
	/**
	 * 读取数据库数据到subList中
	 * @param subLists
	 * @param cursor
	 */
	private void fillData(List<ItemBean> subLists, Cursor cursor) {
		// Maps every column of each row into an ItemBean; non-test rows are always added, while
		// test rows must pass the time and submit-state check below.
		while (cursor.moveToNext()) {
			ItemBean ib = new ItemBean();
			ib.setId(cursor.getString(cursor.getColumnIndex("id")));
			ib.setAnswer_state(cursor.getString(cursor.getColumnIndex("answer_state")));
			ib.setClassCode(cursor.getString(cursor.getColumnIndex("classCode")));
			ib.setClassName(cursor.getString(cursor.getColumnIndex("className")));
			ib.setClassVideoId(cursor.getString(cursor.getColumnIndex("classVideoId")));
			ib.setClass_id(cursor.getString(cursor.getColumnIndex("class_id")));
			ib.setClass_name(cursor.getString(cursor.getColumnIndex("class_name")));
			ib.setClass_no(cursor.getString(cursor.getColumnIndex("class_no")));
			ib.setCourseCode(cursor.getString(cursor.getColumnIndex("courseCode")));
			ib.setCourseName(cursor.getString(cursor.getColumnIndex("courseName")));
			ib.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
			String end_time = cursor.getString(cursor.getColumnIndex("end_time"));
			ib.setEnd_time(end_time);
			ib.setExam_id(cursor.getString(cursor.getColumnIndex("exam_id")));
			ib.setExam_type(cursor.getString(cursor.getColumnIndex("exam_type")));
			ib.setIsRead(cursor.getString(cursor.getColumnIndex("isRead")));
			ib.setIsView(cursor.getString(cursor.getColumnIndex("isView")));
			ib.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
			ib.setMid(cursor.getString(cursor.getColumnIndex("mid")));
			ib.setMuser_id(cursor.getString(cursor.getColumnIndex("muser_id")));
			ib.setOutOfCount(cursor.getString(cursor.getColumnIndex("outOfCount")));
			ib.setPaper_id(cursor.getString(cursor.getColumnIndex("paper_id")));
			ib.setR_flag(cursor.getString(cursor.getColumnIndex("r_flag")));
			ib.setResourceExtension(cursor.getString(cursor.getColumnIndex("resourceExtension")));
			ib.setResourceId(cursor.getString(cursor.getColumnIndex("resourceId")));
			ib.setResourceName(cursor.getString(cursor.getColumnIndex("resourceName")));
			ib.setResourceType(cursor.getString(cursor.getColumnIndex("resourceType")));
			ib.setResourceTypeName(cursor.getString(cursor.getColumnIndex("resourceTypeName")));
			ib.setResourceUrl(cursor.getString(cursor.getColumnIndex("resourceUrl")));
			ib.setS_flag(cursor.getString(cursor.getColumnIndex("s_flag")));
			ib.setSchoolId(cursor.getString(cursor.getColumnIndex("schoolId")));
			ib.setScore(cursor.getString(cursor.getColumnIndex("score")));
			ib.setStart_time(cursor.getString(cursor.getColumnIndex("start_time")));
			ib.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			ib.setSubject_name(cursor.getString(cursor.getColumnIndex("subject_name")));
			String submit_state = cursor.getString(cursor.getColumnIndex("submit_state"));
			ib.setSubmit_state(submit_state);
			ib.setTest_name(cursor.getString(cursor.getColumnIndex("test_name")));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			ib.setType(type);
			ib.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
			ib.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
			ib.setVideoId(cursor.getString(cursor.getColumnIndex("videoId")));
			ib.setVideoName(cursor.getString(cursor.getColumnIndex("videoName")));
			ib.setVideoUrl(cursor.getString(cursor.getColumnIndex("videoUrl")));
			ib.setFrom(cursor.getString(cursor.getColumnIndex("type_from")));
			// A test is kept only if its end_time is not earlier than now, compared to the second,
			// and its submit_state is "2"; for example, an end_time one hour ahead with state "2"
			// is kept, and one a second in the past is dropped.
			if ("test".equals(type)) {
				Date  date=new Date();
				long long1 = 0,long2 = 0;
				try {
					long1 = sdf.parse(end_time).getTime();
					// Now is formatted and parsed back so the milliseconds are discarded, matching
					// the whole-second precision of end_time.
					long2 = sdf.parse(sdf.format(date)).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (long1 >= long2) {
					if ("2".equals(submit_state)) { //测试的时候,如果时间未到并且提交了答案，才显示在首页中间层，否者不显示
						subLists.add(ib);
					}
				}
			} else {
				subLists.add(ib);
			}
		}
	}
	
	/**
	 * 读取我的考试列表中的数据
	 * @return
	 */
	public List<MyTestListBean> readMyTestData() {
		// test
		SQLiteDatabase db = helper.getReadableDatabase();
		// 集合
		List<MyTestListBean> testLists = new ArrayList<MyTestListBean>();
		// Unlike readMiddleData, every test row is returned regardless of end_time or
		// submit_state.
		Cursor cursor = db.query("ucan_layerdata", null, "type=?", new String[]{"test"},null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MyTestListBean mtb = new MyTestListBean();
				mtb.setId(cursor.getString(cursor.getColumnIndex("id")));
				mtb.setAnswer_state(cursor.getString(cursor.getColumnIndex("answer_state")));
				mtb.setClass_id(cursor.getString(cursor.getColumnIndex("class_id")));
				mtb.setClass_name(cursor.getString(cursor.getColumnIndex("class_name")));
				mtb.setExam_id(cursor.getString(cursor.getColumnIndex("exam_id")));
				mtb.setExam_type(cursor.getString(cursor.getColumnIndex("exam_type")));
				mtb.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
				mtb.setMid(cursor.getString(cursor.getColumnIndex("mid")));
				mtb.setMuser_id(cursor.getString(cursor.getColumnIndex("muser_id")));
				mtb.setPaper_id(cursor.getString(cursor.getColumnIndex("paper_id")));
				mtb.setR_flag(cursor.getString(cursor.getColumnIndex("r_flag")));
				mtb.setS_flag(cursor.getString(cursor.getColumnIndex("s_flag")));
				mtb.setScore(cursor.getString(cursor.getColumnIndex("score")));
				mtb.setStart_time(cursor.getString(cursor.getColumnIndex("start_time")));
				mtb.setEnd_time(cursor.getString(cursor.getColumnIndex("end_time")));
				mtb.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				mtb.setSubject_name(cursor.getString(cursor.getColumnIndex("subject_name")));
				mtb.setSubmit_state(cursor.getString(cursor.getColumnIndex("submit_state")));  // 0 : 未提交 1:已提交批阅    其他是 2   提交后未批阅
				mtb.setTest_name(cursor.getString(cursor.getColumnIndex("test_name")));
				mtb.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
				mtb.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
				testLists.add(mtb);
			}
			cursor.close();
		}
		db.close();
		return testLists;
	}
	
	
	/**
	 * 修改我的考试表提交状态
	 * @return 数据库是否修改成功
	 */
	public boolean alterMyTestState(MyTestListBean mtb) {
		// Marks the test as submitted in the layer table, so readMiddleData's submit_state "2"
		// filter no longer shows it; the next saveMiddleData overwrites this change.
		boolean flage = true;
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("submit_state", "1");  //1 标示提交完成了
			// Returns true even if no row matched, since only an exception sets the flag to false.
			db.update("ucan_layerdata", values, "id=? and test_name =?",new String[] { mtb.getId(),mtb.getTest_name()});  //以id和test_name确定一条考试
		} catch (Exception e) {
			e.printStackTrace();
			flage = false;
		}
		return flage;
	}
	
	/**
	 * 保存我的课件信息
	 * @param lists
	 */
	public void saveMaterialData(List<MatrailsBean> lists) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The materials table is cleared first, so it always holds exactly the last saved list.
		db.delete("ucan_mine_material", null, null);
		for (MatrailsBean mb : lists) {
			ContentValues values = new ContentValues();  //我的课程    --> MatrailsBean
			values.put("id", mb.getId());
			values.put("classCode", mb.getClassCode());
			values.put("classKeyword", mb.getClassKeyword());
			values.put("className", mb.getClassName());
			values.put("createTime", mb.getCreateTime());
			values.put("isRead", mb.getIsRead());
			values.put("resourceExtension", mb.getResourceExtension());
			values.put("resourceId", mb.getResourceId());
			values.put("resourceName", mb.getResourceName());
			values.put("resourceType", mb.getResourceType());
			values.put("resourceTypeName", mb.getResourceTypeName());
			values.put("resourceUrl", mb.getResourceUrl());
			values.put("schoolId", mb.getSchoolId());
			db.insert("ucan_mine_material", null, values);
		}
		db.close();
	}
	
	/**
	 * 读取我的课件信息
	 * @return
	 */
	public List<MatrailsBean> readMaterialData() {
		SQLiteDatabase db = helper.getReadableDatabase();
		// No ordering is given, so materials come back in the order SQLite returns them.
		Cursor cursor = db.query("ucan_mine_material", null, null,null, null, null, null);
		List<MatrailsBean> lists = new ArrayList<MatrailsBean>();
		while (cursor.moveToNext()) {
			MatrailsBean mb = new MatrailsBean();
			mb.setId(cursor.getString(cursor.getColumnIndex("id")));
			mb.setClassCode(cursor.getString(cursor.getColumnIndex("classCode")));
			mb.setClassKeyword(cursor.getString(cursor.getColumnIndex("classKeyword")));
			mb.setClassName(cursor.getString(cursor.getColumnIndex("className")));
			mb.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
			mb.setIsRead(cursor.getString(cursor.getColumnIndex("isRead")));
			mb.setResourceExtension(cursor.getString(cursor.getColumnIndex("resourceExtension")));
			mb.setResourceId(cursor.getString(cursor.getColumnIndex("resourceId")));
			mb.setResourceName(cursor.getString(cursor.getColumnIndex("resourceName")));
			mb.setResourceType(cursor.getString(cursor.getColumnIndex("resourceType")));
			mb.setResourceTypeName(cursor.getString(cursor.getColumnIndex("resourceTypeName")));
			mb.setResourceUrl(cursor.getString(cursor.getColumnIndex("resourceUrl")));
			mb.setSchoolId(cursor.getString(cursor.getColumnIndex("schoolId")));
			lists.add(mb);
		}
		if (cursor != null) {
			cursor.close();
			db.close();
		}
		return lists;
	}
	
	/**
	 * 清空本地缓存的各表数据
	 */
	public void deleteALL() {
		// Clears seven cached tables; ucan_mytest_table is not among them, so per-user test states
		// remain after this call.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("ucan_mine_material", null, null);  //我的课件
		db.delete("ucan_layerdata", null, null);   //首页type
		db.delete("ucan_syllabus_day", null, null);  //课表
		db.delete("ucan_syllabus_course", null, null);
		db.delete("ucan_mystudent_table", null, null);
		db.delete("ucan_myteacher_table", null, null);
		db.delete("ucan_calendar_table", null, null);
		db.close();
	}
	
}
