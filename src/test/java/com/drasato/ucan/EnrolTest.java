/*
 * Robolectric tests of enrolment: rows of class codes in UserApplyActivity, scanning a code with
 * CaptureActivity, the submit checks, and the UserApplyWebviewActivity page that signs on and
 * shows the cart. Each test logs in through enrol, fills rows by index, then follows the started
 * web activity. browse fetches that URL over HTTP, keeping cookies, so the tests can check the
 * server's redirects, prices and totals. qrFrame feeds CaptureActivity a built camera frame, and
 * the web test drives the WebViewClient, the JavaScript bridge and the leave dialog directly.
 */
package com.drasato.ucan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.drasato.ucan.ui.login.ToBindingActivity;
import com.drasato.ucan.ui.me.MyOrderActivity;
import com.drasato.ucan.ui.study.UserApplyActivity;
import com.drasato.ucan.ui.study.UserApplyWebviewActivity;
import com.drasato.ucan.util.zbar.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Enrolment: class-code rows, the QR scan, and the enrolment site's cart. */
public class EnrolTest extends StandInTest {

	private static final String CART = "http://enroll.example/Cart/ShoppingStu";

	@Test
	public void rowsTakeTypedScannedCodesAndSubmitOpensTheSignedOnCart() throws Exception {
		UserApplyActivity apply = enrol(BOUND);
		// Two clicks on add give three rows, with indices 0 to 2.
		view(apply, R.id.add_tv).performClick();
		view(apply, R.id.add_tv).performClick();
		// Typed in lower case; the cart later lists it as BJ17S01.
		row(apply, 0).setText("bj17s01");
		row(apply, 2).setText("XX999");
		// The empty row's icon scans: the camera's frame of the QR code fills that row.
		icon(apply, 1).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(apply).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		// Request code 1 is the one that receiveResult answers below.
		assertEquals(1, scan.requestCode);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		// An all-zero frame of the same size holds no code, so the capture must keep running.
		capture.onFrame(new byte[240 * 360], 240, 240);
		assertFalse(capture.isFinishing());
		capture.onFrame(qrFrame("BJ17S03"), 240, 240);
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// Hands the capture's result intent back to the apply screen as the scan's result.
		shadowOf(apply).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("BJ17S03", row(apply, 1).getText().toString());
		// A filled row's icon removes the row.
		icon(apply, 2).performClick();
		assertEquals(2, rows(apply).getChildCount());
		view(apply, R.id.commit_btn).performClick();
		UserApplyWebviewActivity web = next(UserApplyWebviewActivity.class);
		String url = shadowOf((WebView) view(web, R.id.webView1)).getLastLoadedUrl();
		// The WebView loads the sign-on URL first, not the cart.
		assertTrue(url, url.startsWith("http://auth.example/apis/usersv2.ashx?method=AppWebV5"));
		// The sign-on leads to the cart with both classes.
		String[] page = browse(url);
		assertEquals(CART, page[0]);
		assertTrue(page[1], page[1].contains("高一数学暑期提高班 (BJ17S01) ¥1800"));
		assertTrue(page[1], page[1].contains("物理竞赛暑期班 (BJ17S03) ¥2200"));
		// The total is 1800 + 2200 = 4000.
		assertTrue(page[1], page[1].contains("合计 ¥4000"));
	}

	@Test
	public void anUnboundUserIsAskedToBindFirst() {
		// UNBOUND logs in to ToBindingActivity rather than MainActivity, so the apply screen is
		// built directly.
		login(UNBOUND, PASSWORD);
		next(ToBindingActivity.class);
		UserApplyActivity apply = Robolectric.buildActivity(UserApplyActivity.class).setup().get();
		row(apply, 0).setText("BJ17S01");
		view(apply, R.id.commit_btn).performClick();
		assertEquals("尚未绑定学员号，请先绑定学员号", toast());
	}

	@Test
	public void submitChecksTheCodesAndTheOnlyRowIsCleared() {
		UserApplyActivity apply = enrol(BOUND);
		// An empty code, a too-short code (BJ17) and a malformed code (BJ-17S01) each get their
		// own toast.
		String[][] cases = { { "", "请输入班级编号或扫描报名二维码" }, { "BJ17", "班级编码过短" },
				{ "BJ-17S01", "班级编码BJ-17S01不正确" } };
		for (String[] c : cases) {
			row(apply, 0).setText(c[0]);
			view(apply, R.id.commit_btn).performClick();
			assertEquals(c[1], toast());
		}
		// With only one row, its icon clears the text instead of removing the row.
		icon(apply, 0).performClick();
		assertEquals("", row(apply, 0).getText().toString());
		assertEquals(1, rows(apply).getChildCount());
		// None of the refusals starts another screen.
		assertEquals(null, shadowOf(apply).getNextStartedActivity());
	}

	@Test
	public void theCartGoesToTheStudentsSchoolAndChecksTheSignAndKey() throws Exception {
		// school 2: its own classes, and the cart keeps what the student added before
		UserApplyActivity apply = enrol("13900000001");
		row(apply, 0).setText("bj17s04");
		view(apply, R.id.commit_btn).performClick();
		UserApplyWebviewActivity web = next(UserApplyWebviewActivity.class);
		String url = shadowOf((WebView) view(web, R.id.webView1)).getLastLoadedUrl();
		String[] page = browse(url);
		assertEquals(CART, page[0]);
		assertTrue(page[1], page[1].contains("初二语文阅读暑期班 (BJ17S04) ¥1500"));
		// 3400 is 1500 for BJ17S04 plus 1900 already in this student's cart.
		assertTrue(page[1], page[1].contains("合计 ¥3400"));
		// Putting a 0 before the sign value must fail the signature check. cartKey sits inside an
		// encoded parameter (%3D is an encoded equals sign), so putting a 0 before its value must
		// fail the parameter check.
		assertTrue(browse(url.replace("&sign=", "&sign=0"))[1].contains("签名错误"));
		assertTrue(browse(url.replace("cartKey%3D", "cartKey%3D0"))[1].contains("参数校验失败"));
	}

	@Test
	public void thePagesSignalsTheBridgeAndTheLeaveDialog() {
		UserApplyActivity apply = enrol(BOUND);
		row(apply, 0).setText("BJ17S02");
		view(apply, R.id.commit_btn).performClick();
		UserApplyWebviewActivity web = next(UserApplyWebviewActivity.class);
		WebView webView = (WebView) view(web, R.id.webView1);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// True means the client loads the URL itself, and the last loaded URL confirms it did so
		// for CART.
		assertTrue(client.shouldOverrideUrlLoading(webView, CART));
		assertEquals(CART, shadowOf(webView).getLastLoadedUrl());
		// weixinzhifu:false is swallowed: true is returned, but nothing new is loaded.
		assertTrue(client.shouldOverrideUrlLoading(webView, "weixinzhifu:false"));
		assertEquals(CART, shadowOf(webView).getLastLoadedUrl());
		client.onPageFinished(webView, CART);
		// onPageFinished loads a javascript URL that calls the imagelistner bridge.
		assertTrue(shadowOf(webView).getLastLoadedUrl().contains("window.imagelistner.openImage()"));
		// Back, then the floating button once placed: leave / previous page / my orders.
		web.onBackPressed();
		// On back, the neutral button leads to MyOrderActivity.
		leaveDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		next(MyOrderActivity.class);
		shadowOf(webView).setCanGoBack(true); // the cart page was opened from the sign-on
		// Advancing the main looper one second lets the floating button appear.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, view(web, R.id.button1).getVisibility());
		view(web, R.id.button1).performClick();
		leaveDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// The negative button goes back one page in the WebView rather than leaving.
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		view(web, R.id.button1).performClick();
		// The positive button finishes the activity.
		leaveDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(web.isFinishing());
		// The page's #riaGoBack calls the bridge; objc://back closes too.
		UserApplyWebviewActivity again = Robolectric.buildActivity(UserApplyWebviewActivity.class,
				web.getIntent()).setup().get();
		// New activities are built from the same intent because web has already finished.
		WebView againView = (WebView) view(again, R.id.webView1);
		((UserApplyWebviewActivity.JavascriptInterface) shadowOf(againView).getJavascriptInterface("imagelistner"))
				.openImage();
		assertTrue(again.isFinishing());
		UserApplyWebviewActivity third = Robolectric.buildActivity(UserApplyWebviewActivity.class,
				web.getIntent()).setup().get();
		WebView thirdView = (WebView) view(third, R.id.webView1);
		assertTrue(shadowOf(thirdView).getWebViewClient().shouldOverrideUrlLoading(thirdView, "objc://back"));
		assertTrue(third.isFinishing());
	}

	// ---- helpers ----

	private static UserApplyActivity enrol(String account) {
		login(account, PASSWORD);
		next(MainActivity.class);
		// Built directly after MainActivity opens, as the logged-in user.
		return Robolectric.buildActivity(UserApplyActivity.class).setup().get();
	}

	private static ViewGroup rows(Activity apply) {
		return (ViewGroup) view(apply, R.id.linearLayout1);
	}

	private static EditText row(Activity apply, int i) {
		return (EditText) rows(apply).getChildAt(i).findViewById(R.id.editText1);
	}

	private static View icon(Activity apply, int i) {
		return rows(apply).getChildAt(i).findViewById(R.id.scan_iv);
	}

	private static AlertDialog leaveDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出报名么？", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	/** A camera preview frame (NV21, 240x240) showing the QR code of text. */
	private static byte[] qrFrame(String text) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		// NV21 is a Y plane of width*height bytes followed by interleaved chroma at half that
		// size: 240*240 + 240*240/2 = 86400 = 240*360.
		byte[] frame = new byte[240 * 360];
		for (int i = 0; i < 240 * 240; i++) {
			// Fills only the Y plane: dark modules get luminance 0 and light ones 255, and index i
			// maps to x = i % 240, y = i / 240. The chroma bytes stay 0.
			frame[i] = code.get(i % 240, i / 240) ? 0 : (byte) 255;
		}
		return frame;
	}

	/** Loads the page as the WebView would, with its redirects and cookies: final URL and body. */
	private static String[] browse(String url) throws Exception {
		// HttpURLConnection uses the default CookieHandler, so cookies set during the sign-on
		// redirects are sent on later hops. The finally block clears it again.
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// Statuses of 400 and above carry their body on getErrorStream rather than
			// getInputStream.
			try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
				// After the response, getURL gives the URL reached after redirects, which the
				// tests compare with CART.
				return new String[] { c.getURL().toString(), new String(in.readAllBytes(), StandardCharsets.UTF_8) };
			}
		} finally {
			CookieHandler.setDefault(null);
		}
	}
}
