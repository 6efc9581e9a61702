/*
 * Keeps app settings and user data in three private SharedPreferences files (user data, system
 * flags, and a network cache) behind one lazily created singleton. getInstance must run before any
 * other method, because the constructor is what opens each file and stores one Editor per file in
 * static fields that every later call reuses. Each save method writes through the matching editor
 * and commits at once; each getter reads the same file with a fixed default. JSON values are
 * turned into strings with fastjson on save and parsed back on read.
 */
package com.drasato.ucan.api.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.api.BaseApplication;

/**
 * 同步SharedPreference公用方法  save开头的为存储，get开头的为获取
 */
@SuppressLint("CommitPrefEdits")
public final class SharedPreferencesUtil {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance once
     * another thread has published it.
     */
    private static volatile SharedPreferencesUtil instance = null;
    /**
     * User file; most accessors, clearAll and the generic key methods read and write it through
     * mEditor.
     */
    private static SharedPreferences mSharedPreferences = null;
    private static SharedPreferences.Editor mEditor = null;
    /**
     * System file holding only the init flag and first_system, so clearAll does not touch it.
     */
    private static SharedPreferences systemSP;
    /**
     * Cache file shared by the net-cache and local-cache accessors, so the same key used through
     * either pair names one entry.
     */
    private static SharedPreferences mCacheSP;
    private static SharedPreferences.Editor mCacheEditor;
    private static SharedPreferences.Editor mSystemEditor;

    /**
     * Opens each file in MODE_PRIVATE and creates its editor only while that file field is still
     * null. BaseApplication.getContext() must already return a context when getInstance first
     * runs.
     */
    private SharedPreferencesUtil() {
        if (mSharedPreferences == null) {
            mSharedPreferences = BaseApplication.getContext().getSharedPreferences(
                    "u_can_user", Activity.MODE_PRIVATE);
            mEditor = mSharedPreferences.edit();
        }
        if (systemSP == null) {
            systemSP = BaseApplication.getContext().getSharedPreferences(
                    "u_can_system", Activity.MODE_PRIVATE);
            mSystemEditor = systemSP.edit();
        }
        if (mCacheSP == null) {
            mCacheSP = BaseApplication.getContext().getSharedPreferences(
                    "u_can_net_cache", Activity.MODE_PRIVATE);
            mCacheEditor = mCacheSP.edit();
        }

    }

    /**
     * The outer check skips the lock once the instance exists. The inner check, made under the
     * class lock, stops two threads that both saw null from each building an instance.
     */
    public static SharedPreferencesUtil getInstance() {
        if (instance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (instance == null) {
                    instance = new SharedPreferencesUtil();
                }
            }
        }
        return instance;
    }

    public String getNetCache(String key) {
        // Returns null for a missing key, unlike the user-file getters, which mostly default to
        // "".
        return mCacheSP.getString(key, null);
    }

    public void saveNetChache(String key, String value) {
        mCacheEditor.putString(key, value);
        // commit writes synchronously, blocking the caller until the file is written; its boolean
        // result is discarded here.
        mCacheEditor.commit();
    }

    public String getLocalCache(String key) {
        // Reads the same file and key space as getNetCache, so both getters return the same value
        // for a given key.
        return mCacheSP.getString(key, null);
    }

    public void saveLocalChache(String key, String value) {
        mCacheEditor.putString(key, value);
        mCacheEditor.commit();
    }

    public void clearAll() {
        // Clears only the user file. The system init flag and cached entries survive, so
        // isSystemInit stays true after a clear.
        mEditor.clear();
        mEditor.commit();
    }

    /**
     * 保存系统是否已初始化
     *
     * @param flag
     */
    public void saveSystemInit(boolean flag) {
        mSystemEditor.putBoolean("system_init", flag);
        mSystemEditor.commit();
    }

    /**
     * 系统是否已初始化
     */
    public boolean isSystemInit() {
        // Defaults to false until saveSystemInit(true) has committed.
        return systemSP.getBoolean("system_init", false);
    }

    public void saveFirstSystem(String firstsys) {
        mSystemEditor.putString("first_system", firstsys);
        mSystemEditor.commit();
    }

    public String getFirstSystem() {
        return systemSP.getString("first_system", "");
    }

    /**
     * 1、教育顾问 2、学管 3、咨询顾问2、学管 4、学管老师 5、教务老师 6课程老师 7、小朋友
     *
     * @param code
     */
    public void saveUpDataHome(int code) {
        // The default returned by getUpDataHome when nothing is saved is 0, which is outside the
        // codes listed above.
        mEditor.putInt("up_data_home_code", code);
        mEditor.commit();
    }

    /**
     * 首页角色控制code 1、教育顾问 2、学管 3、咨询顾问2、学管 4、学管老师 5、教务老师 6课程老师 7、小朋友
     */
    public int getUpDataHome() {
        return mSharedPreferences.getInt("up_data_home_code", 0);
    }

    public void saveUserId(String userId) {
        mEditor.putString("u_can_user_id", userId);
        mEditor.commit();
    }

    public String getUserId() {
        return mSharedPreferences.getString("u_can_user_id", "");
    }

    /** 密码不存到本地：只存用户名，并清掉以前存下的密码 */
    public void saveNameAndPWD(String userName, String userPwd) {
        // userPwd is never written. The name put and the password removal go into the same commit,
        // so both apply together.
        mEditor.putString("u_can_user_name", userName);
        mEditor.remove("u_can_user_password");
        mEditor.commit();
    }

    public void savePassWord(String userPwd) {
        // The argument is ignored; the call only deletes any stored password entry.
        mEditor.remove("u_can_user_password");
        mEditor.commit();
    }

    public String getUserName() {
        return mSharedPreferences.getString("u_can_user_name", "");
    }

    /**
     * 保存用户头像地址
     *
     * @param url
     */
    public void saveUserIconUrl(String url) {
        mEditor.putString("u_can_user_img", url);
        mEditor.commit();
    }

    public String getUserIconUrl() {
        return mSharedPreferences.getString("u_can_user_img", "");
    }

    public String getUserPassword() {
        // Both password savers only remove this key, so this returns "" unless the key was written
        // through saveString or saveTestJson.
        return mSharedPreferences.getString("u_can_user_password",
                "");
    }

    /**
     * 保存昵称
     *
     * @param nickName
     */
    public void saveUserNickName(String nickName) {
        mEditor.putString("u_can_user_nick_name", nickName);
        mEditor.commit();
    }

    public String getUserNickName() {
        return mSharedPreferences.getString("u_can_user_nick_name",
                "");
    }

    /**
     * 保存用户类型，userLoginType
     *
     * @param userType
     */
    public void saveUserType(String userType) {
        mEditor.putString("u_can_user_type", userType);
        mEditor.commit();
    }

    /**
     * 保存品牌LOGO
     *
     * @param logo
     */
    public void saveUserLogo(String logo) {
        mEditor.putString("u_can_user_logo_url", logo);
        mEditor.commit();
    }

    public String getUserLogo() {
        return mSharedPreferences.getString("u_can_user_logo_url",
                "");
    }

    /**
     * 保存用户性别
     *
     * @param usersax
     */
    public void saveUserSex(int usersax) {
        mEditor.putInt("u_can_user_SAX", usersax);
        mEditor.commit();
    }

    public int getUserSax() {
        // Defaults to 0 when no sex value has been saved.
        return mSharedPreferences.getInt("u_can_user_SAX", 0);
    }

    /**
     * 保存用户加密手机号
     *
     * @param hidemobile
     */
    public void saveUserHideMobile(String hidemobile) {
        mEditor.putString("u_can_user_hidemobile", hidemobile);
        mEditor.commit();
    }

    public String getUserHideMobile() {
        return mSharedPreferences.getString("u_can_user_hidemobile",
                "");
    }

    /**
     * 保存用户学校Id
     *
     * @param schoolId
     */
    public void saveUserSchoolId(String schoolId) {
        mEditor.putString("u_can_school_id", schoolId);
        mEditor.commit();
    }

    public String getUserSchoolId() {
        return mSharedPreferences.getString("u_can_school_id", "");
    }

    /**
     * 保存StudentCode
     *
     * @param studentCode
     */
    public void saveUserStudentCode(String studentCode) {
        mEditor.putString("u_can_student_code", studentCode);
        mEditor.commit();
    }

    public String getUserStudentCode() {
        return mSharedPreferences.getString("u_can_student_code", "");
    }

    /**
     * 保存用户加密邮箱
     *
     * @param hideemail
     */
    public void saveUserHideEmail(String hideemail) {
        mEditor.putString("u_can_user_hideemail", hideemail);
        mEditor.commit();
    }

    public String getUserHideEmail() {
        return mSharedPreferences.getString("u_can_user_hideemail",
                "");
    }

    /**
     * 保存用户角色
     */
    public void saveUsersRole(JSONObject bean) {
        // A null bean is stored as "", which getUsersRole turns back into an empty JSONObject
        // rather than null.
        String user = "";
        if (bean != null) {
            user = JSON.toJSONString(bean);
        }
        mEditor.putString("u_can_user_role", user);
        mEditor.commit();
    }

    public JSONArray getUserClassInfo() {
        // Elements are read as JSON objects. For example, a stored
        // [{"ClassCode":"A1"},{"ClassCode":"B2"}] yields ["A1","B2"], and an unset key or a null
        // write yields an empty array.
        String user = mSharedPreferences.getString("u_can_class_info", "");
        JSONArray bean;
        if (user.equals("")) {
            bean = new JSONArray();
        } else {
            JSONArray tempJson = JSON.parseArray(user);
            bean = new JSONArray();
            for (int i = 0; i < tempJson.size(); i++) {
                bean.add(tempJson.getJSONObject(i).getString("ClassCode"));
            }
        }
        return bean;
    }


    public void writeUserClassInfo(JSONArray bean) {
        String user = "";
        if (bean != null) {
            // Stores the whole element objects; getUserClassInfo later keeps only each element's
            // ClassCode.
            user = JSON.toJSONString(bean);
        }
        mEditor.putString("u_can_class_info", user);
        mEditor.commit();
    }

    /**
     * 保存登录状态
     */
    public void saveUserAutoState(String state) {
        mEditor.putString("u_can_user_login_state", state);
        mEditor.commit();
    }

    public JSONObject getUsersRole() {
        String user = mSharedPreferences.getString("u_can_user_role", "");
        JSONObject bean;
        // A missing entry and a stored "" both give a new empty JSONObject, so callers can read
        // fields without a null check on the result.
        if (user.equals("")) {
            bean = new JSONObject();
        } else {
            bean = JSON.parseObject(user);
        }
        return bean;
    }

    /**
     * 获取用户其他信息
     */
    public JSONObject getUsersProfile() {
        String user = mSharedPreferences.getString("u_can_user_profile", "");
        JSONObject bean;
        // Same empty-object fallback as getUsersRole; the stored text comes from saveUsersProfile.
        if (user.equals("")) {
            bean = new JSONObject();
        } else {
            bean = JSON.parseObject(user);
        }
        return bean;
    }

    public void saveUsersProfile(JSONObject bean) {
        String user = "";
        if (bean != null) {
            user = JSON.toJSONString(bean);
        }
        mEditor.putString("u_can_user_profile", user);
        mEditor.commit();
    }

    public void saveSettingSafeMsg(boolean isChecked) {
        // putBoolean returns the editor, so commit is chained on the same pending edit.
        mEditor.putBoolean("HOHO_SETTINGS_SAFEMSG", isChecked).commit();
    }

    public boolean getSettingsSafeMsg() {
        // Defaults to true, so the safety-message setting counts as on until it is explicitly
        // saved as false.
        return mSharedPreferences.getBoolean("HOHO_SETTINGS_SAFEMSG", true);
    }

    public void saveSettingSystemMsg(boolean isChecked) {
        mEditor.putBoolean("HOHO_SETTINGS_SYSTEMMSG", isChecked).commit();
    }

    public boolean getSettingsSystemMsg() {
        // Defaults to true, like the safety-message setting.
        return mSharedPreferences.getBoolean("HOHO_SETTINGS_SYSTEMMSG", true);
    }

    /**
     * 保存家长绑定日期
     *
     * @param date
     */
    public void saveUserBindDate(String date) {
        mEditor.putString("u_can_user_bind", date);
        mEditor.commit();
    }

    public String getUserBindDate() {
        return mSharedPreferences.getString("u_can_user_bind", "");
    }

    /**
     * 保存店铺基础信息认证状态
     *
     * @param state
     */
    public void saveInfoAuditState(int state) {
        mEditor.putInt("HOHO_MALL_SHOP_INFOAUDITSTATE", state);
        mEditor.commit();
    }

    public int getInfoAuditState() {
        // Defaults to 1 when no audit state has been saved.
        return mSharedPreferences.getInt("HOHO_MALL_SHOP_INFOAUDITSTATE", 1);
    }

    /**
     * 保存店铺id
     *
     * @param strId
     */
    public void saveShopInfoId(String strId) {
        mEditor.putString("HOHO_MALL_SHOP_EXTINFOBEAN_ID", strId).commit();
    }

    /**
     * 保存首页刷新的时间
     */
    public void saveLastRefreshTime(String lastRefresh) {
        mEditor.putString("last_refresh_time", lastRefresh).commit();
    }

    public String getLastRefreshTime() {
        return mSharedPreferences.getString("last_refresh_time", "");
    }

    /**
     * 用来标记用用户是不是刚刚手动登录的true 则显示引导
     *
     * @param b
     */
    public void setUserIsFristLogin(boolean b) {
        // Writes the key that getUserLoginHome reads; the default there is false.
        mEditor.putBoolean("u_can_user_home", b).commit();
    }

    public boolean getUserLoginHome() {
        return mSharedPreferences.getBoolean("u_can_user_home", false);
    }

    /**
     * 保存student type
     */
    public void saveStudentType(String type) {
        mEditor.putString("u_can_student_type", type).commit();
    }

    public String getStudentType() {
        return mSharedPreferences.getString("u_can_student_type", "");
    }

    /**
     * 保存聊天背景
     */
    public void saveBackgroundId(int id) {
        mEditor.putInt("chat_background", id).commit();
    }

    public int getBackgroundId() {
        // Defaults to 0 when no background has been chosen.
        return mSharedPreferences.getInt("chat_background", 0);
    }

    /**
     * 保存当前服务的版本号
     */
    public void saveServiceVersion(String version) {
        mEditor.putString("u_can_service_version", version).commit();
    }

    public String getServiceVersion() {
        return mSharedPreferences.getString("u_can_service_version", "");
    }

    /**
     * 保存服务器地址
     */
    public void saveServiceUrl(String url) {
        mEditor.putString("u_can_service_url", url).commit();
    }

    public String getServiceUrl() {
        return mSharedPreferences.getString("u_can_service_url", "");
    }

    /**
     * 保存课表数据
     */
    public void saveSyllabusData(String json) {
        mEditor.putString("syllabus", json).commit();
    }

    public String getSyllabusData() {
        return mSharedPreferences.getString("syllabus", "");
    }

    /**
     * 保存考试未查看个数
     */
    public void saveMyTestCount(int count) {
        // Stored as a plain int with a default of 0; nothing here checks that the count is not
        // negative.
        mEditor.putInt("myTest", count).commit();
    }

    public int getMyTestCount() {
        return mSharedPreferences.getInt("myTest", 0);
    }

    public void saveTestState(boolean isnew) {
        mEditor.putBoolean("teststate", isnew).commit();
    }

    public boolean getTestSate() {
        // Defaults to false until saveTestState(true) has committed.
        return mSharedPreferences.getBoolean("teststate", false);
    }

    /**
     * 保存视频数据个数
     */
    public void saveMyVideoCount(int count) {
        mEditor.putInt("myVideo", count).commit();
    }

    public int getMyVideoCount() {
        return mSharedPreferences.getInt("myVideo", 0);
    }

    public void saveVideoState(boolean isnew) {
        mEditor.putBoolean("videostate", isnew).commit();
    }

    public boolean getVideoSate() {
        // Defaults to false until saveVideoState(true) has committed.
        return mSharedPreferences.getBoolean("videostate", false);
    }

    /**
     * 保存课件数据个数
     */
    public void saveMyMaterialCount(int count) {
        mEditor.putInt("myMaterial", count).commit();
    }

    public int getMyMaterialCount() {
        return mSharedPreferences.getInt("myMaterial", 0);
    }

    public void saveMaterialState(boolean isnew) {
        mEditor.putBoolean("materialstate", isnew).commit();
    }

    public boolean getMaterialSate() {
        // Defaults to false until saveMaterialState(true) has committed.
        return mSharedPreferences.getBoolean("materialstate", false);
    }

    /**
     * 保存课件数据
     */
    public void saveMyMaterialData(String json) {
        mEditor.putString("materialData", json).commit();
    }

    public String getMyMaterialData() {
        return mSharedPreferences.getString("materialData", "");
    }

    /**
     * 保存陪伴数据
     */
    public void saveMyMiddleData(String json) {
        mEditor.putString("middleData", json).commit();
    }

    public String getMyMiddleData() {
        return mSharedPreferences.getString("middleData", "");
    }

    /**
     * 保存聊天消息列表
     */
    public void saveChatMsgList(String json) {
        mEditor.putString("msgList", json).commit();
    }

    public String getChatMsgList() {
        return mSharedPreferences.getString("msgList", "");
    }

    public void saveTestJson(String key, String json) {
        // The key goes into the user file unchanged, so a caller key such as "syllabus" overwrites
        // the value that getSyllabusData returns.
        mEditor.putString(key, json).commit();
    }

    public String getTestJson(String key) {
        return mSharedPreferences.getString(key, "");
    }

    /**
     * 保存版本更新地址
     */
    public void saveVersionUrl(String url) {
        mEditor.putString("version_url", url).commit();
    }

    public String getTestVersionUrl() {
        return mSharedPreferences.getString("version_url", "");
    }

    /**
     * 保存大对象
     */
    public void saveTestBigJson(String key, String json) {
        // A suffix is added to the caller key. For example, "math" is stored as "mathtest", which
        // keeps it apart from saveTestJson's raw "math".
        mEditor.putString(key + "test", json).commit();
    }

    public String getTestBigJson(String key) {
        return mSharedPreferences.getString(key + "test", "");
    }

    /**
     * 保存考级大对象
     */
    public void saveTestReportJson(String key, String json) {
        // The suffix differs from saveTestBigJson's: "math" becomes "mathtestReport", so a report
        // and a big JSON value for the same key do not overwrite each other.
        mEditor.putString(key + "testReport", json).commit();
    }

    public String getTestReportJson(String key) {
        return mSharedPreferences.getString(key + "testReport", "");
    }

    /**
     * 保存绑定状态
     */
    public void saveBindState(String state) {
        mEditor.putString("isbinded", state).commit();
    }

    public String getBindState() {
        // The default is the string "0", not "", so callers comparing against "" will not detect a
        // missing bind state.
        return mSharedPreferences.getString("isbinded", "0");
    }

    /**
     * 纪录第一次登陆时间
     */
    public void saveFirstLoginTime(String loginTime) {
        mEditor.putString("loginTime", loginTime).commit();
    }

    public String getFirstLoginTime() {
        return mSharedPreferences.getString("loginTime", "");
    }

    public void saveClickPos(int pos) {
        mEditor.putInt("clickPos", pos).commit();
    }

    public int getClickPos() {
        return mSharedPreferences.getInt("clickPos", 0);
    }

    public void saveString(String key,String value){
        // Generic writer into the user file; it shares the key space with every fixed key above,
        // including u_can_user_password.
        mEditor.putString(key,value);
        mEditor.commit();
    }
    public String getString(String key,String defValue){
        // The caller supplies the default, so a missing key can give null here, unlike most fixed
        // getters.
        return mSharedPreferences.getString(key,defValue);
    }

}
