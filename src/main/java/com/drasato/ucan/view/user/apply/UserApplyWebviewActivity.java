/*
 * Shows the enrollment cart page in a WebView for the school, class codes and student code passed
 * in by the previous screen, with a draggable floating button that asks before leaving. The page
 * address carries a cart key: the lowercase MD5 of the first three characters of the class codes,
 * the last three of the student code and a fixed string. The whole address is URL-encoded and sent
 * as targetUrl inside a second address that carries UserApplyBusiness's token, sign and appId. If
 * token or sign is empty, a UserApplyBusiness request with code 101 runs first, and onBusinessSucc
 * loads the page when it succeeds. A back-scheme navigation, a page script call or a broadcast can
 * close the screen.
 */
package com.drasato.ucan.view.user.apply;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtevia.utils.ToastUtil;
import com.drasato.ucan.R;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.utils.DensityUtils;
import com.drasato.ucan.api.util.Logger;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.business.user.UserApplyBusiness;
import com.drasato.ucan.util.Md5utils2;
import com.drasato.ucan.view.main.mine.MyOrderActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 学员报班的webview
 * 
 * 
 */
public class UserApplyWebviewActivity extends BaseActivity implements
		OnClickListener {
	private Button commit_btn;
	private CommonTitleBar commonTitleBar;
	private TextView add_tv;
	private TextView commonTitleMore = null;
	private Map<Integer, EditText> editMap = new HashMap<Integer, EditText>();
	private Map<Integer, ImageView> imageviewMap = new HashMap<Integer, ImageView>();
	private ViewGroup layout;
	private int index;
	private boolean isEditState;
	private WebView webView;
	private View buttonView;
	private RelativeLayout.LayoutParams params;
	private int screenWidth;
	private int screenHeight;
	/**
	 * x1/y1 hold the raw screen position at press, x2/y2 the position at release, and px/py the
	 * distances between them, used to tell a drag from a tap.
	 */
	float x1 = 0, y1 = 0, x2, y2, px, py;
	/**
	 * Touch point inside the button at press time; subtracting it keeps the button from jumping so
	 * its corner sits under the finger.
	 */
	int x2self, y2self;
	private int statusBarHeight;
	private int actionBarHeight;

	@Override
	public void initView() {
		super.initView();
		setImmerse(false);
		setContentView(R.layout.activity_apply_web);
		webView = (WebView) findViewById(R.id.webView1);
		buttonView = findViewById(R.id.button1);
		buttonView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		// Runs after 1000 ms so the window has been laid out and the visible display frame yields
		// the status bar height; only then is the button placed and made visible.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				// 状态栏的高度
				statusBarHeight = frame.top;
				// 标题栏的高度
				actionBarHeight = -0;

				WindowManager wm = getWindowManager();
				Display display = wm.getDefaultDisplay();
				screenWidth = display.getWidth();

				screenHeight = display.getHeight();
				params = (RelativeLayout.LayoutParams) buttonView
						.getLayoutParams();
				// Places the button's top-left 300 px from the right edge and 400 px from the
				// bottom, e.g. a 1080x1920 screen gives left 780 and top 1520.
				params.setMargins(screenWidth - 300, screenHeight - 400, 0, 0); // left,
																				// top,
																				// right,
																				// bottom
				buttonView.setLayoutParams(params);
				buttonView.setVisibility(View.VISIBLE);

			}
		}, 1000);
		// Depends on params and statusBarHeight, which are set only by the 1000 ms runnable above.
		buttonView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isDragDown = false;
				// 触摸事件逻辑 移动悬浮窗的位置
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x2self =(int) event.getX();
					y2self = (int)event.getY();
				}
				// The new margins are the finger's raw position minus the press offset, and the
				// top also subtracts the status bar height (actionBarHeight is 0); e.g. rawY 800,
				// press y 20 and status bar 60 give top 720.
				int deltaX = (int) event.getRawX() - x2self;
				int deltaY = (int) event.getRawY() - y2self - statusBarHeight
						- actionBarHeight;
				System.out.println("(int) event.getRawX():"
						+ (int) event.getRawX());
				System.out.println("(int)event.getX():" + (int) event.getX());
				System.out.println("x:" + deltaX);
				System.out.println("(int) event.getRawY():"
						+ (int) event.getRawY());
				System.out.println("(int) event.getY():" + (int) event.getY());
				System.out.println("statusBarHeight:" + statusBarHeight);
				System.out.println("actionBarHeight:" + actionBarHeight);
				params.setMargins(deltaX, deltaY, 0, 0); // left, top, right,
															// bottom
				buttonView.setLayoutParams(params);

				// The press position is kept so the release can measure how far the finger moved.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x1 = event.getRawX();
					y1 = event.getRawY();
					System.out.println("x1:" + x1);
					System.out.println("y1:" + y1);

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					x2 = event.getRawX();
					y2 = event.getRawY();
					System.out.println("x2:" + x2);
					System.out.println("y2:" + y2);
					px = Math.abs(x1 - x2);
					py = Math.abs(y1 - y2);
					System.out.println("px:" + px);
					System.out.println("py:" + py);
					// 移动距离较大时视为拖动，消费掉抬起事件，不触发点击
					if (!(px < DensityUtils.dp2px(getApplication(), 2)
							&& py < DensityUtils.dp2px(getApplication(), 4))) {
						isDragDown = true;
					}
				}
				// Returning false for press and move leaves those events to the view, so a plain
				// tap still reaches its click listener.
				return isDragDown;
			}
		});

		// Closes the progress dialog after 6 s whatever happens, alongside the close in
		// onPageFinished for the cart page.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				closeProgressDialog();
			}
		}, 6000);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		String schoolId = getIntent().getStringExtra("schoolId");
		String classCodes = getIntent().getStringExtra("classCodes");
		String studentCode = getIntent().getStringExtra("studentCode");
		String ceshiString = "YOUR_CART_KEY_SALT";
		// Guards the substring(0, 3) below; short codes only get a toast and nothing is loaded.
		// studentCode also needs at least 3 characters for its own substring.
		if (classCodes.length() <= 4) {
			// 班级编码过短
			ToastUtil.show(context, "班级编码过短");
		} else {
			// E.g. classCodes "ABC12,XYZ34" and studentCode "S001234" give "ABC" + "234" + the
			// fixed string, hashed into cartKey.
			String jiamiString = classCodes.substring(0, 3)
					+ studentCode.substring(studentCode.length() - 3,
							studentCode.length()) + ceshiString;
			String md5 = Md5utils2.MD5(jiamiString);
			String cartKey = md5.toLowerCase();
			String baseUrl = "http://enroll.example/Shop/Cart/AddClass?";
			String url = baseUrl + "schoolId=" + schoolId + "&" + "classCodes="
					+ classCodes + "&" + "studentCode=" + studentCode + "&"
					+ "cartKey=" + cartKey + "&" + "IsApp=1&MartSource=Android"
					+ "&MartSourceExt=UPOC";
			try {
				// Encodes the whole address, including its ?, & and =, so it travels as one
				// targetUrl value; if encoding fails, url stays unencoded.
				url = URLEncoder.encode(url, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Without a token and sign, the wrapper address can't be built, so they are fetched
			// first.
			if (TextUtils.isEmpty(UserApplyBusiness.token)
					|| TextUtils.isEmpty(UserApplyBusiness.sign)) {
				UserApplyBusiness business = new UserApplyBusiness(this,
						101);
				// The encoded address rides along as the transmit object and comes back in
				// onBusinessSucc.
				business.setTransmitObject(url);
			} else {
				loadUrl(url);
			}
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					Logger.d("long", "onPageStarted:" + url);
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					Logger.d("long", "onPageFinished url:" + url);
					// Only the cart page's own address closes the progress dialog; other pages
					// leave it to the 6 s timer.
					if (url.equals("http://enroll.example/Shop/Cart/ShoppingStu")) {
						closeProgressDialog();
					}
					super.onPageFinished(view, url);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Logger.d("long", "shouldOverrideUrlLoading:" + url);
					// The back scheme closes the screen and the weixinzhifu:false address is
					// swallowed; other addresses are loaded into this same WebView.
					if (url.contains("objc://back")) {
						UserApplyWebviewActivity.this.finish();
						return true;
					} else if (url.contains("weixinzhifu:false")) {
						return true;
					} else {
						view.loadUrl(url);
					}
					return false;
				}
			});
			// The name "imagelistner" is the page-side object; page script calling
			// window.imagelistner.openImage() finishes this screen.
			webView.addJavascriptInterface(new JavascriptInterface(
					UserApplyWebviewActivity.this.context), "imagelistner");
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView view, String url,
						String message, JsResult result) {
					Logger.d("long", "message:" + message);
					Logger.d("long", "result:" + result);
					return super.onJsAlert(view, url, message, result);
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
				}
			});
			// The broadcast ends in onMyReceive, which finishes the screen.
			regReceiver("xdf.close.webview");
		}
	}

	@Override
	protected void onMyReceive(Intent intent) {
		finish();
		super.onMyReceive(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBusinessSucc(int bCode, Object obj, Object transmitObj) {
		// 101 is the request code used when token or sign was missing, so only that result
		// triggers loading.
		if (bCode == 101) {
			String url = (String) transmitObj;
			loadUrl(url);
		}
		super.onBusinessSucc(bCode, obj, transmitObj);
	}

	private void loadUrl(String url) {
		// token, sign and appId are read when this runs, so they must already be filled in; url is
		// already encoded and goes in last as targetUrl.
		String ceshiUrl = "http://passport.example/apis/usersv2.ashx?method=AppWebV5&token="
				+ UserApplyBusiness.token
				+ "&sign="
				+ UserApplyBusiness.sign
				+ "&appId="
				+ UserApplyBusiness.appid
				+ "&targetUrl=" + url;
		Logger.d("加载的地址是：" + url);
		webView.loadUrl(ceshiUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	// 注入js函数监听
	private void addImageClickListner() {
		// 这段js函数的功能就是，给id为gohistory的节点添加onclick函数，点击时调用本地java接口
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementById(\"gohistory\");     "
				+ "objs.onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage();    " + "  }  "
				+ "})()");
	}

	// js通信接口
	public class JavascriptInterface {

		/**
		 * Stored from the activity's context; openImage finishes the enclosing activity rather
		 * than using it.
		 */
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * The annotation exposes this method to page script through the name registered above.
		 */
		@android.webkit.JavascriptInterface
		public void openImage() {
			// 点击js中的控件触发的操作
			finish();
		}

		@Override
		@android.webkit.JavascriptInterface
		public String toString() {
			return "imagelistner";
		}
	}

	@Override
	public void onBackPressed() {
		showDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 显示弹出框
	 */
	private void showDialog() {
		// "Exit" finishes the screen, "stay" only dismisses the dialog, and "my orders" opens
		// MyOrderActivity while leaving this screen open underneath.
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle("确定要退出报名么？")
				.setMessage("如果您已经提交了订单，请进入到我的订单中确认付款！")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}

				})
				.setNegativeButton("留在此页",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setNeutralButton("我的订单",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								startActivity(new Intent(UserApplyWebviewActivity.this.context,
										MyOrderActivity.class));
							}
						}).create();// 创建对话框
		dialog.show();
	}
}
