/*
 * Shows a message summary list with at most two rows: "系统消息" (system) and "服务消息" (service). Each
 * row is built from the last S_JpushData row that DatabaseHelper returns for its category, and the
 * unread rows of each category are gathered into their own lists. onInitUI starts JPush, registers
 * two receivers and builds the list. onResume, JpushUpdateUIReceiver and onreStart each clear the
 * shared data list and call initData again, because initDatabase only appends to it. Tapping a
 * row's right-side action deletes that category from the database. When the list becomes empty, or
 * neither category has unread rows, a "com.eldevan.picc.jpushUpdate2UIReceiver" broadcast carrying
 * "nomsg" is sent.
 */
package com.eldevan.picc.module.JPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.PushMessageAdapter;

import cn.jpush.android.api.JPushInterface;

import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_JpushData;
import com.eldevan.picc.VO.S_JpushMessage;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.DatabaseHelper;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * 消息推送Fragment
 *
 */
@InjectView(R.layout.jpush_layout)
public class JpushActivity extends BaseFragment {
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Static flag that MyReceiver.processCustomMessage reads to decide whether to forward custom
     * messages here; onResume sets it to true and onPause sets it to false.
     */
    public static boolean isForeground = false;

    private MessageReceiver mMessageReceiver;
    public SwipeListView listview;
    public LinearLayout no_jpush;
    PushMessageAdapter mAdapter;
    JpushUpdateUIReceiver updaptBroadcastReceiver;
    /**
     * Backing list handed to PushMessageAdapter, holding S_JpushMessage rows; when both categories
     * exist the system row comes first because initDatabase adds it first.
     */
    List data = new ArrayList();
    private int pageIndex = 0;
    public boolean isvisb = true;
    public int selectIndex = 0;
    private boolean isinitui = false;
    private boolean iscontent = false;
    /**
     * Unread system rows, those whose isRead equals "noread", collected from systemlist.
     */
    List systemNoreadlist = new ArrayList();
    /**
     * Query results on the isSystem column, kept so the right-item handler can rebuild the
     * surviving row without querying again.
     */
    List servelist;
    private List serveNoreadlist = new ArrayList();
    List systemlist;
    public DatabaseHelper dbHelper;

    @Override
    protected void onInitUI(View view) {

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("消息");
        listview = (SwipeListView) view.findViewById(R.id.listview);
        no_jpush = (LinearLayout) view.findViewById(R.id.no_jpush);
        if (no_jpush != null) {
            no_jpush.setVisibility(View.GONE);
        }
        // init, registerMessageReceiver and initData must run after listview is found, because
        // initData reads its right-view width and attaches the adapter to it.
        init();
        registerMessageReceiver();
        initData();
    }

    @Override
    protected void onInitEvent() {
    }

    @Override
    protected void onRequest() {
    }


    public void onReStart() {
        if (iscontent) {
            loadDataEvent(URLLoadingState.NO_SHOW);
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        loadDataEvent(URLLoadingState.FULL_LOADING);
    }

    private void loadDataEvent(URLLoadingState state) {
        // Hides the empty-state layout only on the first page; onStop resets pageIndex to 0.
        if (pageIndex == 0) {
            if (no_jpush != null) {
                no_jpush.setVisibility(View.GONE);
            }
        }
    }

    private void onInvisible() {
        isvisb = false;
    }

    private void onVisible() {
        isvisb = true;
    }

    private void init() {
        JPushInterface.init(getActivity());
        // Caps at 20 the number of recent JPush notifications kept on display.
        JPushInterface.setLatestNotificationNumber(getActivity(), 20);
    }

    /**
     * Expects user_time to be epoch milliseconds as a string; Long.parseLong throws
     * NumberFormatException otherwise. Both this time and the current time go through
     * StringUtil.formatDashDate, and the dash-separated parts of each result are joined into one
     * number so the two can be compared.
     */
    public String getTime(String user_time) {
        String re_time = null;
        String d;
        long l = new Date().getTime();
        String str = "" + l;
        d = user_time;
        String date = StringUtil.formatDashDate(d);
        String dateNow = StringUtil.formatDashDate(str);
        String[] allDate = date.split("-");
        String[] allDateNow = dateNow.split("-");
        String datetime = "";
        String datetimeNow = "";
        for (int k = 0; k < allDate.length; k++) {
            datetime += allDate[k];

        }

        for (int j = 0; j < allDateNow.length; j++) {
            datetimeNow += allDateNow[j];
        }
        // Both joined strings must be all digits, or parsing throws.
        long timeinteral = Long.parseLong(datetime);
        long timeintralNow = Long.parseLong(datetimeNow);
        long time = Long.parseLong(user_time);
        // "HH" is a 24-hour clock.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date2 = new Date(time);
        re_time = sdr.format(date2);
        // When the joined numbers differ by 0 or 1, only the clock part is kept: splitting "…
        // 08:05:30" on the space gives "08:05:30". Otherwise the dash date from formatDashDate is
        // returned.
        if ((timeintralNow - timeinteral) <= 1) {
            re_time = re_time.split(" ")[1];
        } else {
            re_time = date;
        }
        return re_time;
    }


    public void initData() {
        // initDatabase fills data first; because a new adapter and new listeners are created on
        // every call, repeated calls replace the earlier ones.
        initDatabase();
        mAdapter = new PushMessageAdapter(getActivity(), data, listview.getRightViewWidth());
        mAdapter.setItemClickListener(new PushMessageAdapter.OnRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                // Rows are identified by their title text. With two rows, data is rebuilt holding
                // only the other category's latest row; that cached list is non-empty here, since
                // its row exists only when the list was non-empty. With one row, data is just
                // cleared.
                if (((S_JpushMessage) data.get(position)).getTitle().equals("系统消息")) {
                    if (data.size() == 2) {
                        data.clear();
                        S_JpushData serveData = (S_JpushData) servelist.get(servelist.size() - 1);
                        data.add(new S_JpushMessage("服务消息", serveData.message, getTime(serveData.time), R.drawable.img211));
                    } else {
                        data.clear();
                    }
                    // Removes every stored row of the dismissed category, so it stays gone after
                    // the next rebuild.
                    if (systemlist != null)
                        dbHelper.deleteByString(S_JpushData.class, "system", "isSystem");
                } else {
                    if (data.size() == 2) {
                        data.clear();
                        S_JpushData systemData = (S_JpushData) systemlist.get(systemlist.size() - 1);
                        data.add(new S_JpushMessage("系统消息", systemData.message, getTime(systemData.time), R.drawable.img210));
                    } else {
                        data.clear();
                    }
                    if (servelist != null)
                        dbHelper.deleteByString(S_JpushData.class, "serve", "isSystem");
                }

                // Closes the swiped right-side view before refreshing, then shows the empty layout
                // and sends the "nomsg" broadcast once nothing is left.
                listview.hidRight();
                mAdapter.notifyDataSetChanged();
                if (data.size() == 0) {
                    no_jpush.setVisibility(View.VISIBLE);
                    Intent intent = new Intent("com.eldevan.picc.jpushUpdate2UIReceiver");
                    intent.putExtra("nomessag", "nomsg");
                    getActivity().sendBroadcast(intent);
                }
            }

        });
        listview.setAdapter(mAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view, int position,
                                    long id) {
                S_JpushMessage s_jpushmsg = (S_JpushMessage) data.get(position);
                // Navigates by title: the system row opens the systemjpush page and the service
                // row opens the servejpush page.
                if (s_jpushmsg.getTitle().equals("系统消息")) {
                    if (systemNoreadlist != null) {
                        PageNavigator.navigateToPage(getActivity(), PageEnum.systemjpush);
                    }
                } else if (s_jpushmsg.getTitle().equals("服务消息")) {
                    PageNavigator.navigateToPage(getActivity(), PageEnum.servejpush);
                }
            }
        });
    }

    public void initDatabase() {
        // Uses the shared DatabaseHelper from the ContextUtil singleton, unlike MyReceiver, which
        // creates its own.
        dbHelper = ContextUtil.getInstance().dbHelper;

        systemlist = dbHelper.queryByString(S_JpushData.class, "system", "isSystem");

        servelist = dbHelper.queryByString(S_JpushData.class, "serve", "isSystem");

        if (systemNoreadlist != null) {
            systemNoreadlist.clear();
        }
        // Only the last queried row becomes the visible summary; its time is shown through
        // getTime.
        if (systemlist != null && systemlist.size() != 0) {

            S_JpushData ye = (S_JpushData) systemlist.get(systemlist.size() - 1);
            data.add(new S_JpushMessage("系统消息", ye.message, getTime(ye.time), R.drawable.img210));

            if (systemNoreadlist != null) {
                systemNoreadlist.clear();
                for (int i = 0; i < systemlist.size(); i++) {
                    // isRead is compared with equals, so a row with a null isRead would throw
                    // here.
                    if (((S_JpushData) systemlist.get(i)).isRead.equals("noread")) {
                        systemNoreadlist.add(systemlist.get(i));
                    }
                }
            }
        }


        if (serveNoreadlist != null) {
            serveNoreadlist.clear();


            // This service block runs inside the null check on serveNoreadlist, unlike the system
            // block above.
            if (servelist != null && servelist.size() != 0) {

                S_JpushData ye = (S_JpushData) servelist.get(servelist.size() - 1);
                data.add(new S_JpushMessage("服务消息", ye.message, getTime(ye.time), R.drawable.img211));
                for (int i = 0; i < servelist.size(); i++) {

                    if (((S_JpushData) servelist.get(i)).isRead.equals("noread")) {

                        serveNoreadlist.add(servelist.get(i));
                    }
                }
            }

        }

        // The empty layout appears only when both queries returned non-null empty lists; a null
        // result leaves it hidden.
        if (systemlist != null && servelist != null && systemlist.size() == 0 && servelist.size() == 0) {
            if (no_jpush != null) {
                {
                    no_jpush.setVisibility(View.VISIBLE);

                }
            }
        }


        // Sends "nomsg" whenever neither category has an unread row, even if read rows are still
        // listed.
        if (systemNoreadlist != null && serveNoreadlist != null && systemNoreadlist.size() == 0 && serveNoreadlist.size() == 0) {
            Intent intent = new Intent("com.eldevan.picc.jpushUpdate2UIReceiver");
            intent.putExtra("nomessag", "nomsg");
            getActivity().sendBroadcast(intent);
        }
    }


    @Override
    public void onDestroy() {
        // Both receivers are registered in onInitUI; unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        getActivity().unregisterReceiver(mMessageReceiver);
        getActivity().unregisterReceiver(updaptBroadcastReceiver);
        super.onDestroy();
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds a "message : …" line and adds an "extras : …" line only when
            // ExampleUtil.isEmpty reports extras as non-empty.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
            }
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 places this receiver early among receivers of an ordered broadcast.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        getActivity().registerReceiver(mMessageReceiver, filter);

        updaptBroadcastReceiver = new JpushUpdateUIReceiver();
        //注册广播
        IntentFilter updaptIntentFilter = new IntentFilter();
        // MyReceiver.receivingNotification sends this action at its start, which makes
        // JpushUpdateUIReceiver rebuild the list.
        updaptIntentFilter.addAction("com.eldevan.picc.updaptBroadcastReceiver");
        getActivity().registerReceiver(updaptBroadcastReceiver, updaptIntentFilter);

    }

    @Override
    public void onResume() {
        isForeground = true;
        if (no_jpush != null) {
            no_jpush.setVisibility(View.GONE);
        }
        // data is cleared before initData because initDatabase appends; skipping the clear would
        // duplicate both rows.
        if (data != null && listview != null) {
            data.clear();
            initData();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        pageIndex = 0; //初始化索引
    }


    /**
     * Runs the same clear-and-rebuild as onResume whenever a notification arrives.
     */
    public class JpushUpdateUIReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (no_jpush != null) {
                no_jpush.setVisibility(View.GONE);
            }
            if (data != null && listview != null) {
                data.clear();
                initData();
            }
        }
    }


    /**
     * Does the same refresh as onResume without changing isForeground; it is separate from
     * onReStart above.
     */
    public void onreStart() {
        if (no_jpush != null) {
            no_jpush.setVisibility(View.GONE);
        }
        if (data != null && listview != null) {
            data.clear();
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps isvisb in step with the fragment's user-visible hint.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }
}
