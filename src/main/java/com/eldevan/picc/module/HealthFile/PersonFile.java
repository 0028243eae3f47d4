/*
 * Shows one person's health archive screen and submits the filled-in archive. Each archive keeps
 * three SharedPreferences stores, all keyed by name: the basic-info store "Information_<name>",
 * the answer store nameB and the comment store nameM. onRequest and onRestart request any store
 * whose file does not exist yet, and the handlers myhealthfileUI, selectfileUI and
 * selectfileCommentUI write the fetched data into those stores. showData fills the header from the
 * basic store, the section rows open editing pages whose mode follows isUse, and SendJson reads
 * the answer and comment stores back, checks the first seven answers and dispatches a personfile
 * request whose result personfileUI reports. The editors and File handles that logListener creates
 * must exist before showData or any of the store-writing handlers run.
 */
package com.eldevan.picc.module.HealthFile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.health.HealthManager;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_SelecetHealthfile;
import com.eldevan.picc.VO.S_healthFile;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 个人档案
 *
 */
@InjectView(R.layout.person_file_layout)
public class PersonFile extends BaseControl {
    /**
     * Root layout of the screen. The only use in this class is as the anchor against which the
     * popup is shown at the bottom of the screen.
     */
    @InjectView(R.id.personal_file_layout)
    private LinearLayout personal_file_layout;
    /**
     * Clicking this image opens the basic-info page for the current record. See the listener in
     * initlistener.
     */
    @InjectView(R.id.personal_iamge)
    private ImageView personal_iamge;
    @InjectView(R.id.personal_name)
    private TextView personal_name;
    @InjectView(R.id.personal_sex)
    private TextView personal_sex;
    /**
     * Shows an age in whole years. The value is the current calendar year minus the first four
     * characters of the birth date.
     */
    @InjectView(R.id.personnal_age)
    private TextView personnal_age;
    /**
     * The six section rows, from personal_life to personal_assess, each open their own editing
     * page from initlistener. The page opens in mode 3 or mode 30, depending on isUse.
     */
    @InjectView(R.id.personal_life)
    private LinearLayout personal_life;
    @InjectView(R.id.personal_Allergy_history)
    private LinearLayout personal_Allergy_history;
    @InjectView(R.id.personal_famliy_histroy)
    private LinearLayout personal_famliy_histroy;
    @InjectView(R.id.personal_befroe_histroy)
    private LinearLayout personal_befroe_histroy;
    @InjectView(R.id.personal_at_heart)
    private LinearLayout personal_at_heart;
    @InjectView(R.id.personal_assess)
    private LinearLayout personal_assess;
    /**
     * personfile_next and personfile_more are shown together. For an existing archive opened with
     * isUse 33 or 30, onInitUI shows personfile_next_only instead.
     */
    @InjectView(R.id.personfile_next)
    private Button personfile_next;
    @InjectView(R.id.personfile_more)
    private Button personfile_more;
    @InjectView(R.id.personfile_next_only)
    private Button personfile_next_only;
    /**
     * Built lazily on the first ShowBasicInfo call. A null value means the popup has not been
     * created yet, so its child views below are also still unset.
     */
    private PopupWindow popPhoneWindow;
    private LinearLayout popLL_phone;
    private TextView text_view;
    private View ohter_view;
    private Button btn_call;
    Calendar mCalendar;
    private int mYear;
    /**
     * Reset to true in onRestart, in onStop and when a submission fails.
     */
    boolean Check = true;
    /**
     * Health records taken from HealthManager. The element at position is the S_healthFile this
     * screen shows and submits.
     */
    ArrayList healthfileList;
    /**
     * Card list of S_SelecetHealthfile answers from HealthManager. getPerferceData converts it
     * into the answer store. Note that this is a different list from healthfileList.
     */
    private List healthfileist;
    /**
     * Comment entries from HealthManager. selectfileCommentUI converts them into the comment
     * store.
     */
    List healthfileCommentist;
    S_healthFile s_healthFile;
    boolean isNew;
    /**
     * Index into healthfileList, taken from the intent. It defaults to 0, so the list must not be
     * empty when onRequest or showData reads it.
     */
    int position;
    /**
     * Record id passed in the intent, defaulting to 0. When the record list is empty and isUse is
     * 32 or 3, it becomes the store name.
     */
    Long carid;
    S_healthFile myHealthfile, myHealthfileA;
    /**
     * Each editor is bound to one of the three per-archive stores in logListener. Any handler that
     * writes through these editors needs logListener to have run first.
     */
    SharedPreferences.Editor basicEditor, itemEditor, commentEditor;
    public final static String DATA_URL = "/data/data/";
    String path = "";
    /**
     * Handles to the XML files behind the basic, answer and comment stores. A file's existence
     * decides whether its data still has to be requested.
     */
    File file, fileB, fileM;
    /**
     * name is the archive key, and nameB and nameM are the answer-store and comment-store names
     * derived from it in onInitUI.
     */
    String name, nameB, nameM;
    SharedPreferences basicPrefs, itemPrefs, commentPrefs;
    Intent intent;
    int iffresh;
    /**
     * Mode passed in the intent. It decides which buttons are visible and which mode value the
     * section pages receive.
     */
    int isUse;
    long persenId;
    boolean isFist;
    /**
     * Record map shared through HealthManager. A record id is set to true here once its submission
     * succeeds.
     */
    Map mapContain;

    /**
     * Toggles a bottom popup. The first call inflates the layout and wires its listeners; after
     * that, each call either hides the popup with an exit animation or shows it with an entry
     * animation, and sets the text to msg either way.
     */
    final void ShowBasicInfo(final String msg) {
        if (popPhoneWindow == null) {
            View ll_correction = LayoutInflater.from(this).inflate(R.layout.pupo_health,
                    null);
            popPhoneWindow = new PopupWindow(ll_correction,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);
            // Sets a background drawable, which on older platform versions a PopupWindow needs
            // before outside touches and the back key can dismiss it.
            popPhoneWindow.setBackgroundDrawable(new BitmapDrawable());
            popPhoneWindow.setOutsideTouchable(true);
            text_view = (TextView) ll_correction.findViewById(R.id.text_view);
            popLL_phone = (LinearLayout) ll_correction
                    .findViewById(R.id.popLL_phone);
            ohter_view = (View) ll_correction.findViewById(R.id.ohter_view);
            btn_call = (Button) ll_correction.findViewById(R.id.btn_call);
            // The listeners capture the msg of this first call only. Later clicks toggle with that
            // first message, not with a message given afterwards.
            setTellPhoneClickListener(msg);
            text_view.setText(msg);
        }

        // After the block above, popPhoneWindow is never null, so this test only checks whether
        // the popup is currently showing.
        if (popPhoneWindow != null && popPhoneWindow.isShowing()) {
            popLL_phone.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.out_from_bottom));
            popPhoneWindow.dismiss();
            text_view.setText(msg);
        } else {
            popLL_phone.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.in_from_bottom));

            // The popup is anchored to the root layout and placed at the bottom with no offset.
            popPhoneWindow.showAtLocation(personal_file_layout, Gravity.BOTTOM, 0, 0);
            text_view.setText(msg);
        }

    }

    /**
     * 点击按钮或外部区域时切换弹窗
     *
     * @param tellPhone
     */
    private void setTellPhoneClickListener(final String tellPhone) {
        // Both the button and the surrounding area call back into ShowBasicInfo. Since the popup
        // is showing at that point, the call takes the dismiss branch.
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowBasicInfo(tellPhone);
            }
        });
        ohter_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowBasicInfo(tellPhone);
            }
        });

    }

    /**
     * Validates the filled-in archive and turns the answer and comment stores into two bracketed
     * object lists. It puts them into the shared person params as hrds and hres, then dispatches
     * the personfile request when the status allows it. Every failed check only shows a toast and
     * returns without sending anything.
     */
    public void SendJson() {
        myHealthfile = HealthManager.getInstance().getHealthFile();
        Map personMap = HealthManager.getInstance().getPersonParams();
        // The record id is stored as text under hadlRecordId. This happens before validation, so
        // it is written even when the method stops early.
        personMap.put("hadlRecordId", "" + s_healthFile.id);
        // Reopens the answer store by name, so the check reads what getPerferceData or the editing
        // pages committed, not any pending editor changes.
        itemPrefs = getSharedPreferences(nameB, MODE_PRIVATE);
        String strJson2;
        String strJson1;
        String item01 = itemPrefs.getString("item01", "");
        String item02 = itemPrefs.getString("item02", "");
        String item03 = itemPrefs.getString("item03", "");
        String item04 = itemPrefs.getString("item04", "");
        String item05 = itemPrefs.getString("item05", "");
        String item06 = itemPrefs.getString("item06", "");
        String item07 = itemPrefs.getString("item07", "");
        // A status of 1 stops everything here, before any answer is looked at.
        if (myHealthfile.status == 1) {
            showToast("\u5df2\u7ecf\u63d0\u4ea4\u8fc7\u4e2a\u4eba\u6863\u6848\uff0c\u8bf7\u7b49\u5f85\u8bc4\u4f30\u62a5\u544a");
        } else if (StringUtil.isBlank(item01) || (item01.equals("0"))) {
            showToast("\u8bf7\u586b\u5199\u751f\u6d3b\u4e60\u60ef");
        } else if (StringUtil.isBlank(item02) || (item02.equals("0"))) {
            showToast("\u8bf7\u586b\u5199\u751f\u6d3b\u4e60\u60ef");
        } else if (StringUtil.isBlank(item03) || (item03.equals("0"))) {
            showToast("\u8bf7\u586b\u5199\u751f\u6d3b\u4e60\u60ef");
        } else if (StringUtil.isBlank(item04) || (item04.equals("0"))) {
            showToast("\u8bf7\u586b\u5199\u751f\u6d3b\u4e60\u60ef");
        } else if (StringUtil.isBlank(item05) || (item05.equals("0"))) {
            showToast("\u8bf7\u586b\u5199\u751f\u6d3b\u4e60\u60ef");
        } else if (StringUtil.isBlank(item06) || (item06.equals("0"))) {
            showToast("\u8bf7\u586b\u5199\u751f\u6d3b\u4e60\u60ef");
        } else if (StringUtil.isBlank(item07) || (item07.equals("0"))) {
            showToast("\u8bf7\u586b\u5199\u751f\u6d3b\u4e60\u60ef");
        } else {
            // This name is the same as nameM, the comment store filled by selectfileCommentUI.
            commentPrefs = getSharedPreferences("Information_" + name + "M", MODE_PRIVATE);

            StringBuilder builder1 = new StringBuilder();
            // getAll returns a Map whose iteration order the code does not sort, so the order of
            // objects in the list can vary.
            Map<String, ?> allContent1 = commentPrefs.getAll();
            Set key1 = allContent1.keySet();
            Iterator iterator1 = key1.iterator();
            while (iterator1.hasNext()) {
                Object comment_keyObj = iterator1.next();
                String string = (String) comment_keyObj;

                // Every key produces one object. Only comment21, comment31 and comment41 add type
                // and comment fields, so any other key yields an object that carries just the id
                // fields.
                builder1.append("{");
                // MessageFormat fills {0}, so "id:{0}," with "0" gives "id:0,".
                builder1.append(MessageFormat.format("id:{0},", "0"));
                // The id is passed as a String on purpose. A number argument would be formatted
                // with grouping separators, for example 12345 as "12,345", which would add commas
                // to the text that is split on commas below.
                builder1.append(MessageFormat.format("hadlRecordId:{0},", s_healthFile.id + ""));
                if (string.equals("comment21")) {
                    builder1.append(MessageFormat.format("type:{0},", 1));
                    // Comment text is escaped for single quotes before it is wrapped in single
                    // quotes. The item values further down are inserted without that escaping.
                    builder1.append("comment:'" + StringUtil.escapeSingleQuoted(allContent1.get(comment_keyObj)) + "',");
                }
                if (string.equals("comment31")) {
                    builder1.append(MessageFormat.format("type:{0},", 2));
                    builder1.append("comment:'" + StringUtil.escapeSingleQuoted(allContent1.get(comment_keyObj)) + "',");
                }
                if (string.equals("comment41")) {
                    builder1.append(MessageFormat.format("type:{0},", 3));
                    builder1.append("comment:'" + StringUtil.escapeSingleQuoted(allContent1.get(comment_keyObj)) + "',");
                }

                // The second brace is a literal outside the placeholder. It closes the object, and
                // the trailing comma separates it from the next one, giving
                // "hadlRecordEvaluateRecordId:0},".
                builder1.append(MessageFormat.format("hadlRecordEvaluateRecordId:{0}},", "0"));
            }
            String str1 = builder1.toString();
            // Splitting on commas and rejoining every token with commas restores the text but
            // drops the trailing separators, because String.split discards trailing empty tokens.
            // For example, "{a:0},{b:0}," becomes "{a:0},{b:0}".
            String[] arr1 = str1.split(",");
            String str3 = "";
            for (int i = 0; i < arr1.length - 1; i++) {
                str3 += arr1[i] + ",";
            }
            str3 += arr1[arr1.length - 1];
            // An empty store gives "[]", because "".split(",") returns a single empty token.
            str3 = "[" + str3 + "]";
            Log.i("azl", str3);
            strJson2 = "\"" + str3 + "\"";


            StringBuilder builder = new StringBuilder();
            // Builds the answer list the same way as the comment list. The type numbers here are
            // the inverse of the table in getPerferceData, so the two tables must be changed
            // together.
            Map<String, ?> allContent = itemPrefs.getAll();
            Set key = allContent.keySet();
            Iterator iterator = key.iterator();
            while (iterator.hasNext()) {
                Object item_keyObj = iterator.next();
                String strBtn = (String) item_keyObj;
                builder.append("{");
                builder.append(MessageFormat.format("id:{0},", "0"));
                builder.append(MessageFormat.format("hadlRecordId:{0},", s_healthFile.id + ""));
                // The type numbers run in order: item01 to item07 map to 1 to 7, item21 and item22
                // to 8 and 9, item31 to 10, item41 to 11, and item51 to item56 to 12 to 17.
                if (strBtn.startsWith("item")) {
                    if (strBtn.equals("item01")) {
                        builder.append(MessageFormat.format("type:{0},", 1));
                        // The stored text is copied as it is into single quotes. A multi-select
                        // answer such as "1,3," becomes value:'1,3,', and its inner commas survive
                        // the split and rejoin below, because only trailing empty tokens are
                        // dropped.
                        builder.append("value:'" + allContent.get(item_keyObj) + "',");
                    }
                    if (strBtn.equals("item02")) {
                        builder.append(MessageFormat.format("type:{0},", 2));
                        builder.append("value:'" + allContent.get(item_keyObj) + "',");
                    }
                    if (strBtn.equals("item03")) {
                        builder.append(MessageFormat.format("type:{0},", 3));
                        builder.append("value:'" + allContent.get(item_keyObj) + "',");
                    }
                    if (strBtn.equals("item04")) {
                        builder.append(MessageFormat.format("type:{0},", 4));
                        builder.append("value:'" + allContent.get(item_keyObj) + "',");
                    }
                    if (strBtn.equals("item05")) {
                        builder.append(MessageFormat.format("type:{0},", 5));
                        builder.append("value:'" + allContent.get(item_keyObj) + "',");
                    }
                    if (strBtn.equals("item06")) {
                        builder.append(MessageFormat.format("type:{0},", 6));
                        builder.append("value:'" + allContent.get(item_keyObj) + "',");
                    }
                    if (strBtn.equals("item07")) {
                        builder.append(MessageFormat.format("type:{0},", 7));
                        builder.append("value:'" + allContent.get(item_keyObj) + "',");
                    }
                    if (strBtn.equals("item21")) {
                        builder.append(MessageFormat.format("type:{0},", 8));
                        builder.append("value:'" + allContent.get(item_keyObj) + "',");
                    }
                    if (strBtn.equals("item22")) {
                        builder.append(MessageFormat.format("type:{0},", 9));
                        builder.append("value:'" + allContent.get(item_keyObj) + "',");
                    }
                    if (strBtn.equals("item31")) {
                        builder.append(MessageFormat.format("type:{0},", 10));
                        builder.append("value:'" + allContent.get(item_keyObj) + "',");
                    }
                    if (strBtn.equals("item41")) {
                        builder.append(MessageFormat.format("type:{0},", 11));
                        builder.append("value:'" + allContent.get(item_keyObj) + "',");
                    }
                    if (strBtn.equals("item51")) {
                        builder.append(MessageFormat.format("type:{0},", 12));
                        builder.append("value:'" + allContent.get(item_keyObj) + "',");
                    }
                    if (strBtn.equals("item52")) {
                        builder.append(MessageFormat.format("type:{0},", 13));
                        builder.append("value:'" + allContent.get(item_keyObj) + "',");
                    }
                    if (strBtn.equals("item53")) {
                        builder.append(MessageFormat.format("type:{0},", 14));
                        builder.append("value:'" + allContent.get(item_keyObj) + "',");
                    }
                    if (strBtn.equals("item54")) {
                        builder.append(MessageFormat.format("type:{0},", 15));
                        builder.append("value:'" + allContent.get(item_keyObj) + "',");
                    }
                    if (strBtn.equals("item55")) {
                        builder.append(MessageFormat.format("type:{0},", 16));
                        builder.append("value:'" + allContent.get(item_keyObj) + "',");
                    }
                    if (strBtn.equals("item56")) {
                        builder.append(MessageFormat.format("type:{0},", 17));
                        builder.append("value:'" + allContent.get(item_keyObj) + "',");
                    }
                }
                // Closes each answer object in the same way as the comment objects, with a literal
                // brace and a trailing comma.
                builder.append(MessageFormat.format("hadlRecordEvaluateRecordId:{0}},", "0"));
            }
            String str = builder.toString();

            String[] arr = str.split(",");
            String str2 = "";
            for (int i = 0; i < arr.length - 1; i++) {
                str2 += arr[i] + ",";
            }
            str2 += arr[arr.length - 1];
            str2 = "[" + str2 + "]";
            strJson1 = "\"" + str2 + "\"";
            // Both lists are placed back into the shared person params, which the personfile
            // request dispatched below can read through HealthManager.
            personMap.put("hrds", str2);
            personMap.put("hres", str3);
            HealthManager.getInstance().setPersonParams(personMap);
            Log.i("hrds", "" + str2);
            Log.i("hres", "" + str3);
            if (myHealthfile.status == 1) {
                showToast("\u5df2\u7ecf\u63d0\u4ea4\u8fc7\u4e2a\u4eba\u6863\u6848\uff0c\u8bf7\u7b49\u5f85\u8bc4\u4f30\u62a5\u544a");
            } else if (myHealthfile.status == 2 || myHealthfile.status == 0) {
                RequestEvent HealthFile = new RequestEvent(EventCode.personfile, URLLoadingState.NO_SHOW);
                DispatchEvent(HealthFile);
            } else {
                showToast("\u63d0\u4ea4\u5931\u8d25");
            }
            // Runs whenever validation passed, whichever status branch was taken.
            HealthManager.getInstance().setVisible(false);
        }
    }

    /**
     * Converts the card list into the answer store. Each record's type picks a key, and its
     * comma-separated value is filtered to the codes that type accepts. Every change is committed
     * once at the end, so itemEditor must already exist from logListener.
     */
    public void getPerferceData() {
        String text01 = "";
        List codes01 = new LinkedList();
        String text21 = "";
        List codes21 = new LinkedList();
        String text22 = "";
        List codes22 = new LinkedList();
        String text31 = "";
        List codes31 = new LinkedList();
        String text41 = "";
        List codes41 = new LinkedList();
        // Each record is tested against every type. A record whose type is outside 1 to 17 writes
        // nothing.
        for (int i = 0; i < healthfileist.size(); i++) {
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 1) {
                // The value must not be null, because it is split directly.
                String arrStr[] = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int m = 0; m < arrStr.length; m++) {
                    // Only tokens that exactly equal one of the listed codes are kept, in the
                    // order they appear. For example, "1,3,9" keeps 1 and 3.
                    if (arrStr[m].equals("1")) {
                        codes01.add("1");
                    }
                    if (arrStr[m].equals("2")) {
                        codes01.add("2");
                    }
                    if (arrStr[m].equals("3")) {
                        codes01.add("3");
                    }
                    if (arrStr[m].equals("4")) {
                        codes01.add("4");
                    }
                    if (arrStr[m].equals("5")) {
                        codes01.add("5");
                    }
                    if (arrStr[m].equals("6")) {
                        codes01.add("6");
                    }

                }
                if (codes01.size() != 0) {
                    Iterator iter = codes01.iterator();
                    while (iter.hasNext()) {
                        Object element = iter.next();
                        // Each kept code is followed by a comma, so codes 1 and 3 are stored as
                        // "1,3,". SendJson later sends this text as it is.
                        text01 += ((String) element) + ",";
                    }
                }
                itemEditor.putString("item01", text01);
                // Empties the code list so the next record of this type starts collecting from
                // nothing.
                codes01.clear();
            }

            // Single-choice types write the key once for each matching token, so the last match
            // wins. For example, "1,2" stores "2". A value with no matching token leaves the key
            // untouched.
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 2) {
                String arrStr[] = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int j = 0; j < arrStr.length; j++) {
                    if (arrStr[j].equals("1")) {
                        itemEditor.putString("item02", "1");
                    }
                    if (arrStr[j].equals("2")) {
                        itemEditor.putString("item02", "2");
                    }

                }
            }
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 3) {
                String arrStr[] = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int j = 0; j < arrStr.length; j++) {
                    if (arrStr[j].equals("1")) {
                        itemEditor.putString("item03", "1");
                    }
                    if (arrStr[j].equals("2")) {
                        itemEditor.putString("item03", "2");
                    }
                    if (arrStr[j].equals("3")) {
                        itemEditor.putString("item03", "3");
                    }
                    if (arrStr[j].equals("4")) {
                        itemEditor.putString("item03", "4");
                    }

                }
            }
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 4) {
                String arrStr[] = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int j = 0; j < arrStr.length; j++) {
                    if (arrStr[j].equals("1")) {
                        itemEditor.putString("item04", "1");
                    }
                    if (arrStr[j].equals("2")) {
                        itemEditor.putString("item04", "2");
                    }
                    if (arrStr[j].equals("3")) {
                        itemEditor.putString("item04", "3");
                    }
                    if (arrStr[j].equals("4")) {
                        itemEditor.putString("item04", "4");
                    }
                    if (arrStr[j].equals("5")) {
                        itemEditor.putString("item04", "5");
                    }

                }
            }
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 5) {
                String arrStr[] = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int j = 0; j < arrStr.length; j++) {
                    if (arrStr[j].equals("1")) {
                        itemEditor.putString("item05", "1");
                    }
                    if (arrStr[j].equals("2")) {
                        itemEditor.putString("item05", "2");
                    }
                    if (arrStr[j].equals("3")) {
                        itemEditor.putString("item05", "3");
                    }
                    if (arrStr[j].equals("4")) {
                        itemEditor.putString("item05", "4");
                    }

                }
            }
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 6) {
                String arrStr[] = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int j = 0; j < arrStr.length; j++) {
                    if (arrStr[j].equals("1")) {
                        itemEditor.putString("item06", "1");
                    }
                    if (arrStr[j].equals("2")) {
                        itemEditor.putString("item06", "2");
                    }
                    if (arrStr[j].equals("3")) {
                        itemEditor.putString("item06", "3");
                    }
                    if (arrStr[j].equals("4")) {
                        itemEditor.putString("item06", "4");
                    }

                }
            }
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 7) {
                String arrStr[] = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int j = 0; j < arrStr.length; j++) {
                    if (arrStr[j].equals("1")) {
                        itemEditor.putString("item07", "1");
                    }
                    if (arrStr[j].equals("2")) {
                        itemEditor.putString("item07", "2");
                    }
                    if (arrStr[j].equals("3")) {
                        itemEditor.putString("item07", "3");
                    }
                    if (arrStr[j].equals("4")) {
                        itemEditor.putString("item07", "4");
                    }
                    if (arrStr[j].equals("5")) {
                        itemEditor.putString("item07", "5");
                    }

                }
            }
            // Type 8 is a multi-select with codes 1 to 7, stored under item21.
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 8) {
                String arrStr[] = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int j = 0; j < arrStr.length; j++) {
                    if (arrStr[j].equals("1")) {
                        codes21.add("1");
                    }
                    if (arrStr[j].equals("2")) {
                        codes21.add("2");
                    }
                    if (arrStr[j].equals("3")) {
                        codes21.add("3");
                    }
                    if (arrStr[j].equals("4")) {
                        codes21.add("4");
                    }
                    if (arrStr[j].equals("5")) {
                        codes21.add("5");
                    }
                    if (arrStr[j].equals("6")) {
                        codes21.add("6");
                    }
                    if (arrStr[j].equals("7")) {
                        codes21.add("7");
                    }
                }
                if (codes21.size() != 0) {
                    Iterator iter = codes21.iterator();
                    while (iter.hasNext()) {
                        Object element = iter.next();
                        text21 += ((String) element) + ",";
                    }
                }
                itemEditor.putString("item21", text21);
                codes21.clear();
            }
            // Type 9 is a multi-select with codes 1 to 8, stored under item22.
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 9) {
                String arrStr[] = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int j = 0; j < arrStr.length; j++) {
                    if (arrStr[j].equals("1")) {
                        codes22.add("1");
                    }
                    if (arrStr[j].equals("2")) {
                        codes22.add("2");
                    }
                    if (arrStr[j].equals("3")) {
                        codes22.add("3");
                    }
                    if (arrStr[j].equals("4")) {
                        codes22.add("4");
                    }
                    if (arrStr[j].equals("5")) {
                        codes22.add("5");
                    }
                    if (arrStr[j].equals("6")) {
                        codes22.add("6");
                    }
                    if (arrStr[j].equals("7")) {
                        codes22.add("7");
                    }
                    if (arrStr[j].equals("8")) {
                        codes22.add("8");
                    }
                }
                if (codes22.size() != 0) {
                    Iterator iter = codes22.iterator();
                    while (iter.hasNext()) {
                        Object element = iter.next();

                        text22 += ((String) element) + ",";
                    }
                }
                itemEditor.putString("item22", text22);
                codes22.clear();
            }
            // Type 10 is a multi-select with codes 1 to 8, stored under item31.
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 10) {
                String arrStr[] = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int j = 0; j < arrStr.length; j++) {
                    if (arrStr[j].equals("1")) {
                        codes31.add("1");
                    }
                    if (arrStr[j].equals("2")) {
                        codes31.add("2");
                    }
                    if (arrStr[j].equals("3")) {
                        codes31.add("3");
                    }
                    if (arrStr[j].equals("4")) {
                        codes31.add("4");
                    }
                    if (arrStr[j].equals("5")) {
                        codes31.add("5");
                    }
                    if (arrStr[j].equals("6")) {
                        codes31.add("6");
                    }
                    if (arrStr[j].equals("7")) {
                        codes31.add("7");
                    }
                    if (arrStr[j].equals("8")) {
                        codes31.add("8");
                    }
                }
                if (codes31.size() != 0) {
                    Iterator iter = codes31.iterator();
                    while (iter.hasNext()) {
                        Object element = iter.next();
                        text31 += ((String) element) + ",";
                    }
                }
                itemEditor.putString("item31", text31);
                codes31.clear();
            }
            // Type 11 accepts codes 1 to 15. Exact string equality keeps "1" from matching "10" or
            // "15".
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 11) {
                String arrStr[] = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int j = 0; j < arrStr.length; j++) {
                    if (arrStr[j].equals("1")) {
                        codes41.add("1");
                    }
                    if (arrStr[j].equals("2")) {
                        codes41.add("2");
                    }
                    if (arrStr[j].equals("3")) {
                        codes41.add("3");
                    }
                    if (arrStr[j].equals("4")) {
                        codes41.add("4");
                    }
                    if (arrStr[j].equals("5")) {
                        codes41.add("5");
                    }
                    if (arrStr[j].equals("6")) {
                        codes41.add("6");
                    }
                    if (arrStr[j].equals("7")) {
                        codes41.add("7");
                    }
                    if (arrStr[j].equals("8")) {
                        codes41.add("8");
                    }
                    if (arrStr[j].equals("9")) {
                        codes41.add("9");
                    }
                    if (arrStr[j].equals("10")) {
                        codes41.add("10");
                    }
                    if (arrStr[j].equals("11")) {
                        codes41.add("11");
                    }
                    if (arrStr[j].equals("12")) {
                        codes41.add("12");
                    }
                    if (arrStr[j].equals("13")) {
                        codes41.add("13");
                    }
                    if (arrStr[j].equals("14")) {
                        codes41.add("14");
                    }
                    if (arrStr[j].equals("15")) {
                        codes41.add("15");
                    }
                }
                if (codes41.size() != 0) {
                    Iterator iter = codes41.iterator();
                    while (iter.hasNext()) {
                        Object element = iter.next();

                        text41 += ((String) element) + ",";
                    }
                }
                itemEditor.putString("item41", text41);
                codes41.clear();
            }
            // Types 12 to 17 are single choices stored under item51 to item56, using the same
            // last-match-wins rule as types 2 to 7.
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 12) {
                String arrStr[] = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int j = 0; j < arrStr.length; j++) {
                    if (arrStr[j].equals("1")) {
                        itemEditor.putString("item51", "1");
                    }
                    if (arrStr[j].equals("2")) {
                        itemEditor.putString("item51", "2");
                    }
                    if (arrStr[j].equals("3")) {
                        itemEditor.putString("item51", "3");
                    }
                    if (arrStr[j].equals("4")) {
                        itemEditor.putString("item51", "4");
                    }
                }
            }
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 13) {
                String arrStr[] = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int j = 0; j < arrStr.length; j++) {
                    if (arrStr[j].equals("1")) {
                        itemEditor.putString("item52", "1");
                    }
                    if (arrStr[j].equals("2")) {
                        itemEditor.putString("item52", "2");
                    }
                    if (arrStr[j].equals("3")) {
                        itemEditor.putString("item52", "3");
                    }
                    if (arrStr[j].equals("4")) {
                        itemEditor.putString("item52", "4");
                    }
                }
            }
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 14) {
                String arrStr[] = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int j = 0; j < arrStr.length; j++) {
                    if (arrStr[j].equals("1")) {
                        itemEditor.putString("item53", "1");
                    }
                    if (arrStr[j].equals("2")) {
                        itemEditor.putString("item53", "2");
                    }
                    if (arrStr[j].equals("3")) {
                        itemEditor.putString("item53", "3");
                    }

                }
            }
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 15) {
                String arrStr[] = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int j = 0; j < arrStr.length; j++) {
                    if (arrStr[j].equals("1")) {
                        itemEditor.putString("item54", "1");
                    }
                    if (arrStr[j].equals("2")) {
                        itemEditor.putString("item54", "2");
                    }
                    if (arrStr[j].equals("3")) {
                        itemEditor.putString("item54", "3");
                    }

                }
            }
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 16) {
                String arrStr[] = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int j = 0; j < arrStr.length; j++) {
                    if (arrStr[j].equals("1")) {
                        itemEditor.putString("item55", "1");
                    }
                    if (arrStr[j].equals("2")) {
                        itemEditor.putString("item55", "2");
                    }
                    if (arrStr[j].equals("3")) {
                        itemEditor.putString("item55", "3");
                    }
                }
            }
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 17) {
                String arrStr[] = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int j = 0; j < arrStr.length; j++) {
                    if (arrStr[j].equals("1")) {
                        itemEditor.putString("item56", "1");
                    }
                    if (arrStr[j].equals("2")) {
                        itemEditor.putString("item56", "2");
                    }
                    if (arrStr[j].equals("3")) {
                        itemEditor.putString("item56", "3");
                    }
                }
            }
        }
        // The one commit writes every change gathered in the loop to the answer store, which is
        // the file that fileB points at.
        itemEditor.commit();
    }

    /**
     * Reads the intent extras and chooses the archive name. It sets which buttons show and what
     * they do, then runs logListener, initlistener and showData in that order, because showData
     * uses the file handle that logListener creates.
     */
    @Override
    protected void onInitUI() {
        intent = getIntent();
        // This list is read here only to decide the archive name. onRequest and showData fetch it
        // again.
        healthfileList = HealthManager.getInstance().getHealthRecords();
        carid = intent.getLongExtra("hadlRecordId", 0);
        isNew = intent.getBooleanExtra("isNew", false);
        position = intent.getIntExtra("position", 0);
        isUse = intent.getIntExtra("isUse", 0);
        // A non-empty record list always wins, so the name becomes the id of the record at
        // position. Only when the list is empty does isUse 32 or 3 use carid, and any other mode
        // uses the name extra.
        if (healthfileList.size() != 0) {
            name = ((S_healthFile) healthfileList.get(position)).id + "";
        } else if (isUse == 32 || isUse == 3)
            name = carid + "";
        else
            name = intent.getStringExtra("name");
        // The answer store and the comment store share the name, followed by suffix B or M, so one
        // archive's three stores stay together.
        nameB = "Information_" + name + "B";
        nameM = "Information_" + name + "M";
        iffresh = intent.getIntExtra("iffresh", 0);

        // An existing archive picks its buttons from isUse. Values not listed in either branch
        // leave the layout's default visibility.
        if (!isNew) {
            if (isUse == 33 || isUse == 30) {
                personfile_next.setVisibility(View.GONE);
                personfile_more.setVisibility(View.GONE);
                personfile_next_only.setVisibility(View.VISIBLE);
                // Every submit-style button does the same work: it logs the click, stores the
                // current record id in HealthManager and dispatches the myhealthfile event with
                // argument 3 and a full loading indicator.
                personfile_next_only.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262153, "click_damspg");
                        HealthManager.getInstance().setRecordId(s_healthFile.id);
                        RequestEvent HealthFile = new RequestEvent(EventCode.myhealthfile, 3, URLLoadingState.FULL_LOADING);
                        DispatchEvent(HealthFile);
                    }
                });
            }
            if (isUse == 32 || isUse == 3 || isUse == 31) {
                personfile_next_only.setVisibility(View.GONE);
                personfile_next.setVisibility(View.VISIBLE);
                personfile_more.setVisibility(View.VISIBLE);
                personfile_next.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262153, "click_damspg");
                        HealthManager.getInstance().setRecordId(s_healthFile.id);
                        RequestEvent HealthFile = new RequestEvent(EventCode.myhealthfile, 3, URLLoadingState.FULL_LOADING);
                        DispatchEvent(HealthFile);
                    }
                });
                personfile_more.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262154, "click_dagd");
                        // Opens the archives page with argument 2, with the same behaviour in both
                        // branches.
                        PageNavigator.startPage(PersonFile.this, PageEnum.mainHealtharchives, 2);
                    }
                });
            }
        } else if (isNew) {
            personfile_next_only.setVisibility(View.GONE);
            personfile_next.setVisibility(View.VISIBLE);
            personfile_more.setVisibility(View.VISIBLE);
            personfile_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262153, "click_damspg");
                    HealthManager.getInstance().setRecordId(s_healthFile.id);
                    RequestEvent HealthFile = new RequestEvent(EventCode.myhealthfile, 3, URLLoadingState.FULL_LOADING);
                    DispatchEvent(HealthFile);
                }
            });
            personfile_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262154, "click_dagd");
                    PageNavigator.startPage(PersonFile.this, PageEnum.mainHealtharchives, 2);
                }
            });
        }
        // This listener is set in every case and replaces the one set above with identical
        // behaviour, so the next-only button always submits.
        personfile_next_only.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262153, "click_damspg");
                HealthManager.getInstance().setRecordId(s_healthFile.id);
                RequestEvent HealthFile = new RequestEvent(EventCode.myhealthfile, 3, URLLoadingState.FULL_LOADING);
                DispatchEvent(HealthFile);
            }
        });
        // logListener must come first, because showData reads the file handle it creates.
        logListener();
        initlistener();
        showData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Going back also closes HealthGuide through AppManager, so that page is not left behind
        // this one.
        AppManager.getAppManager().finishActivity(HealthGuide.class);
    }

    /**
     * Creates the three store editors and the File handles for their XML files. Both the handlers
     * that write the stores and showData depend on these.
     */
    public void logListener() {
        basicEditor = getSharedPreferences("Information_" + name, MODE_PRIVATE).edit();
        itemEditor = getSharedPreferences(nameB, MODE_PRIVATE).edit();
        commentEditor = getSharedPreferences(nameM, MODE_PRIVATE).edit();
        // Assigned here and in onRequest and onRestart, but no code in this class reads it.
        path = getPackageName().toString();
        // These are the default locations of SharedPreferences files under
        // <the app's data directory>/shared_prefs. A file's existence is used to tell whether that store
        // has already been filled.
        file = new File(getApplicationInfo().dataDir + "/shared_prefs", "Information_" + name + ".xml");
        fileB = new File(getApplicationInfo().dataDir + "/shared_prefs", nameB + ".xml");
        fileM = new File(getApplicationInfo().dataDir + "/shared_prefs", nameM + ".xml");
    }

    /**
     * Wires the section rows and the photo. Each click logs its own statistics code and then opens
     * its page, passing the name and position plus mode 3 for isUse 32, 3 or 31, or mode 30 for
     * isUse 33, 30 or 34. Any other isUse value makes the click only log.
     */
    public void initlistener() {
        personal_life.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262147, "click_dashxg");
                if (isUse == 32 || isUse == 3 || isUse == 31) {
                    PageNavigator.startPageWithNameFrom(PersonFile.this, PageEnum.livehabit, name, position, 3, true);
                } else if (isUse == 33 || isUse == 30 || isUse == 34) {
                    PageNavigator.startPageWithNameFrom(PersonFile.this, PageEnum.livehabit, name, position, 30, true);
                }
            }
        });
        personal_Allergy_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262148, "click_dagms");
                if (isUse == 32 || isUse == 3 || isUse == 31) {
                    PageNavigator.startPageWithNameFrom(PersonFile.this, PageEnum.allergichistory, name, position, 3, true);
                } else if (isUse == 33 || isUse == 30 || isUse == 34) {
                    PageNavigator.startPageWithNameFrom(PersonFile.this, PageEnum.allergichistory, name, position, 30, true);
                }
            }
        });
        personal_famliy_histroy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262149, "click_dajzbs");
                if (isUse == 32 || isUse == 3 || isUse == 31) {
                    PageNavigator.startPageWithNameFrom(PersonFile.this, PageEnum.famliydiseahistory, name, position, 3, true);
                } else if (isUse == 33 || isUse == 30 || isUse == 34) {
                    PageNavigator.startPageWithNameFrom(PersonFile.this, PageEnum.famliydiseahistory, name, position, 30, true);
                }
            }
        });

        personal_befroe_histroy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262150, "click_dajwbs");
                if (isUse == 32 || isUse == 3 || isUse == 31) {
                    PageNavigator.startPageWithNameFrom(PersonFile.this, PageEnum.medicahistroy, name, position, 3, true);
                } else if (isUse == 33 || isUse == 30 || isUse == 34) {
                    PageNavigator.startPageWithNameFrom(PersonFile.this, PageEnum.medicahistroy, name, position, 30, true);
                }
            }
        });
        personal_at_heart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262151, "click_daxl");
                if (isUse == 32 || isUse == 3 || isUse == 31) {
                    PageNavigator.startPageWithNameFrom(PersonFile.this, PageEnum.heartandother, name, position, 3, true);
                } else if (isUse == 33 || isUse == 30 || isUse == 34) {
                    PageNavigator.startPageWithNameFrom(PersonFile.this, PageEnum.heartandother, name, position, 30, true);
                }
            }
        });
        personal_assess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262152, "click_dapgbg");
                if (isUse == 32 || isUse == 3 || isUse == 31) {
                    PageNavigator.startPageWithNameFrom(PersonFile.this, PageEnum.assessrecord, name, position, 3, true);
                } else if (isUse == 33 || isUse == 30 || isUse == 34) {
                    PageNavigator.startPageWithNameFrom(PersonFile.this, PageEnum.assessrecord, name, position, 30, true);
                }
            }
        });
        // The photo opens the basic-info page with an empty name and the current record id,
        // passing 32 or 33 instead of the 3 or 30 used by the rows.
        personal_iamge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262146, "click_jkdabj");
                if (isUse == 32 || isUse == 3 || isUse == 31) {
                    PageNavigator.startPageWithNameRecordUse(PersonFile.this, PageEnum.basicinfo, "", position, s_healthFile.id, 32);
                } else if (isUse == 33 || isUse == 30 || isUse == 34) {
                    PageNavigator.startPageWithNameRecordUse(PersonFile.this, PageEnum.basicinfo, "", position, s_healthFile.id, 33);

                }
            }
        });


    }

    /**
     * Shows the fetched basic info and saves it into the basic store. After the commit that
     * store's file exists, so neither onRequest nor onRestart asks for this data again.
     */
    @InjectEvent(EventCode.myhealthfileUI)
    public void myhealthfileUI(BaseEvent e) {
        myHealthfile = HealthManager.getInstance().getHealthFile();
        personal_name.setText(myHealthfile.name);
        int sex = myHealthfile.sex;
        // Sex 1 and sex 0 or 2 set the two different labels. Any other value leaves the previous
        // text.
        if (sex == 1) {
            personal_sex.setText("\u7537");
        } else if (sex == 0 || sex == 2) {
            personal_sex.setText("\u5973");
        }
        String time = myHealthfile.birthDate + "";
        // The birth date text must have at least four characters. Only the year counts, so someone
        // whose birthday has not yet come this year is shown one year older.
        String vv = time.substring(0, 4);
        mCalendar = Calendar.getInstance();
        mYear = mCalendar.get(Calendar.YEAR);
        int nian = mYear - Integer.parseInt(vv);
        personnal_age.setText(nian + "");
        basicEditor.putString("name", myHealthfile.name);
        basicEditor.putString("sex", myHealthfile.sex + "");
        basicEditor.putString("birthDate", myHealthfile.birthDate + "");
        String height = myHealthfile.heigth + "";
        // The height text must contain a dot, and only the part before it is kept. For example,
        // 172.5 is stored as "172".
        String height1 = height.substring(0, height.indexOf("."));
        basicEditor.putString("heigth", height1);
        basicEditor.putString("weight", myHealthfile.weight + "");
        basicEditor.putString("maritalStatus", myHealthfile.maritalStatus + "");
        basicEditor.putString("physicalExaminationHabits", myHealthfile.physicalExaminationHabits + "");
        basicEditor.putString("physicalExaminationPeriod", myHealthfile.physicalExaminationPeriod + "");
        basicEditor.putString("jobType", myHealthfile.jobType + "");
        basicEditor.putString("workingHours", myHealthfile.workingHours + "");
        // Everything is written in a single commit, so the store holds either all of these fields
        // or none of them.
        basicEditor.commit();
    }


    /**
     * On this event the method reloads the health file and starts SendJson. SendJson fetches the
     * health file from HealthManager again itself.
     */
    @InjectEvent(EventCode.myhealthfileUIF)
    public void myhealthfileUIO(BaseEvent e) {
        myHealthfile = HealthManager.getInstance().getHealthFile();
        SendJson();
    }

    @InjectEvent(EventCode.personfileUI)
    public void personfileUI(BaseEvent event) {
        // Reads the success flag of the member result that HealthManager holds.
        if (HealthManager.getInstance().getMemberResult().success) {
            // Marks the current record as submitted in the shared record map, using its id as the
            // key.
            mapContain.put(s_healthFile.id, true);
            showToast("\u60a8\u5df2\u6210\u529f\u63d0\u4ea4\uff0c\u5c06\u7531\u4e13\u4e1a\u533b\u751f3\u81f35\u4e2a\u5de5\u4f5c\u65e5\u505a\u51fa\u8bc4\u4f30\u62a5\u544a");
        } else {
            Check = true;
            showToast("\u63d0\u4ea4\u5931\u8d25");
        }
    }

    /**
     * Loads the shared lists and the selected record, rebuilds the file handles and registers the
     * record id. It then dispatches one request for each store that has no file yet, so up to
     * three requests can be sent at once.
     */
    @Override
    protected void onRequest() {
        healthfileList = HealthManager.getInstance().getHealthRecords();
        healthfileist = HealthManager.getInstance().getCardList();
        mapContain = HealthManager.getInstance().getRecordMap();
        // Requires a non-empty record list and a position inside its range.
        s_healthFile = (S_healthFile) healthfileList.get(position);
        path = getPackageName().toString();
        file = new File(getApplicationInfo().dataDir + "/shared_prefs", "Information_" + name + ".xml");
        fileB = new File(getApplicationInfo().dataDir + "/shared_prefs", nameB + ".xml");
        fileM = new File(getApplicationInfo().dataDir + "/shared_prefs", nameM + ".xml");
        HealthManager.getInstance().setRecordId(s_healthFile.id);
        // The shared record list is given the id only if it does not hold it yet, so repeated
        // loads add no duplicates.
        ArrayList alReocrdlList = HealthManager.getInstance().getRecordList();
        if (!alReocrdlList.contains(s_healthFile.id)) {
            alReocrdlList.add(s_healthFile.id);
        }
        // The stores are filled by selectfileUI for the answer store, selectfileCommentUI for the
        // comment store and myhealthfileUI for the basic store.
        if (!fileB.exists()) {
            RequestEvent HealthFile = new RequestEvent(EventCode.selectfile, URLLoadingState.FULL_LOADING);
            DispatchEvent(HealthFile);
        }
        if (!fileM.exists()) {
            RequestEvent HealthFile = new RequestEvent(EventCode.selectfileComment, URLLoadingState.FULL_LOADING);
            DispatchEvent(HealthFile);
        }
        if (!file.exists()) {
            RequestEvent HealthFile = new RequestEvent(EventCode.myhealthfile, URLLoadingState.FULL_LOADING);
            DispatchEvent(HealthFile);
        }
    }

    /**
     * Refreshes the card list and writes it into the answer store.
     */
    @InjectEvent(EventCode.selectfileUI)
    public void selectfileUI(BaseEvent event) {
        // 储存数据
        healthfileist = HealthManager.getInstance().getCardList();
        getPerferceData();
    }

    /**
     * Copies the comment entries into the comment store. Type 1, 2 and 3 go to comment21,
     * comment31 and comment41, which SendJson maps back to the same type numbers. Other types are
     * skipped, and a later entry of the same type overwrites an earlier one.
     */
    @InjectEvent(EventCode.selectfileCommentUI)
    public void selectfileCommentUI(BaseEvent event) {
        // 储存数据
        healthfileCommentist = HealthManager.getInstance().getBannerList();
        for (int i = 0; i < healthfileCommentist.size(); i++) {

            if (((S_SelecetHealthfile) healthfileCommentist.get(i)).type == 1) {
                commentEditor.putString("comment21", ((S_SelecetHealthfile) healthfileCommentist.get(i)).comment);
            }

            if (((S_SelecetHealthfile) healthfileCommentist.get(i)).type == 2) {
                commentEditor.putString("comment31", ((S_SelecetHealthfile) healthfileCommentist.get(i)).comment);
            }

            if (((S_SelecetHealthfile) healthfileCommentist.get(i)).type == 3) {
                commentEditor.putString("comment41", ((S_SelecetHealthfile) healthfileCommentist.get(i)).comment);
            }
        }
        // One commit stores the gathered comments, creating the data behind fileM.
        commentEditor.commit();
    }


    @Override
    protected void onInitEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics page visit
        // opens and closes symmetrically.
        MobclickAgent.onPageStart("jkda");
    }

    /**
     * Works like onRequest when the user comes back from a section page. Check is reset, the file
     * handles are rebuilt and missing stores are requested again. Unlike onRequest, the record id
     * is added to the shared record list only when at least one store is missing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Check = true;
        HealthManager.getInstance().setRecordId(s_healthFile.id);
        path = getPackageName().toString();
        file = new File(getApplicationInfo().dataDir + "/shared_prefs", "Information_" + name + ".xml");
        fileB = new File(getApplicationInfo().dataDir + "/shared_prefs", nameB + ".xml");
        fileM = new File(getApplicationInfo().dataDir + "/shared_prefs", nameM + ".xml");
        ArrayList alReocrdlList = HealthManager.getInstance().getRecordList();
        if (!fileB.exists()) {
            RequestEvent HealthFile = new RequestEvent(EventCode.selectfile, URLLoadingState.FULL_LOADING);
            DispatchEvent(HealthFile);
            if (!alReocrdlList.contains(s_healthFile.id)) {
                alReocrdlList.add(s_healthFile.id);
            }
        }
        if (!fileM.exists()) {
            RequestEvent HealthFile = new RequestEvent(EventCode.selectfileComment, URLLoadingState.FULL_LOADING);
            DispatchEvent(HealthFile);
            if (!alReocrdlList.contains(s_healthFile.id)) {
                alReocrdlList.add(s_healthFile.id);
            }
        }
        if (!file.exists()) {
            RequestEvent HealthFile = new RequestEvent(EventCode.myhealthfile, URLLoadingState.FULL_LOADING);
            DispatchEvent(HealthFile);
            if (!alReocrdlList.contains(s_healthFile.id)) {
                alReocrdlList.add(s_healthFile.id);
            }
        }
    }

    /**
     * Fills the header from the basic store when its file exists. Otherwise it only reselects the
     * record at position and registers its id, leaving the fetched data to myhealthfileUI.
     */
    public void showData() {
        if (file.exists()) {
            basicPrefs = getSharedPreferences("Information_" + name, MODE_PRIVATE);
            // 取得相应的值，如果没有该值，说明还未储存，设置默认值
            basicPrefs.getString("name", "");
            // Of the values read from the store, only name, sex and birthDate reach the screen.
            // The other reads discard their results.
            String sex = basicPrefs.getString("sex", "");
            String birthDate = basicPrefs.getString("birthDate", "");
            basicPrefs.getString("heigth", "");
            basicPrefs.getString("weight", "");
            basicPrefs.getString("maritalStatus", "");
            basicPrefs.getString("physicalExaminationHabits", "");
            basicPrefs.getString("physicalExaminationPeriod", "");
            basicPrefs.getString("jobType", "");
            basicPrefs.getString("workingHours", "");
            personal_name.setText(basicPrefs.getString("name", ""));
            int sextype = 0;
            // A blank sex or "1" selects the first label, and any other stored value selects the
            // second one.
            if (StringUtil.isBlank(sex) || sex.equals("1")) {
                sextype = 1;
            }
            if (sextype == 1) {
                personal_sex.setText("\u7537");
            } else if (sextype == 0 || sextype == 2) {
                personal_sex.setText("\u5973");
            }
            // The stored birth date must have at least four characters. As in myhealthfileUI, the
            // age is the current year minus that year.
            String time = birthDate.substring(0, 4);
            mCalendar = Calendar.getInstance();
            mYear = mCalendar.get(Calendar.YEAR);
            int nian = mYear - Integer.parseInt(time);
            personnal_age.setText(nian + "");
        } else {
            // With no basic store yet, the record is taken from HealthManager so that s_healthFile
            // is set for the button listeners.
            healthfileList = HealthManager.getInstance().getHealthRecords();
            s_healthFile = (S_healthFile) healthfileList.get(position);
            HealthManager.getInstance().setRecordId(s_healthFile.id);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page opened in onResume.
        MobclickAgent.onPageEnd("jkda");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets Check to true whenever the screen stops.
        Check = true;
    }
}
