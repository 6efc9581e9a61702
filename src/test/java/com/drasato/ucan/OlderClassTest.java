package com.drasato.ucan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.bean.XClassDetailBean;
import com.drasato.ucan.standin.StandInServer;
import com.drasato.ucan.view.main.mine.myclass.MyClassDetailBean;
import com.drasato.ucan.view.main.mine.myclass.MyClassDetailsActivity;
import com.drasato.ucan.view.map.BaiDuMapRoutePlanActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: the older version's class detail, class materials, classmates and letters. */
public class OlderClassTest extends StandInTest {

	/** Signed in as the bound student, the class's detail screen as Android starts it. */
	private static MyClassDetailsActivity details(String code, String name) {
		login(BOUND, PASSWORD);
		next(MainActivity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyClassDetailsActivity.class);
		intent.putExtra("code", code);
		intent.putExtra("className", name);
		MyClassDetailsActivity a = Robolectric.buildActivity(MyClassDetailsActivity.class, intent).setup().get();
		ExpandableListView list = (ExpandableListView) view(a, R.id.my_class_ex_listview);
		await(() -> list.getExpandableListAdapter() != null);
		return a;
	}

	/** Each group as "day: type name, ...". */
	private static List<String> groups(ExpandableListView list) {
		List<String> out = new ArrayList<>();
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			XClassDetailBean group = (XClassDetailBean) list.getExpandableListAdapter().getGroup(g);
			StringBuilder sb = new StringBuilder();
			for (MyClassDetailBean b : group.getResources()) {
				sb.append(sb.length() == 0 ? "" : ", ").append(b.getType()).append(' ')
						.append(b.getResourceName() != null ? b.getResourceName() : b.getVideoName() != null ? b.getVideoName() : b.getTest_name());
			}
			out.add(sb.toString());
		}
		return out;
	}

	private static String text(Object parent, int id) {
		return ((TextView) (parent instanceof Activity ? ((Activity) parent).findViewById(id)
				: ((android.view.View) parent).findViewById(id))).getText().toString();
	}

	@Test
	public void classDetailShowsItsDaysItsInfoAndTheRouteThere() {
		MyClassDetailsActivity a = details("C101", "高一数学提高班");
		ExpandableListView list = (ExpandableListView) view(a, R.id.my_class_ex_listview);
		assertEquals(List.of("resource 函数练习题, video 函数的单调性", "resource 课堂板书, test 函数单元测试",
				"video 二次函数的图像", "test 期中模拟考试"), groups(list));

		view(a, R.id.my_class_handle).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		android.view.View info = popup.getContentView();
		assertEquals("班号：C101", text(info, R.id.my_class_details_no));
		assertEquals("4/12", text(info, R.id.progress_text));
		assertEquals("时间：每周一、三 08:30-10:00", text(info, R.id.my_class_details_hours));
		assertEquals("地点：一号教学楼301室", text(info, R.id.my_class_details_loc));
		ListView teachers = (ListView) info.findViewById(R.id.my_class_pop_teacher_listview);
		assertEquals(1, teachers.getAdapter().getCount());

		info.findViewById(R.id.my_class_detail_loc_img).performClick();
		BaiDuMapRoutePlanActivity route = next(BaiDuMapRoutePlanActivity.class);
		assertEquals("终点：一号教学楼301室\n经度 116.310316，纬度 39.992907", text(route, R.id.route_end_tv));
	}
}
