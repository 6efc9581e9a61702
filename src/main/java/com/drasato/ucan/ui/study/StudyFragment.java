/*
 * Runs the Study tab of the main page. initData runs on every onResume, so the rows update after
 * the user returns from a list. For materials, videos and tests it reads the last refresh time
 * from preferences and the Dao's first cached entry. It also counts unseen rows among those stored
 * under that refresh time. showItem turns these values into a title, a time label and a badge.
 * Clicks open the list screens or the class signup page, and open chat only when the user has a
 * school id.
 */
package com.drasato.ucan.ui.study;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtevia.utils.Tool;
import com.drasato.ucan.BaseFragment;
import com.drasato.ucan.Constants;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.bean.MaterialList;
import com.drasato.ucan.bean.MyTestListResult;
import com.drasato.ucan.bean.MyVideoBean;
import com.drasato.ucan.dao.MyMaterialDao;
import com.drasato.ucan.dao.MyTestDao;
import com.drasato.ucan.dao.VideoInfoDao;
import com.drasato.ucan.ui.im.ConversationListActivity;
import com.drasato.ucan.ui.material.MaterialListActivity;
import com.drasato.ucan.ui.test.MyTestActivity;
import com.drasato.ucan.ui.video.EmptyActivity;
import com.drasato.ucan.ui.video.VideoListActivity;
import com.drasato.ucan.utils.DateUtil;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.views.CommonTitleBar;

import java.util.List;

/**
 * 主页"学习"页：资料、视频、测试、报班、学习沟通的入口。<br>
 * 资料、视频、测试三项显示列表上次刷新的时间(Constants.LAST_TIME_*，列表下拉刷新时写入)、
 * 本地缓存里最新的一条，以及上次刷新取回的内容里还没看的条数(列表缓存以同一个时间戳分组)。
 */
@SuppressLint("InflateParams")
public class StudyFragment extends BaseFragment implements View.OnClickListener {

	private CommonTitleBar commonTitleBar;

	private RelativeLayout ziliaoLayout;
	private RelativeLayout shipinLayout;
	private RelativeLayout ceshiLayout;
	private RelativeLayout baobanLayout;
	private RelativeLayout goutongLayout;

	private TextView tvMaterialInfo, tvMaterialTime, tvMaterialCount;
	private TextView tvVideoInfo, tvVideoTime, tvVideoCount;
	private TextView tvTestInfo, tvTestTime, tvTestCount;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// With a null root, the root element's layout_* attributes from the XML are not applied;
		// the class-level SuppressLint silences lint about this.
		View mView = inflater.inflate(R.layout.fragment_study, null);
		initView(mView);
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从列表回来时时间、未读数可能已变
		initData();
	}

	private void initView(View mView) {
		commonTitleBar = (CommonTitleBar) mView.findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("学习");
		commonTitleBar.getLeftButton().setVisibility(View.GONE);

		ziliaoLayout = (RelativeLayout) mView.findViewById(R.id.ziliao_layout);
		shipinLayout = (RelativeLayout) mView.findViewById(R.id.shipin_layout);
		ceshiLayout = (RelativeLayout) mView.findViewById(R.id.ceshi_layout);
		baobanLayout = (RelativeLayout) mView.findViewById(R.id.baoban_layout);
		goutongLayout = (RelativeLayout) mView.findViewById(R.id.goutong_layout);

		tvMaterialInfo = (TextView) mView.findViewById(R.id.tv_material_info);
		tvMaterialTime = (TextView) mView.findViewById(R.id.tv_material_time);
		tvMaterialCount = (TextView) mView.findViewById(R.id.tv_material_count);
		tvVideoInfo = (TextView) mView.findViewById(R.id.tv_video_info);
		tvVideoTime = (TextView) mView.findViewById(R.id.tv_video_time);
		tvVideoCount = (TextView) mView.findViewById(R.id.tv_video_count);
		tvTestInfo = (TextView) mView.findViewById(R.id.tv_test_info);
		tvTestTime = (TextView) mView.findViewById(R.id.tv_test_time);
		tvTestCount = (TextView) mView.findViewById(R.id.tv_test_count);

		ziliaoLayout.setOnClickListener(this);
		shipinLayout.setOnClickListener(this);
		ceshiLayout.setOnClickListener(this);
		baobanLayout.setOnClickListener(this);
		goutongLayout.setOnClickListener(this);
	}

	private void initData() {
		// 资料
		long materialTime = Tool.getSharePreferenceUtil(context).getLong(Constants.LAST_TIME_MATERIAL, 0);
		MyMaterialDao materialDao = new MyMaterialDao(context);
		// The entry whose name becomes the row's text; null when the cache is empty.
		MaterialList.Material material = materialDao.getFirst();
		int materialCount = 0;
		if (materialTime > 0) {
			// Only rows stored under exactly this timestamp, the last refresh, are counted. If 12
			// unread rows were saved under it, the badge shows 12; unread rows from earlier
			// refreshes are ignored.
			for (MaterialList.Material item : materialDao.getListByTimeStamp(materialTime)) {
				if (item.getIsRead() == 0) {
					materialCount++;
				}
			}
		}
		showItem(tvMaterialInfo, tvMaterialTime, tvMaterialCount,
				material == null ? null : material.getResourceName(), materialTime, materialCount);

		// 视频
		long videoTime = Tool.getSharePreferenceUtil(context).getLong(Constants.LAST_TIME_VIDEO, 0);
		VideoInfoDao videoDao = new VideoInfoDao(context);
		MyVideoBean.VideoInfo video = videoDao.getFirst();
		int videoCount = 0;
		if (videoTime > 0) {
			for (MyVideoBean.VideoInfo item : videoDao.getListByTimeStamp(videoTime)) {
				// Videos and tests count by isView, materials by isRead; in each case 0 means
				// unseen.
				if (item.getIsView() == 0) {
					videoCount++;
				}
			}
		}
		showItem(tvVideoInfo, tvVideoTime, tvVideoCount,
				video == null ? null : video.getVideoName(), videoTime, videoCount);

		// 测试
		long testTime = Tool.getSharePreferenceUtil(context).getLong(Constants.LAST_TIME_TEST, 0);
		MyTestDao testDao = new MyTestDao(context);
		MyTestListResult.MyTest test = testDao.getFirst();
		int testCount = 0;
		if (testTime > 0) {
			for (MyTestListResult.MyTest item : testDao.getListByTimeStamp(testTime)) {
				if (item.getIsView() == 0) {
					testCount++;
				}
			}
		}
		showItem(tvTestInfo, tvTestTime, tvTestCount,
				test == null ? null : test.getExamName(), testTime, testCount);
	}

	/**
	 * @param name      本地最新一条的名称，没有缓存为 null
	 * @param lastTime  上次刷新时间，0 为从未刷新
	 * @param count     上次刷新取回的内容里未看的条数
	 */
	private void showItem(TextView tvInfo, TextView tvTime, TextView tvCount, String name,
			long lastTime, int count) {
		// A null or empty name shows placeholder text instead.
		tvInfo.setText(TextUtils.isEmpty(name) ? "暂无内容，点击查看" : name);
		// Formatted with pattern MM-dd HH:mm after the prefix; a time of 0 gives an empty label.
		tvTime.setText(lastTime > 0 ? "更新于" + DateUtil.getDateStr(lastTime, "MM-dd HH:mm") : "");
		if (count > 0) {
			// 1 to 99 shows the number, 100 or more shows "99+", and 0 hides the badge.
			tvCount.setText(count > 99 ? "99+" : String.valueOf(count));
			tvCount.setVisibility(View.VISIBLE);
		} else {
			tvCount.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ziliao_layout:
			startActivity(new Intent(context, MaterialListActivity.class));
			break;
		case R.id.shipin_layout:
			startActivity(new Intent(context, VideoListActivity.class));
			break;
		case R.id.ceshi_layout:
			startActivity(new Intent(context, MyTestActivity.class));
			break;
		case R.id.baoban_layout:
			// 未绑定学员号时报班页自己会提示
			startActivity(new Intent(context, UserApplyActivity.class));
			break;
		case R.id.goutong_layout: {
			// 学习沟通是和班级同学、老师聊天，没有学校(未绑定)时无法查看
			LoginUser loginUser = UserUtil.getLoginUser();
			if (TextUtils.isEmpty(loginUser.getSchoolId())) {
				Intent intent = new Intent(context, EmptyActivity.class);
				intent.putExtra("showType", "学习沟通");
				startActivity(intent);
			} else {
				startActivity(new Intent(context, ConversationListActivity.class));
			}
		}
			break;
		default:
			break;
		}
	}
}
