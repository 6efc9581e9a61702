/*
 * Shows the signed-in user's profile screen and sends taps on its rows to other screens. Views are
 * looked up once in initview. initdata then fills them from the LoginUser stored in UserUtil each
 * time the view is created, the fragment resumes, or the profile screen returns a result. The
 * avatar is loaded from the stored face URL when there is one. Otherwise a GET request is sent,
 * and onNetSuccess loads the returned URL and writes it back into the stored user, so later
 * resumes can skip the request.
 */
package com.drasato.ucan.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.drasato.ucan.BaseFragment;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.ui.subscript.MySubscriptionActivity;
import com.drasato.ucan.utils.ImageLoaderUtil;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.views.CommonTitleBar;

/**
 * The suppression matches onCreateView, which inflates the layout without a parent root.
 */
@SuppressLint("InflateParams")
public class MeFragment extends BaseFragment implements View.OnClickListener {
	private CommonTitleBar commonTitleBar = null;
	private RoundedImageView touxiangIcon;
	private TextView username;
	private TextView xuehao;
	private TextView tvXuehaoDisplay;
    private ImageView ivXuehao;
	private RelativeLayout wodebanjiLayout;
	private RelativeLayout wodelaoshiLayout;
	private RelativeLayout wodetongxueLayout;
	private RelativeLayout wodedingdanLayout;
	private RelativeLayout shezhiLayout;
	private RelativeLayout touxiangLayout;
	private RelativeLayout wodeshoucangLayout;
	private RelativeLayout wodeyingyongLayout;
	private RelativeLayout wodedingyueLayout;
	private LinearLayout layout2;
	/**
	 * These three plain views are hidden and shown together with the school-only rows in initdata.
	 * They get no click listener.
	 */
	private View wodebanjiView;
	private View wodelaoshiView;
	private View wodedingdanView;
	/**
	 * Request code used when opening MyInfoActivity for a result. onActivityResult matches on it
	 * to refresh the header.
	 */
	public final static int MY_INFO_ACTIVITY = 100;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// With a null root, the layout_ attributes of the layout's root element are not resolved
		// against container. The returned view is attached by the fragment machinery, not by this
		// call.
		View mView = inflater.inflate(R.layout.fragment_me, null);
		// initview must run first because initdata writes into the fields it assigns. Reversing
		// the two calls would dereference null views.
		initview(mView);
		initdata();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The header is refreshed on every resume, so changes made on other screens, such as a new
		// name or a bound code, show when the user comes back.
		initdata();

		String face = UserUtil.getLoginUser().getStudentFace();
		// An empty stored URL triggers a network lookup. onNetSuccess stores the result, so later
		// resumes load the image directly from it.
		if (TextUtils.isEmpty(face)) {
			getFace();
		} else {
			ImageLoaderUtil.Load(face, touxiangIcon,R.drawable.morentouxiang);
		}
	}

	private void initview(View mView) {
		commonTitleBar = (CommonTitleBar) mView
				.findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("我");
		commonTitleBar.getLeftButton().setVisibility(View.GONE);

		touxiangIcon = (RoundedImageView) mView.findViewById(R.id.touxiang_icon);
		username = (TextView) mView.findViewById(R.id.username);
        tvXuehaoDisplay = (TextView) mView.findViewById(R.id.tv_xuehao_display);
		xuehao = (TextView) mView.findViewById(R.id.xuehao);
        ivXuehao = (ImageView)mView.findViewById(R.id.iv_xuehao);
		touxiangLayout = (RelativeLayout) mView
				.findViewById(R.id.touxiang_layout);
		wodebanjiLayout = (RelativeLayout) mView.findViewById(R.id.wodebanji_layout);
		wodedingyueLayout = (RelativeLayout) mView.findViewById(R.id.wodedingyue_layout);
		wodelaoshiLayout = (RelativeLayout) mView.findViewById(R.id.wodelaoshi_layout);
		wodetongxueLayout = (RelativeLayout) mView.findViewById(R.id.wodetongxue_layout);
		wodeshoucangLayout = (RelativeLayout) mView.findViewById(R.id.wodeshoucang_layout);
		wodedingdanLayout = (RelativeLayout) mView.findViewById(R.id.wodedingdan_layout);
		wodeyingyongLayout = (RelativeLayout) mView.findViewById(R.id.wodeyingyong_layout);
		shezhiLayout = (RelativeLayout) mView.findViewById(R.id.shezhi_layout);

		layout2 = (LinearLayout) mView.findViewById(R.id.layout_2);
		wodebanjiView = mView.findViewById(R.id.wodebanji_view);
		wodelaoshiView = mView.findViewById(R.id.wodelaoshi_view);
		wodedingdanView = mView.findViewById(R.id.wodedingdan_view);

		// One listener, this fragment, serves all nine rows. onClick tells them apart by view id.
		touxiangLayout.setOnClickListener(this);
		wodebanjiLayout.setOnClickListener(this);
		wodedingyueLayout.setOnClickListener(this);
		wodelaoshiLayout.setOnClickListener(this);
		wodetongxueLayout.setOnClickListener(this);
		wodeshoucangLayout.setOnClickListener(this);
		wodedingdanLayout.setOnClickListener(this);
		wodeyingyongLayout.setOnClickListener(this);
		shezhiLayout.setOnClickListener(this);
	}

	private void initdata() {
		LoginUser loginUser = UserUtil.getLoginUser();
		// Falls back to the mobile number when no student name is stored, so a user without a name
		// still sees an identifier.
		if (TextUtils.isEmpty(loginUser.getStudentName())) {
			username.setText(loginUser.getMobile());
		} else {
			username.setText(loginUser.getStudentName());
		}
		//学号
        String code = loginUser.getCode();
        // The two branches swap which indicator is visible. With a code, the code is shown in the
        // bound color and tvXuehaoDisplay is visible. Without one, placeholder text is shown in
        // the unbound color and ivXuehao is visible. Each branch sets both views, so a change of
        // state between calls leaves nothing stale.
        if (!TextUtils.isEmpty(code)) {
            xuehao.setText(code);
            xuehao.setTextColor(UIUtils.getColor(R.color.color_binding));
            ivXuehao.setVisibility(View.GONE);
            tvXuehaoDisplay.setVisibility(View.VISIBLE);
        } else {
            xuehao.setText("未绑定学号");
            xuehao.setTextColor(UIUtils.getColor(R.color.color_no_binding));
            tvXuehaoDisplay.setVisibility(View.GONE);
            ivXuehao.setVisibility(View.VISIBLE);
        }
		// Without a school id, the four school-bound rows and their companion views are hidden.
		// Both branches set every one of these views because initdata runs many times on the same
		// views.
		if (TextUtils.isEmpty(loginUser.getSchoolId())) {
			wodebanjiLayout.setVisibility(View.GONE);
			wodelaoshiLayout.setVisibility(View.GONE);
			wodetongxueLayout.setVisibility(View.GONE);
			wodedingdanLayout.setVisibility(View.GONE);
			wodebanjiView.setVisibility(View.GONE);
			wodelaoshiView.setVisibility(View.GONE);
			wodedingdanView.setVisibility(View.GONE);
			// The new params replace layout2's existing ones, dropping any margins set for it in
			// the layout file.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, 0);
			layout2.setLayoutParams(lp);

		} else {
			wodebanjiLayout.setVisibility(View.VISIBLE);
			wodelaoshiLayout.setVisibility(View.VISIBLE);
			wodetongxueLayout.setVisibility(View.VISIBLE);
			wodedingdanLayout.setVisibility(View.VISIBLE);
			wodebanjiView.setVisibility(View.VISIBLE);
			wodelaoshiView.setVisibility(View.VISIBLE);
			wodedingdanView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.touxiang_layout: {
			Intent myInfo = new Intent(context, MyInfoActivity.class);
			// Opened for a result under MY_INFO_ACTIVITY so the header can be refreshed when that
			// screen returns.
			UIUtils.startActivityForResoult(myInfo, MY_INFO_ACTIVITY);
		}
			break;
		case R.id.wodebanji_layout: {
			Intent myClass = new Intent(context, MyClassActivity.class);
			startActivity(myClass);
		}
			break;
		case R.id.wodedingyue_layout: {
			Intent subscriptionIntent = new Intent(context,
					MySubscriptionActivity.class);
			startActivity(subscriptionIntent);
		}
			break;
		case R.id.wodelaoshi_layout: {
			Intent teachersIntent = new Intent(context, MyTeachers.class);
			startActivity(teachersIntent);
		}

			break;
		case R.id.wodetongxue_layout: {
			Intent classmatesIntent = new Intent(context, MyClassmates.class);
			startActivity(classmatesIntent);
		}

			break;
		case R.id.wodeshoucang_layout: {
			Intent myCollection = new Intent(context, MyCollectionActivity.class);
			startActivity(myCollection);
		}

			break;

		case R.id.wodedingdan_layout:
			startActivity(new Intent(context, MyOrderActivity.class));
			break;

		case R.id.wodeyingyong_layout:
			startActivity(new Intent(context, MyAppsActivity.class));
			break;

		case R.id.shezhi_layout:{
			Intent videoIntent = new Intent(context, SettingActivity.class);
			// Settings is started through UIUtils, not through the fragment's own startActivity
			// used by most other rows.
			UIUtils.startActivity(videoIntent);
		}
			break;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only MY_INFO_ACTIVITY is handled, and it refreshes whatever the resultCode is, so
		// leaving that screen without saving still re-reads the stored user.
		switch (requestCode) {
		case MY_INFO_ACTIVITY:
			initdata();
			break;
		}
	}

	/**
	 * Request id 202 ties this call to its case in onNetSuccess. No transmit object is passed.
	 */
	private void getFace() {
		WebParam webParam = new WebParam(
				"http://my.school.example/API_User/avatar?");
		webParam.put("userId", UserUtil.getLoginUser().getUserId());
		webParam.put("size", "big");
		requestByGet(202, webParam, null);
	}

	@Override
	protected void onNetSuccess(int requestId, String response,
			Object transmitObject) {
		super.onNetSuccess(requestId, response, transmitObject);
		switch (requestId) {
		case 202:
			// the response body is the avatar URL
			ImageLoaderUtil.Load(response, touxiangIcon,R.drawable.morentouxiang);
			LoginUser loginUser = UserUtil.getLoginUser();
			// Reads the current stored user, sets only its face, and saves it back. The next
			// onResume then finds a non-empty URL and loads from it without a new request.
			loginUser.setStudentFace(response);
			UserUtil.setLoginUser(loginUser);
			break;

		}
	}
}
