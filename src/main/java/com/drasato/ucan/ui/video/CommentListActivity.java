/*
 * A comment screen for one item, picked by the sourceid, sourcetype and sourceattr extras, that
 * lists its comments page by page and lets the user post a comment or a reply, praise or unpraise
 * it, and collect or uncollect it. Each action builds a signed WebParam and sends it through
 * requestByPost with its own request id, and onNetSuccess switches on that id to update the UI,
 * the counter fields and the matching local DAO record. Each write action has a boolean gate that
 * is closed before sending and reopened in onNetSuccess or onNetErr, so only one request of each
 * kind is pending at a time. When the screen closes and any counter differs from its value at
 * launch, the new counts go back to the caller as an activity result.
 */
package com.drasato.ucan.ui.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evtevia.utils.AppLog;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.CommentList;
import com.drasato.ucan.bean.CommentList.Comment;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.bean.MaterialList;
import com.drasato.ucan.bean.MyTestListResult;
import com.drasato.ucan.bean.MyVideoBean;
import com.drasato.ucan.dao.LoginUserDao;
import com.drasato.ucan.dao.MyMaterialDao;
import com.drasato.ucan.dao.MyTestDao;
import com.drasato.ucan.dao.VideoInfoDao;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.utils.BitmapHelper;
import com.drasato.ucan.utils.ImageLoaderUtil;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.utils.Utils;
import com.drasato.ucan.views.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields hold the item's state as the caller passed it in, the live counters changed by server
 * replies, and the compose bar state that is shared between the toolbar and the per-row reply
 * click.
 */
public class CommentListActivity extends BaseActivity implements OnClickListener {

	/**
	 * Page of comments to request next; 1 means a full reload that replaces the list, and higher
	 * pages are appended.
	 */
	private int pageindex = 1;
	/**
	 * The constants below are request ids; onNetSuccess uses them to tell which reply has arrived.
	 */
	private final int GETCOMMENTLIST = 101;
	private final int ADDCOMMENT = 202;
	private final int ADDPRAISE = 201;
	private final int ADDFILESTORE = 205;
	private final int DELETEPRAISE = 203;
	private final int DELETEFILESTORE = 304;
	private final int TOUXIANGURL = 307;
	/**
	 * Result code used with setResult when counters changed.
	 */
	private int VIDEOLISTACTIVITY = 501;
	private CommonTitleBar commonTitleBar;
	private ListView commentListView;
	private PullToRefreshListView ptrComment;
	private DiscussAdapter adapter;
	private String sourceid;
	private String titleName;
	private String sourceattr;
	private String sourcetype;
	private String from;
	private List<CommentList.Comment> data;
	private EditText et_comment;
	private InputMethodManager imm;
	private LinearLayout ll_tool;
	private LinearLayout ll_video_discuss;
	private LinearLayout ll_video_collect;
	private LinearLayout ll_video_praise;
	private ImageView iv_video_collect;
	private ImageView iv_video_praise;
	private ScaleAnimation animation;// 放大缩小动画
	protected BitmapUtils bitmapUtils;
	private int hasPraised;
	private int hasStored;
	private int praisedCount;
	private int storedCount;
	private int commentedCount;
	private String comment;
	/**
	 * The three flags are send gates: true means no request of that kind is pending.
	 */
	private boolean AddCommentFlag = true;
	private boolean praiseFlag = true;
	private boolean filesStoreFlag = true;
	/**
	 * Id of the comment being replied to, or 0 for a top-level comment; AddComment sends it as
	 * parentId.
	 */
	private int parentId = 0;
	private RelativeLayout rl_comment;
	private String classCode;
	/**
	 * Row index supplied by the caller, -1 when absent; it is only echoed back in the result
	 * intent so the caller can find its row.
	 */
	private int position;
	/**
	 * The m-prefixed counters keep the launch values; closing compares them with the live counters
	 * to decide whether to set a result.
	 */
	private int mCommentedCount;
	private int mPraisedCount;
	private int mStoredCount;
	private ImageView iv_send;
	private String userName;

	/** 我的模块Video对象 */
	private MyVideoBean.VideoInfo myVideo;

	/** 我的直播资料对象 */
	private MaterialList.Material myMaterial;

	/** 我的测试列表 */
	private MyTestListResult.MyTest myTest;

	/** 我的模块视频Dao */
	private VideoInfoDao myVideoInfoDao;

	/** 我的直播资料Dao */
	private MyMaterialDao myMaterialDao;

	/** 我的测试列表Dao */
	private MyTestDao myTestDao;

	// ****************************************************************************************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		from = getIntent().getStringExtra("from");
		if (from == null) {
			from = "评论";
		}
		sourceid = getIntent().getStringExtra("sourceid");
		titleName = getIntent().getStringExtra("titleName");
		sourceattr = getIntent().getStringExtra("sourceattr");
		sourcetype = getIntent().getStringExtra("sourcetype");
		classCode = getIntent().getStringExtra("classCode");
		hasPraised = getIntent().getIntExtra("hasPraised", 0);
		hasStored = getIntent().getIntExtra("hasStored", 0);
		praisedCount = getIntent().getIntExtra("praisedCount", 0);
		storedCount = getIntent().getIntExtra("storedCount", 0);
		commentedCount = getIntent().getIntExtra("commentedCount", 0);
		// All counters and flags default to 0 when the caller leaves them out.
		position = getIntent().getIntExtra("position", -1);
		mPraisedCount = praisedCount;
		mStoredCount = storedCount;
		mCommentedCount = commentedCount;
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		ptrComment = (PullToRefreshListView) findViewById(R.id.ptr_comment);
		et_comment = (EditText) findViewById(R.id.et_comment);
		ll_tool = (LinearLayout) findViewById(R.id.ll_tool);
		ll_video_discuss = (LinearLayout) findViewById(R.id.ll_video_discuss);
		ll_video_collect = (LinearLayout) findViewById(R.id.ll_video_collect);
		iv_video_collect = (ImageView) findViewById(R.id.iv_video_collect);
		ll_video_praise = (LinearLayout) findViewById(R.id.ll_video_praise);
		iv_video_praise = (ImageView) findViewById(R.id.iv_video_praise);
		rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
		iv_send = (ImageView) findViewById(R.id.iv_send);
		iv_send.setOnClickListener(this);
		ll_video_collect.setOnClickListener(this);
		ll_video_discuss.setOnClickListener(this);
		ll_video_praise.setOnClickListener(this);
		initAnimation();
		et_comment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Swaps the send icon between its empty and non-empty images on every edit.
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().isEmpty()) {
					iv_send.setImageResource(R.drawable.fasong);
				} else {
					iv_send.setImageResource(R.drawable.fasong2);
				}
			}
		});
		commonTitleBar.setTitleText(from);
		commonTitleBar.setLeftButtonVisable();
		commentListView = ptrComment.getRefreshableView();
		data = new ArrayList<CommentList.Comment>();
		adapter = new DiscussAdapter(data, commentListView);
		commentListView.setAdapter(adapter);
		setScorl2back(false);
		// BOTH enables pull-down, which resets to page 1, and pull-up, which moves to the next
		// page.
		ptrComment.setMode(Mode.BOTH);
		ptrComment
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageindex = 1;
						requestData();
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is advanced before the request; onNetErr steps it back if the
						// load fails, so a failed page 3 leaves pageindex at 2 for the next pull.
						pageindex += 1;
						requestData();
					}
				});
		if (bitmapUtils == null) {
			bitmapUtils = BitmapHelper.getBitmapUtils(UIUtils.getContext());
		}
		commonTitleBar.setLeftButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same result logic as onBackPressed, so the title-bar back button and the system
				// back key report alike.
				if (mCommentedCount != commentedCount
						|| mPraisedCount != praisedCount
						|| mStoredCount != storedCount) {
					Intent intent = new Intent();
					intent.putExtra("commentedCount", commentedCount);
					intent.putExtra("praisedCount", praisedCount);
					intent.putExtra("storedCount", storedCount);
					intent.putExtra("hasPraised", hasPraised);
					intent.putExtra("hasStored", hasStored);
					intent.putExtra("position", position);
					setResult(VIDEOLISTACTIVITY, intent);
				}
				finish();
			}
		});
		showLoadingDialog();
		requestData();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// If the input method reports active at start, the compose bar opens at once for a
		// top-level comment.
		if (imm.isActive()) {
			ll_tool.setVisibility(View.GONE);
			rl_comment.setVisibility(View.VISIBLE);
			et_comment.requestFocus();
			et_comment.setHint("");
			parentId = 0;
		}
		// Collecting is not offered for class items of source type 2.
		if ("class".equals(sourceattr) && "2".equals(sourcetype)) {// 隐藏收藏按钮
			ll_video_collect.setVisibility(View.GONE);
		}
		// Any non-zero hasPraised or hasStored counts as set; successful adds store 2, removals
		// store 0.
		if (hasPraised != 0) {
			iv_video_praise.setBackgroundResource(R.drawable.praise_select);
		} else {
			iv_video_praise.setBackgroundResource(R.drawable.praise);
		}
		if (hasStored != 0) {
			iv_video_collect.setBackgroundResource(R.drawable.collect_select);
		} else {
			iv_video_collect.setBackgroundResource(R.drawable.collect);
		}

		// 实例化DAO
		myTestDao = new MyTestDao(context);
		myMaterialDao = new MyMaterialDao(context);
		myVideoInfoDao = new VideoInfoDao(context);

		// 我的直播资料
		if ("1".equals(sourcetype)) {

			// Only source types 1, 2 and 3 have a local record; it is loaded once here and updated
			// later whenever comment, praise or store counts change, and stays null for other
			// types.
			myMaterial = myMaterialDao.getById(sourceid);
		}
		// 我的模块
		else if ("2".equals(sourcetype)) {

			myVideo = myVideoInfoDao.getById(sourceid);
		}
		// 我的测试
		else if ("3".equals(sourcetype)) {
			myTest = myTestDao.getById(sourceid);
		}
	}

	private void requestData() {
		// Requests one page of 10 top-level comments (parentId is always 0 here).
		WebParam param = new WebParam(
				"http://api.example/index");
		param.put("method", "GetCommentList");
		param.put("appid", "YOUR_APP_ID");
		param.put("sourceid", sourceid);
		param.put("sourcetype", sourcetype);
		param.put("sourceattr", sourceattr);
		param.put("parentId", "0");
		param.put("pageindex", pageindex + "");
		param.put("pagesize", "10");
		// The sign is computed over every parameter already put, so it must be added last; a
		// parameter added after it would not be covered.
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		requestByPost(GETCOMMENTLIST, param, null);
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN can close the keyboard; every event is still passed on to the normal
		// dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// Touching outside the focused EditText's band hides the keyboard and swaps the
			// compose bar back for the toolbar.
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					ll_tool.setVisibility(View.VISIBLE);
					rl_comment.setVisibility(View.GONE);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return super.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	private void AddComment(String comment) {
		showLoadingDialog();
		// The user comes from UserUtil here, while the praise and store requests read
		// LoginUserDao.
		LoginUser loginUser = UserUtil.getLoginUser();
		WebParam param = new WebParam(
				"http://api.example/index");
		param.put("method", "AddComment");
		param.put("appid", "YOUR_APP_ID");
		param.put("sourceAttribute", sourceattr);
		param.put("sourceId", sourceid);
		param.put("sourceType", sourcetype);
		param.put("comment", comment);
		param.put("parentId", parentId + "");
		param.put("userId", loginUser.getUserId());
		String username = loginUser.getStudentName();
		// A phone-number user name is masked: for 13812345678, substring(3) has 8 chars, so the
		// prefix is the first 3 ("138"), then "****", then substring(7) ("5678"), giving
		// 138****5678.
		if (Utils.isMobileNO(username)) {
			String ll = username.substring(3);
			String ss = username.substring(0, username.length() - ll.length())
					+ "****" + username.substring(7);
			param.put("username", ss);
		} else {
			param.put("username", username);
		}
		// Missing school id, user type and user code fall back to "0", "5" and "GUEST".
		if (!TextUtils.isEmpty(loginUser.getSchoolId())) {
			param.put("schoolid", loginUser.getSchoolId());
		} else {
			param.put("schoolid", "0");
		}
		if (TextUtils.isEmpty(loginUser.getType())) {
			param.put("usertype", "5");
		} else {
			param.put("usertype", loginUser.getType());
		}
		if (TextUtils.isEmpty(loginUser.getCode())) {
			param.put("usercode", "GUEST");
		} else {
			param.put("usercode", loginUser.getCode());
		}
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		// While a comment send is pending the request is not sent again; the gate reopens in
		// onNetSuccess or onNetErr.
		if (AddCommentFlag) {
			AddCommentFlag = false;
			requestByPost(ADDCOMMENT, param, null);
		}
	}

	/**
	 * Returns true only when v is an EditText and the touch Y lies outside a band reaching 10dp
	 * above the field's top and ending at its bottom; for example top 1000px, height 100px and
	 * 10dp = 30px give the band 970 to 1100, so a touch at 1050 keeps the keyboard.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			// The 10dp is taken off top and then added back to bottom, so bottom equals the
			// field's own bottom edge.
			int top = l[1] - UIUtils.dip2px(10);
			int bottom = top + v.getHeight() + UIUtils.dip2px(10);
			if (event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any key event carrying the Enter code, whatever its action, sends the trimmed text; the
		// AddCommentFlag gate stops a repeat while a send is pending.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_ENTER:
			comment = et_comment.getText().toString().trim();
			if (!TextUtils.isEmpty(comment)) {
				AddComment(comment);
			} else {
				UIUtils.showToastSafe("内容不能为空！");
			}
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onNetSuccess(int requestId, String response,
			Object transmitObject) {
		switch (requestId) {
		case GETCOMMENTLIST:
			// The comment list reply is parsed into CommentList; a state other than 1 shows the
			// server's error and ends the refresh.
			CommentList mCommentList = JSON.parseObject(response,
					CommentList.class);
			if (mCommentList.getState() == 1) {
				List<Comment> list = mCommentList.getData();
				// 如果是1,数据清空
				if (pageindex == 1) {
					// Page 1 clears data and binds a fresh adapter so the title row and all rows
					// rebind; later pages append and notify.
					data.clear();
					if (list != null && list.size() != 0) {
						data.addAll(list);
					}
					adapter = new DiscussAdapter(data, commentListView);
					commentListView.setAdapter(adapter);
				} else {
					if (list != null && list.size() != 0) {
						data.addAll(list);
					}
					adapter.notifyDataSetChanged();
				}
				ptrComment.onRefreshComplete();
				// 更新当前对象DataCount
				if ("1".equals(sourcetype) && myMaterial != null) {

					// The server's total comment count is written into the local record for this
					// source type.
					myMaterial.setCommentedCount(mCommentList.getDataCount());
					myMaterialDao.update(myMaterial);
				} else if ("2".equals(sourcetype) && myVideo != null) {

					myVideo.setCommentedCount(mCommentList.getDataCount());
					myVideoInfoDao.update(myVideo);
				} else if ("3".equals(sourcetype) && myTest != null) {
					myTest.setCommentedCount(mCommentList.getDataCount());
					myTestDao.update(myTest);
				}
			} else {
				UIUtils.showToastSafe(mCommentList.getError());
				ptrComment.onRefreshComplete();
			}
			dismissLoadingDialog();
			break;
		case ADDPRAISE:
			JSONObject jsonObject = JSONObject.parseObject(response);
			Integer state = jsonObject.getInteger("State");
			String dataStr = jsonObject.getString("Data");
			// Only state 1 with Data equal to "true" counts as success; on any other reply the
			// icon and counters stay as they were, but the gate still reopens.
			if (state == 1 && dataStr.equals("true")) {
				iv_video_praise.setBackgroundResource(R.drawable.praise_select);
				iv_video_praise.startAnimation(animation);
				// Praise is marked set and the count goes up by one; the new count is what the
				// title row and the result intent show.
				hasPraised = 2;
				praisedCount = praisedCount + 1;
				// The listener is attached after startAnimation; at animation end it pauses 100ms
				// and binds a new adapter so the title row shows the new count.
				animation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// This sleep runs on the UI thread, after the 300ms scale animation has
						// ended.
						SystemClock.sleep(100);
						adapter = new DiscussAdapter(data, commentListView);
						commentListView.setAdapter(adapter);
					}
				});
				// 更新当前对象PraisedCount
				if ("1".equals(sourcetype) && myMaterial != null) {

					myMaterial.setPraisedCount(praisedCount);
					myMaterialDao.update(myMaterial);
				} else if ("2".equals(sourcetype) && myVideo != null) {

					myVideo.setPraisedCount(praisedCount);
					myVideoInfoDao.update(myVideo);
				} else if ("3".equals(sourcetype) && myTest != null) {
					myTest.setPraisedCount(praisedCount);
					myTestDao.update(myTest);
				}
			}
			// Reopened whatever the reply, so the praise button works again.
			praiseFlag = true;
			break;
		case DELETEPRAISE:
			JSONObject jsonObject2 = JSONObject.parseObject(response);
			Integer state2 = jsonObject2.getInteger("State");
			String dataStr2 = jsonObject2.getString("Data");
			// Removing a praise lowers the count by one and rebinds at once, with no animation.
			if (state2 == 1 && dataStr2.equals("true")) {
				iv_video_praise.setBackgroundResource(R.drawable.praise);
				hasPraised = 0;
				praisedCount = praisedCount - 1;
				// A new adapter rebinds the title row, which reads praisedCount and storedCount
				// when bound.
				adapter = new DiscussAdapter(data, commentListView);
				commentListView.setAdapter(adapter);
				// 更新当前对象PraisedCount
				if ("1".equals(sourcetype) && myMaterial != null) {

					myMaterial.setPraisedCount(praisedCount);
					myMaterialDao.update(myMaterial);
				} else if ("2".equals(sourcetype) && myVideo != null) {

					myVideo.setPraisedCount(praisedCount);
					myVideoInfoDao.update(myVideo);
				} else if ("3".equals(sourcetype) && myTest != null) {
					myTest.setPraisedCount(praisedCount);
					myTestDao.update(myTest);
				}
			}
			praiseFlag = true;
			break;
		case ADDFILESTORE:
			JSONObject jsonObject3 = JSONObject.parseObject(response);
			Integer state3 = jsonObject3.getInteger("State");
			String dataStr3 = jsonObject3.getString("Data");
			// Collecting mirrors adding a praise: select icon, scale animation, hasStored 2, count
			// up by one, rebind at animation end and write the local record.
			if (state3 == 1 && dataStr3.equals("true")) {
				iv_video_collect
						.setBackgroundResource(R.drawable.collect_select);
				iv_video_collect.startAnimation(animation);
				hasStored = 2;
				storedCount = storedCount + 1;
				animation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						SystemClock.sleep(100);
						adapter = new DiscussAdapter(data, commentListView);
						commentListView.setAdapter(adapter);
					}
				});
				// 更新当前对象StoredCount
				if ("1".equals(sourcetype) && myMaterial != null) {

					myMaterial.setStoredCount(storedCount);
					myMaterialDao.update(myMaterial);
				} else if ("2".equals(sourcetype) && myVideo != null) {

					myVideo.setStoredCount(storedCount);
					myVideoInfoDao.update(myVideo);
				} else if ("3".equals(sourcetype) && myTest != null) {
					myTest.setStoredCount(storedCount);
					myTestDao.update(myTest);
				}
			}
			// The store gate reopens for both add and delete replies, failed or not.
			filesStoreFlag = true;
			break;
		case DELETEFILESTORE:
			JSONObject jsonObject4 = JSONObject.parseObject(response);
			Integer state4 = jsonObject4.getInteger("State");
			String dataStr4 = jsonObject4.getString("Data");
			if (state4 == 1 && dataStr4.equals("true")) {
				iv_video_collect.setBackgroundResource(R.drawable.collect);
				hasStored = 0;
				storedCount = storedCount - 1;
				adapter = new DiscussAdapter(data, commentListView);
				commentListView.setAdapter(adapter);
				// 更新当前对象StoredCount
				if ("1".equals(sourcetype) && myMaterial != null) {

					myMaterial.setStoredCount(storedCount);
					myMaterialDao.update(myMaterial);
				} else if ("2".equals(sourcetype) && myVideo != null) {

					myVideo.setStoredCount(storedCount);
					myVideoInfoDao.update(myVideo);
				} else if ("3".equals(sourcetype) && myTest != null) {
					myTest.setStoredCount(storedCount);
					myTestDao.update(myTest);
				}
			}
			filesStoreFlag = true;
			break;
		case ADDCOMMENT:
			JSONObject jsonObject5 = JSONObject.parseObject(response);
			Integer state5 = jsonObject5.getInteger("State");
			String dataStr5 = jsonObject5.getString("Data");
			// On success page 1 is reloaded so the new comment appears, the comment count goes up
			// by one and the keyboard and compose bar close; on failure the server's Error text is
			// shown.
			if (state5 == 1 && dataStr5.equals("true")) {
				pageindex = 1;
				requestData();
				// commentedCount is the local tally reported back to the caller, separate from the
				// DataCount the reload writes into the DAO record.
				commentedCount = commentedCount + 1;
				imm.hideSoftInputFromWindow(commonTitleBar.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				rl_comment.setVisibility(View.GONE);
				ll_tool.setVisibility(View.VISIBLE);
			} else {
				UIUtils.showToastSafe(jsonObject5.getString("Error"));
			}
			// The input is cleared and the gate reopened whatever the reply.
			et_comment.setText("");
			AddCommentFlag = true;
			dismissLoadingDialog();
			break;
		}
	}

	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		super.onNetErr(requestId, err, transmitObject);
		// Ends a pull refresh that is running, and frees the actions for another try.
		AddCommentFlag = praiseFlag = filesStoreFlag = true;
		// Only comment-list failures step back the page that pull-up advanced; page 1 is never
		// lowered.
		if (requestId == GETCOMMENTLIST && pageindex > 1) {
			pageindex--;
		}
		// isRefreshing is checked so a failure of a write request does not end a refresh that was
		// not running.
		if (ptrComment != null && ptrComment.isRefreshing()) {
			ptrComment.onRefreshComplete();
		}
	}

	/**
	 * A single ScaleAnimation instance is shared by the praise and collect icons; each success
	 * replaces its listener.
	 */
	private void initAnimation() {
		// 设置放大、缩小 动画
		animation = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setFillAfter(false);// 不设置保持动画后的状态
		// The icon grows from half to one and a half times its size about its centre in 300ms,
		// then returns to normal size.
		animation.setDuration(300);
		animation.setRepeatCount(0);// 设置重复次数
	}

	/**
	 * Row holder for one comment; clicking the row opens the compose bar as a reply to that
	 * comment.
	 */
	class DiscussHolder extends BaseHolder<Comment> implements OnClickListener {
		private RoundedImageView touxiang_icon;
		private TextView tv_user_title;
		private TextView tv_discuss_last_time;
		private TextView tv_contant;
		private RelativeLayout rl_content;
		private Comment comment;
		private int mPosition;

		@Override
		protected View initView() {
			View view = UIUtils.inflate(R.layout.item_discuss);
			touxiang_icon = (RoundedImageView) view
					.findViewById(R.id.touxiang_icon);
			tv_user_title = (TextView) view.findViewById(R.id.tv_user_title);
			tv_discuss_last_time = (TextView) view
					.findViewById(R.id.tv_discuss_last_time);
			tv_contant = (TextView) view.findViewById(R.id.tv_contant);
			rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
			return view;
		}

		@Override
		protected void refreshView() {
			// comment and mPosition are replaced on each rebind, so clicks and avatar replies use
			// the comment bound most recently.
			comment = getData();// 从适配器对象获取，
			mPosition = getPosition();
			tv_user_title.setText(comment.getUserName());
			tv_discuss_last_time.setText(comment.getCreateTime());
			rl_content.setOnClickListener(this);
			// For a reply the text reads "回复@name: text"; the span runs from index 2 to 3 + name
			// length, so for the name "Amy" it colours indexes 2 to 5, which are "@Amy".
			if (comment.getReplyTo() != null) {
				SpannableString ss = new SpannableString("回复@"
						+ comment.getReplyTo() + ": " + comment.getComment());
				ss.setSpan(
						new ForegroundColorSpan(Color.parseColor("#19c1a1")), 2,
						3 + comment.getReplyTo().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_contant.setText(ss);
			} else {
				tv_contant.setText(comment.getComment());
			}
						// The default avatar is shown first so a recycled row never keeps an
						// earlier user's image.
						touxiang_icon.setImageResource(R.drawable.morentouxiang);
						// Without a cached avatar URL one is fetched for this user; otherwise
						// ImageLoaderUtil loads it with the default as placeholder.
						if (TextUtils.isEmpty(comment.getTouxiangUrl())) {
							getTouxiang(comment.getUserId(),mPosition);
							touxiang_icon.setImageResource(R.drawable.morentouxiang);
						} else {
							ImageLoaderUtil.Load(comment.getTouxiangUrl(),
									touxiang_icon, R.drawable.morentouxiang);
						}
		}
		
		/**
		 * The GET uses the row position as request id and passes the user id as the transmit
		 * object, which onNetSuccess uses to match comments.
		 */
		private void getTouxiang(String userId, int position) {
			WebParam param = new WebParam(
					"http://avatar.example/API_User/avatar?userId="+userId+"&size=middle");
			requestByGet(position, param, userId);
		}

		@Override
		protected void onNetErr(int requestId, String err,
				Object transmitObject) {
			super.onNetErr(requestId, err, transmitObject);
		}
		@Override
		protected void onNetSuccess(int requestId, String response,
				Object transmitObject) {
			// The response body is stored as the avatar URL on every loaded comment by that user,
			// so their other rows reuse it without another fetch.
			String userid = (String) transmitObject;
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getUserId().equals(userid)) {
					data.get(i).setTouxiangUrl(response);
				}
			}
			// After the loop the holder's current comment already has the URL if it belongs to the
			// same user, so it loads straight into this row.
			AppLog.d("tester", "img url:"+comment.getTouxiangUrl());
			ImageLoaderUtil.Load(comment.getTouxiangUrl(),
					touxiang_icon, R.drawable.morentouxiang);
		}

		/**
		 * Opens the compose bar as a reply: the hint names the author, parentId takes the comment
		 * id and the keyboard is shown.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_content:
				ll_tool.setVisibility(View.GONE);
				rl_comment.setVisibility(View.VISIBLE);
				et_comment.requestFocus();
				userName = comment.getUserName();
				et_comment.setHint("回复" + comment.getUserName() + ":");
				parentId = comment.getId();
				imm.showSoftInput(et_comment, 0);
				break;
			}
		}
	}

	// ---适配器-----------
	public class DiscussAdapter extends DefaultAdapter<CommentList.Comment> {

		/**
		 * The row list and the adapter share the data list, so appending to data and notifying
		 * updates the rows.
		 */
		public DiscussAdapter(List<Comment> datas, AbsListView absListView) {
			super(datas, absListView);
		}

		@Override
		public BaseHolder getOtherHolder() {
			// Supplies titleHolder, which shows the comment, collect and praise counts and the
			// empty-list notice.
			return new titleHolder();
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 is forced to view type 0; every other position takes its type from
			// getItemViewTypeInner.
			return (position == 0 ? 0 : this.getItemViewTypeInner(position));
		}

		@Override
		public BaseHolder<Comment> getHolder() {
			return new DiscussHolder();
		}

	}

	/**
	 * Holder that shows the counter fields of the activity and shows rl_no_comment when the loaded
	 * list is empty.
	 */
	public class titleHolder extends BaseHolder<CommentList.Comment> {
		private TextView tv_pinglun;
		private TextView tv_shoucang;
		private TextView tv_zan;
		private TextView tv_title;
		private RelativeLayout rl_no_comment;

		@Override
		protected View initView() {
			View view = UIUtils.inflate(R.layout.item_title_discuss);
			tv_pinglun = (TextView) view.findViewById(R.id.tv_pinglun);
			rl_no_comment = (RelativeLayout) view
					.findViewById(R.id.rl_no_comment);
			tv_zan = (TextView) view.findViewById(R.id.tv_zan);
			tv_shoucang = (TextView) view.findViewById(R.id.tv_shoucang);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			// initView sets the texts as well, so a newly inflated view is filled before
			// refreshView runs.
			tv_pinglun.setText(commentedCount + "");
			tv_shoucang.setText("收藏" + storedCount);
			tv_zan.setText("赞" + praisedCount);
			// The no-comments notice depends on the loaded list, not on commentedCount.
			if (data != null && data.size() == 0) {
				rl_no_comment.setVisibility(View.VISIBLE);
			} else {
				rl_no_comment.setVisibility(View.GONE);
			}
			return view;
		}

		@Override
		protected void refreshView() {
			// Each rebind reads the live counters, which is why the handlers rebind the adapter
			// after a count changes.
			tv_pinglun.setText(commentedCount + "");
			tv_shoucang.setText("收藏" + storedCount);
			tv_zan.setText("赞" + praisedCount);
			if (data != null && data.size() == 0) {
				rl_no_comment.setVisibility(View.VISIBLE);
			} else {
				rl_no_comment.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_video_discuss:// 评论
			ll_tool.setVisibility(View.GONE);
			rl_comment.setVisibility(View.VISIBLE);
			et_comment.requestFocus();
			et_comment.setHint("");
			parentId = 0;
			imm.showSoftInput(et_comment, 0);
			break;
		case R.id.ll_video_collect:// 收藏
			// hasStored and hasPraised pick the action: 0 sends an add request, any other value
			// sends a delete.
			if (hasStored == 0) {
				addFileStore();
			} else {
				deleteFileStore();
			}
			break;
		case R.id.ll_video_praise:
			if (hasPraised == 0) {
				addPraise();
			} else {
				deletePraise();
			}
			break;
		case R.id.iv_send:
			// The send button does the same as the Enter key: trimmed text, empty text only shows
			// a toast.
			comment = et_comment.getText().toString().trim();
			if (!TextUtils.isEmpty(comment)) {
				AddComment(comment);
			} else {
				UIUtils.showToastSafe("内容不能为空！");
			}
			break;
		}
	}

	/**
	 * 取消喜欢
	 */
	private void deletePraise() {
		// Removal sends the item as id with filetype; the attribute is "class" for class items and
		// "subscription" for all others.
		LoginUserDao loginUserDao = new LoginUserDao(this);
		LoginUser loginUser = loginUserDao.getLoginUser();
		// 网络访问数据
		WebParam param = new WebParam(
				"http://api.example/index");
		// 每个接口名称
		param.put("method", "DeletePraise");

		param.put("appid", "YOUR_APP_ID");
		param.put("id", sourceid);
		param.put("filetype", sourcetype);
		param.put("userid", loginUser.getUserId());
		if ("class".equals(sourceattr)) {
			param.put("attribute", sourceattr);
		} else {
			param.put("attribute", "subscription");
		}
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		// The same praiseFlag gates both add and delete, so a praise tap is ignored while either
		// is pending.
		if (praiseFlag) {
			praiseFlag = false;
			requestByPost(DELETEPRAISE, param, null);
		}
	}

	/**
	 * 删除收藏
	 */
	private void deleteFileStore() {
		LoginUserDao loginUserDao = new LoginUserDao(this);
		LoginUser loginUser = loginUserDao.getLoginUser();
		// 网络访问数据
		WebParam param = new WebParam(
				"http://api.example/index");
		// 每个接口名称
		param.put("method", "DeleteFileStore");

		param.put("appid", "YOUR_APP_ID");
		param.put("id", sourceid);
		param.put("filetype", sourcetype);
		param.put("userid", loginUser.getUserId());
		if ("class".equals(sourceattr)) {
			param.put("attribute", sourceattr);
		} else {
			param.put("attribute", "subscription");
		}
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		if (filesStoreFlag) {
			filesStoreFlag = false;
			requestByPost(DELETEFILESTORE, param, null);
		}
	}

	/**
	 * 喜欢
	 */
	private void addPraise() {
		// 网络访问数据
		WebParam param = new WebParam(
				"http://api.example/index");
		LoginUserDao loginUserDao = new LoginUserDao(this);
		LoginUser loginUser = loginUserDao.getLoginUser();
		param.put("method", "AddPraise");
		param.put("appid", "YOUR_APP_ID");
		param.put("userId", loginUser.getUserId());
		// A null user type falls back to "5"; unlike AddComment, an empty string is sent as it is.
		if (loginUser.getType() == null) {
			param.put("usertype", "5");
		} else {
			param.put("usertype", loginUser.getType());
		}
		if (!TextUtils.isEmpty(loginUser.getSchoolId())) {
			param.put("schoolid", loginUser.getSchoolId());
		} else {
			param.put("schoolid", "0");
		}
		param.put("sourceid", sourceid);
		param.put("sourcefiletype", sourcetype);
		if ("class".equals(sourceattr)) {
			param.put("attribute", sourceattr);
		} else {
			param.put("attribute", "subscription");
		}
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		if (praiseFlag) {
			praiseFlag = false;
			requestByPost(ADDPRAISE, param, null);
		}
	}

	/**
	 * 收藏
	 */
	private void addFileStore() {
		// 网络访问数据
		WebParam param = new WebParam(
				"http://api.example/index");
		LoginUserDao loginUserDao = new LoginUserDao(this);
		LoginUser loginUser = loginUserDao.getLoginUser();
		param.put("method", "AddFileStore");
		param.put("appid", "YOUR_APP_ID");
		param.put("userid", loginUser.getUserId());
		// classCode comes from the launching intent and is null when the caller did not supply it.
		param.put("code", classCode);
		// For collecting, the class-or-subscription value goes in the "from" field instead of
		// "attribute".
		if ("class".equals(sourceattr)) {
			param.put("from", sourceattr);
		} else {
			param.put("from", "subscription");
		}
		if (!TextUtils.isEmpty(loginUser.getSchoolId())) {
			param.put("schoolid", loginUser.getSchoolId());
		} else {
			param.put("schoolid", "0");
		}
		param.put("fileid", sourceid);
		param.put("filetype", sourcetype);
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		// filesStoreFlag is shared with deleteFileStore, so only one collect or uncollect request
		// is pending at a time.
		if (filesStoreFlag) {
			filesStoreFlag = false;
			requestByPost(ADDFILESTORE, param, null);
		}
	}

	@Override
	public void onBackPressed() {

		// A result is set only if a count changed; a screen closed with no change returns no
		// result intent.
		if (mCommentedCount != commentedCount
				|| mPraisedCount != praisedCount
				|| mStoredCount != storedCount) {
			Intent intent = new Intent();
			intent.putExtra("commentedCount", commentedCount);
			intent.putExtra("praisedCount", praisedCount);
			intent.putExtra("storedCount", storedCount);
			intent.putExtra("hasPraised", hasPraised);
			intent.putExtra("hasStored", hasStored);
			intent.putExtra("position", position);
			setResult(VIDEOLISTACTIVITY, intent);
		}

		super.onBackPressed();
	}
	/**
	 * The handler is created with the activity, on the main thread, and every message it gets
	 * refreshes the list from data there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int msgArg = msg.arg1;
			adapter.notifyDataSetChanged();
		};
	};
	/**
	 * Redraws the avatar of one data position in place, without rebinding the whole list, when
	 * that row is attached.
	 */
	public void updateView(int position) {
		// 得到第一个可显示控件的位置，
		int visiblePosition = commentListView.getFirstVisiblePosition();
		// 只有当要更新的view在可见的位置的时候，才更新，不可见时，跳过不更新
		int offset = position - visiblePosition;
		if (offset >= 0) {
			// The child index is the offset from the first visible position plus two; for example
			// position 5 with first visible 3 reads child 4, and a null child is skipped.
			View view = commentListView.getChildAt(offset + 2);
			if (view != null) {
				// The row's holder is read from its view tag; with a URL the avatar loads,
				// otherwise the default image is set.
				DiscussHolder viewHolder = (DiscussHolder) view.getTag();

				if (viewHolder !=null) {
					if (!TextUtils.isEmpty(data.get(position).getTouxiangUrl())) {
						ImageLoaderUtil.Load(data.get(position).getTouxiangUrl(),
								viewHolder.touxiang_icon, R.drawable.morentouxiang);
					} else {
						viewHolder.touxiang_icon.setImageResource(R.drawable.morentouxiang);
					}
				}
			}
		}
	}
}
