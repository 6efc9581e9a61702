package com.drasato.ucan;

import com.drasato.ucan.bean.RecommendSubscription;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版的全局数据：订阅标签颜色、我的订阅及其编号
 */
public class UCanApplication {

	/** 订阅标签的背景，下标为颜色号减一 */
	public static int[] colorIds = Constants.colorIds;

	/** 我的订阅 */
	public static List<RecommendSubscription> myRecommendSubscriptions = new ArrayList<RecommendSubscription>();

	/** 我的订阅的编号 */
	public static List<String> myRecommendSubscriptionsCodes = new ArrayList<String>();
}
