/*
 * Lists the logged-in student's teachers, sorted and grouped under first-letter headers, with a
 * letter index bar for jumping through them. GetTeacher posts request 102 with the student code
 * and the classCode extra. onNetSuccess appends the parsed teachers to friends, sorts them and
 * notifies MyAdapter, which shares that list. Touching the index bar briefly shows the touched
 * letter and scrolls to the first teacher whose pinyin starts with it. Tapping a teacher opens
 * MyTeacherDetailsActivity with that teacher's school id, code, name and portrait.
 */
package com.drasato.ucan.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtevia.utils.ToastUtil;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.MyTeacher;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.utils.ImageLoaderUtil;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.views.QuickIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyTeachers extends BaseActivity {
    private CommonTitleBar commonTitleBar = null;
    private QuickIndexBar quickIndexBar;
    private TextView currentIndex;
    private ListView listview;
    private ArrayList<MyTeacher> friends = new ArrayList<MyTeacher>();
    /**
     * Created on the main thread, so the delayed hide in showIndex runs on the UI thread.
     */
    private Handler handler = new Handler();
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_myclassmates);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText("我的老师");

        quickIndexBar = (QuickIndexBar) findViewById(R.id.quickIndexBar);
        listview = (ListView) findViewById(R.id.listview);
        currentIndex = (TextView) findViewById(R.id.currentIndex);
        findViewById(R.id.search).setVisibility(View.GONE);

        // 4.对快速索引条 触摸状态改变监听
        quickIndexBar.setOnTouchIndexListener(new QuickIndexBar.OnTouchIndexListener() {

            @Override
            public void onTouchIndex(String word) {

                Log.e("MainActivity", word);

                // a.显示当前触摸的字母
                showIndex(word);

                // b.listview要跳转到指定索引的位置
                for (int i = 0; i < friends.size(); i++) {

                    String firstWord = friends.get(i).getPinyin().charAt(0) + "";

                    if (firstWord.equals(word)) {

                        // 跳转到相同位置
                        listview.setSelection(i);
                        break;

                    }

                }
            }
        });

        // 1.准备数据
        fillList();

        // 2.组织数据 // 3.展示数据
        adapter = new MyAdapter(friends, this);
        listview.setAdapter(adapter);


        // The adapter is attached before the request goes out, so the reply only has to notify it.
        GetTeacher();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into friends because the adapter shows exactly that list,
                // with no header rows.
                MyTeacher teacher = friends.get(position);
                Intent intent = new Intent(context, MyTeacherDetailsActivity.class);
                intent.putExtra(MyTeacherDetailsActivity.SCHOOL_ID, teacher.getSchoolId());
                intent.putExtra(MyTeacherDetailsActivity.TEACHER_CODE, teacher.getCode());
                intent.putExtra(MyTeacherDetailsActivity.TEACHER_NAME, teacher.getName());
                intent.putExtra(MyTeacherDetailsActivity.TEACHER_ICON, teacher.getPortrait());
                UIUtils.startActivity(intent);
            }
        });
    }


    /**
     * 显示当前字母索引的方法
     */
    private void showIndex(String word) {

        currentIndex.setVisibility(View.VISIBLE);
        currentIndex.setText(word);

        // Cancelling the earlier hide first means each new touch restarts the timer, so the letter
        // stays visible while the finger moves along the bar.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                currentIndex.setVisibility(View.GONE);
            }
        }, 2015);
    }

    private void fillList() {
    }

    private void GetTeacher() {
        showLoadingDialog();
        // Comes from the launching Intent; if it is absent, null is put as the classCode
        // parameter.
        String classCode = getIntent().getStringExtra("classCode");
        WebParam wp = new WebParam("http://ims.example/imserver/teacher/getmyteacher.do");
        wp.put("studentCode", UserUtil.getLoginUser().getCode());
        wp.put("classCode", classCode);
        requestByPost(102, wp, null);
    }


    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {
        super.onNetErr(requestId, err, transmitObject);
        dismissLoadingDialog();
    }

    @Override
    protected void onNetSuccess(int requestId, String reponseContent, Object transmitObject) {
        super.onNetSuccess(requestId, reponseContent, transmitObject);
        switch (requestId) {
            case 102:
                dismissLoadingDialog();
                // A reply with status 1 carries the teacher array in data; any other status shows
                // the message field in a toast.
                JSONObject jsonObject = JSON.parseObject(reponseContent);
                if (jsonObject.getIntValue("status") == 1) {
                    List<MyTeacher> lists = JSON.parseArray(jsonObject.getString("data"), MyTeacher.class);
                    if (lists != null) {
                        // Appends rather than replaces; GetTeacher is only called once, from
                        // onCreate.
                        friends.addAll(lists);
                        // Sorting puts teachers in MyTeacher's natural order. The header logic in
                        // getView and the index jump both read this order.
                        Collections.sort(friends);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(context, jsonObject.getString("message"));
                }
                break;
        }
    }

    /**
     * Renders teacher rows over the same friends list the activity owns, so notifyDataSetChanged
     * picks up the appended and sorted teachers.
     */
    class MyAdapter extends BasicAdapter<MyTeacher> {
        ViewHolder holder;

        public MyAdapter(ArrayList<MyTeacher> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_myclassmate, null);

            }
            // Recycled rows keep their ViewHolder in the view tag, so the findViewById lookups run
            // only once per inflated row.
            holder = getHolder(convertView);
            MyTeacher friend = list.get(position);
            String currentFirstWord = friend.getPinyin().charAt(0) + "";

            // The letter header shows only at the start of a group: on row 0, or when the first
            // letter differs from the previous row's. For pinyin Li, Liu, Wang, rows 0 and 2 show
            // L and W and row 1 hides its header.
            if (position > 0) {
                MyTeacher lastfriend = list.get(position - 1);
                String lastFirstWord = lastfriend.getPinyin().charAt(0) + "";

                if (currentFirstWord.equals(lastFirstWord)) {
                    // 与上一个字母相同隐藏掉
                    holder.index.setVisibility(View.GONE);
                } else {
                    // 与上一个字母不同展示出来
                    holder.index.setVisibility(View.VISIBLE);
                    holder.index.setText(currentFirstWord);
                }

            } else {
                holder.index.setVisibility(View.VISIBLE);
                holder.index.setText(currentFirstWord);
            }

            holder.name.setText(friend.getName());

            ImageLoaderUtil.Load(friend.getPortrait(), holder.faceView, R.drawable.morentouxiang);

            return convertView;
        }

        private ViewHolder getHolder(View convertView) {
            // A freshly inflated view has no tag yet, so a holder is built and stored on it.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            return holder;
        }

        class ViewHolder {
            TextView index;
            TextView name;
            ImageView faceView;
            View allView;

            public ViewHolder(View convertView) {
                index = (TextView) convertView.findViewById(R.id.index);
                name = (TextView) convertView.findViewById(R.id.name);
                faceView = (ImageView) convertView.findViewById(R.id.face_iv);
                allView = convertView.findViewById(R.id.all_layout);
            }
        }
    }
}
