/*
 * Home screen that hosts three tabbed fragments and, on creation, fills the RongIM user cache and
 * checks for an app update. onCreate builds the tabs and then fires three requests told apart by
 * id: 102 loads classmates, 202 loads the user's avatar and 300 fetches version info, and
 * onNetSuccess branches on that id. Classmate and avatar results are saved through RongYunUserDao
 * and pushed into RongIM's user info cache. Swipe-to-close is disabled, back sends the app to the
 * launcher instead of finishing, and the update check repeats on every restart.
 */
package com.drasato.ucan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtevia.utils.AppLog;
import com.evtevia.utils.ToastUtil;
import com.evtevia.utils.Tool;
import com.drasato.ucan.bean.MyClassMate;
import com.drasato.ucan.bean.RongYunUser;
import com.drasato.ucan.dao.RongYunUserDao;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.ui.course.CourseFragment;
import com.drasato.ucan.ui.im.AlertActivity;
import com.drasato.ucan.ui.me.MeFragment;
import com.drasato.ucan.ui.study.StudyFragment;
import com.drasato.ucan.utils.ErrLogUtils;
import com.drasato.ucan.utils.UserUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序主页 <br>
 * <table border="1" align="left">
 * <tr>
 * <th>说明:</th>
 * <td>负责“学习 、课表、我”三个主页的内容显示、点击切换</td>
 * </tr>
 * </table>
 * 
 */
public class MainActivity extends BaseActivity {

	private FragmentTabHost mTabHost;
	private LayoutInflater mLayoutInflater;

	/**
	 * fragmentArray, mImageViewArray and mTextviewArray are parallel: entry i of each makes tab i.
	 * The loop runs over fragmentArray's length, so the other two arrays need at least as many
	 * entries.
	 */
	private Class[] fragmentArray = { StudyFragment.class,
			CourseFragment.class, MeFragment.class };

	private int[] mImageViewArray = { R.drawable.home_study_tab,
			R.drawable.home_course_tab, R.drawable.home_me_tab };

	private String[] mTextviewArray = { "学习", "课表", "我" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_layout);
		
		setScorl2back(false);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// Makes the tab host background partly transparent, at 135 out of 255.
		mTabHost.getBackground().setAlpha(135);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.tabContent);
		mTabHost.getTabWidget().setDividerDrawable(null);

		mLayoutInflater = LayoutInflater.from(this);

		initRongYunXitongUser();
		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			// The tab's label text also serves as its tag.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
		GetClassmate();
		getFace();
		regReceiver(Constants.CommonAction);
		requestUpdate();
	}

	/**
	 * 初始化底部菜单
	 * 
	 * @param index
	 * @return View
	 */
	private View getTabItemView(int index) {
		View view = mLayoutInflater.inflate(R.layout.item_home_tab, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.item_main_iv);
		imageView.setImageResource(mImageViewArray[index]);

		TextView textView = (TextView) view.findViewById(R.id.item_main_tv);
		textView.setText(mTextviewArray[index]);

		return view;
	}

	@Override
	protected void onNetSuccess(int requestId, String response,
			Object transmitObject) {
		System.out.println("res:" + response);
		super.onNetSuccess(requestId, response, transmitObject);
		// 102 is the classmate list; status 1 carries a data array of MyClassMate.
		if (requestId == 102) {
			JSONObject jsonObject = null;
			try {
				jsonObject = JSON.parseObject(response);
				// Reading status inside the try makes a null parse result throw here. The response
				// is then logged through ErrLogUtils and handling stops, instead of failing at the
				// status check below.
				jsonObject.getIntValue("status");
			} catch (Exception e) {
				ErrLogUtils.requestToEmai(context, "eee", response);
				return;
			}
			if (jsonObject.getIntValue("status") == 1) {
				List<MyClassMate> cache = JSON.parseArray(
						jsonObject.getString("data"), MyClassMate.class);
				List<RongYunUser> users = new ArrayList<RongYunUser>();
				// A null data array skips storage entirely; an empty one stores and refreshes
				// nothing.
				if (cache != null) {
					for (MyClassMate myClassMate : cache) {
						RongYunUser user = new RongYunUser();
						user.setId(myClassMate.getUserId());
						user.setName(myClassMate.getName());
						user.setPortraitUri(myClassMate.getPortrait());
						users.add(user);
					}
					RongYunUserDao dao = new RongYunUserDao(context);
					dao.add(users);
					for (RongYunUser rongYunUser : users) {
						// An empty portrait is passed as a null Uri rather than parsed.
						RongIM.getInstance().refreshUserInfoCache(
								new UserInfo(rongYunUser.getId(),
										rongYunUser.getName(), TextUtils
												.isEmpty(rongYunUser
														.getPortraitUri()) ? null : Uri
												.parse(rongYunUser
														.getPortraitUri())));
					}
				}
			} else {
				// Any status other than 1 shows the server's message as a toast.
				ToastUtil.show(context, jsonObject.getString("message"));
				return;
			}
		} else if (requestId == 202) {
			// 202 handling takes the raw response body as the logged-in user's avatar URI.
			RongYunUser user = new RongYunUser();
			user.setId(UserUtil.getLoginUser().getUserId());
			user.setName(UserUtil.getLoginUser().getStudentName());
			user.setPortraitUri(response);
			RongYunUserDao dao = new RongYunUserDao(context);
			dao.add(user);
			RongIM.getInstance().refreshUserInfoCache(
					new UserInfo(user.getId(), user.getName(), Uri.parse(user
							.getPortraitUri())));
		} else if (requestId == 300) {
			// 300 is version info; only the first element of data is read.
			JSONObject jsonObject = JSON.parseObject(response);
			if (jsonObject.getInteger("status") == 1) {
				JSONObject dataObject = jsonObject.getJSONArray("data")
						.getJSONObject(0);
				String webBuildCode = dataObject.getString("buildCode");
				final int updateType = dataObject.getIntValue("updateType");
				int webBuildCodeInt = 0;
				// An empty buildCode counts as 0. Example: installed version code 12 and buildCode
				// "15" gives 12 < 15, so the dialog is shown.
				if (!TextUtils.isEmpty(webBuildCode)) {
					webBuildCodeInt = Integer.parseInt(webBuildCode);
				}
				final String url = dataObject.getString("url");
				if (Tool.getVersionCode(context) < webBuildCodeInt) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("有新版本，确定要更新么？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							context.startActivity(intent);
							// updateType 1 gets no cancel button, and the home screen finishes
							// after opening the link.
							if (updateType == 1) {
								finish();
							}
						}
					});
					if (updateType == 0) {
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
					}
					AlertDialog dialog = builder.create();
					// Neither back nor an outside tap closes the dialog, so only its buttons can.
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}
		}
	}

	private void initRongYunXitongUser() {
		RongYunUser user = new RongYunUser();
		// The fixed id for system messages is stored locally and in the RongIM cache, so those
		// messages show a name and portrait.
		user.setId("System");
		user.setName("系统消息");
		user.setPortraitUri("http://im-host.example/imserver/images/ic_launcher.png");
		RongYunUserDao dao = new RongYunUserDao(context);
		dao.add(user);
		RongIM.getInstance().refreshUserInfoCache(
				new UserInfo(user.getId(), user.getName(), Uri.parse(user
						.getPortraitUri())));
	}

	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		super.onNetErr(requestId, err, transmitObject);
	}

	private void GetClassmate() {
		// classCode comes from the launching intent and is null if the extra is absent.
		String classCode = getIntent().getStringExtra("classCode");
		WebParam param = new WebParam(
				"http://im-host.example/imserver/student/getmyclassmate.do");
		param.put("studentCode", UserUtil.getLoginUser().getCode());
		param.put("classCode", classCode);
		requestByPost(102, param, null);
	}

	@Override
	protected void onMyReceive(Intent intent) {
		super.onMyReceive(intent);
		// The broadcast's type extra picks the action: xiaxian opens AlertActivity, tuichu
		// finishes this screen, and anything else is ignored.
		if ("xiaxian".equals(intent.getStringExtra("type"))) {
			Intent intent2 = new Intent(context, AlertActivity.class);
			startActivity(intent2);
		} else if ("tuichu".equals(intent.getStringExtra("type"))) {
			finish();
		}
	}

	private void getFace() {
		// Requests the large avatar for the logged-in user; the reply is handled under id 202.
		WebParam webParam = new WebParam("http://user-host.example/API_User/avatar?");
		webParam.put("userId", UserUtil.getLoginUser().getUserId());
		webParam.put("size", "big");
		requestByGet(202, webParam, null);
	}

	@Override
	public void onBackPressed() {
		// Starts the launcher instead of calling super, so back leaves this activity alive in the
		// background.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	/**
	 * 请求服务器上的版本信息
	 */
	private void requestUpdate() {
		WebParam param = new WebParam("http://im-host.example/imserver/appversion/getversion.do");
		// Identifies the app and platform to the version service; the reply is handled under id
		// 300.
		param.put("appCode", "upoc_student");
		param.put("osType", "2");
		param.put("appVersionResultType", "1");
		requestByPost(300, param, null);
	}

	@Override
	protected void onRestart() {
		AppLog.d("long", "onRestart");
		super.onRestart();
		// Repeats the version check each time the screen comes back from being stopped.
		requestUpdate();
	}
}
