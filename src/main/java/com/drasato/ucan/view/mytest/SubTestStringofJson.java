/*
 * Turns exam data from the server into one flat report JSONObject for display, and stores its
 * string form through SharedPreferencesUtil under the exam id. analysesExamOfJson merges the
 * question list with report statistics and the user's recorded answers. analysesExamOfJsonNo
 * builds the same shape from the question list alone and leaves the statistics and answers blank.
 * Both walk the groups in "list": SINGLE_SELECT and MULTIPLE_SELECT groups give one entry per
 * question, and READER and FILL groups give one entry per nested sub-question. The three helpers
 * map type strings to numeric codes and answer index strings to letters.
 */
package com.drasato.ucan.view.mytest;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.adapter.entity.mytest.MyTestListBean;
import com.drasato.ucan.api.util.SharedPreferencesUtil;

/**
 * Has no fields, so results depend only on the arguments; the one side effect is the write through
 * the SharedPreferencesUtil singleton.
 */
public class SubTestStringofJson {

	/**
	 * 生成Json对象
	 * @param jsonArr 题目列表数据
	 * @param is_flag 是否在报告中点击
	 * @param is_push 通知试卷id
	 * @param examListData 选中试卷对象
	 * @param resbody 接口获取的报告数据
	 */
	public JSONObject analysesExamOfJson(String jsonArr, String is_flag,
			String is_push, MyTestListBean examListData, String resbody) {
		Log.e("aaaaaaaaaaa",jsonArr);
		Log.e("sssssssssss",resbody);
		// Top-level result: the summary keys are filled first, and "list" is attached only after
		// every group has been converted.
		JSONObject mTestJson = new JSONObject();
		// When is_flag is "1" the id comes from is_push and examListData is not read here;
		// otherwise examListData must be non-null. The same choice is repeated for the storage key
		// near the end, so both must stay in step.
		if("1".equals(is_flag)){
			mTestJson.put("id", is_push);
		}else{
			mTestJson.put("id", examListData.getExam_id());//试卷id
		}
		mTestJson.put("is_flag", "1");
		// "Data" is read as a string and parsed again, so it may arrive as a nested object or as
		// JSON-encoded text.
		JSONObject jr = JSON.parseObject(String.valueOf(resbody));
		JSONObject json = JSON.parseObject(jr.getString("Data"));
		// score must be present and numeric; it is formatted to one decimal, e.g. "87" becomes
		// "87.0" and "86.66" becomes "86.7".
		mTestJson.put("yScroe", String.format("%.1f", Double.parseDouble(json.getString("score"))));//获得
		mTestJson.put("title", json.getString("test_name"));//试卷名称
		mTestJson.put("averageScore",json.getString("averageScore"));//平均分
		mTestJson.put("total", json.getString("question_num"));//总题数
		mTestJson.put("beat", json.getString("defeatRate"));//你击败了
		// finished_time_count is whole seconds split into minutes and seconds, e.g. 125 gives
		// 2分5秒. It must be an integer string, because a value like "125.0" fails parseInt; when
		// absent, the fixed 0分0秒 is used.
		if(json.getString("finished_time_count")!=null){
			int mTimeInt =  (Integer.parseInt(json.getString("finished_time_count")))/60;
			int mTimeIntSec =  (Integer.parseInt(json.getString("finished_time_count")))%60;
			mTestJson.put("youTotalTime", mTimeInt+"分"+mTimeIntSec+"秒");//你所用的时间
		}else{
			mTestJson.put("youTotalTime", "0分0秒");//你所用的时间
		}
		// test_time is treated as minutes, so "30" becomes "30分0秒".
		mTestJson.put("specifiedTime", json.getString("test_time")+"分0秒");
		mTestJson.put("fullMarks", json.getString("paperScore"));//满分
		// avgUseTime may be fractional and is rounded to whole seconds first, e.g. 89.6 rounds to
		// 90, giving 1分30秒.
		long datia = Math.round(Double.parseDouble(json.getString("avgUseTime")));
		int timeInt =  (Integer.parseInt(String.valueOf(datia)))/60;
		int timeIntSec =  (Integer.parseInt(String.valueOf(datia)))%60;
		mTestJson.put("averageTime", timeInt+"分"+timeIntSec+"秒");//平均用时
		mTestJson.put("base_url", "http://portal.example");
		
		//处理题目列表
		JSONObject json_list = JSON.parseObject(String.valueOf(jsonArr));
		JSONArray mChildArr = new JSONArray();
		JSONArray jsonArray = JSON.parseArray(json_list.getString("list"));
		// Groups are handled in order. A group of any other type adds nothing, and if two groups
		// share a type, the later question_num overwrites the earlier count.
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject mChileItemJson = JSON.parseObject(jsonArray.getString(i));
			if("SINGLE_SELECT".equals(mChileItemJson.getString("question_type")) || 
					"MULTIPLE_SELECT".equals(mChileItemJson.getString("question_type"))){
				if("SINGLE_SELECT".equals(mChileItemJson.getString("question_type"))){
					mTestJson.put("radioNum", mChileItemJson.getString("question_num"));//单选题数目
				}else{
					mTestJson.put("multipleChoice", mChileItemJson.getString("question_num"));//多选题数目
				}
				
				// In select groups each paperQuestions item wraps exactly one "question", so each
				// item yields exactly one list entry.
				JSONArray mChildItemArr = JSON.parseArray(mChileItemJson.getString("paperQuestions"));
				for (int j = 0; j < mChildItemArr.size(); j++) {
					JSONObject mPaperQuestion = JSON.parseObject(mChildItemArr.getString(j));
					JSONObject mQuestion = JSON.parseObject(mPaperQuestion.getString("question"));
					JSONObject mNewChildJson = new JSONObject();
					// The type is read from the question itself rather than the group; it drives
					// the type code, the isMultiple flag and how answers are split below.
					String type = mQuestion.getString("question_type");//题目类型
					
					mNewChildJson.put("subjectNo", mQuestion.getString("id"));//单个题目id
					mNewChildJson.put("is_flag", "1"); //判断是否为改变状态了
					mNewChildJson.put("type", checkTestType(type));//题目类型
					mNewChildJson.put("title", mQuestion.getString("subject_content"));//题目内容
					mNewChildJson.put("description", "");//题目内容
					mNewChildJson.put("isMultiple", checkTestTypeIsMultiple(type));//是否多选
					mNewChildJson.put("isImgSelect", mQuestion.getString("pic_type"));//判断是文字还是图片
					mNewChildJson.put("isTextSelect", "True");//是否为富文本
					mNewChildJson.put("isSucc", "1"); 
					
					//option数据形式
					JSONArray optArray = JSON.parseArray(mQuestion.getString("options"));
					JSONArray opt = new JSONArray();
					for (int option = 0; option < optArray.size(); option++) {
						JSONObject mChildOption = JSON.parseObject(optArray.getString(option));
						opt.add(mChildOption.getString("option_desc"));//单个选项
					}
					mNewChildJson.put("opt", opt);
					
					mNewChildJson.put("sTime", "0");//秒表时间
					
					//我的答案
					JSONObject mMyAnswer = JSON.parseObject(mQuestion.getString("myAnswer"));
					JSONArray single = new JSONArray();
					//组装数据
					JSONObject mChildSingle = new JSONObject();
					if(!"{}".equals(mMyAnswer.toString())){
						// Per-question average time is rounded before splitting, e.g. 45.4 becomes
						// 45, giving 0分45秒.
						long mAverageTime = Math.round(Double.parseDouble(mMyAnswer.getString("avgUseTime")));
						int mAverageTimeYear =  (Integer.parseInt(String.valueOf(mAverageTime)))/60;
						int mAverageTimeTime =  (Integer.parseInt(String.valueOf(mAverageTime)))%60;
						mChildSingle.put("averageTime", mAverageTimeYear+"分"+mAverageTimeTime+"秒");//平均时间
						single.add(mChildSingle);//总平均时间
						mNewChildJson.put("signle", mChildSingle);
						String useTime = mMyAnswer.getString("state_time");
						
						// An empty state_time gives 0分0秒; otherwise it is rounded seconds, e.g.
						// "130.2" becomes 130, giving 2分10秒.
						if("".equals(useTime)){
							mNewChildJson.put("useTime", "0分0秒");
						}else{
							long mUserTime = Math.round(Double.parseDouble(useTime));
							int mUserTimeYear =  (Integer.parseInt(String.valueOf(mUserTime)))/60;
							int mUserTimeTime =  (Integer.parseInt(String.valueOf(mUserTime)))%60;
							mNewChildJson.put("useTime", mUserTimeYear+"分"+mUserTimeTime+"秒");//你用时
						}
					}else{
						mChildSingle.put("averageTime", "0分0秒");//平均时间
						single.add(mChildSingle);//总平均时间
						mNewChildJson.put("signle", mChildSingle);
						mNewChildJson.put("useTime", "0分0秒");//你用时
					}
					
					// The answer object supplies both the analysis text and the correct answer
					// indexes.
					JSONObject mAnswer = JSON.parseObject(mQuestion.getString("answer"));
					mNewChildJson.put("analysis", mAnswer.getString("analysis"));//题目解析
					JSONArray mRight_Answer = new JSONArray();
					// A single-select answer is one index; otherwise it is comma-separated, e.g.
					// "0,2" gives ["A","C"]. A piece outside 0 to 13, or with a space such as "
					// 2", maps to "".
					if("SINGLE_SELECT".equals(type)){
						mRight_Answer.add(numOfEnglish(mAnswer.getString("answer")));
					}else{
						String[] answers = mAnswer.getString("answer").split(",");
						for (int an = 0; an < answers.length; an++) {
							mRight_Answer.add(numOfEnglish(answers[an]));
						}
					}
					mNewChildJson.put("answer", mRight_Answer);//正确答案
					JSONObject mUserSelect = new JSONObject();
					mUserSelect.put("key", mAnswer.getString("question_id"));//选项id
					if("{}".equals(mMyAnswer.toString())){
						mUserSelect.put("val", "");
						mUserSelect.put("time", "");//选择时间
					}else{
						// time keeps the raw state_time string, unlike useTime above, which is
						// formatted into minutes and seconds.
						mUserSelect.put("time", mMyAnswer.getString("state_time"));//选择时间
						JSONArray mSelect_Answer = new JSONArray();
						if("SINGLE_SELECT".equals(type)){
							mSelect_Answer.add(numOfEnglish(mMyAnswer.getString("answer")));
						}else{
							String[] mSelectanswers = mMyAnswer.getString("answer").split(",");
							for (int an = 0; an < mSelectanswers.length; an++) {
								mSelect_Answer.add(numOfEnglish(mSelectanswers[an]));
							}
						}
						mUserSelect.put("val", mSelect_Answer);//你的选择
					}
					mNewChildJson.put("youSelect", mUserSelect);
					mNewChildJson.put("is_flag", "1"); //判断是否为改变状态了
					
					mNewChildJson.put("titleFormat", "");
					mChildArr.add(mNewChildJson);
				}
			}
			
			// This is a separate if rather than else, but a group type can match only one of the
			// two branches.
			if("READER".equals(mChileItemJson.getString("question_type")) || 
					"FILL".equals(mChileItemJson.getString("question_type"))){
				if("READER".equals(mChileItemJson.getString("question_type"))){
					mTestJson.put("readingComprehension", mChileItemJson.getString("question_num"));//阅读题数目
				}else{
					mTestJson.put("fillBlanksNum", mChileItemJson.getString("question_num"));//完形填空数目
				}
				
				// Each paperQuestions item here is a parent question holding a nested "questions"
				// array. A parent with five sub-questions yields five entries, all sharing the
				// parent's subject_content as description.
				JSONArray mChildItemArr = JSON.parseArray(mChileItemJson.getString("paperQuestions"));
				for (int j = 0; j < mChildItemArr.size(); j++) {
					JSONObject mPaperQuestion = JSON.parseObject(mChildItemArr.getString(j));
					JSONObject mPrantQuestion = JSON.parseObject(mPaperQuestion.getString("question"));
					
					JSONArray mQuestions = JSON.parseArray(mPrantQuestion.getString("questions"));
					for (int q = 0; q < mQuestions.size(); q++) {
						JSONObject mNewChildJson = new JSONObject();
						JSONObject mQuestion = JSON.parseObject(mQuestions.getString(q));
						// The type comes from the parent, so every sub-question gets the code 3 or
						// 2 and isMultiple 0. The correct answer then goes through the comma-split
						// branch, where a lone "1" still gives ["B"].
						String type = mPrantQuestion.getString("question_type");//题目类型
						
						mNewChildJson.put("subjectNo", mQuestion.getString("id"));//单个题目id
						mNewChildJson.put("is_flag", "1"); //判断是否为改变状态了
						mNewChildJson.put("type", checkTestType(type));//题目类型
						mNewChildJson.put("title", mQuestion.getString("subject_content"));//题目内容
						mNewChildJson.put("description", mPrantQuestion.getString("subject_content"));//题目内容
						mNewChildJson.put("isMultiple", checkTestTypeIsMultiple(type));//是否多选
						mNewChildJson.put("isImgSelect", mQuestion.getString("pic_type"));//判断是文字还是图片
						mNewChildJson.put("isTextSelect", "True");//是否为富文本
						mNewChildJson.put("isSucc", "1"); 
						
						//option数据形式
						JSONArray optArray = JSON.parseArray(mQuestion.getString("options"));
						JSONArray opt = new JSONArray();
						for (int option = 0; option < optArray.size(); option++) {
							JSONObject mChildOption = JSON.parseObject(optArray.getString(option));
							opt.add(mChildOption.getString("option_desc"));//单个选项
						}
						// Unlike select entries, sub-question entries get no sTime key.
						mNewChildJson.put("opt", opt);
						
						//我的答案
						JSONObject mMyAnswer = JSON.parseObject(mQuestion.getString("myAnswer"));
						JSONArray single = new JSONArray();
						//组装数据
						JSONObject mChildSingle = new JSONObject();
						// Same outcomes as the select branch, with the empty-answer case tested
						// first.
						if("{}".equals(mMyAnswer.toString())){
							mChildSingle.put("averageTime", "0分0秒");//平均时间
							single.add(mChildSingle);//总平均时间
							mNewChildJson.put("signle", mChildSingle);
							mNewChildJson.put("useTime", "0分0秒");//你用时
						}else{
							long mAverageTime = Math.round(Double.parseDouble(mMyAnswer.getString("avgUseTime")));
							int mAverageTimeYear =  (Integer.parseInt(String.valueOf(mAverageTime)))/60;
							int mAverageTimeTime =  (Integer.parseInt(String.valueOf(mAverageTime)))%60;
							mChildSingle.put("averageTime", mAverageTimeYear+"分"+mAverageTimeTime+"秒");//平均时间
							single.add(mChildSingle);//总平均时间
							mNewChildJson.put("signle", mChildSingle);
							String useTime = mMyAnswer.getString("state_time");
							
							if("".equals(useTime)){
								mNewChildJson.put("useTime", "0分0秒");
							}else{
								long mUserTime = Math.round(Double.parseDouble(useTime));
								int mUserTimeYear =  (Integer.parseInt(String.valueOf(mUserTime)))/60;
								int mUserTimeTime =  (Integer.parseInt(String.valueOf(mUserTime)))%60;
								mNewChildJson.put("useTime", mUserTimeYear+"分"+mUserTimeTime+"秒");//你用时
							}
						}
						
						// Each sub-question carries its own answer object, so analysis and correct
						// answers are per sub-question, not per parent.
						JSONObject mAnswer = JSON.parseObject(mQuestion.getString("answer"));
						mNewChildJson.put("analysis", mAnswer.getString("analysis"));//题目解析
						//正确答案
						JSONArray mRight_Answer = new JSONArray();
						if("SINGLE_SELECT".equals(type)){
							mRight_Answer.add(numOfEnglish(mAnswer.getString("answer")));
						}else{
							String[] answers = mAnswer.getString("answer").split(",");
							for (int an = 0; an < answers.length; an++) {
								mRight_Answer.add(numOfEnglish(answers[an]));
							}
						}
						mNewChildJson.put("answer", mRight_Answer);//正确答案
						
						//选中答案
						JSONObject mUserSelect = new JSONObject();
						mUserSelect.put("key", mAnswer.getString("question_id"));//选项id
						if("{}".equals(mMyAnswer.toString())){
							mUserSelect.put("val", "");
							mUserSelect.put("time", "");//选择时间
						}else{
							mUserSelect.put("time", mMyAnswer.getString("state_time"));//选择时间
							JSONArray mSelect_Answer = new JSONArray();
							if("SINGLE_SELECT".equals(type)){
								mSelect_Answer.add(numOfEnglish(mMyAnswer.getString("right_answer")));
							}else{
								String[] mSelectanswers = mMyAnswer.getString("answer").split(",");
								for (int an = 0; an < mSelectanswers.length; an++) {
									mSelect_Answer.add(numOfEnglish(mSelectanswers[an]));
								}
							}
							mUserSelect.put("val", mSelect_Answer);//你的选择
						}
						mNewChildJson.put("youSelect", mUserSelect);
						mNewChildJson.put("is_flag", "1"); //判断是否为改变状态了
						
						mNewChildJson.put("titleFormat", "");
						
						mChildArr.add(mNewChildJson);
					}
				}
			}
		}
		
		// The string is taken after "list" is attached, so the stored copy matches the returned
		// object at this moment; later changes to the returned object are not reflected in it.
		mTestJson.put("list", mChildArr);
		String tag = mTestJson.toString();
		String test_exam_id;
		if("1".equals(is_flag)){
			test_exam_id = is_push;
		}else{
			test_exam_id = examListData.getExam_id();//试卷id
		}
		// Uses the same id rule as the "id" key: is_push when is_flag is "1", otherwise the exam
		// id from examListData.
		SharedPreferencesUtil.getInstance().saveTestReportJson(test_exam_id, tag);
		return mTestJson;
	}
	
	/**
	 * 没有答题卡执行的解析操作
	 * @param jsonArr 题目列表数据
	 * @param is_flag 是否在报告中点击
	 * @param is_push 通知试卷id
	 * @param examListData 选中试卷对象
	 */
	public JSONObject analysesExamOfJsonNo(String jsonArr, String is_flag,
			String is_push, MyTestListBean examListData) {
		// With no report data, every statistic is "", and only title and total come from the
		// "paper" object inside jsonArr.
		JSONObject mTestJson = new JSONObject();
		//处理题目列表
		JSONObject json_list = JSON.parseObject(String.valueOf(jsonArr));
		if("1".equals(is_flag)){
			mTestJson.put("id", is_push);
		}else{
			mTestJson.put("id", examListData.getExam_id());//试卷id
		}
		mTestJson.put("is_flag", "1");
		mTestJson.put("yScroe", "");//获得
		// "paper" is parsed twice, once for name and once for question_num; it must be present or
		// both lookups fail.
		mTestJson.put("title", JSON.parseObject(json_list.getString("paper")).getString("name"));//试卷名称
		mTestJson.put("averageScore", "");//平均分
		mTestJson.put("total", JSON.parseObject(json_list.getString("paper")).getString("question_num"));//总题数
		mTestJson.put("beat", "");//你击败了
		mTestJson.put("youTotalTime", "");//你所用的时间
		mTestJson.put("specifiedTime", "");
		mTestJson.put("fullMarks", "");//满分
		mTestJson.put("averageTime", "");//平均用时
		mTestJson.put("base_url", "http://portal.example");

		// Groups are walked exactly as in analysesExamOfJson, so both methods emit entries in the
		// same order and with the same keys.
		JSONArray mChildArr = new JSONArray();
		JSONArray jsonArray = JSON.parseArray(json_list.getString("list"));
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject mChileItemJson = JSON.parseObject(jsonArray.getString(i));
			if("SINGLE_SELECT".equals(mChileItemJson.getString("question_type")) || 
					"MULTIPLE_SELECT".equals(mChileItemJson.getString("question_type"))){
				if("SINGLE_SELECT".equals(mChileItemJson.getString("question_type"))){
					mTestJson.put("radioNum", mChileItemJson.getString("question_num"));//单选题数目
				}else{
					mTestJson.put("multipleChoice", mChileItemJson.getString("question_num"));//多选题数目
				}

				JSONArray mChildItemArr = JSON.parseArray(mChileItemJson.getString("paperQuestions"));
				for (int j = 0; j < mChildItemArr.size(); j++) {
					JSONObject mPaperQuestion = JSON.parseObject(mChildItemArr.getString(j));
					JSONObject mQuestion = JSON.parseObject(mPaperQuestion.getString("question"));
					JSONObject mNewChildJson = new JSONObject();
					String type = mQuestion.getString("question_type");//题目类型

					mNewChildJson.put("subjectNo", mQuestion.getString("id"));//单个题目id
					mNewChildJson.put("is_flag", "1"); //判断是否为改变状态了
					mNewChildJson.put("type", checkTestType(type));//题目类型
					mNewChildJson.put("title", mQuestion.getString("subject_content"));//题目内容
					mNewChildJson.put("description", "");//题目内容
					mNewChildJson.put("isMultiple", checkTestTypeIsMultiple(type));//是否多选
					mNewChildJson.put("isImgSelect", mQuestion.getString("pic_type"));//判断是文字还是图片
					mNewChildJson.put("isTextSelect", "True");//是否为富文本
					mNewChildJson.put("isSucc", "1"); 

					//option数据形式
					JSONArray optArray = JSON.parseArray(mQuestion.getString("options"));
					JSONArray opt = new JSONArray();
					for (int option = 0; option < optArray.size(); option++) {
						JSONObject mChildOption = JSON.parseObject(optArray.getString(option));
						opt.add(mChildOption.getString("option_desc"));//单个选项
					}
					mNewChildJson.put("opt", opt);

					//我的答案
					JSONArray single = new JSONArray();
					//组装数据
					JSONObject mChildSingle = new JSONObject();
					// Times are blank "" here rather than "0分0秒", which is what separates this
					// output from an unanswered question in the full report.
					mChildSingle.put("averageTime", "");//平均时间
					single.add(mChildSingle);//总平均时间
					mNewChildJson.put("signle", mChildSingle);
					mNewChildJson.put("useTime", "");//你用时

					mNewChildJson.put("sTime", "0");//秒表时间

					JSONObject mAnswer = JSON.parseObject(mQuestion.getString("answer"));
					mNewChildJson.put("analysis", mAnswer.getString("analysis"));//题目解析

					JSONArray mRight_Answer = new JSONArray();
					if("SINGLE_SELECT".equals(type)){
						// Select questions read the correct index from "answer", while the
						// READER/FILL branch below reads "right_answer".
						mRight_Answer.add(numOfEnglish(mAnswer.getString("answer")));
					}else{
						String[] answers = mAnswer.getString("answer").split(",");
						for (int an = 0; an < answers.length; an++) {
							mRight_Answer.add(numOfEnglish(answers[an]));
						}
					}
					mNewChildJson.put("answer", mRight_Answer);//正确答案

					JSONObject mUserSelect = new JSONObject();
					// key comes from the answer's "id" here, where analysesExamOfJson uses
					// question_id.
					mUserSelect.put("key", mAnswer.getString("id"));//选项id
					mUserSelect.put("time", "");//选择时间
					JSONArray mSelect_Answer = new JSONArray();
					// val is an array holding one empty string, not the bare "" used for
					// unanswered questions in analysesExamOfJson.
					mSelect_Answer.add("");
					mUserSelect.put("val", mSelect_Answer);//你的选择
					mNewChildJson.put("youSelect", mUserSelect);
					mNewChildJson.put("is_flag", "1"); //判断是否为改变状态了

					mNewChildJson.put("titleFormat", "");

					mChildArr.add(mNewChildJson);
				}
			}
			if("READER".equals(mChileItemJson.getString("question_type")) || 
					"FILL".equals(mChileItemJson.getString("question_type"))){
				if("READER".equals(mChileItemJson.getString("question_type"))){
					mTestJson.put("readingComprehension", mChileItemJson.getString("question_num"));//阅读题数目
				}else{
					mTestJson.put("fillBlanksNum", mChileItemJson.getString("question_num"));//完形填空数目
				}
				JSONArray mChildItemArr = JSON.parseArray(mChileItemJson.getString("paperQuestions"));
				for (int j = 0; j < mChildItemArr.size(); j++) {
					JSONObject mPaperQuestion = JSON.parseObject(mChildItemArr.getString(j));
					JSONObject mPrantQuestion = JSON.parseObject(mPaperQuestion.getString("question"));

					JSONArray mQuestions = JSON.parseArray(mPrantQuestion.getString("questions"));
					for (int q = 0; q < mQuestions.size(); q++) {
						JSONObject mNewChildJson = new JSONObject();
						JSONObject mQuestion = JSON.parseObject(mQuestions.getString(q));
						// As in the full report, the parent's type drives the code, the isMultiple
						// flag and answer splitting for every sub-question.
						String type = mPrantQuestion.getString("question_type");//题目类型

						mNewChildJson.put("subjectNo", mQuestion.getString("id"));//单个题目id
						mNewChildJson.put("is_flag", "1"); //判断是否为改变状态了
						mNewChildJson.put("type", checkTestType(type));//题目类型
						mNewChildJson.put("title", mQuestion.getString("subject_content"));//题目内容
						mNewChildJson.put("description", mPrantQuestion.getString("subject_content"));//题目内容
						mNewChildJson.put("isMultiple", checkTestTypeIsMultiple(type));//是否多选
						mNewChildJson.put("isImgSelect", mQuestion.getString("pic_type"));//判断是文字还是图片
						mNewChildJson.put("isTextSelect", "True");//是否为富文本
						mNewChildJson.put("isSucc", "1"); 

						//option数据形式
						JSONArray optArray = JSON.parseArray(mQuestion.getString("options"));
						JSONArray opt = new JSONArray();
						for (int option = 0; option < optArray.size(); option++) {
							JSONObject mChildOption = JSON.parseObject(optArray.getString(option));
							opt.add(mChildOption.getString("option_desc"));//单个选项
						}
						mNewChildJson.put("opt", opt);

						//我的答案
						JSONArray single = new JSONArray();
						//组装数据
						JSONObject mChildSingle = new JSONObject();
						mChildSingle.put("averageTime", "");//平均时间
						single.add(mChildSingle);//总平均时间
						mNewChildJson.put("signle", mChildSingle);
						mNewChildJson.put("useTime", "");//你用时

						mNewChildJson.put("sTime", "0");//秒表时间

						JSONObject mAnswer = JSON.parseObject(mQuestion.getString("answer"));
						mNewChildJson.put("analysis", mAnswer.getString("analysis"));//题目解析

						//正确答案
						JSONArray mRight_Answer = new JSONArray();
						if("SINGLE_SELECT".equals(type)){
							// Single-select sub-questions read right_answer without a null check;
							// a missing value passes null to numOfEnglish, which returns "".
							mRight_Answer.add(numOfEnglish(mAnswer.getString("right_answer")));
						}else{
							String answer = mAnswer.getString("right_answer");
							// For other types, a missing right_answer leaves "answer" as an empty
							// array instead of failing on split.
							if(answer!=null){
								String[] answers = answer.split(",");
								for (int an = 0; an < answers.length; an++) {
									mRight_Answer.add(numOfEnglish(answers[an]));
								}
							}
						}
						mNewChildJson.put("answer", mRight_Answer);//正确答案

						//选中答案
						JSONObject mUserSelect = new JSONObject();
						// Sub-question entries get an empty key, since no answer record is matched
						// to them.
						mUserSelect.put("key", "");//选项id
						mUserSelect.put("time", "");//选择时间
						JSONArray mSelect_Answer = new JSONArray();
						mSelect_Answer.add("");
						mUserSelect.put("val", mSelect_Answer);//你的选择

						mNewChildJson.put("youSelect", mUserSelect);
						mNewChildJson.put("is_flag", "1"); //判断是否为改变状态了

						mNewChildJson.put("titleFormat", "");

						mChildArr.add(mNewChildJson);
					}
				}
			}
		}

		// Serialised and stored under the same id rule as analysesExamOfJson, using the same
		// saveTestReportJson call.
		mTestJson.put("list", mChildArr);
		String tag = mTestJson.toString();
		String test_exam_id;
		if("1".equals(is_flag)){
			test_exam_id = is_push;
		}else{
			test_exam_id = examListData.getExam_id();//试卷id
		}
		// Stored through the same SharedPreferencesUtil call and key scheme as the full report.
		SharedPreferencesUtil.getInstance().saveTestReportJson(test_exam_id, tag);
		return mTestJson;
	}
	
	//判断是否为单选多选，或者填空题
	public int checkTestType(String type){
		// The checks are independent ifs, and at most one can match: SINGLE_SELECT gives 1, FILL
		// 2, READER 3 and MULTIPLE_SELECT 4. Null or any other string stays 0.
		int isMultiple = 0;
		if("SINGLE_SELECT".equals(type)){
			isMultiple = 1;
		}
		if("MULTIPLE_SELECT".equals(type)){
			isMultiple = 4;
		}
		if("READER".equals(type)){
			isMultiple = 3;
		}

		if("FILL".equals(type)){
			isMultiple = 2;
		}
		return isMultiple;
	}

	/**
	 * Maps a decimal index string to a letter: "0" gives "A", "2" gives "C", and "13" gives "N".
	 * Anything else, including null, "14" or " 1", gives "", because equals on the literal is
	 * null-tolerant and exact.
	 */
	public String numOfEnglish(String number){
		String eng = "";
		if("0".equals(number)){
			eng = "A";
		}
		if("1".equals(number)){
			eng = "B";
		}
		if("2".equals(number)){
			eng = "C";
		}
		if("3".equals(number)){
			eng = "D";
		}
		if("4".equals(number)){
			eng = "E";
		}
		if("5".equals(number)){
			eng = "F";
		}
		if("6".equals(number)){
			eng = "G";
		}
		if("7".equals(number)){
			eng = "H";
		}
		if("8".equals(number)){
			eng = "I";
		}
		if("9".equals(number)){
			eng = "J";
		}
		if("10".equals(number)){
			eng = "K";
		}
		if("11".equals(number)){
			eng = "L";
		}
		if("12".equals(number)){
			eng = "M";
		}
		if("13".equals(number)){
			eng = "N";
		}
		return eng;
	}
	/**
	 * 判断是否为多选题
	 * @param type 题目类型
	 * @return 多选为1，否则为0
	 */
	public int checkTestTypeIsMultiple(String type){
		// Only MULTIPLE_SELECT gives 1; SINGLE_SELECT, READER, FILL, null and unknown types all
		// give 0.
		int isMultiple = 0;
		if("SINGLE_SELECT".equals(type)){
			isMultiple = 0;
		}
		if("MULTIPLE_SELECT".equals(type)){
			isMultiple = 1;
		}
		return isMultiple;
	}
}
