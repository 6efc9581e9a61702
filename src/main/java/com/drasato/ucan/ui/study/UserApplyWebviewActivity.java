package com.drasato.ucan.ui.study;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtevia.utils.AppLog;
import com.evtevia.utils.ToastUtil;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.ui.me.MyOrderActivity;
import com.drasato.ucan.utils.DensityUtils;
import com.drasato.ucan.utils.Md5utils2;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.views.CommonTitleBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UserApplyWebviewActivity extends BaseActivity implements View.OnClickListener{
	
	private CommonTitleBar commonTitleBar;
	
	private TextView commonTitleMore = null;
	
	private WebView webView;
	
	private Map<Integer, EditText> editMap = new HashMap<Integer, EditText>();
	private Map<Integer, ImageView> imageviewMap = new HashMap<Integer, ImageView>();
	
    private int index;
    private boolean isEditState;
    private ViewGroup layout;
    private TextView add_tv;
    private Button commit_btn;
	
	/**
	 * Read by the drag handler; it stays 0 until the delayed runnable below has run.
	 */
	private int statusBarHeight; 
	private int actionBarHeight;
	
    private int screenWidth;
    private int screenHeight;
    
    private View buttonView;
    
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScorl2back(false);
		initView();
	}
	
	public void initView() {
		setContentView(R.layout.activity_apply_web);
		webView = (WebView) findViewById(R.id.webView1);
		
		buttonView = findViewById(R.id.button1);
		buttonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		
		// Runs one second later and places the floating button 300 px from the right and 400 px
		// from the bottom of the display. For example, on 1080x1920 the margins are left 780 and
		// top 1520. It then shows the button and stores params, which the drag handler reuses.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//获取状态栏高度  
                Rect localRect = new Rect();  
                // The top of the visible display frame is taken as the status bar height.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);  
                statusBarHeight = localRect.top;  
                actionBarHeight = 0;
                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();
                params = (RelativeLayout.LayoutParams) buttonView.getLayoutParams();
                params.setMargins(screenWidth-300,screenHeight-400,0,0);
                buttonView.setLayoutParams(params);
                buttonView.setVisibility(View.VISIBLE);
			}
		}, 1000);
		
		buttonView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag  =false;
				// Remembers where inside the button the finger landed, so the button does not jump
				// to put its corner under the finger.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					x2self=(int) event.getX();
					y2self=(int) event.getY();
				}
				
				// Margins are in layout coordinates and raw values are in screen coordinates, so
				// the touch offset and the status bar are subtracted. For example, raw Y 600,
				// offset 20 and status bar 60 give a top margin of 520.
				int x = (int) event.getRawX() - x2self;
				int y = (int) event.getRawY()-y2self-statusBarHeight-actionBarHeight;
				System.out.println("(int) event.getRawX():"+(int) event.getRawX());
				System.out.println("(int)event.getX():"+(int)event.getX());
				System.out.println("x:"+x);
				System.out.println("(int) event.getRawY():"+(int) event.getRawY());
				System.out.println("(int) event.getY():"+(int) event.getY());
				System.out.println("statusBarHeight:"+statusBarHeight);
				System.out.println("actionBarHeight:"+actionBarHeight);
				params.setMargins(x, y, 0, 0);
				buttonView.setLayoutParams(params);
				if (event.getAction() == MotionEvent.ACTION_DOWN) {  
			            //获取到手指处的横坐标和纵坐标
					x1 = event.getRawX();
			        y1 = event.getRawY();
			        System.out.println("x1:"+x1);
			        System.out.println("y1:"+y1);
			    }else if(event.getAction() == MotionEvent.ACTION_UP){
			    	  x2 = event.getRawX();
				      y2 = event.getRawY();
				      System.out.println("x2:"+x2);
			          System.out.println("y2:"+y2);
				      px = Math.abs(x1-x2);
				      py = Math.abs(y1-y2);
				      System.out.println("px:"+px);
				      System.out.println("py:"+py);
				      // 按下和抬起的位置相差很小时，判定这次事件为点击事件  
				     if(px < DensityUtils.dp2px(getApplication(), 2.0F) && py < DensityUtils.dp2px(getApplication(), 4.0F)){  
					        flag = false;  
				     }else{
				        	flag = true;
				     }
				}
				
				return flag;
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		webView.getSettings().setEnableSmoothTransition(true);
		webView.getSettings().setSupportMultipleWindows(true);

		webView.getSettings().setSupportZoom(true);               
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		
		webView.getSettings().setAllowContentAccess(true);
		
		//禁用硬件加速器
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		 
		 webView.getSettings().setDomStorageEnabled(true);                              
		 webView.getSettings().setJavaScriptEnabled(true);
		 webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		 webView.getSettings().setUseWideViewPort(true);
		 webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		 
		 webView.getSettings().setJavaScriptEnabled(true);
		 webView.getSettings().setAllowFileAccess(false);
		 
		 webView.getSettings().setSupportZoom(true);
		 // The name "imagelistner" must match window.imagelistner in the script injected by
		 // addImageClickListner.
		 webView.addJavascriptInterface(new JavascriptInterface(context), "imagelistner");
		 
		 String schoolId = getIntent().getStringExtra("schoolId");
		 String classCodes = getIntent().getStringExtra("classCodes");
		 String studentCode = getIntent().getStringExtra("studentCode");
		 String ceshiString = "CART_KEY_SALT_PLACEHOLDER";
		 // Showing the toast and returning here skips loading the page and installing the WebView
		 // clients.
		 if(classCodes.length()<=4) {
		    ToastUtil.show(context, "班级编码过短");
		    return;
		 }
		 // cartKey input is the first three characters of classCodes, then the last three of
		 // studentCode, then ceshiString. For example, "ABC12,XYZ34" and "S000123" give "ABC123"
		 // followed by the constant. studentCode needs at least three characters or substring
		 // throws.
		 String jiamiString = classCodes.substring(0, 3)+studentCode.substring(studentCode.length()-3, studentCode.length())+ceshiString;
		 String cartKey = Md5utils2.MD5(jiamiString).toLowerCase();
		 String baseUrl = "http://enroll.example/Cart/AddClass?";
		 String targetUrl = baseUrl+"studentCode="+studentCode+"&schoolId="+schoolId
				            +"&classCodes="+classCodes+"&cartKey="+cartKey+"&IsApp=1&MartSource=UPOC&MartSourceExt=Android";
		 AppLog.d("long", "targetUrl:"+targetUrl);
		 try {
			// The full target URL is encoded so that it travels as the value of one query
			// parameter of the auth URL.
			targetUrl = URLEncoder.encode(targetUrl, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		 loadUrl(targetUrl);
		 
		 webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					AppLog.d("long", "onPageStarted:"+url);
					super.onPageStarted(view, url, favicon);
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					addImageClickListner();
					AppLog.d("long", "onPageFinished url:"+url);
					
					if(url.equals("http://enroll.example/Cart/ShoppingStu")){
					}
					
					super.onPageFinished(view, url);
				}
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					AppLog.d("long", "shouldOverrideUrlLoading:"+url);
					if(url.contains("objc://back")){
						finish();
					}else if(url.contains("weixinzhifu:false")){
						return true;
					}else{
						view.loadUrl(url);
					}
					return true;
				}

			});
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
					AppLog.d("long", "message:"+message);
					AppLog.d("long", "result:"+result);
					return super.onJsAlert(view, url, message, result);
				}
				
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
				    super.onProgressChanged(view, newProgress);
				}
			});
	}
	
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	float x1 = 0.0F;
	float y1 = 0.0F;
	float x2; 
	float y2;
	int x2self;
	int y2self;
	private RelativeLayout.LayoutParams params; 
	float px;
	float py;
	
	
	
	
	/**
	 * Wraps the encoded target in the auth URL, adding the logged-in user's token and sign, which
	 * are read again on each call.
	 */
	private void loadUrl(String targetUrl){
		String webUrl = "http://auth.example/apis/usersv2.ashx?method=AppWebV5&token="+UserUtil.getLoginUser().getLoginToken()+
				"&sign="+UserUtil.getLoginUser().getSign()+"&appId=YOUR_APP_ID&targetUrl="+targetUrl;
		AppLog.d("long", "webUrl targetUrl:"+targetUrl);
		webView.loadUrl(webUrl);
	}
	
	
	@Override
	public void onClick(View v) {
	
		switch(v.getId()) {
			default:break;
		}
		
		
		
	}
	
	private void addImageClickListner() {                                        
		// Runs after every finished page. It attaches an onclick to the element with id riaGoBack
		// that calls the bridge's openImage, which finishes the activity.
		webView.loadUrl("javascript:(function(){var objs = document.getElementById(\"riaGoBack\");     objs.onclick=function()      {          window.imagelistner.openImage();      }  })()");
		                        
	}                               
	
	
	/**  js和android交互   js调java*/                                
	public class JavascriptInterface {                                     
		private Context context;                                                
		public JavascriptInterface(Context context) {                     
			this.context = context;     
		} 
		@Override
		@android.webkit.JavascriptInterface
		public String toString() {
			return "imagelistner";
		}
		
		@android.webkit.JavascriptInterface
		public void openImage() {      	
			finish();
		}       
	   }
	
	
	@Override
	public void onBackPressed() {
		// Back never leaves directly; the dialog decides.
		showDialog();
	}
	
    private void showDialog(){
    	// "Exit" finishes the activity. "Back to previous page" goes back in WebView history only
    	// when there is history, otherwise it just closes the dialog. "My orders" opens
    	// MyOrderActivity and leaves this screen in place.
    	AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("确定要退出报名么？").setMessage("如果您已经提交了订单，请进入到我的订单中确认付款！")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).setNegativeButton("返回上一页", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (webView != null && webView.canGoBack()) {
							webView.goBack();
						}
					}
				}).setNeutralButton("我的订单", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						UserApplyWebviewActivity.this.startActivity(new Intent(context, MyOrderActivity.class));
					}
				}).create();
		alertDialog.show();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();

    }
    
	
	
	
	
}
