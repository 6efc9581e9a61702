/*
 * Maps course titles, subject keys, file names, read marks and quiz records to drawable resource
 * ids for list items. getKeywordString reduces a title to a one-character key, which getImageByKey
 * or getImageByType turn into an icon; getFileType and getFileMark pick attachment icons; the
 * getImageByTest, getTestStateOfClassDetail and getTestState overloads derive a quiz status icon
 * from answer, submit and review fields plus an optional deadline; getBackground clamps an index
 * into the shared background array. Every method is static, and the images array is the only state
 * held.
 */
package com.drasato.ucan.util;

import android.text.TextUtils;

import com.drasato.ucan.R;
import com.drasato.ucan.adapter.entity.mytest.MyTestListBean;
import com.drasato.ucan.api.util.StringUtil;
import com.drasato.ucan.view.main.mine.myclass.MyClassDetailBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class StringKeywordUtils {

    /**
     * Seven background drawables read through getBackground, whose clamping keeps any int index
     * inside this array.
     */
    public static int[] images = {R.drawable.message_bg, R.drawable.message_bg1,
            R.drawable.message_bg2, R.drawable.message_bg3, R.drawable.message_bg4, R.drawable.message_bg5,
            R.drawable.message_bg6};

    /**
     * Checks run top to bottom and the first substring found wins, so a title holding several
     * keywords takes the earliest one: "数学联报" yields "联", not "数". Null titles and titles
     * containing "视频" yield an empty string; any other title with no listed keyword falls back to
     * "课".
     */
    public static String getKeywordString(String title) {
        String keyString = "";
        if (title != null && !title.contains("视频")) {
            if (title.contains("联报")) {
                keyString = "联";
            } else if (title.contains("专项")) {
                keyString = "专";
            } else if (title.contains("优才")) {
                keyString = "优";
            } else if (title.contains("文综")) {
                keyString = "综";
            } else if (title.contains("地理")) {
                keyString = "地";
            } else if (title.contains("历史")) {
                keyString = "史";
            } else if (title.contains("政治")) {
                keyString = "政";
            } else if (title.contains("数学")) {
                keyString = "数";
            } else if (title.contains("语文")) {
                keyString = "语";
            } else if (title.contains("英语")) {
                keyString = "英";
            } else if (title.contains("物理")) {
                keyString = "物";
            } else if (title.contains("化学")) {
                keyString = "化";
            } else if (title.contains("生物")) {
                keyString = "生";
            } else if (title.contains("港")) {
                keyString = "港";
            } else if (title.contains("全日制")) {
                keyString = "全";
            } else {
                keyString = "课";
            }
        }

        return keyString;
    }

    /**
     * Turns a one-character key, such as those from getKeywordString, into a subject icon by exact
     * match; null, an empty string or any unmatched key, including "课", keeps the default lesson
     * drawable.
     */
    public static int getImageByKey(String key) {
        int image = R.drawable.lesson;
        if (key != null) {
            if (key.equals("英")) {
                image = R.drawable.english;
            } else if (key.equals("数")) {
                image = R.drawable.maths;
            } else if (key.equals("化")) {
                image = R.drawable.chemistry;
            } else if (key.equals("语")) {
                image = R.drawable.chinese;
            } else if (key.equals("生")) {
                image = R.drawable.biology;
            } else if (key.equals("地")) {
                image = R.drawable.geography;
            } else if (key.equals("史")) {
                image = R.drawable.history;
            } else if (key.equals("政")) {
                image = R.drawable.politics;
            } else if (key.equals("物")) {
                image = R.drawable.physics;
            } else if (key.equals("港")) {
                image = R.drawable.hongkong;
            } else if (key.equals("全")) {
                image = R.drawable.full_time;
            } else if (key.equals("优")) {
                image = R.drawable.optimal;
            } else if (key.equals("专")) {
                image = R.drawable.special;
            } else if (key.equals("联")) {
                image = R.drawable.joint;
            } else if (key.equals("综")) {
                image = R.drawable.heald;
            } else if (key.equals("视")) {
                image = R.drawable.video;
            } else if (key.equals("课")) {
            }
        }
        return image;
    }

    /**
     * Picks an attachment icon by case-sensitive substring search anywhere in the name, not only
     * the extension, so order decides ties: "ppt_notes.pdf" gives the pdf icon because "pdf" is
     * tested first, and "REPORT.PDF" matches nothing and keeps the picture default. A null name
     * returns 0 rather than a drawable.
     */
    public static int getFileType(String fileName) {
        int image = R.drawable.picture;
        if (fileName != null) {
            if (fileName.contains("pdf")) {
                image = R.drawable.pdf;
            } else if (fileName.contains("ppt")) {
                image = R.drawable.ppt;
            } else if (fileName.contains("jpg") || fileName.contains("png")) {
                image = R.drawable.picture;
            } else if (fileName.contains("docx")) {
                image = R.drawable.word;
            } else if (fileName.contains("xlsx")) {
                image = R.drawable.excel;
            } else if (fileName.contains("xls")) {
                image = R.drawable.excel;
            } else if (fileName.contains("doc")) {
                image = R.drawable.word;
            } else if (fileName.contains("excel")) {
                image = R.drawable.excel;
            } else if (fileName.contains("mp3")) {
                image = R.drawable.audio;
            } else if (fileName.contains("wma")) {
                image = R.drawable.audio;
            }
        } else {
            image = 0;
        }
        return image;
    }

    /**
     * Returns the unseen icon for "0", the seen icon for "1", and 0, meaning no drawable, for null
     * or any other value.
     */
    public static int getFileMark(String mark) {
        int image = 0;
        if (mark != null) {
            if (mark.equals("0")) {
                image = R.drawable.common_file_unsee;
            } else if (mark.equals("1")) {
                image = R.drawable.common_file_see;
            }
        }
        return image;
    }

    /**
     * An answer_state of "0" or empty shows not-started; otherwise a non-empty submit_state
     * decides between submitted ("1") and overtime (any other value), and an empty submit_state
     * means in progress. Example: answer_state "1" with submit_state "3" gives the overtime icon.
     * answer_state must be non-null, since equals is called on it directly.
     */
    public static int getImageByTest(MyTestListBean bean) {
        if (bean.getAnswer_state().equals("0") || bean.getAnswer_state().equals("")) {
            return R.drawable.item_mytest_undo;
        } else if (!TextUtils.isEmpty(bean.getSubmit_state())) {
            if (bean.getSubmit_state().equals("1")) {
                return R.drawable.item_mytest_submit;
            } else {
                return R.drawable.item_mytest_overtime;
            }
        } else {
            return R.drawable.item_mytest_isdoing;
        }
    }

    /**
     * Same decision table as getImageByTest, applied to a class-detail row instead of a test-list
     * row, so a change to the status codes has to be made in both.
     */
    public static int getTestStateOfClassDetail(MyClassDetailBean bean) {
        if (bean.getAnswer_state().equals("0") || bean.getAnswer_state().equals("")) {
            return R.drawable.item_mytest_undo;
        } else if (!TextUtils.isEmpty(bean.getSubmit_state())) {
            if (bean.getSubmit_state().equals("1")) {
                return R.drawable.item_mytest_submit;
            } else {
                return R.drawable.item_mytest_overtime;
            }
        } else {
            return R.drawable.item_mytest_isdoing;
        }
    }

    //============判断课程试测状态for我的试测==============================
    public static int getTestState(MyTestListBean bean, Map<String, String> states) {
        // Overtime is the fallback: it survives an empty end_time, which skips every other check,
        // and an expired quiz that was neither submitted nor reviewed.
        int image = R.drawable.item_mytest_overtime;//默认已过期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long nowDate = 0;
        long endDate = 0;
        if (!StringUtil.isEmpty(bean.getEnd_time())) {
            try {
                // Formatting and reparsing the current instant drops its milliseconds, so both
                // values compare at whole-second precision. If a parse throws, the value it would
                // have set stays 0; a failed end_time parse with a good current time leaves
                // endDate 0, which reads as expired.
                nowDate = sdf.parse(sdf.format(new Date())).getTime();
                endDate = sdf.parse(bean.getEnd_time()).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Strict less-than: a deadline equal to the current second still counts as open.
            if (endDate < nowDate) {
                // A non-empty submit_state other than "2" counts as submitted; "2" and empty are
                // treated as not submitted. An r_flag other than empty or "0" marks the paper as
                // reviewed.
                if (!StringUtil.isEmpty(bean.getSubmit_state()) && !(bean.getSubmit_state().equals("2"))) {
                    //如果过期后提交试卷，显示"已交卷"或"已阅读"，若未阅读，显示"已交卷"
                    if (StringUtil.isEmpty(bean.getR_flag()) || bean.getR_flag().equals("0")) {//"+"或者"0"未阅读"
                        image = R.drawable.item_mytest_submited;
                    } else {//"1"已阅读"
                        image = R.drawable.item_mytest_report;
                    }
                } else {
                    //r_flag判断老师是否阅卷完毕，如果为1，显示"已阅读"
                    if (!StringUtil.isEmpty(bean.getR_flag()) && !bean.getR_flag().equals("0")) {
                        // Expired and not submitted: only a review flag replaces the overtime
                        // default.
                        image = R.drawable.item_mytest_report;
                    }
                }
            } else {
                //未过期，判断贷提交/已交卷
                if (!StringUtil.isEmpty(bean.getSubmit_state()) && !(bean.getSubmit_state().equals("2"))) {//已交卷
                    //r_flag判断老师是否阅卷完毕，如果为1，显示"已阅读"
                    if (!StringUtil.isEmpty(bean.getR_flag()) && !bean.getR_flag().equals("0")) {
                        image = R.drawable.item_mytest_report;
                    } else {
                        image = R.drawable.item_mytest_submited;
                    }
                } else {//未提交
                    // Open and unsubmitted: the caller's states map, keyed by quiz id, says
                    // whether work has begun. A missing entry, an empty value or "0" shows
                    // not-started; any other value, such as "1", shows in progress.
                    if (StringUtil.isEmpty(states.get(bean.getId())) || states.get(bean.getId()).equals("0")) {//"无"或者"0"未做"
                        image = R.drawable.item_mytest_undo;
                    } else {//"1"已做"
                        image = R.drawable.item_mytest_isdoing;
                    }
                }
            }
        }
        return image;
    }
    //============判断课程试测状态for课程详情列表==============================

    public static int getTestState(MyClassDetailBean bean, Map<String, String> states) {
        // Mirrors the MyTestListBean overload step for step, including the whole-second comparison
        // and the 0 fallback on parse failure; only the bean type differs.
        int image = R.drawable.item_mytest_overtime;//默认已过期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long nowDate = 0;
        long endDate = 0;
        if (!StringUtil.isEmpty(bean.getEnd_time())) {
            try {
                nowDate = sdf.parse(sdf.format(new Date())).getTime();
                endDate = sdf.parse(bean.getEnd_time()).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (endDate < nowDate) {
                if (!StringUtil.isEmpty(bean.getSubmit_state()) && !(bean.getSubmit_state().equals("2"))) {
                    //如果过期后提交试卷，显示"已交卷"或"已阅读"，若未阅读，显示"已交卷"
                    if (StringUtil.isEmpty(bean.getR_flag()) || bean.getR_flag().equals("0")) {//"+"或者"0"未阅读"
                        image = R.drawable.item_mytest_submited;
                    } else {//"1"已阅读"
                        image = R.drawable.item_mytest_report;
                    }
                } else {
                    //r_flag判断老师是否阅卷完毕，如果为1，显示"已阅读"
                    if (!StringUtil.isEmpty(bean.getR_flag()) && !bean.getR_flag().equals("0")) {
                        image = R.drawable.item_mytest_report;
                    }
                }
            } else {
                //未过期，判断贷提交/已交卷
                if (!StringUtil.isEmpty(bean.getSubmit_state()) && !(bean.getSubmit_state().equals("2"))) {//已交卷
                    //r_flag判断老师是否阅卷完毕，如果为1，显示"已阅读"
                    if (!StringUtil.isEmpty(bean.getR_flag()) && !bean.getR_flag().equals("0")) {
                        image = R.drawable.item_mytest_report;
                    } else {
                        image = R.drawable.item_mytest_submited;
                    }
                } else {//未提交
                    if (StringUtil.isEmpty(states.get(bean.getId())) || states.get(bean.getId()).equals("0")) {//"无"或者"0"未做"
                        image = R.drawable.item_mytest_undo;
                    } else {//"1"已做"
                        image = R.drawable.item_mytest_isdoing;
                    }
                }
            }
        }
        return image;
    }

    /**
     * Star-style counterpart of getImageByKey over the same keys, with "课" mapped explicitly and
     * an extra "全部" entry for the all-items star; null or unmatched input keeps the lesson star.
     */
    public static int getImageByType(String type) {
        int image = R.drawable.item_lesson_star;
        if (type != null) {
            if (type.equals("英")) {
                image = R.drawable.item_english_star;
            } else if (type.equals("数")) {
                image = R.drawable.item_maths_star;
            } else if (type.equals("化")) {
                image = R.drawable.item_chemistry_star;
            } else if (type.equals("语")) {
                image = R.drawable.item_chinese_star;
            } else if (type.equals("生")) {
                image = R.drawable.item_biology_star;
            } else if (type.equals("地")) {
                image = R.drawable.item_geography_star;
            } else if (type.equals("史")) {
                image = R.drawable.item_history_star;
            } else if (type.equals("政")) {
                image = R.drawable.item_politics_star;
            } else if (type.equals("物")) {
                image = R.drawable.item_physics_star;
            } else if (type.equals("港")) {
                image = R.drawable.item_hongkong_star;
            } else if (type.equals("全")) {
                image = R.drawable.item_full_time_star;
            } else if (type.equals("优")) {
                image = R.drawable.item_optimal_star;
            } else if (type.equals("专")) {
                image = R.drawable.item_special_star;
            } else if (type.equals("联")) {
                image = R.drawable.item_joint_star;
            } else if (type.equals("综")) {
                image = R.drawable.item_heald_star;
            } else if (type.equals("课")) {
                image = R.drawable.item_lesson_star;
            } else if (type.equals("全部")) {
                image = R.drawable.item_all_star;
            }
        }
        return image;
    }

    /**
     * Clamps rather than wraps: with seven images, -3 returns images[0], 9 returns images[6], and
     * 4 returns images[4].
     */
    public static int getBackground(int id) {
        if (id < 0) {
            return images[0];
        } else if (id >= images.length) {
            return images[images.length - 1];
        } else {
            return images[id];
        }

    }
}
