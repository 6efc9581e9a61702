/*
 * Shared constants: message codes, key names for stored preferences and cache, message texts,
 * storage path suffixes, server result codes and a page size. Every field of an interface is
 * implicitly public, static and final, so each one is fixed once the interface is initialized.
 */
package com.drasato.ucan.api.constant;

public interface Constant {

	public static class Config {

		/**
		 * A compile-time false, so code guarded by this flag can be left out by the compiler.
		 */
		public static final boolean DEVELOPER_MODE = false;

	}

	public final static int RESULT_HANDLE_MSG = 1000;
	public final static String REQUEST_DATA = "requestData";
	public final static String RESPONSE_DATA = "responseData";
	
	public final static String U_CAN_STUDENT_TYPE = "u_can_student_type";
	// 注册返回
	public static final int REGISTER_RESULT = 200;
	// 登录
	public static final int LOGIN_RESULT = 4;
	// 登录成功
	public static final int LOGIN_SUCCESS = 5;
	// 显示进度条
	public static final int SHOWPROGRESS = 1;
	// 数据返回
	public final static int GETSHUJU = 933;
	// 关闭进度条
	public static final int CLOSEROGRESS = 2;
	// 网络链接异常
	public static final int NETWORK_CONNECTION_EXCEPTION = 3;

	// 存放 FragmentHome 的User的SP相关的NAME
	public static final String U_CAN_USER_HOME = "u_can_user_home";
	// 存放 FragmentHome的UP_DATA的sp相关的name
	public static final String UP_DATA_HOME = "up_data_home_code";

	// 存放 Fragmentprogress的User的SP相关的NAME
	public static final String U_CAN_USER_PROFILE = "u_can_user_profile";

	// 存放 info 和 Fragmenthelp 账号的User 的SP相关的NAME
	public static final String U_CAN_USER = "u_can_user";
	// 存放 info 和 Fragmenthelp 密码的User 的SP相关的NAME
	public static final String U_CAN_USER_PASSWORD = "u_can_user_password";
	// 存放 登陆成功之后的返回值的User 的SP相关的NAME
	public static final String U_CAN_SYSTEM = "u_can_system";
	// 是否是第一次建立的人
	public static final String SYSTEM_INIT = "system_init";
	// 最后时间
	public static final String LAST_REFRESH = "last_refresh_time";
	// 缓存
	public static final String U_CAN_NET_CACHE = "u_can_net_cache";
	// 修该个人资料 登录账号
	public static final String U_CAN_USER_NAME = "u_can_user_name";
	// 修该个人资料 昵称
	public static final String U_CAN_USER_NICK_NAME = "u_can_user_nick_name";
	// 修改个人资料 电话是否隐藏
	public static final String U_CAN_USER_HIDEMOBILE = "u_can_user_hidemobile";
	// 修改个人资料 是否隐藏邮箱
	public static final String U_CAN_USER_HIDEEMAIL = "u_can_user_hideemail";
	// 修改个人资料 绑定日期
	public static final String U_CAN_BIND_DATE = "u_can_user_bind";
	// 修改个人资料 userId
	public static final String U_CAN_USER_ID = "u_can_user_id";
	// 修改个人资料 接受userIcon
	public static final String U_CAN_USER_ICON = "u_can_user_img";
	// 修改个人资料 接受schoolId
	public static final String U_CAN_USER_SCHOOL_ID = "u_can_school_id";
	// 修改个人资料 接受studentCode
	public static final String U_CAN_USER_STUDENT_CODE = "u_can_student_code";
	// 修改个人资料 personAutograph
	public static final String U_CAN_USER_SAX = "u_can_user_SAX";
	// 修改个人资料 Role
	public static final String U_CAN_USER_ROLE = "u_can_user_role";
	// 修改个人资料 Type
	public static final String U_CAN_USER_TYPE = "u_can_user_type";
	// 存储UCan服务地址
	public static final String U_CAN_SERVICE_URL = "u_can_service_url";
	//用户头像地址
	public static final String U_CAN_USER_LOGO_URL = "u_can_user_logo_url";
	//登录状态
	public static final String U_CAN_USER_LOGIN_STATE = "u_can_user_login_state";
	//课表数据
	public static final String U_CAN_USER_CLASS_INFO = "u_can_class_info";
	// 服务返回最新版本
	public static final String U_CAN_SERVICE_VERSION = "u_can_service_version";
	/**
	 * Unlike the key names above, this string and the next three are message texts rather than
	 * storage keys.
	 */
	public static final String SERVICE_ERROR = "服务器链接失败";
	// 返回数据为空
	public static final String RESPONSE_EMPTY = "返回response为空";
	// 解析后ResponseData为空
	public static final String RESPONSE_DATA_EMPTY = "解析后ResponseData为空";
	// 解析map为空
	public static final String RESPONSE_MAP_EMPTY = "解析map为空";

	/**
	 * Date pattern equal to its own name, giving 14 digits with no separators.
	 */
	public final static String yyyyMMddHHmmss = "yyyyMMddHHmmss";
	// 聊天的背景
	public static final String CHAT_BACKGROUND = "chat_background";

	/**
	 * Each path suffix starts with a slash, and all of them share one top folder; APKPATH is that
	 * folder itself.
	 */
	public final static String CAMERAIMAGESAVEPATH = "/HouHou/DCIM";

	public final static String DOWNLOADIMAGESAVEPATH = "/HouHou/img";

	public final static String DOWNLOADAPKPATH = "/HouHou/App";
	public final static String APKPATH = "/HouHou";
	public final static String APKDBPATH = "/HouHou/database";

	// 返回成功
	public final static int RETURN_SUCCESS = 2000;
	// 返回成功，但是列表为空
	public final static int RETURN_SUCCESS_NO_DATA = 2101;
	// 返回错误异常
	public final static int RETURN_FAILURE = 4000;
	// 系统错误异常
	public final static int RETURN_SYS_FAILURE = 4900;

	/**
	 * Computed once, when Constant is first initialized, as the current Unix seconds plus 50000,
	 * about 13.9 hours ahead. It never moves forward after that: it has no final modifier, but
	 * interface fields are final anyway.
	 */
	public static long EXPIRATION = System.currentTimeMillis() / 1000 + 50000;
	
	//请求图片列表
	public static final int SHUJU = 911;
	//请求数据列表
	public static final int SHUJULIST = 922;

	/**
	 * Number of items per page, 20.
	 */
	public static final int PAGESIZE = 20;
	
	public static final int LOAD_DATA_RESULT = 11;
	
	public static final int LOAD_MORE_DATA_RESULT = 12;


	/**
	 * Declared without static, but as an interface field it is still static and final.
	 */
	public final String FIRST_SYSTEM = "first_system";
	

}
