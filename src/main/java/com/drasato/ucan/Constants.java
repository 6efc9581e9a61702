/*
 * Shared constants: the broadcast action that screens register for, key strings for the last
 * update time of video, test and material content, and two ten-entry drawable tables.
 */
package com.drasato.ucan;

public class Constants {
	public static final String CommonAction = "com.drasato.commonaction";
	/**
	 * 教材，视频，测试 上次更新的时间
	 */
	public static final String LAST_TIME_VIDEO = "last_time_video";
	public static final String LAST_TIME_TEST = "last_time_test";
	public static final String LAST_TIME_MATERIAL = "last_time_material";

	/**
	 * Ten frame drawables, so valid indexes run from 0 to 9.
	 */
	public static final int[] colorIds = { R.drawable.subscrib_frame_1,
			R.drawable.subscrib_frame_2, R.drawable.subscrib_frame_3,
			R.drawable.subscrib_frame_4, R.drawable.subscrib_frame_5,
			R.drawable.subscrib_frame_6, R.drawable.subscrib_frame_7,
			R.drawable.subscrib_frame_8, R.drawable.subscrib_frame_9,
			R.drawable.subscrib_frame_10 };

	public static final int[] circle_bg = { R.drawable.circle_1,
			R.drawable.circle_2, R.drawable.circle_3, R.drawable.circle_4,
			R.drawable.circle_5, R.drawable.circle_6, R.drawable.circle_7,
			R.drawable.circle_8, R.drawable.circle_7, R.drawable.circle_8 };
}
