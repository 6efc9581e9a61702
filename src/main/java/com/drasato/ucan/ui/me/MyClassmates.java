/*
 * Shows the classmates of one class, fetched from the server with a POST, sorted, and grouped
 * under first-letter headers. A side letter bar jumps the list, and a search box filters it by
 * name. onCreate binds the views, attaches MyAdapter to the shared friends list and sends the
 * request. onNetSuccess fills both friends and allClassMates. The search watcher then rebuilds
 * friends from allClassMates in place. Tapping a row opens a RongIM private chat with that
 * classmate.
 */
package com.drasato.ucan.ui.me;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtevia.utils.AppLog;
import com.evtevia.utils.ToastUtil;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.MyClassMate;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.utils.ImageLoaderUtil;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.utils.Utils;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.views.QuickIndexBar;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyClassmates extends BaseActivity {

    private CommonTitleBar commonTitleBar = null;
    private QuickIndexBar quickIndexBar;
    private ListView listview;
    private TextView currentIndex;
    /**
     * The list the adapter shows. MyAdapter holds this same instance, so it is changed only with
     * clear/addAll followed by notifyDataSetChanged, and is never reassigned.
     */
    private ArrayList<MyClassMate> friends = new ArrayList<MyClassMate>();
    /**
     * Full sorted server result, kept apart from friends so search can filter from it and restore
     * it when the box is emptied.
     */
    private ArrayList<MyClassMate> allClassMates = new ArrayList<MyClassMate>();
    /**
     * Created with the activity, so it posts to the main thread. Used only to hide the big index
     * letter after a delay.
     */
    private Handler handler = new Handler();
    private MyAdapter adapter;
    private ImageView iv_deleteText;
    private EditText et_search;
    private LinearLayout ivSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myclassmates);
        commonTitleBar = (CommonTitleBar) this.findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText("我的同学");
        quickIndexBar = (QuickIndexBar) findViewById(R.id.quickIndexBar);
        listview = (ListView) findViewById(R.id.listview);
        currentIndex = (TextView) findViewById(R.id.currentIndex);
        iv_deleteText = (ImageView) findViewById(R.id.iv_delete);
        et_search = (EditText) findViewById(R.id.et_search);
        ivSearch = (LinearLayout) findViewById(R.id.layout_search);

        iv_deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged with length 0, which swaps the icons
                // back and restores the full list.
                et_search.setText("");
                Utils.hidenKeybaod(context, et_search);
            }
        });

        //设置更新侧边字母监听
        quickIndexBar.setOnTouchIndexListener(new QuickIndexBar.OnTouchIndexListener() {

            @Override
            public void onTouchIndex(String word) {
                Log.e("MainActivity", word);
                // 显示当前触摸的字母
                showIndex(word);
                //遍历所有联系人,找到首字母匹配当前描述的字母,然后listview的setSelection定位
                for (int i = 0; i < friends.size(); i++) {
                    //首字母拿出来
                    String firstWord = friends.get(i).getPinyin().charAt(0) + "";
                    // Plain case-sensitive equality on the first pinyin character. The list jumps
                    // to the first match only, and does not move if no entry starts with the
                    // touched letter.
                    if (firstWord.equals(word)) {
                        //定位
                        listview.setSelection(i);
                        break;
                    }
                }
            }
        });

        // The adapter is attached before the request is sent, so the response only has to fill
        // friends and notify.
        adapter = new MyAdapter(friends, MyClassmates.this);
        listview.setAdapter(adapter);
        GetClassmate();

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppLog.d("long", "afterTextChanged:" + s.toString());

                // Non-empty text shows the delete icon, hides the search hint and filters. Empty
                // text reverses both and shows everyone again.
                if (s.length() != 0) {
                    iv_deleteText.setVisibility(View.VISIBLE);
                    ivSearch.setVisibility(View.GONE);

                    //通过StutentName,去匹配keyword
                    String keyWord = s.toString();
                    List<MyClassMate> searchClassMates = new ArrayList<MyClassMate>();
                    for (MyClassMate classMate : allClassMates) {
                        // Case-sensitive substring match on the name, walked in allClassMates
                        // order. The result therefore stays sorted, and the adapter's header logic
                        // still groups correctly. Example: keyword "李" keeps both "李明" and "张李".
                        if (classMate.getName().contains(keyWord)) {
                            searchClassMates.add(classMate);
                        }
                    }
                    // Refilled in place because the adapter reads this exact list object.
                    friends.clear();
                    friends.addAll(searchClassMates);
                    adapter.notifyDataSetChanged();
                } else {
                    iv_deleteText.setVisibility(View.GONE);
                    ivSearch.setVisibility(View.VISIBLE);

                    if (friends != null) {
                        friends.clear();
                        friends.addAll(allClassMates);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * 显示当前按下的字母触摸的按钮
     */
    private void showIndex(String word) {
        currentIndex.setVisibility(View.VISIBLE);
        currentIndex.setText(word);

        // 先把所有的消息移除,再延时隐藏操作
        handler.removeCallbacksAndMessages(null);
        // Because earlier callbacks were removed first, only the last touch's timer survives.
        // Touches at 0 ms and 1000 ms hide the letter at 3015 ms, not at 2015 ms.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                currentIndex.setVisibility(View.GONE);
            }
        }, 2015);
    }


    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        super.onNetSuccess(requestId, response, transmitObject);
        // Runs for every request id, so the dialog opened in GetClassmate closes even when the
        // response is not handled below.
        dismissLoadingDialog();
        // 102 is the id GetClassmate passes to requestByPost.
        if (requestId == 102) {
            JSONObject jsonObject = JSON.parseObject(response);
            // Status 1 means success. Any other status shows the server's message text as a toast
            // and leaves the list unchanged.
            if (jsonObject.getIntValue("status") == 1) {
                List<MyClassMate> cache = JSON.parseArray(jsonObject.getString("data"), MyClassMate.class);
                if (cache != null) {
                    friends.addAll(cache);
                    // Sorting uses MyClassMate's own natural ordering. Both the adapter headers
                    // and the index jump assume entries with the same first pinyin character end
                    // up next to each other.
                    Collections.sort(friends);
                    // Copied after sorting, so the search source keeps the same order as the
                    // displayed list.
                    allClassMates.addAll(friends);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.show(context, jsonObject.getString("message"));
            }
        }

    }

    /**
     * Sends the logged-in student's code and the classCode extra from the starting intent. The
     * reply arrives in onNetSuccess under id 102.
     */
    private void GetClassmate() {
        showLoadingDialog();
        String classCode = getIntent().getStringExtra("classCode");
        WebParam param = new WebParam("http://ims.example/imserver/student/getmyclassmate.do");
        param.put("studentCode", UserUtil.getLoginUser().getCode());
        param.put("classCode", classCode);
        requestByPost(102, param, null);
    }

    /**
     * Works on the list and context held by BasicAdapter. Here that list is the activity's
     * friends.
     */
    class MyAdapter extends BasicAdapter<MyClassMate> {
        ViewHolder holder;

        public MyAdapter(ArrayList<MyClassMate> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every branch below must set the header's visibility and text
            // again, or an old row's header would show through.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_myclassmate, null);
            }
            holder = getHolder(convertView);
            final MyClassMate friend = list.get(position);
            String currentFirstWord = friend.getPinyin().charAt(0) + "";
            // A header appears only when the first pinyin character differs from the row above.
            // For pinyin "bo", "bing", "chen", rows 0 and 2 show "b" and "c", and row 1 hides its
            // header.
            if (position > 0) {
                //取出上一个联系人的首字母
                String lastFirstWord = list.get(position - 1).getPinyin()
                        .charAt(0) + "";
                if (currentFirstWord.equals(lastFirstWord)) {
                    // 如果当前的首字母和其前一个联系人首字母相同 应该隐藏当前这个条目的索引条目
                    holder.index.setVisibility(View.GONE);
                } else {
                    holder.index.setVisibility(View.VISIBLE);
                    holder.index.setText(currentFirstWord);
                }
            } else {
                // 第0位显示条目
                holder.index.setVisibility(View.VISIBLE);
                holder.index.setText(currentFirstWord);
            }

            //设置内容
            holder.name.setText(friend.getName());
            ImageLoaderUtil.Load(friend.getPortrait(), holder.faceView, R.drawable.morentouxiang);
            // Set again on every bind, capturing the final friend, so a recycled row opens the
            // chat for its current classmate.
            holder.allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 启动聊天
                    RongIM.getInstance().startPrivateChat(context, friend.getUserId(), friend.getName());
                }
            });
            return convertView;
        }

        /**
         * Caches the ViewHolder in the view's tag, so findViewById runs once per inflated row.
         */
        private ViewHolder getHolder(View convertView) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            return viewHolder;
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
