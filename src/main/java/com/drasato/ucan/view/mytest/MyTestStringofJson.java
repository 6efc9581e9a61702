/*
 * Converts exam-paper JSON from the API into one flat JSON object for a question view, and caches
 * that object's text under an exam id. analysesExamOfJson merges a paper string with a report
 * string (scores, times and the user's own answers) and passes the result to saveTestReportJson.
 * analysesExamOfJsonNo builds the same shape from the paper alone, leaves the report fields blank,
 * and passes the result to saveTestBigJson. Both walk the paper's "list" sections in order and
 * flatten each question, including every reading and fill sub-question, into one entry of the
 * output "list". They use checkTestType, checkTestTypeIsMultiple and numOfEnglish to turn type
 * names and answer digits into the codes and letters those entries carry. No state is kept between
 * calls, so the cache write is the only effect outside the returned object.
 */
package com.drasato.ucan.view.mytest;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.adapter.entity.mytest.MyTestListBean;
import com.drasato.ucan.api.util.SharedPreferencesUtil;

/**
 * The class has no fields, so one instance can serve any number of calls, and the helpers below
 * depend only on their argument.
 */
public class MyTestStringofJson {

    //测试类型进行的筛选
    public int checkTestType(String type){
        // Maps a type name to a numeric code: SINGLE_SELECT gives 1, FILL gives 2, READER gives 3
        // and MULTIPLE_SELECT gives 4. Any other string, including null, matches none of the
        // equals checks and keeps the starting 0. For example, "FILL" passes the first three
        // checks untouched and is set to 2 by the last one.
        int pos = 0;
        if ("SINGLE_SELECT".equals(type)) {
            pos = 1;
        }
        if ("MULTIPLE_SELECT".equals(type)) {
            pos = 4;
        }
        if ("READER".equals(type)) {
            pos = 3;
        }
        if ("FILL".equals(type)) {
            pos = 2;
        }
        return pos;
    }
    //阿拉伯数字 转成 英文
    public String numOfEnglish(String num) {
        // Only the exact strings "0" through "13" match, and they give "A" through "N"; for
        // example, "2" yields "C". Anything else falls through every check and returns the empty
        // string, including null, "14" or " 2" with a space left over from a comma split. That
        // empty string then lands as an entry in the answer arrays.
        String num1 = "";
        if ("0".equals(num)) {
            num1 = "A";
        }
        if ("1".equals(num)) {
            num1 = "B";
        }
        if ("2".equals(num)) {
            num1 = "C";
        }
        if ("3".equals(num)) {
            num1 = "D";
        }
        if ("4".equals(num)) {
            num1 = "E";
        }
        if ("5".equals(num)) {
            num1 = "F";
        }
        if ("6".equals(num)) {
            num1 = "G";
        }
        if ("7".equals(num)) {
            num1 = "H";
        }
        if ("8".equals(num)) {
            num1 = "I";
        }
        if ("9".equals(num)) {
            num1 = "J";
        }
        if ("10".equals(num)) {
            num1 = "K";
        }
        if ("11".equals(num)) {
            num1 = "L";
        }
        if ("12".equals(num)) {
            num1 = "M";
        }
        if ("13".equals(num)) {
            num1 = "N";
        }
        return num1;
    }

    //0:单选题  1:多选题
    public int checkTestTypeIsMultiple (String type) {
        // Only "MULTIPLE_SELECT" yields 1. SINGLE_SELECT sets 0 explicitly, and every other type,
        // including READER and FILL, keeps the starting 0. For reading and fill entries the
        // builders pass the parent question's type, so those entries normally get 0 here.
        int pos = 0;
        if ("SINGLE_SELECT".equals(type)) {
            pos = 0;
        }
        if ("MULTIPLE_SELECT".equals(type)) {
            pos = 1;
        }
        return pos;
    }

    //(试卷字符串, 类型, 推送的考试id,  bean 类, 报告 用来获取一些信息)
    public JSONObject analysesExamOfJson(String baseApiString, String flag, String push_exam_id, MyTestListBean bean, String jsonstr){
        // Only the paper string is guarded. jsonstr is parsed further down without a check, and
        // bean is dereferenced whenever flag is not "1", so callers must supply both.
        if (baseApiString == null) {//过滤掉空数据
            return null;
        }

        // Writes both raw input strings to the log at error level before any parsing is done.
        Log.e("aaaaaaaaaaa", baseApiString);
        Log.e("sssssssssss", jsonstr);

        //最后需要输出的列表
        JSONObject mTestJson = new JSONObject();

        // The output id is push_exam_id when flag is exactly "1" and the bean's exam id otherwise.
        // The same choice is repeated for the cache key below, so the returned id and the key
        // always agree.
        if("1".equals(flag))
            mTestJson.put("id",push_exam_id);
        else
            mTestJson.put("id",bean.getExam_id());

        // The top-level is_flag is fixed at "1" here, whereas analysesExamOfJsonNo copies the
        // caller's flag into it.
        mTestJson.put("is_flag", "1");

        //报告的参数
        JSONObject json = JSON.parseObject(String.valueOf(jsonstr));
        JSONObject jsonObject = JSON.parseObject(json.getString("Data"));

        // The score is parsed as a double and formatted to one decimal place using the default
        // locale; for example, "87.26" becomes "87.3". A missing or non-numeric score throws here,
        // which stops the whole build.
        mTestJson.put("yScroe", String.format("%.1f", Double.parseDouble(jsonObject.getString("score"))));
        mTestJson.put("title", jsonObject.getString("test_name"));
        mTestJson.put("averageScore", jsonObject.getString("averageScore"));
        mTestJson.put("total", jsonObject.getString("question_num"));
        mTestJson.put("beat", jsonObject.getString("defeatRate"));
        // The total finishing time in seconds is split into minutes and remaining seconds. For
        // example, "135" gives 135/60 = 2 and 135%60 = 15, which produces "2分15秒". Without the
        // field the value defaults to "0分0秒".
        if (jsonObject.getString("finished_time_count") != null) {
            int year = Integer.parseInt(jsonObject.getString("finished_time_count"))/60;
            int time = Integer.parseInt(jsonObject.getString("finished_time_count"))%60;
            mTestJson.put("youTotalTime", year+"分"+time+"秒");
        }else{
            mTestJson.put("youTotalTime", "0分0秒");
        }

        // test_time is used as a whole number of minutes, so "30" becomes "30分0秒".
        mTestJson.put("specifiedTime", jsonObject.getString("test_time")+"分0秒");
        mTestJson.put("fullMarks", jsonObject.getString("paperScore"));
        // The average time is rounded to the nearest second first: "89.6" rounds to 90, which
        // gives "1分30秒". The long passes through String.valueOf and Integer.parseInt, so a rounded
        // value beyond int range throws NumberFormatException.
        long avgUseYear = Math.round(Double.parseDouble(jsonObject.getString("avgUseTime")));
        int yearly = Integer.parseInt(String.valueOf(avgUseYear))/60;
        int tiems = Integer.parseInt(String.valueOf(avgUseYear))%60;

        mTestJson.put("averageTime", yearly+"分"+tiems+"秒");
        mTestJson.put("base_url", "http://portal.example");


        // The paper is parsed separately from the report. Its "list" holds one object per section,
        // and each section carries question_type, question_num and paperQuestions.
        JSONObject json2 = JSON.parseObject(String.valueOf(baseApiString));

        JSONArray mChildArr = new JSONArray();//题目列表（包含：选择题、读题）

        JSONArray jsonArray = JSON.parseArray(json2.getString("list"));
        // Sections are visited in their paper order, and each is tested by two independent type
        // checks. A section whose type is none of the four recognised ones adds nothing to the
        // output. If two sections share a type, the later section's question_num overwrites the
        // count stored for that type.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject mChileItemJson = JSON.parseObject(jsonArray.getString(i));
            if ("SINGLE_SELECT".equals(mChileItemJson.getString("question_type")) || "MULTIPLE_SELECT".equals(mChileItemJson.getString("question_type"))) {
                if ("SINGLE_SELECT".equals(mChileItemJson.getString("question_type"))) {
                    mTestJson.put("radioNum", mChileItemJson.getString("question_num"));
                }else {
                    mTestJson.put("multipleChoice", mChileItemJson.getString("question_num"));
                }

                // In choice sections, each paperQuestions element wraps a single question object,
                // and that object becomes exactly one output entry.
                JSONArray mChildItemArr = JSON.parseArray(mChileItemJson.getString("paperQuestions"));
                for (int j = 0; j < mChildItemArr.size(); j++) {
                    JSONObject mPaperQuestion = JSON.parseObject(mChildItemArr.getString(j));
                    JSONObject mQuestion = JSON.parseObject(mPaperQuestion.getString("question"));
                    JSONObject mNewChildJson = new JSONObject();

                    // The type is read from the question itself, not from its section, and it
                    // drives the code, the multiple flag and how answers are split.
                    String type = mQuestion.getString("question_type");

                    mNewChildJson.put("subjectNo", mQuestion.getString("id"));
                    mNewChildJson.put("is_flag", "1");
                    // checkTestType gives 1 or 4 here, and checkTestTypeIsMultiple gives 0 or 1
                    // for the same type string.
                    mNewChildJson.put("type", checkTestType(type));
                    mNewChildJson.put("title", mQuestion.getString("subject_content"));
                    mNewChildJson.put("description", "");//选择题中无需描述
                    mNewChildJson.put("isMultiple", checkTestTypeIsMultiple(type));
                    mNewChildJson.put("isImgSelect", mQuestion.getString("pic_type"));
                    // isTextSelect and isSucc are constants that are written identically into
                    // every entry both builders produce.
                    mNewChildJson.put("isTextSelect", "True");
                    mNewChildJson.put("isSucc", "1");

                    // opt collects each option's option_desc in the order the options appear. That
                    // order is the order in which the letters from numOfEnglish are listed.
                    JSONArray optArray = JSON.parseArray(mQuestion.getString("options"));
                    JSONArray opt = new JSONArray();
                    for (int option = 0; option < optArray.size(); option++) {
                        JSONObject mChildOption = JSON.parseObject(optArray.getString(option));
                        opt.add(mChildOption.getString("option_desc"));
                    }
                    mNewChildJson.put("opt", opt);
                    mNewChildJson.put("sTime", "0");

                    // Whether the user answered is decided by comparing the parsed object's text
                    // with "{}". Only an empty object takes the zero-time path; any populated
                    // object goes on to read avgUseTime and state_time.
                    JSONObject mMyAnswer = JSON.parseObject(mQuestion.getString("myAnswer"));//答题信息
                    JSONArray single = new JSONArray();
                    JSONObject mChildSingle = new JSONObject();
                    if (!"{}".equals(mMyAnswer.toString())) {
                        // The per-question average is rounded and split in the same way as the
                        // paper-wide one; for example, "45.2" rounds to 45, which gives "0分45秒".
                        long mAverageTime = Math.round(Double.parseDouble(mMyAnswer.getString("avgUseTime")));
                        int mAverageTimeYear = Integer.parseInt(String.valueOf(mAverageTime))/60;
                        int mAverageTimeTime = Integer.parseInt(String.valueOf(mAverageTime))%60;
                        mChildSingle.put("averageTime", mAverageTimeYear+"分"+mAverageTimeTime+"秒");
                        single.add(mChildSingle);
                        mNewChildJson.put("signle", mChildSingle);



                        // An empty state_time is shown as "0分0秒". Otherwise the value is rounded
                        // and split, so "7.4" becomes 7 and then "0分7秒".
                        String useTime = mMyAnswer.getString("state_time");
                        if ("".equals(useTime)) {
                            mNewChildJson.put("useTime", "0分0秒");
                        }else{
                            long mUserTime = Math.round(Double.parseDouble(useTime));
                            int mUserTimeYear = Integer.parseInt(String.valueOf(mUserTime))/60;
                            int mUserTimeTime = Integer.parseInt(String.valueOf(mUserTime))%60;
                            mNewChildJson.put("useTime", mUserTimeYear+"分"+mUserTimeTime+"秒");
                        }
                    }else{
                        mChildSingle.put("averageTime", "0分0秒");
                        single.add(mChildSingle);
                        mNewChildJson.put("signle", mChildSingle);
                        mNewChildJson.put("useTime", "0分0秒");
                    }

                    // The answer object supplies the analysis text and the correct answer. A
                    // SINGLE_SELECT answer is converted as one value. Any other type is split on
                    // commas, so "1,3" becomes ["B","D"].
                    JSONObject mAnswer = JSON.parseObject(mQuestion.getString("answer"));

                    mNewChildJson.put("analysis", mAnswer.getString("analysis"));

                    JSONArray mRight_Answer = new JSONArray();
                    if ("SINGLE_SELECT".equals(type)) {
                        mRight_Answer.add(numOfEnglish(mAnswer.getString("answer")));//正确答案保存
                    }else{
                        String[] answers = mAnswer.getString("answer").split(",");
                        for (int an = 0; an < answers.length; an++) {
                            mRight_Answer.add(numOfEnglish(answers[an]));//正确答案保存
                        }
                    }
                    mNewChildJson.put("answer", mRight_Answer);


                    // youSelect is keyed by the answer's question_id. When there is no answer, val
                    // and time are plain empty strings. When there is an answer, time is the raw,
                    // unformatted state_time and val is an array of letters.
                    JSONObject mUserSelect = new JSONObject();
                    mUserSelect.put("key", mAnswer.getString("question_id"));
                    if ("{}".equals(mMyAnswer.toString())) {
                        mUserSelect.put("val", "");
                        mUserSelect.put("time", "");
                    }else{
                        mUserSelect.put("time", mMyAnswer.getString("state_time"));

                        JSONArray mSelect_Answer = new JSONArray();
                        if ("SINGLE_SELECT".equals(type)) {//自己的答案保存
                            mSelect_Answer.add(numOfEnglish(mMyAnswer.getString("answer")));
                        }else{
                            String[] mSelectanswers = mMyAnswer.getString("answer").split(",");
                            for (int an = 0; an < mSelectanswers.length; an++) {
                                mSelect_Answer.add(numOfEnglish(mSelectanswers[an]));//自己的答案保存
                            }
                        }
                        mUserSelect.put("val", mSelect_Answer);
                    }
                    mNewChildJson.put("youSelect", mUserSelect);

                    mNewChildJson.put("is_flag", "1");
                    mNewChildJson.put("titleFormat", "");
                    // Entries are appended in section order and then in question order, and that
                    // order is the order of the output list.
                    mChildArr.add(mNewChildJson);
                }
            }

            // In reading and fill sections, each paperQuestions element wraps a parent question
            // whose "questions" array holds the sub-questions. Each sub-question becomes its own
            // entry, so a passage with three sub-questions yields three entries.
            if ("READER".equals(mChileItemJson.getString("question_type")) || "FILL".equals(mChileItemJson.getString("question_type"))) {
                if ("READER".equals(mChileItemJson.getString("question_type"))) {
                    mTestJson.put("readingComprehension", mChileItemJson.getString("question_num"));
                }else{
                    mTestJson.put("fillBlanksNum", mChileItemJson.getString("question_num"));
                }

                JSONArray mChildItemArr = JSON.parseArray(mChileItemJson.getString("paperQuestions"));
                for (int j = 0; j < mChildItemArr.size(); j++) {
                    JSONObject mPaperQuestion = JSON.parseObject(mChildItemArr.getString(j));
                    JSONObject mPrantQuestion = JSON.parseObject(mPaperQuestion.getString("question"));
                    JSONArray mQuestions = JSON.parseArray(mPrantQuestion.getString("questions"));
                    for (int q = 0; q < mQuestions.size(); q++) {
                        JSONObject mNewChildJson = new JSONObject();
                        JSONObject mQuestion = JSON.parseObject(mQuestions.getString(q));

                        // The type comes from the parent, so every sub-question of a passage
                        // shares one type code and one multiple flag. Unless the parent's type is
                        // SINGLE_SELECT, answers take the comma-split branch below.
                        String type = mPrantQuestion.getString("question_type");

                        mNewChildJson.put("subjectNo", mQuestion.getString("id"));
                        mNewChildJson.put("is_flag", "1");
                        mNewChildJson.put("type", checkTestType(type));
                        mNewChildJson.put("title", mQuestion.getString("subject_content"));
                        // Each sub-question entry repeats the parent's subject_content as its
                        // description, while choice entries leave the description empty.
                        mNewChildJson.put("description", mPrantQuestion.getString("subject_content"));
                        mNewChildJson.put("isMultiple", checkTestTypeIsMultiple(type));
                        mNewChildJson.put("isImgSelect", mQuestion.getString("pic_type"));
                        mNewChildJson.put("isTextSelect", "True");
                        mNewChildJson.put("isSucc", "1");

                        JSONArray optArray = JSON.parseArray(mQuestion.getString("options"));
                        JSONArray opt = new JSONArray();
                        for (int option = 0; option < optArray.size(); option++) {
                            JSONObject mChildOption = JSON.parseObject(optArray.getString(option));
                            opt.add(mChildOption.getString("option_desc"));
                        }
                        mNewChildJson.put("opt", opt);

                        JSONObject mMyAnswer = JSON.parseObject(mQuestion.getString("myAnswer"));//答题信息
                        JSONArray single = new JSONArray();
                        JSONObject mChildSingle = new JSONObject();
                        // This is the same "{}" test used for choice entries, with the branches in
                        // the opposite order. An unanswered sub-question gets zero times and empty
                        // youSelect fields.
                        if ("{}".equals(mMyAnswer.toString())) {
                            mChildSingle.put("averageTime", "0分0秒");
                            single.add(mChildSingle);
                            mNewChildJson.put("signle", mChildSingle);
                            mNewChildJson.put("useTime", "0分0秒");
                        } else {

                            long mAverageTime = Math.round(Double.parseDouble(mMyAnswer.getString("avgUseTime")));
                            int mAverageTimeYear = Integer.parseInt(String.valueOf(mAverageTime)) / 60;
                            int mAverageTimeTime = Integer.parseInt(String.valueOf(mAverageTime)) % 60;
                            mChildSingle.put("averageTime", mAverageTimeYear + "分" + mAverageTimeTime + "秒");
                            single.add(mChildSingle);
                            mNewChildJson.put("signle", mChildSingle);



                            String useTime = mMyAnswer.getString("state_time");
                            if ("".equals(useTime)) {
                                mNewChildJson.put("useTime", "0分0秒");
                            }else{
                                long mUserTime = Math.round(Double.parseDouble(useTime));
                                int mUserTimeYear = Integer.parseInt(String.valueOf(mUserTime))/60;
                                int mUserTimeTime = Integer.parseInt(String.valueOf(mUserTime))%60;
                                mNewChildJson.put("useTime", mUserTimeYear+"分"+mUserTimeTime+"秒");
                            }

                        }

                        // The correct answer is read from the answer field and converted to
                        // letters by numOfEnglish, just as for choice entries.
                        JSONObject mAnswer = JSON.parseObject(mQuestion.getString("answer"));

                        mNewChildJson.put("analysis", mAnswer.getString("analysis"));

                        JSONArray mRight_Answer = new JSONArray();
                        if ("SINGLE_SELECT".equals(type)) {
                            mRight_Answer.add(numOfEnglish(mAnswer.getString("answer")));//正确答案保存
                        }else{
                            String[] answers = mAnswer.getString("answer").split(",");
                            for (int an = 0; an < answers.length; an++) {
                                mRight_Answer.add(numOfEnglish(answers[an]));//正确答案保存
                            }
                        }
                        mNewChildJson.put("answer", mRight_Answer);


                        // As in the choice branch, youSelect is keyed by the answer's question_id,
                        // and time keeps the raw state_time text.
                        JSONObject mUserSelect = new JSONObject();
                        mUserSelect.put("key", mAnswer.getString("question_id"));
                        if ("{}".equals(mMyAnswer.toString())) {
                            mUserSelect.put("val", "");
                            mUserSelect.put("time", "");
                        }else{
                            mUserSelect.put("time", mMyAnswer.getString("state_time"));

                            JSONArray mSelect_Answer = new JSONArray();
                            if ("SINGLE_SELECT".equals(type)) {//自己的答案保存
                                mSelect_Answer.add(numOfEnglish(mMyAnswer.getString("right_answer")));
                            }else{
                                String[] mSelectanswers = mMyAnswer.getString("answer").split(",");
                                for (int an = 0; an < mSelectanswers.length; an++) {
                                    mSelect_Answer.add(numOfEnglish(mSelectanswers[an]));//自己的答案保存
                                }
                            }
                            mUserSelect.put("val", mSelect_Answer);
                        }
                        mNewChildJson.put("youSelect", mUserSelect);

                        mNewChildJson.put("is_flag", "1");
                        mNewChildJson.put("titleFormat", "");
                        mChildArr.add(mNewChildJson);
                    }
                }
            }
        }
        // The list has to be attached before the object is serialized below, otherwise the cached
        // text would lack every question.
        mTestJson.put("list", mChildArr);


        String tag = mTestJson.toString();
        String test_exam_id = "";
        // The cache key uses the same flag rule as the id at the top, so a report built from a
        // pushed exam is stored under push_exam_id.
        if("1".equals(flag))
            test_exam_id = push_exam_id;
        else
            test_exam_id = bean.getExam_id();

        // The cached value is the complete output, report fields and list included, stored in text
        // form under the chosen exam id.
        SharedPreferencesUtil.getInstance().saveTestReportJson(test_exam_id, tag);//保存报告JSON数据


        // The string for the cache was taken before this return, so later changes the caller makes
        // to the returned object do not reach the cached text.
        return mTestJson;
    }

    /**
     * 做题界面的数据
     */
    public JSONObject analysesExamOfJsonNo(String baseApiString, String flag, String push_exam_id, MyTestListBean bean) {
        // Builds the same shape as the report output, but from the paper alone. There is no null
        // guard, so a null paper string fails on the first getString call.
        JSONObject mTestJson = new JSONObject();
        //返回的数据JSON
        JSONObject json2 = JSON.parseObject(String.valueOf(baseApiString));
        if("1".equals(flag))
            mTestJson.put("id",push_exam_id);
        else
            mTestJson.put("id",bean.getExam_id());
        // Unlike the report builder, is_flag here copies the caller's flag, so a pushed exam is
        // marked "1" and any other call carries its own flag value.
        mTestJson.put("is_flag", flag);

        // Fields that only a report can fill are set to empty strings, so the object has the same
        // keys as the report output.
        mTestJson.put("yScroe", "");
        // The "paper" field is parsed separately for each of the two values read from it.
        mTestJson.put("title", JSON.parseObject(json2.getString("paper")).getString("name"));
        mTestJson.put("averageScore", "");
        mTestJson.put("total", JSON.parseObject(json2.getString("paper")).getString("question_num"));
        mTestJson.put("beat", "");
        mTestJson.put("youTotalTime", "");

        mTestJson.put("specifiedTime", "");
        mTestJson.put("fullMarks","");
        mTestJson.put("averageTime","");
        mTestJson.put("base_url", "http://portal.example");


        JSONArray mChildArr = new JSONArray();//题目列表（包含：选择题、读题）

        // The section walk follows the report builder: the same two type checks, the same count
        // fields, and later sections of the same type overwriting earlier counts.
        JSONArray jsonArray = JSON.parseArray(json2.getString("list"));
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject mChileItemJson = JSON.parseObject(jsonArray.getString(i));
            if ("SINGLE_SELECT".equals(mChileItemJson.getString("question_type")) || "MULTIPLE_SELECT".equals(mChileItemJson.getString("question_type"))) {
                if ("SINGLE_SELECT".equals(mChileItemJson.getString("question_type"))) {
                    mTestJson.put("radioNum", mChileItemJson.getString("question_num"));
                }else {
                    mTestJson.put("multipleChoice", mChileItemJson.getString("question_num"));
                }

                JSONArray mChildItemArr = JSON.parseArray(mChileItemJson.getString("paperQuestions"));
                for (int j = 0; j < mChildItemArr.size(); j++) {
                    JSONObject mPaperQuestion = JSON.parseObject(mChildItemArr.getString(j));
                    JSONObject mQuestion = JSON.parseObject(mPaperQuestion.getString("question"));
                    JSONObject mNewChildJson = new JSONObject();

                    String type = mQuestion.getString("question_type");

                    mNewChildJson.put("subjectNo", mQuestion.getString("id"));
                    mNewChildJson.put("is_flag", "1");
                    mNewChildJson.put("type", checkTestType(type));
                    mNewChildJson.put("title", mQuestion.getString("subject_content"));
                    mNewChildJson.put("description", "");//选择题中无需描述
                    mNewChildJson.put("isMultiple", checkTestTypeIsMultiple(type));
                    mNewChildJson.put("isImgSelect", mQuestion.getString("pic_type"));
                    mNewChildJson.put("isTextSelect", "True");
                    mNewChildJson.put("isSucc", "1");

                    JSONArray optArray = JSON.parseArray(mQuestion.getString("options"));
                    JSONArray opt = new JSONArray();
                    for (int option = 0; option < optArray.size(); option++) {
                        JSONObject mChildOption = JSON.parseObject(optArray.getString(option));
                        opt.add(mChildOption.getString("option_desc"));
                    }
                    mNewChildJson.put("opt", opt);

                    // There are no attempts yet, so every timing field is blank except sTime,
                    // which is "0" as in choice entries of the report.
                    JSONArray single = new JSONArray();
                    JSONObject mChildSingle = new JSONObject();
                    mChildSingle.put("averageTime", "");
                    single.add(mChildSingle);
                    mNewChildJson.put("signle", mChildSingle);
                    mNewChildJson.put("useTime", "");
                    mNewChildJson.put("sTime", "0");

                    // For choice questions the correct answer is read from the "answer" field,
                    // while reading and fill sub-questions below read "right_answer" instead.
                    JSONObject mAnswer = JSON.parseObject(mQuestion.getString("answer"));//正确答案

                    mNewChildJson.put("analysis", mAnswer.getString("analysis"));

                    JSONArray mRight_Answer = new JSONArray();
                    if ("SINGLE_SELECT".equals(type)) {
                        mRight_Answer.add(numOfEnglish(mAnswer.getString("answer")));//正确答案保存
                    }else{
                        String[] answers = mAnswer.getString("answer").split(",");
                        for (int an = 0; an < answers.length; an++) {
                            mRight_Answer.add(numOfEnglish(answers[an]));//正确答案保存
                        }
                    }
                    mNewChildJson.put("answer", mRight_Answer);


                    // Here youSelect is keyed by the answer's id instead of question_id. Its val
                    // is a one-element array holding "", so it is always an array, unlike the
                    // report, where an unanswered question has a plain string.
                    JSONObject mUserSelect = new JSONObject();
                    mUserSelect.put("key", mAnswer.getString("id"));
                    mUserSelect.put("time", "");
                    JSONArray mSelect_Answer = new JSONArray();
                    mSelect_Answer.add("");
                    mUserSelect.put("val", mSelect_Answer);
                    mNewChildJson.put("youSelect", mUserSelect);

                    mNewChildJson.put("is_flag", "1");
                    mNewChildJson.put("titleFormat", "");
                    mChildArr.add(mNewChildJson);
                }
            }

            if ("READER".equals(mChileItemJson.getString("question_type")) || "FILL".equals(mChileItemJson.getString("question_type"))) {
                if ("READER".equals(mChileItemJson.getString("question_type"))) {
                    mTestJson.put("readingComprehension", mChileItemJson.getString("question_num"));
                }else{
                    mTestJson.put("fillBlanksNum", mChileItemJson.getString("question_num"));
                }

                JSONArray mChildItemArr = JSON.parseArray(mChileItemJson.getString("paperQuestions"));
                // A reading or fill section with no paperQuestions still records its count but
                // adds no entries. The choice branch has no such check.
                if (mChildItemArr != null) {
                    for (int j = 0; j < mChildItemArr.size(); j++) {

                        JSONObject mPaperQuestion = JSON.parseObject(mChildItemArr.getString(j));
                        JSONObject mPrantQuestion = JSON.parseObject(mPaperQuestion.getString("question"));
                        JSONArray mQuestions = JSON.parseArray(mPrantQuestion.getString("questions"));
                        for (int q = 0; q < mQuestions.size(); q++) {
                            JSONObject mNewChildJson = new JSONObject();
                            JSONObject mQuestion = JSON.parseObject(mQuestions.getString(q));

                            // As in the report, sub-questions take the parent's type, so a
                            // passage's entries share one code and one multiple flag.
                            String type = mPrantQuestion.getString("question_type");

                            mNewChildJson.put("subjectNo", mQuestion.getString("id"));
                            mNewChildJson.put("is_flag", "1");
                            mNewChildJson.put("type", checkTestType(type));
                            mNewChildJson.put("title", mQuestion.getString("subject_content"));
                            mNewChildJson.put("description", mPrantQuestion.getString("subject_content"));
                            mNewChildJson.put("isMultiple", checkTestTypeIsMultiple(type));
                            mNewChildJson.put("isImgSelect", mQuestion.getString("pic_type"));
                            mNewChildJson.put("isTextSelect", "True");
                            mNewChildJson.put("isSucc", "1");

                            JSONArray optArray = JSON.parseArray(mQuestion.getString("options"));
                            JSONArray opt = new JSONArray();
                            for (int option = 0; option < optArray.size(); option++) {
                                JSONObject mChildOption = JSON.parseObject(optArray.getString(option));
                                opt.add(mChildOption.getString("option_desc"));
                            }

                            mNewChildJson.put("opt", opt);


                            JSONArray single = new JSONArray();
                            JSONObject mChildSingle = new JSONObject();
                            mChildSingle.put("averageTime", "");
                            single.add(mChildSingle);
                            mNewChildJson.put("signle", mChildSingle);
                            mNewChildJson.put("useTime", "");
                            mNewChildJson.put("sTime", "0");

                            JSONObject mAnswer = JSON.parseObject(mQuestion.getString("answer"));

                            mNewChildJson.put("analysis", mAnswer.getString("analysis"));

                            JSONArray mRight_Answer = new JSONArray();
                            if ("SINGLE_SELECT".equals(type)) {
                                // The correct answer comes from "right_answer". For the split
                                // branch, a null value leaves the answer array empty instead of
                                // being split.
                                mRight_Answer.add(numOfEnglish(mAnswer.getString("right_answer")));//正确答案保存
                            }else{
                                String answer =mAnswer.getString("right_answer");
                                if (answer != null) {
                                    String[] answers = answer.split(",");
                                    for (int an = 0; an < answers.length; an++) {
                                        mRight_Answer.add(numOfEnglish(answers[an]));//正确答案保存
                                    }
                                }
                            }
                            mNewChildJson.put("answer", mRight_Answer);


                            JSONObject mUserSelect = new JSONObject();
                            // Reading and fill entries carry an empty key, whereas choice entries
                            // use the answer's id.
                            mUserSelect.put("key", "");
                            mUserSelect.put("time", "");
                            JSONArray mSelect_Answer = new JSONArray();
                            mSelect_Answer.add("");
                            mUserSelect.put("val", mSelect_Answer);
                            mNewChildJson.put("youSelect", mUserSelect);

                            mNewChildJson.put("is_flag", "1");
                            mNewChildJson.put("titleFormat", "");
                            mChildArr.add(mNewChildJson);
                        }
                    }
                }
            }
        }
        // As in the report builder, the list must be attached before the object is serialized for
        // the cache.
        mTestJson.put("list", mChildArr);


        String tag = mTestJson.toString();
        String test_exam_id = "";
        // The key follows the same flag rule as the id at the top of this method.
        if("1".equals(flag))
            test_exam_id = push_exam_id;
        else
            test_exam_id = bean.getExam_id();

        // The paper is kept apart from the report (key exam id + "test"), so a cached paper does
        // not stand in for the report once that is out.
        SharedPreferencesUtil.getInstance().saveTestBigJson(test_exam_id, tag);//保存试卷JSON数据


        // The returned object is the same one that was serialized, and its text was captured
        // before this return.
        return mTestJson;
    }
}
