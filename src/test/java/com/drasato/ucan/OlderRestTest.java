/*
 * Robolectric tests for AddSubscriptionActivity, MySubscriptionActivity and MyTestActivity, each
 * run after logging in as the bound student. The subscription screens write followed codes to
 * StandInServer's userSubscriptions and to app-wide lists in UCanApplication. The @After method
 * resets those lists so one test's follows do not carry into the next. MyTestActivity reads its
 * tests from HomeDao's cache, which one test fills directly. The helpers turn adapter items into
 * comma-joined names, find an item's row view by name, and read a user's followed codes back from
 * the server state.
 */
package com.drasato.ucan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.adapter.entity.mytest.MyTestListBean;
import com.drasato.ucan.api.view.refresh.PullToRefreshListView;
import com.drasato.ucan.bean.Friend;
import com.drasato.ucan.bean.RecommendSubscription;
import com.drasato.ucan.database.table.HomeDao;
import com.drasato.ucan.standin.StandInServer;
import com.drasato.ucan.ui.test.MyTestConfirmActivity;
import com.drasato.ucan.view.mysubscription.MySubscriptionActivity;
import com.drasato.ucan.view.mysubscription.SubscriptionDetails;
import com.drasato.ucan.view.mysubscription.search.AddSubscriptionActivity;
import com.drasato.ucan.view.mytest.MyTestActivity;
import com.drasato.ucan.view.mytest.MyTestWebViewActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older twins brought into the build, with the classes they use. */
public class OlderRestTest extends StandInTest {

	@After
	public void forgetSubscriptions() {
		// the older screens keep the user's subscriptions in these app-wide lists
		UCanApplication.myRecommendSubscriptions = new ArrayList<RecommendSubscription>();
		UCanApplication.myRecommendSubscriptionsCodes.clear();
	}

	@Test
	public void olderAddSubscriptionFollowsARecommendedOne() {
		login(BOUND, PASSWORD);
		next(MainActivity.class);
		AddSubscriptionActivity add = Robolectric.buildActivity(AddSubscriptionActivity.class).setup().get();
		// PullToRefreshListView wraps the real ListView; the rows and their adapter, header and
		// footer included, belong to the inner view getRefreshableView returns.
		ListView list = ((PullToRefreshListView) view(add, R.id.lv_re_subsrciption)).getRefreshableView();
		// Each row reads as name and HasSubscribed, so "物理实验室 0" is the one recommended
		// subscription not yet followed.
		await(() -> "优能数学 1,英语角 1,物理实验室 0".equals(rows(list)));

		row(list, "物理实验室").findViewById(R.id.ib_sub_add).performClick();
		await(() -> "优能数学 1,英语角 1,物理实验室 1".equals(rows(list)));
		assertEquals("添加关注成功", toast());
		// Following SUB03 must reach both the server's list for user 10001 and the app-wide codes
		// list.
		assertTrue(follows("10001").contains("SUB03") && UCanApplication.myRecommendSubscriptionsCodes.contains("SUB03"));
	}

	@Test
	public void olderMySubscriptionsFilterAndUnfollow() {
		login(BOUND, PASSWORD);
		next(MainActivity.class);
		MySubscriptionActivity my = Robolectric.buildActivity(MySubscriptionActivity.class).setup().get();
		ListView list = (ListView) view(my, R.id.listview);
		// Both names index under Y, so only the first row of that letter shows its index and the
		// second hides it.
		await(() -> "英语角,优能数学".equals(names(list)));
		assertEquals("Y", ((TextView) row(list, "英语角").findViewById(R.id.index)).getText().toString());
		assertEquals(View.GONE, row(list, "优能数学").findViewById(R.id.index).getVisibility());

		((EditText) view(my, R.id.et_search)).setText("数学");
		assertEquals("优能数学", names(list));
		view(my, R.id.iv_delete).performClick();
		assertEquals("英语角,优能数学", names(list));

		row(list, "英语角").findViewById(R.id.delete).performClick();
		// Unfollowing 英语角 removes SUB02 from the server, leaving ["SUB01"] for user 10001.
		await(() -> "取消成功".equals(toast()) && "优能数学".equals(names(list)));
		assertEquals("[\"SUB01\"]", follows("10001"));
		row(list, "优能数学").findViewById(R.id.item_mysub_all).performClick();
		Intent details = shadowOf(my).getNextStartedActivity();
		assertEquals(SubscriptionDetails.class.getName(), details.getComponent().getClassName());
		// The row's item is a Friend, but SubscriptionDetails is given a RecommendSubscription
		// under the subscription extra.
		assertEquals("SUB01", ((RecommendSubscription) details.getSerializableExtra("subscription")).getCode());
	}

	@Test
	public void olderMyTestsFromTheCacheFilteredByType() {
		login(BOUND, PASSWORD);
		next(MainActivity.class);
		// the older home screen keeps its unread tests in HomeDao's cache (submit_state "2": not handed in)
		new HomeDao(RuntimeEnvironment.getApplication()).saveMiddle("{\"test\":["
				+ "{\"id\":\"T1\",\"test_name\":\"数学周测\",\"keyword\":\"数\",\"class_id\":\"C1\",\"end_time\":\"2099-01-01 00:00:00\",\"submit_state\":\"2\",\"r_flag\":\"0\",\"type\":\"test\"},"
				+ "{\"id\":\"T2\",\"test_name\":\"英语单元测\",\"keyword\":\"英\",\"end_time\":\"2016-01-01 00:00:00\",\"submit_state\":\"2\",\"r_flag\":\"0\",\"type\":\"test\"},"
				+ "{\"id\":\"T3\",\"test_name\":\"数学月考\",\"keyword\":\"数\",\"exam_id\":\"E3\",\"end_time\":\"2016-01-01 00:00:00\",\"submit_state\":\"1\",\"r_flag\":\"1\",\"type\":\"test\"}]}",
				new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
		MyTestActivity tests = Robolectric.buildActivity(MyTestActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) view(tests, R.id.mytest_testlist_lv)).getRefreshableView();
		assertEquals("数学周测,英语单元测,数学月考", names(list));

		view(tests, R.id.title_right_btn).performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lVi_titilemore_pop_list);
		// The type list is built from the keywords of the cached tests, with the all entry at
		// position 0.
		assertEquals(3, types.getCount()); // 全部, 数, 英
		types.performItemClick(null, 2, 2);
		// The filter is applied through the main looper, so it is idled before the list is read.
		shadowOf(getMainLooper()).idle();
		assertEquals("英语单元测", names(list));
		row(list, "英语单元测").findViewById(R.id.item_testlist_layout).performClick();
		// T2 is past its end time and not handed in, so it opens nothing and only shows this
		// toast.
		assertEquals("该试卷已过期,请等待测试报告", ShadowToast.getTextOfLatestToast());

		types.performItemClick(null, 0, 0);
		shadowOf(getMainLooper()).idle();
		row(list, "数学周测").findViewById(R.id.item_testlist_layout).performClick();
		Intent start = shadowOf(tests).getNextStartedActivity();
		// With the filter back at position 0, T1, still open, goes to the confirm screen, and T3,
		// handed in, opens its page in MyTestWebViewActivity.
		assertEquals(MyTestConfirmActivity.class.getName(), start.getComponent().getClassName());
		assertEquals("T1", start.getStringExtra("test_id"));
		row(list, "数学月考").findViewById(R.id.item_testlist_layout).performClick();
		assertEquals(MyTestWebViewActivity.class.getName(), shadowOf(tests).getNextStartedActivity().getComponent().getClassName());
	}

	/** The names of the rows (subscriptions or tests). */
	private static String names(ListView list) {
		StringBuilder sb = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		// A list whose adapter is not set yet gives an empty string instead of throwing, which
		// lets await poll it.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			String name = name(adapter.getItem(i));
			if (name != null) {
				sb.append(sb.length() == 0 ? "" : ",").append(name);
			}
		}
		return sb.toString();
	}

	private static String name(Object item) {
		// Friend items come from the subscription list and MyTestListBean items from the test
		// list; anything else gives null and is left out of names and row.
		return item instanceof Friend ? ((Friend) item).getName()
				: item instanceof MyTestListBean ? ((MyTestListBean) item).getTest_name() : null;
	}

	/** Name and HasSubscribed of each row. */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			RecommendSubscription s = (RecommendSubscription) adapter.getItem(i);
			if (s != null) { // the list's own header and footer rows hold no item
				sb.append(sb.length() == 0 ? "" : ",").append(s.getName()).append(' ').append(s.getHasSubscribed());
			}
		}
		return sb.toString();
	}

	/** The row of the item with that name. */
	private static View row(ListView list, String name) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(name(adapter.getItem(i)))) {
				// A fresh view is made for the item rather than the one on screen; its children
				// still carry the listeners the adapter sets, so clicks on them act on that item.
				return adapter.getView(i, null, list);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The codes the user follows, as the stand-in holds them. */
	private static String follows(String userId) {
		// The codes come back as JSON text such as ["SUB01"], from the first entry for that user,
		// or as an empty string when the user has no entry.
		return StandInServer.state().getJSONArray("userSubscriptions").stream()
				.filter(o -> userId.equals(((JSONObject) o).getString("userId")))
				.map(o -> ((JSONObject) o).getJSONArray("codes").toString()).findFirst().orElse("");
	}
}
