package com.drasato.ucan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.ucan.db.DatabaseHelper;
import com.drasato.ucan.net.HttpRequest2;
import com.drasato.ucan.standin.StandInServer;
import com.drasato.ucan.ui.login.LoginActivity;
import com.drasato.ucan.utils.UserUtil;
import com.evtevia.utils.Tool;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;
import com.lidroid.xutils.HttpUtils;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Base of the tests: the stand-in backend from its seed, and a fresh signed-out app each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

	protected static final String BOUND = "13800000001";
	protected static final String UNBOUND = "13800000002";
	protected static final String PASSWORD = "123456";

	@Before
	public void startStandIn() {
		StandInServer.start();
		StandInServer.reset();
	}

	@After
	public void forgetUser() throws Exception {
		// Replies still on their way arrive in this test's app, not in the next one's.
		await(() -> true);
		UserUtil.loginUser = null;
		BaseActivity.activity = null;
		DatabaseHelper.DATABASE_NAME = null;
		for (String name : new String[] { "helper", "instanceCount" }) {
			Field field = OpenHelperManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("helper") ? null : 0);
		}
		DaoManager.clearCache();
	}

	/**
	 * Idles the main looper until the condition holds (replies arrive there), then until the
	 * requests still on their way have answered too.
	 */
	protected static void await(BooleanSupplier done) {
		idleUntil(done);
		ThreadPoolExecutor requests = (ThreadPoolExecutor) HttpRequest2.client.getThreadPool();
		idleUntil(() -> requests.getActiveCount() == 0 && OLDER_REQUESTS.getActiveCount() == 0
				&& OLDER_REQUESTS.getQueue().isEmpty());
		shadowOf(getMainLooper()).idle();
	}

	/** The older screens' requests (xUtils HttpUtils). */
	private static final ThreadPoolExecutor OLDER_REQUESTS;

	static {
		try {
			Field pool = HttpUtils.class.getDeclaredField("POOL");
			pool.setAccessible(true);
			OLDER_REQUESTS = (ThreadPoolExecutor) pool.get(null);
		} catch (ReflectiveOperationException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the next screen the app starts and checks it (null: an intent naming no screen). */
	protected static Intent started(Class<?> expected) {
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(expected == null ? null : expected.getName(),
				started[0].getComponent() == null ? null : started[0].getComponent().getClassName());
		return started[0];
	}

	/** Waits for the next screen the app starts, checks it, and brings it up. */
	protected static <T extends Activity> T next(Class<T> expected) {
		return Robolectric.buildActivity(expected, started(expected)).setup().get();
	}

	/** Past the first-run guide, the login screen, with account and password typed and sent. */
	protected static Activity login(String account, String password) {
		Tool.getSharePreferenceUtil(RuntimeEnvironment.getApplication()).saveBoolean("isFirst", false);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText(account);
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** The text of the latest toast (ToastUtil shows its text in its own TextView). */
	protected static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView()).getText().toString();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	protected static View view(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		return view;
	}
}
