/*
 * Lets the user enter or edit the basic data of a health record: name, sex, birth date, height,
 * weight, marital status, check-up habit, check-up period, job type and working hours. Each picker
 * row opens a bottom popup with WheelView columns and writes the chosen label back into a
 * TextView. For an existing record, the screen is filled either from a per-record
 * SharedPreferences file or, when that file is missing, from the record HealthManager holds once
 * the myhealthfileUI event arrives. A new record is filled from a draft preferences file keyed by
 * the user. The next button validates the fields, turns their labels into numeric codes in
 * HealthManager's save map and dispatches a basicinfo request. The basicinfoUI handler then caches
 * the values or clears the draft and navigates on.
 */
package com.eldevan.picc.module.HealthFile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.health.HealthManager;
import app.health.UserManager;

import adapter.ArrayWheelAdapter;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_healthFile;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ActivityTransition;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.widget.wheel.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

//基本信息界面
@InjectView(R.layout.basic_info)
public class BasicInfo extends BaseControl {

    /**
     * Path of the per-record preferences XML ("Information_" + carid). showData and onRequest
     * check whether it exists to choose between the local cache and a network request.
     */
    File file;
    //基本信息界面控件
    @InjectView(R.id.top_back_img)
    private ImageView top_back_img;
    @InjectView(R.id.basic_next)
    private Button basic_next;
    @InjectView(R.id.basic_ed_name)
    EditText basic_ed_name;
    @InjectView(R.id.basic_ima_name)
    ImageView basic_ima_name;
    @InjectView(R.id.basic_info_name)
    TextView basic_info_name;

    @InjectView(R.id.basic_layout_name)
    private LinearLayout basic_layout_name;
    @InjectView(R.id.basic_info_sex)
    private TextView basic_info_sex;
    @InjectView(R.id.basic_layout_sex)
    private LinearLayout basic_layout_sex;
    @InjectView(R.id.base_sex_man)
    Button base_sex_man;
    @InjectView(R.id.base_sex_won)
    Button base_sex_won;
    /**
     * Holds the label "男" or "女", never a code. cansend and basicinfoUI map "男" to "1" and
     * anything else to "0".
     */
    String sex = "男";
    /**
     * Each flag turns true when its picker's OK button is pressed or a sex button is clicked.
     * Editing the name also sets isSex. For an existing record, the next button submits only if at
     * least one flag is true. isBirthday also decides whether cansend builds the date from the
     * wheel labels.
     */
    boolean isSex = false, isBirthday = false, isHeight = false, isWeight = false, isMarry = false,
            isExam = false, isCycle = false, isWrorkstyle = false, isWrorktime = false;

    @InjectView(R.id.basic_ima_date)
    ImageView basic_ima_date;
    @InjectView(R.id.basic_info_date)
    TextView basic_info_date;
    @InjectView(R.id.basic_layout_date)
    LinearLayout basic_layout_date;
    //显示出生日期弹出层部分
    private final int END_YEAR = 85;
    /**
     * Created on the first call to showBrithdayWindow and reused afterwards. The other picker
     * popups below follow the same lazy pattern.
     */
    private PopupWindow popupWindowBrithday;
    private LinearLayout popLLBrithday;
    private View viewOtherBrithday;
    private Button btnCancelBrithday, btnOkBrithday;
    WheelView mWheelYear, mWheelMonth, mWheelDay;
    /**
     * Created once, with Locale.CHINA, when the birthday popup is first built. initPickerView
     * reads the current year from it on every opening.
     */
    Calendar mCalendar;
    /**
     * mYear is the current year. The year wheel lists mYear at index 0 and counts down, so wheel
     * index i stands for year mYear - i.
     */
    int mYear, mMonth, mDay;
    /**
     * Full birth text as shown, for example "1990年05月12日", set by the birthday OK button.
     */
    String br = "";
    /**
     * The m* strings are a snapshot of the screen labels taken by butCheck and read by cansend and
     * basicinfoUI. year, month and day hold the wheel labels from the last birthday OK, such as
     * "1990年", "05月", "12日".
     */
    String mname, mbrith, mheight, mweight, mmarry, msex, mexam, mcycle, mwrokstyle, mwroktime, year = "", month = "", day = "";
    /**
     * Scratch lists that are cleared and refilled on every birthday popup opening, then copied
     * into the String arrays the wheel adapters take.
     */
    ArrayList Ylist = new ArrayList();
    ArrayList Mlist = new ArrayList();
    ArrayList Dlist = new ArrayList();
    String[] Yearlist, Monthlist, Daylist;
    /**
     * Nickname when it is not blank, otherwise the mobile number. It names the draft preferences
     * file "Information_" + user + "new" that is used for new records.
     */
    String user;
    /**
     * Parameter map owned by HealthManager. cansend fills it and hands it back with setSaveParams
     * before dispatching the save request.
     */
    Map basicinfoMAP;
    /**
     * Anchor view for every popup on this screen; each popup is shown at its bottom with no
     * offset.
     */
    @InjectView(R.id.basic_layout_it)
    private LinearLayout basic_layout_it;
    /**
     * Hidden by cansend right after the save request is dispatched.
     */
    @InjectView(R.id.basic_layout)
    private LinearLayout basic_layout;

    //显示身高弹出层部分
    @InjectView(R.id.basic_ima_hei)
    ImageView basic_ima_height;
    @InjectView(R.id.basic_info_height)
    TextView basic_info_height;
    @InjectView(R.id.basic_layout_height)
    LinearLayout basic_layout_height;
    private PopupWindow popupWindowHeight;
    private LinearLayout popLLHeight;
    private View viewOtherHeight;
    private Button btnCancelHeight, btnOkHeight;
    /**
     * Height labels "20厘米" to "250厘米", rebuilt by initHeight on every opening.
     */
    String[] Heiglist;
    ArrayList Heilist = new ArrayList();
    WheelView mViewHeight;
    String height;

    //显示体重弹出层部分
    @InjectView(R.id.basic_ima_weight)
    ImageView basic_ima_weigth;
    @InjectView(R.id.basic_info_weight)
    TextView basic_info_weight;
    @InjectView(R.id.basic_layout_weight)
    LinearLayout basic_layout_weight;
    private PopupWindow popupWindowWeight;
    private LinearLayout popLLWeight;
    private View viewOtherWeight;
    private Button btnCancelWeight, btnOkWeight;
    /**
     * Weightlist holds whole kilograms "10" to "600"; Weightlistkg holds the ten decimal suffixes
     * ".0公斤" to ".9公斤". The shown weight is one entry from each joined, for example "65" + ".3公斤".
     */
    String[] Weightlist, Weightlistkg;
    ArrayList weiList = new ArrayList();
    ArrayList weikgList = new ArrayList();
    WheelView mViewWeight, mViewWeightmkg;
    String weight, weig = "", weightmkg;

    //显示婚育状况
    @InjectView(R.id.basic_ima_marry)
    ImageView basic_ima_marry;
    @InjectView(R.id.basic_info_marry)
    TextView basic_info_marry;
    @InjectView(R.id.basic_layout_marry)
    LinearLayout basic_layout_marry;
    private PopupWindow popupWindowMarryt;
    private LinearLayout popLLMarry;
    private View viewOtherMarry;
    private Button btnCancelMarry, btnOkMarry;
    /**
     * Labels in wheel order. Its index is what getparentMarray returns, and cansend compares the
     * chosen text against the same literals. The same holds for EaxaStr, CycleStr, WrokStr and
     * WorkTimeStr below.
     */
    String[] MarrStr;
    ArrayList MarrayList = new ArrayList();
    WheelView mViewMarry;
    String wma, marray;
    //体检习惯
    @InjectView(R.id.basic_ima_exam)
    ImageView basic_ima_exam;
    @InjectView(R.id.basic_info_exam)
    TextView basic_info_exam;
    @InjectView(R.id.basic_layout_exam)
    LinearLayout basic_layout_exam;
    private PopupWindow popupWindowExam;
    private LinearLayout popLLExam;
    private View viewOtherExam;
    private Button btnCancelExam, btnOkExam;
    String[] EaxaStr;
    ArrayList ExamList = new ArrayList();
    WheelView mViewExam;
    String wex, exam;
    //体检周期
    @InjectView(R.id.basic_ima_cycle)
    ImageView basic_ima_cycle;
    @InjectView(R.id.basic_info_cycle)
    TextView basic_info_cycle;
    @InjectView(R.id.basic_layout_cycle)
    LinearLayout basic_layout_cycle;
    private PopupWindow popupWindowCycle;
    private LinearLayout popLLCycle;
    private View viewOtherCycle;
    private Button btnCancelCycle, btnOkCycle;
    String[] CycleStr;
    ArrayList CycleList = new ArrayList();
    WheelView mViewCycle;
    String wcy, cycle;
    //工作类型
    @InjectView(R.id.basic_ima_workstyle)
    ImageView basic_ima_workstyle;
    @InjectView(R.id.basic_info_workstyle)
    TextView basic_info_workstyle;
    @InjectView(R.id.basic_layout_workstyle)
    LinearLayout basic_layout_workstyle;
    private PopupWindow popupWindowWorkStyle;
    private LinearLayout popLLWorkStyle;
    private View viewOtherWorkStyle;
    private Button btnCancelWorkStyle, btnOkWorkStyle;
    String[] WrokStr;
    ArrayList WorkList = new ArrayList();
    WheelView mViewWorkStyle;
    String wwr, workStyle;
    //工作时间
    @InjectView(R.id.basic_ima_worktime)
    ImageView basic_ima_worktime;
    @InjectView(R.id.basic_info_worktime)
    TextView basic_info_worktime;
    @InjectView(R.id.basic_layout_worktime)
    LinearLayout basic_layout_worktime;
    private PopupWindow popupWindowWorkTime;
    private LinearLayout popLLWorkTime;
    private View viewOtherWorkTime;
    private Button btnCancelWorkTime, btnOkWorkTime;
    String[] WorkTimeStr;
    ArrayList WorkTimeList = new ArrayList();
    WheelView mViewWorkTime;
    String wwt, workTime;

    //提示信息
    private android.widget.PopupWindow popPhoneWindow;
    private LinearLayout popLL_phone;
    private View ohter_view;
    private Button btn_call;
    private TextView text_view;
    /**
     * String extra "name". When it is not blank, saving a new record finishes this page and
     * PersonFile instead of dispatching the HealthHome request.
     */
    String isFromFragment;
    /**
     * Record from HealthManager.getHealthFile(), set in myhealthfileUI. It stays null until that
     * event has run, so cansend checks it before use.
     */
    S_healthFile myhealthfile;
    /**
     * Draft values read by isnew from the draft preferences. They are display labels, not codes.
     * wbr also serves as the birth-date fallback in butCheck.
     */
    String wna, wse, wbr, whe, wwi;
    /**
     * Int extra "isUse", 0 by default. basicinfoUI and HealthHomeMUI compare it with fixed values
     * to choose where to go after saving.
     */
    int isUse;
    /**
     * Editor of the per-record file "Information_" + carid. basicinfoUI writes the coded values
     * through it after a successful save of an existing record.
     */
    SharedPreferences.Editor myed;
    /**
     * Editor of the draft file. It is assigned only in butCheck's new-record branch, and
     * basicinfoUI clears the draft through it, so it must have run first.
     */
    SharedPreferences.Editor ed;
    /**
     * Per-record preferences, assigned only when showData finds the cached file. cansend reads the
     * birth date from it when no server record is loaded.
     */
    SharedPreferences myedt;
    /**
     * Record id from the "hadlRecordId" extra, 0 when absent. name is the same number as text and
     * keys the per-record preferences.
     */
    long carid;
    String name;
    String myhei, mywei;
    /**
     * Boolean extra "isNew": true means a new record filled from the draft, false means an
     * existing record loaded from cache or server.
     */
    boolean isNew;
    /**
     * Records from HealthManager. isNewUI does nothing while it is empty, and onRequest reads the
     * entry at position.
     */
    ArrayList healthfileList;
    int position;
    boolean isFrom;
    /**
     * The watcher currently attached to basic_ed_name. The name row removes it before adding a new
     * one, so only one watcher is active.
     */
    private TextWatcher nameWatcher;


    //日期选择器
    final void showBrithdayWindow() {
        // Builds the popup and looks up its views only once. Both branches then rebuild the wheel
        // data and reattach the listeners, so each opening starts at the date currently shown.
        if (popupWindowBrithday == null) {
            // 一个自定义的布局，作为显示的内容
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.layout_pop_basicfile, null);
            // Full-screen and focusable. The viewOther area inside the layout handles the tap that
            // closes it.
            popupWindowBrithday = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindowBrithday.setBackgroundDrawable(new BitmapDrawable());
            popupWindowBrithday.setOutsideTouchable(true);
            mWheelYear = (WheelView) contentView.findViewById(R.id.id_year);
            mWheelMonth = (WheelView) contentView.findViewById(R.id.id_month);
            mWheelDay = (WheelView) contentView.findViewById(R.id.id_day);
            viewOtherBrithday = contentView.findViewById(R.id.viewOther);
            popLLBrithday = (LinearLayout) contentView.findViewById(R.id.popLL);
            btnCancelBrithday = (Button) contentView
                    .findViewById(R.id.btnCancel);
            btnOkBrithday = (Button) contentView.findViewById(R.id.btnOk);
            mCalendar = Calendar.getInstance(Locale.CHINA);
            initPickerView();
            setBrithdayListener();
        } else {
            initPickerView();
            setBrithdayListener();
        }

        // Acts as a toggle: a second call while the popup is open plays the slide-out animation
        // and dismisses it instead of showing it again.
        if (popupWindowBrithday.isShowing()) {
            popLLBrithday.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.out_from_bottom));
            popupWindowBrithday.dismiss();
        } else {
            popLLBrithday.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.in_from_bottom));
            popupWindowBrithday.showAtLocation(basic_layout_it, Gravity.BOTTOM,
                    0, 0);
        }
    }

    //身高弹出框
    final void showHeightWindow() {
        if (popupWindowHeight == null) {
            // 一个自定义的布局，作为显示的内容
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.layout_pop_select, null);
            popupWindowHeight = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);

            popupWindowHeight.setBackgroundDrawable(new BitmapDrawable());
            popupWindowHeight.setOutsideTouchable(true);
            mViewHeight = (WheelView) contentView.findViewById(R.id.id_select);
            viewOtherHeight = contentView.findViewById(R.id.viewOther);
            popLLHeight = (LinearLayout) contentView.findViewById(R.id.popLL);
            btnCancelHeight = (Button) contentView
                    .findViewById(R.id.btnCancel);
            btnOkHeight = (Button) contentView.findViewById(R.id.btnOk);
            // 初始化控件
            initHeight();
            // 设置监听
            setHeightListener();
        } else {
            initHeight();
            setHeightListener();
        }
        if (popupWindowHeight.isShowing()) {

            popLLHeight.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.out_from_bottom));
            popupWindowHeight.dismiss();
        } else {
            popLLHeight.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.in_from_bottom));
            popupWindowHeight.showAtLocation(basic_layout_it,
                    Gravity.BOTTOM, 0, 0);
        }
    }

    //初始化身高数据
    private void initHeight() {
        //先清理数据
        Heilist.clear();
        // Builds 231 entries, 20 through 250 cm. Index k is (20 + k) cm, so the default index 140
        // used by getparentOher is "160厘米".
        for (int i = 20; i <= 250; i++) {
            Heilist.add(i + "厘米");
        }

        Heiglist = new String[Heilist.size()];
        for (int i = 0; i < Heilist.size(); i++) {
            Heiglist[i] = (String) Heilist.get(i);
        }

        // Starts the wheel at the index matching the current height text, so reopening shows the
        // last choice.
        setUpData(mViewHeight, Heiglist, getparentOher(basic_info_height, Heiglist));
    }

    //设置UI以及监听
    private void setHeightListener() {
        btnCancelHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowHeight.isShowing()) {
                    popLLHeight.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowHeight.dismiss();
                }
            }
        });
        // Reads the wheel index, copies that label into the height field and mheight, and sets
        // isHeight so an existing record counts as changed.
        btnOkHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowHeight.isShowing()) {
                    popLLHeight.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowHeight.dismiss();
                    int h = mViewHeight.getCurrentItem();
                    basic_info_height.setText(Heiglist[h]);
                    mheight = Heiglist[h];
                    isHeight = true;
                }
            }
        });

        viewOtherHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowHeight.isShowing()) {
                    popLLHeight.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowHeight.dismiss();
                }
            }
        });
    }


    //获取当前身高在列表中的位置，未填写时默认160厘米
    private int getparentOher(TextView bi, String[] str) {
        // Returns the index of the entry equal to the trimmed text. A text that is not blank but
        // matches nothing returns 0, the "20厘米" entry. If there are duplicates, the last match
        // wins.
        String nxi;
        int get = 0;
        nxi = bi.getText().toString().trim();
        if (StringUtil.isBlank(nxi)) {
            // Blank text falls back to index 140, which is 20 + 140 = 160 cm in the list built by
            // initHeight.
            get = 140;
        } else {
            for (int i = 0; i < str.length; i++) {
                if (str[i].equals(nxi)) {
                    get = i;
                }

            }
        }
        return get;
    }

    //体重弹出框
    final void showWeightWindow() {
        if (popupWindowWeight == null) {
            // 一个自定义的布局，作为显示的内容
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.weight_layout, null);

            popupWindowWeight = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);

            popupWindowWeight.setBackgroundDrawable(new BitmapDrawable());
            popupWindowWeight.setOutsideTouchable(true);
            mViewWeight = (WheelView) contentView.findViewById(R.id.id_kg);
            mViewWeightmkg = (WheelView) contentView
                    .findViewById(R.id.id_mkg);
            viewOtherWeight = contentView.findViewById(R.id.viewOther);
            popLLWeight = (LinearLayout) contentView.findViewById(R.id.popLL);
            btnCancelWeight = (Button) contentView
                    .findViewById(R.id.btnCancel);
            btnOkWeight = (Button) contentView.findViewById(R.id.btnOk);
            // 初始化控件
            initWeight();

            // 设置监听
            setWeightListener();

        } else {
            initWeight();
            setWeightListener();
        }

        if (popupWindowWeight.isShowing()) {
            popLLWeight.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.out_from_bottom));
            popupWindowWeight.dismiss();
        } else {
            popLLWeight.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.in_from_bottom));
            popupWindowWeight.showAtLocation(basic_layout_it,
                    Gravity.BOTTOM, 0, 0);

        }
    }

    //初始化体重数据
    private void initWeight() {
        //先清理数据
        weiList.clear();
        weikgList.clear();
        // 591 whole-kilogram entries; index k is (10 + k) kg, so the default index 40 is "50".
        for (int i = 10; i <= 600; i++) {
            weiList.add(i + "");
        }

        Weightlist = new String[weiList.size()];
        for (int i = 0; i < weiList.size(); i++) {
            Weightlist[i] = (String) weiList.get(i);
        }

        // Suffixes ".0公斤" to ".9公斤", so the decimal wheel index equals the tenths digit.
        for (int i = 0; i < 10; i++) {
            weikgList.add("." + i + "公斤");
        }

        Weightlistkg = new String[weikgList.size()];
        for (int i = 0; i < weikgList.size(); i++) {
            Weightlistkg[i] = (String) weikgList.get(i);
        }

        // Each wheel is placed from the current weight text: the integer part selects mViewWeight
        // and the last four characters select mViewWeightmkg.
        setUpData(mViewWeight, Weightlist, getparentWeight(basic_info_weight, Weightlist));
        setUpData(mViewWeightmkg, Weightlistkg, getparentweikg(basic_info_weight, Weightlistkg));
    }

    //获取现有的kg
    private int getparentWeight(TextView bi, String[] kg) {
        String get;
        //获取之前选择的体重值
        int getint = 0;
        get = bi.getText().toString().trim();
        if (StringUtil.isBlank(get)) {
            // Blank weight defaults to index 40, "50". getparentweikg then returns 0, so the popup
            // opens on "50" + ".0公斤".
            getint = 40;
        } else {
            // Cuts the four-character suffix such as ".3公斤". For "65.3公斤" (6 characters) this
            // keeps "65", which is index 55. The text must be at least four characters long.
            get = get.substring(0, get.length() - 4);
            for (int i = 0; i < kg.length; i++) {
                if (kg[i].equals(get)) {
                    getint = i;
                }
            }
        }
        return getint;

    }

    //获取现有的mkg
    private int getparentweikg(TextView bi, String[] mkg) {
        String mget;
        //获取之前选择的体重值
        int getint = 0;
        mget = bi.getText().toString().trim();
        if (!StringUtil.isBlank(mget)) {
            // Keeps the last four characters, e.g. ".3公斤" from "65.3公斤", which matches index 3.
            // Blank or unmatched text leaves index 0, ".0公斤".
            mget = mget.substring(mget.length() - 4, mget.length());
            for (int i = 0; i < mkg.length; i++) {
                if (mkg[i].equals(mget)) {
                    getint = i;
                }
            }
        }
        return getint;
    }

    //设置UI以及监听
    private void setWeightListener() {
        btnCancelWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowWeight.isShowing()) {
                    popLLWeight.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowWeight.dismiss();
                }
            }
        });
        btnOkWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowWeight.isShowing()) {
                    popLLWeight.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowWeight.dismiss();
                    // Joins the two wheel labels into one value such as "65" + ".3公斤" = "65.3公斤".
                    // It becomes both the shown text and mweight, which cansend later cuts at "公".
                    int k = mViewWeight.getCurrentItem();
                    int m = mViewWeightmkg.getCurrentItem();
                    weight = Weightlist[k];
                    basic_info_weight.setText(weight + Weightlistkg[m]);
                    mweight = weight + Weightlistkg[m];
                    isWeight = true;

                }
            }
        });

        viewOtherWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowWeight.isShowing()) {
                    popLLWeight.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowWeight.dismiss();
                }
            }
        });
    }

    //婚姻状态弹出框
    final void showMarryWindow() {
        if (popupWindowMarryt == null) {
            // 一个自定义的布局，作为显示的内容
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.layout_pop_select, null);

            popupWindowMarryt = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);

            popupWindowMarryt.setBackgroundDrawable(new BitmapDrawable());
            popupWindowMarryt.setOutsideTouchable(true);
            mViewMarry = (WheelView) contentView.findViewById(R.id.id_select);
            viewOtherMarry = contentView.findViewById(R.id.viewOther);
            popLLMarry = (LinearLayout) contentView.findViewById(R.id.popLL);
            btnCancelMarry = (Button) contentView
                    .findViewById(R.id.btnCancel);
            btnOkMarry = (Button) contentView.findViewById(R.id.btnOk);
            // 初始化控件
            initMarry();
            // 设置监听
            setMarryListener();
        } else {
            initMarry();
            setMarryListener();
        }
        if (popupWindowMarryt.isShowing()) {
            popLLMarry.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.out_from_bottom));
            popupWindowMarryt.dismiss();
        } else {
            popLLMarry.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.in_from_bottom));
            popupWindowMarryt.showAtLocation(basic_layout_it, Gravity.BOTTOM, 0, 0);

        }
    }

    //初始化婚姻状态
    private void initMarry() {
        //先清理数据
        MarrayList.clear();
        // Index 0 is "已婚" and index 1 is "未婚". cansend and basicinfoUI compare against these exact
        // strings to produce the maritalStatus codes "1" and "0".
        MarrayList.add("已婚");
        MarrayList.add("未婚");
        MarrStr = new String[MarrayList.size()];
        for (int i = 0; i < MarrayList.size(); i++) {
            MarrStr[i] = (String) MarrayList.get(i);
        }
        setUpData(mViewMarry, MarrStr, getparentMarray(basic_info_marry, MarrStr));
    }

    //获取之前选择的选项在列表中的位置
    private int getparentMarray(TextView bi, String[] str) {
        // Shared lookup for the marital, exam, cycle, job type and working hours wheels. It
        // returns the index of an exact match and 0 when the text is blank or matches no label.
        String nxi = "";
        int get = 0;
        nxi = bi.getText().toString().trim();
        if (!StringUtil.isBlank(nxi)) {
            for (int i = 0; i < str.length; i++) {
                if (str[i].equals(nxi)) {
                    get = i;
                }

            }
        }
        return get;
    }

    //设置UI以及监听
    private void setMarryListener() {
        btnCancelMarry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowMarryt.isShowing()) {
                    popLLMarry.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowMarryt.dismiss();
                }
            }
        });
        btnOkMarry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowMarryt.isShowing()) {
                    popLLMarry.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowMarryt.dismiss();
                    int h = mViewMarry.getCurrentItem();
                    basic_info_marry.setText(MarrStr[h]);
                    mmarry = MarrStr[h];
                    isMarry = true;
                }
            }
        });

        viewOtherMarry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowMarryt.isShowing()) {
                    popLLMarry.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowMarryt.dismiss();
                }
            }
        });
    }

    //体检习惯弹出框
    final void showExamWindow() {
        if (popupWindowExam == null) {
            // 一个自定义的布局，作为显示的内容
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.layout_pop_select, null);
            popupWindowExam = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindowExam
                    .setBackgroundDrawable(new BitmapDrawable());
            popupWindowExam.setOutsideTouchable(true);
            mViewExam = (WheelView) contentView.findViewById(R.id.id_select);
            viewOtherExam = contentView.findViewById(R.id.viewOther);
            popLLExam = (LinearLayout) contentView.findViewById(R.id.popLL);
            btnCancelExam = (Button) contentView
                    .findViewById(R.id.btnCancel);
            btnOkExam = (Button) contentView.findViewById(R.id.btnOk);
            // 初始化控件
            initExam();
            // 设置监听
            setExamListener();
        } else {
            initExam();
            setExamListener();
        }
        if (popupWindowExam.isShowing()) {
            popLLExam.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.out_from_bottom));
            popupWindowExam.dismiss();
        } else {
            popLLExam.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.in_from_bottom));
            popupWindowExam.showAtLocation(basic_layout_it, Gravity.BOTTOM, 0, 0);

        }
    }

    //初始化体检习惯
    private void initExam() {
        //先清理数据
        ExamList.clear();
        // Two labels. cansend sends "peh" as "0" for "定期" and "1" for anything else.
        ExamList.add("定期");
        ExamList.add("没有体检习惯");
        EaxaStr = new String[ExamList.size()];
        for (int i = 0; i < ExamList.size(); i++) {
            EaxaStr[i] = (String) ExamList.get(i);
        }
        setUpData(mViewExam, EaxaStr, getparentMarray(basic_info_exam, EaxaStr));
    }

    //设置UI以及监听
    private void setExamListener() {
        btnCancelExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowExam.isShowing()) {
                    popLLExam.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowExam.dismiss();
                }
            }
        });
        btnOkExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowExam.isShowing()) {
                    popLLExam.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowExam.dismiss();
                    int h = mViewExam.getCurrentItem();
                    basic_info_exam.setText(EaxaStr[h]);
                    mexam = EaxaStr[h];
                    isExam = true;
                }
            }
        });

        viewOtherExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowExam.isShowing()) {
                    popLLExam.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowExam.dismiss();
                }
            }
        });
    }

    //体检周期弹出框
    final void showCycleWindow() {
        if (popupWindowCycle == null) {
            // 一个自定义的布局，作为显示的内容
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.layout_pop_select, null);
            popupWindowCycle = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindowCycle
                    .setBackgroundDrawable(new BitmapDrawable());
            popupWindowCycle.setOutsideTouchable(true);
            mViewCycle = (WheelView) contentView.findViewById(R.id.id_select);
            viewOtherCycle = contentView.findViewById(R.id.viewOther);
            popLLCycle = (LinearLayout) contentView.findViewById(R.id.popLL);
            btnCancelCycle = (Button) contentView
                    .findViewById(R.id.btnCancel);
            btnOkCycle = (Button) contentView.findViewById(R.id.btnOk);
            // 初始化控件
            initCycle();
            // 设置监听
            setCycleListener();
        } else {
            initCycle();
            setCycleListener();
        }
        if (popupWindowCycle.isShowing()) {
            popLLCycle.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.out_from_bottom));
            popupWindowCycle.dismiss();
        } else {
            popLLCycle.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.in_from_bottom));
            popupWindowCycle.showAtLocation(basic_layout_it, Gravity.BOTTOM, 0, 0);

        }
    }

    //初始化体检周期
    private void initCycle() {
        //先清理数据
        CycleList.clear();
        // Five labels whose indices 0 to 4 are the same codes cansend sends as "pep" and
        // basicinfoUI stores as physicalExaminationPeriod.
        CycleList.add("无");
        CycleList.add("半年");
        CycleList.add("一年");
        CycleList.add("两年");
        CycleList.add("两年以上");
        CycleStr = new String[CycleList.size()];
        for (int i = 0; i < CycleList.size(); i++) {
            CycleStr[i] = (String) CycleList.get(i);
        }
        setUpData(mViewCycle, CycleStr, getparentMarray(basic_info_cycle, CycleStr));
    }

    //设置UI以及监听
    private void setCycleListener() {
        btnCancelCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowCycle.isShowing()) {
                    popLLCycle.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowCycle.dismiss();
                }
            }
        });
        btnOkCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowCycle.isShowing()) {
                    popLLCycle.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowCycle.dismiss();
                    int h = mViewCycle.getCurrentItem();
                    basic_info_cycle.setText(CycleStr[h]);
                    mcycle = CycleStr[h];
                    isCycle = true;
                }
            }
        });

        viewOtherCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowCycle.isShowing()) {
                    popLLCycle.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowCycle.dismiss();
                }
            }
        });
    }

    //工作类型弹出框
    final void showWorkStyleWindow() {
        if (popupWindowWorkStyle == null) {
            // 一个自定义的布局，作为显示的内容
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.layout_pop_select, null);
            popupWindowWorkStyle = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindowWorkStyle
                    .setBackgroundDrawable(new BitmapDrawable());
            popupWindowWorkStyle.setOutsideTouchable(true);
            mViewWorkStyle = (WheelView) contentView.findViewById(R.id.id_select);
            viewOtherWorkStyle = contentView.findViewById(R.id.viewOther);
            popLLWorkStyle = (LinearLayout) contentView.findViewById(R.id.popLL);
            btnCancelWorkStyle = (Button) contentView
                    .findViewById(R.id.btnCancel);
            btnOkWorkStyle = (Button) contentView.findViewById(R.id.btnOk);
            // 初始化控件
            initWorkStyle();
            // 设置监听
            setWorkStyleListener();
        } else {
            initWorkStyle();
            setWorkStyleListener();
        }
        if (popupWindowWorkStyle.isShowing()) {
            popLLWorkStyle.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.out_from_bottom));
            popupWindowWorkStyle.dismiss();
        } else {
            popLLWorkStyle.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.in_from_bottom));
            popupWindowWorkStyle.showAtLocation(basic_layout_it, Gravity.BOTTOM, 0, 0);

        }
    }

    //初始化工作类型
    private void initWorkStyle() {
        //先清理数据
        WorkList.clear();
        // cansend sends jobType "1" for "脑力劳动" and "0" for any other text.
        WorkList.add("脑力劳动");
        WorkList.add("体力劳动");
        WrokStr = new String[WorkList.size()];
        for (int i = 0; i < WorkList.size(); i++) {
            WrokStr[i] = (String) WorkList.get(i);
        }
        setUpData(mViewWorkStyle, WrokStr, getparentMarray(basic_info_workstyle, WrokStr));
    }

    //设置UI以及监听
    private void setWorkStyleListener() {
        btnCancelWorkStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowWorkStyle.isShowing()) {
                    popLLWorkStyle.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowWorkStyle.dismiss();
                }
            }
        });
        btnOkWorkStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowWorkStyle.isShowing()) {
                    popLLWorkStyle.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowWorkStyle.dismiss();
                    int h = mViewWorkStyle.getCurrentItem();
                    basic_info_workstyle.setText(WrokStr[h]);
                    mwrokstyle = WrokStr[h];
                    isWrorkstyle = true;
                }
            }
        });

        viewOtherWorkStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowWorkStyle.isShowing()) {
                    popLLWorkStyle.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowWorkStyle.dismiss();
                }
            }
        });
    }

    //工作时间弹出框
    final void showWorkTimeWindow() {
        if (popupWindowWorkTime == null) {
            // 一个自定义的布局，作为显示的内容
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.layout_pop_select, null);
            popupWindowWorkTime = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindowWorkTime
                    .setBackgroundDrawable(new BitmapDrawable());
            popupWindowWorkTime.setOutsideTouchable(true);
            mViewWorkTime = (WheelView) contentView.findViewById(R.id.id_select);
            viewOtherWorkTime = contentView.findViewById(R.id.viewOther);
            popLLWorkTime = (LinearLayout) contentView.findViewById(R.id.popLL);
            btnCancelWorkTime = (Button) contentView
                    .findViewById(R.id.btnCancel);
            btnOkWorkTime = (Button) contentView.findViewById(R.id.btnOk);
            // 初始化控件
            initWorkTime();
            // 设置监听
            setWorkTimeListener();
        } else {
            initWorkTime();
            setWorkTimeListener();
        }
        if (popupWindowWorkTime.isShowing()) {
            popLLWorkTime.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.out_from_bottom));
            popupWindowWorkTime.dismiss();
        } else {
            popLLWorkTime.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.in_from_bottom));
            popupWindowWorkTime.showAtLocation(basic_layout_it, Gravity.BOTTOM, 0, 0);

        }
    }


    //初始化工作时间
    private void initWorkTime() {
        //先清理数据
        WorkTimeList.clear();
        // Indices 0 to 3 match the workingHours codes cansend and basicinfoUI write, e.g. "8至10小时"
        // gives "2".
        WorkTimeList.add("小于6小时");
        WorkTimeList.add("6至8小时");
        WorkTimeList.add("8至10小时");
        WorkTimeList.add("10小时以上");
        WorkTimeStr = new String[WorkTimeList.size()];
        for (int i = 0; i < WorkTimeList.size(); i++) {
            WorkTimeStr[i] = (String) WorkTimeList.get(i);
        }
        setUpData(mViewWorkTime, WorkTimeStr, getparentMarray(basic_info_worktime, WorkTimeStr));
    }

    //设置UI以及监听
    private void setWorkTimeListener() {
        btnCancelWorkTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowWorkTime.isShowing()) {
                    popLLWorkTime.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowWorkTime.dismiss();
                }
            }
        });
        btnOkWorkTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowWorkTime.isShowing()) {
                    popLLWorkTime.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowWorkTime.dismiss();
                    int h = mViewWorkTime.getCurrentItem();
                    basic_info_worktime.setText(WorkTimeStr[h]);
                    mwroktime = WorkTimeStr[h];
                    isWrorktime = true;
                }
            }
        });

        viewOtherWorkTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowWorkTime.isShowing()) {
                    popLLWorkTime.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowWorkTime.dismiss();
                }
            }
        });
    }

    //提示信息弹出框
    final void ShowBasicInfo(String info) {
        // The popup and its listeners are built only on the first call. The info captured by
        // setTellPhoneClickListener is the first message, but text_view is reset on every call.
        if (popPhoneWindow == null) {
            View root = LayoutInflater.from(this).inflate(R.layout.pupo_health, null);
            popPhoneWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popPhoneWindow.setBackgroundDrawable(new BitmapDrawable());
            popPhoneWindow.setOutsideTouchable(true);
            text_view = (TextView) root.findViewById(R.id.text_view);
            popLL_phone = (LinearLayout) root.findViewById(R.id.popLL_phone);
            ohter_view = root.findViewById(R.id.ohter_view);
            btn_call = (Button) root.findViewById(R.id.btn_call);
            setTellPhoneClickListener(info);
            text_view.setText(info);
        }
        // If the message popup is already open, a call closes it (after updating the text) rather
        // than showing a second message.
        if (popPhoneWindow != null && popPhoneWindow.isShowing()) {
            popLL_phone.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_from_bottom));
            popPhoneWindow.dismiss();
            text_view.setText(info);
        } else {
            popLL_phone.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_bottom));
            popPhoneWindow.showAtLocation(basic_layout_it, Gravity.BOTTOM, 0, 0);
            text_view.setText(info);
        }
    }

    //点击事件
    private void setTellPhoneClickListener(final String info) {
        // Both the button and the outside area only dismiss the popup; the info argument is not
        // read by either listener.
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popPhoneWindow != null && popPhoneWindow.isShowing()) {
                    popPhoneWindow.dismiss();
                }
            }


        });
        ohter_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popPhoneWindow != null && popPhoneWindow.isShowing()) {
                    popPhoneWindow.dismiss();
                }
            }
        });
    }

    //日历选择军初始化信息
    private void initPickerView() {
        //先清楚数据
        Ylist.clear();
        Mlist.clear();
        Dlist.clear();

        // Only the year from the calendar shapes the wheels; the month and day wheels are fixed
        // lists.
        mYear = mCalendar.get(Calendar.YEAR);
        mMonth = mCalendar.get(Calendar.MONTH);
        mDay = mCalendar.get(Calendar.DATE);

        // 年
        for (int i = mYear; i >= mYear - 100; i--) {
            // 101 entries, from the current year down to 100 years earlier.
            Ylist.add(i + "年");
        }
        Yearlist = new String[Ylist.size()];
        for (int i = 0; i < Ylist.size(); i++) {
            Yearlist[i] = (String) Ylist.get(i);
        }

        // 月
        for (int i = 1; i <= 12; i++) {
            // Zero-padding keeps the shown date at a fixed width. getparentMonth relies on that:
            // it reads characters 5 to 8 of "1990年05月12日", which is "05月".
            if (i < 10) {
                Mlist.add("0" + i + "月");
            } else {
                Mlist.add(i + "月");
            }
        }
        Monthlist = new String[Mlist.size()];
        for (int i = 0; i < Mlist.size(); i++) {
            Monthlist[i] = (String) Mlist.get(i);
        }


        // 日
        for (int i = 1; i <= 31; i++) {
            if (i < 10) {
                Dlist.add("0" + i + "日");
            } else {
                Dlist.add(i + "日");
            }
        }
        Daylist = new String[Dlist.size()];
        for (int i = 0; i < Dlist.size(); i++) {
            Daylist[i] = (String) Dlist.get(i);
        }

        // Positions all three wheels from the current date text, so reopening the popup shows the
        // date already chosen.
        setUpData(mWheelYear, Yearlist, getparentID(basic_info_date, Yearlist));
        setUpData(mWheelMonth, Monthlist, getparentMonth(basic_info_date, Monthlist));
        setUpData(mWheelDay, Daylist, getparentDay(basic_info_date, Daylist));
    }

    //获取之前选择的年份，未填写时默认1990年
    private int getparentID(TextView bi, String[] str) {
        // When nothing has been chosen, the year wheel starts at 1990, which sits at index
        // (current year − 1990). A year older than the list leaves index 0, the current year.
        String nxi;
        //获取之前的生日
        int get = 0;
        nxi = bi.getText().toString().trim();
        if (StringUtil.isBlank(nxi)) {
            nxi = "1990年";
            for (int i = 0; i < str.length; i++) {
                if (str[i].equals(nxi)) {
                    get = i;
                }
            }
        } else {
            // The first four characters of the shown date are the year digits, so "1990年05月12日"
            // becomes "1990年". The text must be at least four characters long.
            nxi = nxi.substring(0, 4) + "年";
            for (int i = 0; i < str.length; i++) {
                if (str[i].equals(nxi)) {
                    get = i;
                }
            }
        }
        return get;
    }

    /**
     * Blank text leaves the month wheel at index 0, "01月". Otherwise characters 5 to 8 of the
     * padded date, such as "05月", are looked up.
     */
    private int getparentMonth(TextView bi, String[] str) {
        String nxi;
        //获取之前的生日
        int get = 0;
        nxi = bi.getText().toString().trim();
        if (!StringUtil.isBlank(nxi)) {
            nxi = nxi.substring(5, 8);
            for (int i = 0; i < str.length; i++) {
                if (str[i].equals(nxi)) {
                    get = i;
                }
            }
        }
        return get;
    }

    /**
     * Characters 8 to 10 of "1990年05月12日" are "12"; adding "日" gives "12日", which is index 11.
     * Blank text leaves index 0.
     */
    private int getparentDay(TextView bi, String[] str) {
        String nxi;
        //获取之前的生日
        int get = 0;
        nxi = bi.getText().toString().trim();
        if (!StringUtil.isBlank(nxi)) {
            nxi = nxi.substring(8, 10) + "日";
            for (int i = 0; i < str.length; i++) {
                if (str[i].equals(nxi)) {
                    get = i;
                }
            }
        }
        return get;
    }

    /**
     * Replaces the wheel's adapter with the given labels, shows five rows and selects the given
     * index. An index outside the array is passed straight to WheelView.
     */
    private void setUpData(WheelView wheelyear, String[] yea, int year) {
        wheelyear.setViewAdapter(new ArrayWheelAdapter<String>(this,
                yea));
        wheelyear.setVisibleItems(5);
        wheelyear.setCurrentItem(year);
    }

    //设置UI以及监听
    private void setBrithdayListener() {
        btnCancelBrithday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowBrithday.isShowing()) {
                    popLLBrithday.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowBrithday.dismiss();
                }
            }
        });
        // Builds the date from the three wheels. The year comes from the index as mYear - i, and
        // the month index j is already zero-based, as Calendar months are.
        btnOkBrithday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowBrithday.isShowing()) {
                    popLLBrithday.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowBrithday.dismiss();
                    int i = mWheelYear.getCurrentItem();
                    int j = mWheelMonth.getCurrentItem();
                    int l = mWheelDay.getCurrentItem();
                    // A day past the end of the chosen month falls back to that month's last day.
                    Calendar picked = Calendar.getInstance(Locale.CHINA);
                    // clear() removes the current time fields, so only the chosen year and month
                    // decide the month length.
                    picked.clear();
                    picked.set(mYear - i, j, 1);
                    // The day index is capped at the month's last day minus one. Picking "31日"
                    // (index 30) in February of a non-leap year gives min(30, 28 − 1) = 27, which
                    // is "28日".
                    l = Math.min(l, picked.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
                    // Joined labels, e.g. "1990年" + "05月" + "12日". The separate year, month and
                    // day fields are what cansend uses once isBirthday is true.
                    br = Yearlist[i] + Monthlist[j] + Daylist[l];
                    basic_info_date.setText(br);
                    year = Yearlist[i];
                    month = Monthlist[j];
                    day = Daylist[l];
                    mbrith = br;
                    isBirthday = true;
                }
            }
        });

        viewOtherBrithday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowBrithday.isShowing()) {
                    popLLBrithday.startAnimation(AnimationUtils.loadAnimation(
                            BasicInfo.this, R.anim.out_from_bottom));
                    popupWindowBrithday.dismiss();
                }
            }
        });
    }

    @Override
    protected void onInitUI() {
        // The user key for the draft file: the nickname, or the mobile number when the nickname is
        // blank.
        user = StringUtil.isBlank(UserManager.getInstance().getUserData().nickname) ? UserManager.getInstance().getUserData().mobile : UserManager.getInstance().getUserData().nickname;

        //获取intent过来的数据
        Intent intent = getIntent();
        // Reads all launch extras before anything else, because showData and the next button
        // depend on carid, isNew, position, isFrom and isUse.
        carid = intent.getLongExtra("hadlRecordId", 0);
        name = carid + "";
        isFromFragment = intent.getStringExtra("name");

        isNew = intent.getBooleanExtra("isNew", false);
        position = intent.getIntExtra("position", 0);
        isFrom = intent.getBooleanExtra("isFrom", false);
        healthfileList = HealthManager.getInstance().getHealthRecords();
        isUse = intent.getIntExtra("isUse", 0);
        basicinfoMAP = HealthManager.getInstance().getSaveParams();
        // The editor for the per-record cache is opened here but only written in basicinfoUI after
        // a successful save.
        myed = getSharedPreferences("Information_" + name, Context.MODE_PRIVATE).edit();
        basic_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new record is always checked and sent, with no change check.
                if (isNew) {
                    butCheck();
                } else {
                    // True if at least one field was changed in this session. Otherwise the page
                    // closes without sending anything.
                    if (isSex | isBirthday | isHeight | isWeight | isMarry | isExam | isCycle | isWrorkstyle | isWrorktime) {
                        //判断各项都没有没修改的话，将不需要提交到后台
                        butCheck();
                    } else {
                        finish();
                        ActivityTransition.getInstance(BasicInfo.this).slideFromLeft();
                    }
                }
            }
        });
        listener();
        // The file name matches the getSharedPreferences name plus ".xml", under the app's data
        // directory taken from the context.
        file = new File(getApplicationInfo().dataDir + "/shared_prefs", "Information_" + name + ".xml");
        // 展示数据
        showData(isNew);
    }

    //判断姓名是否为空
    public void HastName() {
        if (StringUtil.isBlank(basic_ed_name.getText().toString())) {
            basic_ima_name.setVisibility(View.VISIBLE);
            basic_info_name.setVisibility(View.INVISIBLE);
            basic_ed_name.setVisibility(View.GONE);
        }
    }

    /**
     * With isNewRecord true, the screen comes from the draft via isnew. Otherwise it comes from
     * the cached per-record file when that exists, or a myhealthfile request is dispatched.
     */
    public void showData(Boolean isNewRecord) {
        if (isNewRecord) {
            //判断是否新建,否则读取偏好
            isnew();
        } else {
            // `file` must already be set, which onInitUI does before calling showData.
            if (file.exists()) {
                // Marks the save map with this record's id, so a later save updates this record
                // rather than creating one.
                basicinfoMAP.put("id", "" + carid);
                myedt = getSharedPreferences("Information_" + name, Context.MODE_PRIVATE);
                String myna = myedt.getString("name", "");
                String myse = myedt.getString("sex", "");
                String mybi = myedt.getString("birthDate", "");
                String myhe = myedt.getString("heigth", "");
                // Drops any decimal part, so a cached height "170.0" becomes "170". The result
                // must parse as an integer for the check below.
                if (myhe.indexOf(".") != -1) {
                    myhei = myhe.substring(0, myhe.indexOf("."));
                } else {
                    myhei = myhe;
                }
                String myw = myedt.getString("weight", "");
                // A cached "65" becomes "65.0" here, the form the weight picker splits.
                if (myw.indexOf(".") != -1) {
                    mywei = myw;
                } else {
                    mywei = myw + ".0";
                }
                String mym = myedt.getString("maritalStatus", "");
                String myexa = myedt.getString("physicalExaminationHabits", "");
                String myc = myedt.getString("physicalExaminationPeriod", "");
                String myjobType = myedt.getString("jobType", "");
                String myworkingHour = myedt.getString("workingHours", "");

                //隐藏所有的提示信息
                basic_ima_name.setVisibility(View.GONE);
                basic_ima_marry.setVisibility(View.GONE);
                basic_ima_date.setVisibility(View.GONE);
                basic_ima_height.setVisibility(View.GONE);
                basic_ima_weigth.setVisibility(View.GONE);
                basic_ima_exam.setVisibility(View.GONE);
                basic_ima_cycle.setVisibility(View.GONE);
                basic_ima_workstyle.setVisibility(View.GONE);
                basic_ima_worktime.setVisibility(View.GONE);

                basic_info_name.setText(myna);
                basic_ed_name.setText(myna);
                basic_ed_name.setSelection(myna.length());

                //获取出生日期
                String year = mybi.substring(0, 4);
                String month = mybi.substring(4, mybi.length() - 2);
                String day = mybi.substring(mybi.length() - 2);

                basic_info_date.setText(year + "年" + month + "月" + day + "日");

                // Heights below 20 are shown as "50厘米".
                String heightText = Integer.parseInt(myhei) < 20 ? 50 + "" : myhei;
                basic_info_height.setText(heightText + "厘米");
                basic_info_weight.setText(mywei + "公斤");
                // Sex code "1" selects the man button; "0" and "2" both select the woman button.
                // Any other value keeps the default "男" but leaves the buttons unchanged.
                if (myse.equals("1")) {
                    base_sex_man.setBackgroundResource(R.drawable.img95);
                    base_sex_won.setBackgroundResource(R.drawable.img97);
                    base_sex_man.setTextColor(Color.WHITE);
                    base_sex_won.setTextColor(Color.RED);
                    sex = "男";
                }
                if (myse.equals("0") || myse.equals("2")) {
                    base_sex_man.setBackgroundResource(R.drawable.img94);
                    base_sex_won.setBackgroundResource(R.drawable.img96);
                    base_sex_man.setTextColor(Color.RED);
                    base_sex_won.setTextColor(Color.WHITE);
                    sex = "女";
                }
                // Codes "1" and "2" both show "没有体检习惯". An empty or unknown code leaves the field
                // as it was.
                if (myexa.equals("0")) {
                    basic_info_exam.setText("定期");
                }
                if (myexa.equals("1")) {
                    basic_info_exam.setText("没有体检习惯");
                }
                if (myexa.equals("2")) {
                    basic_info_exam.setText("没有体检习惯");
                }
                if (mym.equals("1")) {
                    basic_info_marry.setText("已婚");
                }
                if (mym.equals("0")) {
                    basic_info_marry.setText("未婚");
                }
                if (mym.equals("2")) {
                    basic_info_marry.setText("未婚");
                }
                if (myc.equals("0")) {
                    basic_info_cycle.setText("无");
                }
                if (myc.equals("1")) {
                    basic_info_cycle.setText("半年");
                }
                if (myc.equals("2")) {
                    basic_info_cycle.setText("一年");
                }
                if (myc.equals("3")) {
                    basic_info_cycle.setText("两年");
                }
                if (myc.equals("4")) {
                    basic_info_cycle.setText("两年以上");
                }
                // jobType "1" and "2" both show "脑力劳动" and "0" shows "体力劳动", the inverse of how
                // cansend encodes "脑力劳动" as "1".
                if (myjobType.equals("1")) {
                    basic_info_workstyle.setText("脑力劳动");
                }
                if (myjobType.equals("2")) {
                    basic_info_workstyle.setText("脑力劳动");
                }
                if (myjobType.equals("0")) {
                    basic_info_workstyle.setText("体力劳动");
                }
                if (myworkingHour.equals("0")) {
                    basic_info_worktime.setText("小于6小时");
                }
                if (myworkingHour.equals("1")) {
                    basic_info_worktime.setText("6至8小时");
                }
                if (myworkingHour.equals("2")) {
                    basic_info_worktime.setText("8至10小时");
                }
                if (myworkingHour.equals("3")) {
                    basic_info_worktime.setText("10小时以上");
                }
            } else {
                // Without a cache file, the record id is passed to HealthManager and a request is
                // dispatched with no loading indicator.
                HealthManager.getInstance().setRecordId(carid);
                DispatchEvent(new RequestEvent(EventCode.myhealthfile, URLLoadingState.NO_SHOW));
            }
        }
    }

    @InjectEvent(EventCode.myhealthfileUI)
    public void myhealthfileUI(BaseEvent event) {
        // Reloads both the save map and the fetched record from HealthManager, then fills the
        // screen through isNewUI.
        basicinfoMAP = HealthManager.getInstance().getSaveParams();
        myhealthfile = HealthManager.getInstance().getHealthFile();
        isNewUI(isNew);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void isnew() {
        // The draft file stores display labels such as "已婚" or "170厘米", not the numeric codes the
        // per-record file uses, so isnew copies them straight into the views.
        SharedPreferences preferences = getSharedPreferences("Information_" + user+"new", Context.MODE_PRIVATE);
        wna = preferences.getString("name", "");
        wse = preferences.getString("sex", "");
        wbr = preferences.getString("birthDate", "");
        whe = preferences.getString("heigth", "");
        wwi = preferences.getString("weight", "");
        wma = preferences.getString("maritalStatus", "");
        wex = preferences.getString("physicalExaminationHabits", "");
        wcy = preferences.getString("physicalExaminationPeriod", "");
        wwr = preferences.getString("jobType", "");
        wwt = preferences.getString("workingHours", "");
        // Each blank draft field shows its prompt icon; each filled one sets its label and hides
        // the icon.
        if (StringUtil.isBlank(wna)) {
            basic_ima_name.setVisibility(View.VISIBLE);
        } else {
            basic_info_name.setText(wna);
            basic_ed_name.setText(wna);
            basic_ima_name.setVisibility(View.GONE);
        }
        if (StringUtil.isBlank(wbr)) {
            basic_ima_date.setVisibility(View.VISIBLE);
        } else {
            basic_info_date.setText(wbr);
            basic_ima_date.setVisibility(View.GONE);
        }
        if (StringUtil.isBlank(whe)) {
            basic_ima_height.setVisibility(View.VISIBLE);
        } else {
            basic_info_height.setText(whe);
            basic_ima_height.setVisibility(View.GONE);
        }
        if (StringUtil.isBlank(wwi)) {
            basic_ima_weigth.setVisibility(View.VISIBLE);
        } else {
            basic_info_weight.setText(wwi);
            basic_ima_weigth.setVisibility(View.GONE);
        }
        if (StringUtil.isBlank(wma)) {
            basic_ima_marry.setVisibility(View.VISIBLE);
        } else {
            basic_info_marry.setText(wma);
            basic_ima_marry.setVisibility(View.GONE);
        }
        if (StringUtil.isBlank(wex)) {
            basic_ima_exam.setVisibility(View.VISIBLE);
        } else {
            basic_info_exam.setText(wex);
            basic_ima_exam.setVisibility(View.GONE);
        }
        if (StringUtil.isBlank(wcy)) {
            basic_ima_cycle.setVisibility(View.VISIBLE);
        } else {
            basic_info_cycle.setText(wcy);
            basic_ima_cycle.setVisibility(View.GONE);
        }
        if (StringUtil.isBlank(wwr)) {
            basic_ima_workstyle.setVisibility(View.VISIBLE);
        } else {
            basic_info_workstyle.setText(wwr);
            basic_ima_workstyle.setVisibility(View.GONE);
        }
        if (StringUtil.isBlank(wwt)) {
            basic_ima_worktime.setVisibility(View.VISIBLE);
        } else {
            basic_info_worktime.setText(wwt);
            basic_ima_worktime.setVisibility(View.GONE);
        }
        // A blank draft sex defaults to "男". Only "男" and "女" update the buttons; any other stored
        // value is kept in sex without changing them.
        if (StringUtil.isBlank(wse)) {
            sex = "男";
        } else {
            sex = wse;
        }
        if ("男".equals(sex)) {
            base_sex_man.setBackgroundResource(R.drawable.img95);
            base_sex_won.setBackgroundResource(R.drawable.img97);
            base_sex_man.setTextColor(Color.WHITE);
            base_sex_won.setTextColor(Color.RED);
        } else if ("女".equals(sex)) {
            base_sex_man.setBackgroundResource(R.drawable.img94);
            base_sex_won.setBackgroundResource(R.drawable.img96);
            base_sex_man.setTextColor(Color.RED);
            base_sex_won.setTextColor(Color.WHITE);
        }
    }

    public void listener() {
        // Tapping the name row swaps the read-only label for the edit field, copies in the current
        // name, selects it all and forces the soft keyboard open.
        basic_layout_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old watcher is detached first; without this, every tap would add another
                // watcher to the same field.
                if (nameWatcher != null) {
                    basic_ed_name.removeTextChangedListener(nameWatcher);
                }
                if (StringUtil.isBlank(basic_info_name.getText().toString().trim())) {
                    basic_ima_name.setVisibility(View.VISIBLE);
                    basic_info_name.setVisibility(View.INVISIBLE);
                    basic_ed_name.setVisibility(View.VISIBLE);
                    basic_ed_name.requestFocus();
                    if (basic_ed_name.getText() != null) {
                        basic_ed_name.selectAll();
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(basic_ed_name, InputMethodManager.SHOW_FORCED);
                } else {
                    basic_info_name.setVisibility(View.INVISIBLE);
                    basic_ed_name.setText(basic_info_name.getText());
                    basic_ed_name.setVisibility(View.VISIBLE);
                    basic_ed_name.requestFocus();
                    if (basic_ed_name.getText() != null) {
                        basic_ed_name.selectAll();
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(basic_ed_name, InputMethodManager.SHOW_FORCED);

                }
                // A new watcher replaces the previous one on every click of the name row.
                nameWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (StringUtil.isBlank(basic_ed_name.getText().toString())) {
                            basic_info_name.setText("");
                            basic_ima_name.setVisibility(View.VISIBLE);
                            basic_info_name.setVisibility(View.INVISIBLE);
                            basic_ed_name.setVisibility(View.GONE);
                        } else {
                            basic_ima_name.setVisibility(View.GONE);
                            basic_info_name.setVisibility(View.GONE);
                            basic_info_name.setText(basic_ed_name.getText().toString());
                            mname = basic_ed_name.getText().toString();
                            isSex = true;
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                basic_ed_name.addTextChangedListener(nameWatcher);

            }
        });

        // The sex buttons only change the stored label and the styling; nothing is saved until the
        // next button is pressed.
        base_sex_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                base_sex_man.setBackgroundResource(R.drawable.img95);
                base_sex_won.setBackgroundResource(R.drawable.img97);
                base_sex_man.setTextColor(Color.WHITE);
                base_sex_won.setTextColor(Color.RED);
                sex = "男";
                isSex = true;
            }
        });
        base_sex_won.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                base_sex_man.setBackgroundResource(R.drawable.img94);
                base_sex_won.setBackgroundResource(R.drawable.img96);
                base_sex_man.setTextColor(Color.RED);
                base_sex_won.setTextColor(Color.WHITE);
                sex = "女";
                isSex = true;
            }
        });
        //日期选择器
        basic_layout_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basic_ima_date.setVisibility(View.GONE);
                showBrithdayWindow();
            }
        });

        basic_layout_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basic_ima_height.setVisibility(View.GONE);
                showHeightWindow();
            }
        });
        basic_layout_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basic_ima_weigth.setVisibility(View.GONE);
                showWeightWindow();
            }
        });
        basic_layout_marry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basic_ima_marry.setVisibility(View.GONE);
                showMarryWindow();
            }
        });
        basic_layout_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basic_ima_exam.setVisibility(View.GONE);
                showExamWindow();
            }
        });
        basic_layout_cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basic_ima_cycle.setVisibility(View.GONE);
                showCycleWindow();
            }
        });
        basic_layout_workstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basic_ima_workstyle.setVisibility(View.GONE);
                showWorkStyleWindow();
            }
        });
        basic_layout_worktime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basic_ima_worktime.setVisibility(View.GONE);
                showWorkTimeWindow();
            }
        });
    }

    /**
     * Reads all field texts first, so cansend works from what is on screen and not from what the
     * popups last stored.
     */
    public void butCheck() {
        /*
         *
         * 获取界面内容
         */
        mname = basic_ed_name.getText().toString().trim();
        msex = sex;
        mbrith = basic_info_date.getText().toString().trim();
        mheight = basic_info_height.getText().toString().trim();
        mweight = basic_info_weight.getText().toString().trim();
        mmarry = basic_info_marry.getText().toString().trim();
        mexam = basic_info_exam.getText().toString().trim();
        mcycle = basic_info_cycle.getText().toString().trim();
        mwrokstyle = basic_info_workstyle.getText().toString().trim();
        mwroktime = basic_info_worktime.getText().toString().trim();
        // For a new record, the draft is written before validation, so fields already entered
        // survive a failed check or leaving the page.
        if (isNew) {
            ed = getSharedPreferences("Information_" + user+"new", Context.MODE_PRIVATE).edit();
            ed.putString("name", mname);
            ed.putString("sex", sex + "");
            ed.putString("birthDate", mbrith);
            ed.putString("heigth", mheight);
            ed.putString("weight", mweight);
            ed.putString("maritalStatus", mmarry);
            ed.putString("physicalExaminationHabits", mexam + "");
            ed.putString("physicalExaminationPeriod", mcycle + "");
            ed.putString("jobType", mwrokstyle );
            ed.putString("workingHours", mwroktime);
            ed.commit();
            // Checks run in screen order, and only the first blank field shows a message popup.
            if (StringUtil.isBlank(mname)) {
                ShowBasicInfo("请填写姓名");
            } else {
                // A date picked in this session is checked through mbrith; otherwise the draft
                // date wbr decides whether a birth date exists.
                if (isBirthday) {
                    if (StringUtil.isBlank(mbrith)) {
                        ShowBasicInfo("请填写出生日期");
                        return;
                    }
                } else {
                    if (StringUtil.isBlank(wbr)) {
                        ShowBasicInfo("请填写出生日期");
                        return;
                    }
                }
                if (StringUtil.isBlank(mheight)) {
                    ShowBasicInfo("请填写身高");
                } else {
                    if (StringUtil.isBlank(mweight)) {
                        ShowBasicInfo("请填写体重");
                    } else {
                        if (StringUtil.isBlank(mmarry)) {
                            ShowBasicInfo("请填写婚育状况");
                        } else {
                            if (StringUtil.isBlank(mexam)) {
                                ShowBasicInfo("请填写体检习惯");
                            } else {
                                if (StringUtil.isBlank(mcycle)) {
                                    ShowBasicInfo("请填写体检周期");
                                } else {
                                    if (StringUtil.isBlank(mwrokstyle)) {
                                        ShowBasicInfo("请填写工作类型");
                                    } else {
                                        if (StringUtil.isBlank(mwroktime)) {
                                            ShowBasicInfo("请填写工作时间");
                                        } else {
                                            // A null id tells the save to create a record instead
                                            // of updating one.
                                            basicinfoMAP.put("id", null);
                                            cansend();
                                        }
                                    }
                                }
                            }

                        }
                    }
                }

            }
        } else {
            // For an existing record, the field checks are skipped; cansend still checks the name.
            cansend();
        }
    }

    public void cansend() {
        // Turns the snapshot of labels into request values in basicinfoMAP, stores the map back in
        // HealthManager and dispatches the save with a full loading indicator.
        if (StringUtil.isBlank(mname)) {
            ShowBasicInfo("请填写姓名");
        } else {
            basicinfoMAP.put("name", mname);
            // If sex was not touched on an existing record, it is taken from the server record: 1
            // is "男" and 0 is "女". Any other code keeps the current label.
            if (isSex == false) {
                if (!isNew) {
                    if (myhealthfile != null) {
                        if (myhealthfile.sex == 1) {
                            sex = "男";
                        } else if (myhealthfile.sex == 0) {
                            sex = "女";
                        }
                    }
                }
            }
            // Only "男" sends "1"; every other label sends "0".
            if ("男".equals(sex)) {
                basicinfoMAP.put("sex", "1");
            } else {
                basicinfoMAP.put("sex", "0");
            }
            // The birth date comes from one of three places: the wheel labels when picked this
            // session; the shown text for a new record; or, for an existing one, the server record
            // or else the cached preferences.
            if (!isBirthday) {
                if (isNew)
                {
                    // Removes the characters 年, 月 and 日, so "1990年05月12日" becomes "19900512". The
                    // text must contain all three markers in that order.
                    br = mbrith.substring(0, mbrith.indexOf("年")) + mbrith.substring(mbrith.indexOf("年") + 1, mbrith.indexOf("月"))
                            + mbrith.substring(mbrith.indexOf("月") + 1, mbrith.indexOf("日"));
                    basicinfoMAP.put("birthDate", br);
                } else {
                    if (myhealthfile != null) {
                        basicinfoMAP.put("birthDate", myhealthfile.birthDate + "");
                    } else {
                        // myedt is only assigned when showData read the cache file, and this
                        // branch is reached only when no server record is loaded.
                        basicinfoMAP.put("birthDate", myedt.getString("birthDate", ""));
                    }

                }

            } else {
                // The wheel labels are cut before their marker characters, so "1990年", "05月",
                // "12日" becomes "19900512".
                basicinfoMAP.put("birthDate", year.substring(0, year.indexOf("年")) + month.substring(0, month.indexOf("月")) + day.substring(0, day.indexOf("日")));
            }
            // Strips the units: "170厘米" becomes "170" and "65.3公斤" becomes "65.3".
            basicinfoMAP.put("heigth", mheight.substring(0, mheight.indexOf("厘")));
            basicinfoMAP.put("weight", mweight.substring(0, mweight.indexOf("公")));
            // Only the two known labels set maritalStatus. A blank or other text leaves whatever
            // value the map already holds.
            if (mmarry.equals("已婚")) {
                basicinfoMAP.put("maritalStatus", "1");
            } else if (mmarry.equals("未婚")){
                basicinfoMAP.put("maritalStatus", "0");
            }
            // Any text other than "定期", including blank, sends "1".
            if (mexam.equals("定期")) {
                basicinfoMAP.put("peh", "0");
            } else {
                basicinfoMAP.put("peh", "1");
            }
            // Labels map to "0" through "4" in wheel order. An unknown label leaves the existing
            // "pep" entry untouched.
            if (mcycle.equals("无")) {
                basicinfoMAP.put("pep", "0");
            } else if (mcycle.equals("半年")) {
                basicinfoMAP.put("pep", "1");
            } else if (mcycle.equals("一年")) {
                basicinfoMAP.put("pep", "2");
            } else if (mcycle.equals("两年")) {
                basicinfoMAP.put("pep", "3");
            } else if (mcycle.equals("两年以上")) {
                basicinfoMAP.put("pep", "4");
            }
            if (mwrokstyle.equals("脑力劳动")) {
                basicinfoMAP.put("jobType", "1");
            } else {
                basicinfoMAP.put("jobType", "0");
            }
            // Labels map to "0" through "3" in wheel order. Any other text leaves the existing
            // entry as it is.
            if (mwroktime.equals("小于6小时")) {
                basicinfoMAP.put("workingHours", "0");
            } else if (mwroktime.equals("6至8小时")){
                basicinfoMAP.put("workingHours", "1");
            } else if (mwroktime.equals("8至10小时")){
                basicinfoMAP.put("workingHours", "2");
            } else if (mwroktime.equals("10小时以上")){
                basicinfoMAP.put("workingHours", "3");
            }
            HealthManager.getInstance().setSaveParams(basicinfoMAP);
            if (isBirthday) {
                Integer bir = Integer.parseInt(year.substring(0, year.indexOf("年")) + month.substring(0, month.indexOf("月")) + day.substring(0, day.indexOf("日")));
            }
            // After dispatch, basic_layout is hidden; the outcome is handled in basicinfoUI.
            DispatchEvent(new RequestEvent(EventCode.basicinfo, URLLoadingState.FULL_LOADING));
            if (basic_layout != null) {
                basic_layout.setVisibility(View.GONE);
            }
        }
    }

    @InjectEvent(EventCode.basicinfoUI)
    public void basicinfoUI(BaseEvent event) {
        // getCanCollect decides success. On failure, only a toast is shown and nothing is cached
        // or cleared.
        if (HealthManager.getInstance().getCanCollect()) {
            // After a new record is saved, the draft is emptied through ed, which butCheck opened,
            // and HealthManager is marked as collected.
            if (isNew) {
                ed.putString("name", "");
                ed.putString("sex", "");
                ed.putString("birthDate", "");
                ed.putString("heigth", "");
                ed.putString("weight", "");
                ed.putString("maritalStatus", "");
                ed.putString("physicalExaminationHabits", "");
                ed.putString("physicalExaminationPeriod", "");
                ed.putString("jobType", "");
                ed.putString("workingHours", "");
                ed.commit();
                HealthManager.getInstance().setCollected(true);
                // When launched with a non-blank "name" extra, PersonFile and this page are
                // finished directly. Otherwise a HealthHome request is dispatched, and
                // HealthHomeMUI handles the follow-up.
                if (!StringUtil.isBlank(isFromFragment)) {
                    AppManager.getAppManager().finishActivity(PersonFile.class);
                    AppManager.getAppManager().finishActivity(BasicInfo.class);
                    ActivityTransition.getInstance(BasicInfo.this).slideFromLeft();
                } else {
                    //跳转到首页
                    DispatchEvent(new RequestEvent(EventCode.HealthHome, 4, URLLoadingState.NO_SHOW));
                }
            } else {
                // Caches the saved values as codes under the keys showData reads back, so the next
                // opening of this record needs no network request.
                myed.putString("name", mname);
                if (sex.equals("男")) {
                    myed.putString("sex", "1");
                } else {
                    myed.putString("sex", "0");
                }
                // Same marker stripping as cansend, but the year is taken as the first four
                // characters: "1990年05月12日" becomes "19900512".
                String br = mbrith.substring(0, 4) + mbrith.substring(mbrith.indexOf("年") + 1, mbrith.indexOf("月"))
                        + mbrith.substring(mbrith.indexOf("月") + 1, mbrith.indexOf("日"));
                myed.putString("birthDate", br);
                String mmm = mheight.substring(0, mheight.indexOf("厘"));
                myed.putString("heigth", mmm);

                String ms = mweight.substring(0, mweight.indexOf("公"));
                myed.putString("weight", ms);
                // Unlike cansend, any label other than "已婚" stores "0" here.
                if (mmarry.equals("已婚")) {
                    myed.putString("maritalStatus", "1");
                } else {
                    myed.putString("maritalStatus", "0");
                }
                if (mexam.equals("定期")) {
                    myed.putString("physicalExaminationHabits", "0");
                } else {
                    myed.putString("physicalExaminationHabits", "1");
                }
                if (mcycle.equals("无")) {
                    myed.putString("physicalExaminationPeriod", "0");
                } else if (mcycle.equals("半年")) {
                    myed.putString("physicalExaminationPeriod", "1");
                } else if (mcycle.equals("一年")) {
                    myed.putString("physicalExaminationPeriod", "2");
                } else if (mcycle.equals("两年")) {
                    myed.putString("physicalExaminationPeriod", "3");
                } else if (mcycle.equals("两年以上")) {
                    myed.putString("physicalExaminationPeriod", "4");
                }
                if (mwrokstyle.equals("脑力劳动")) {
                    myed.putString("jobType", "1");
                } else {

                    myed.putString("jobType", "0");
                }
                if (mwroktime.equals("小于6小时")) {
                    myed.putString("workingHours", "0");
                } else if (mwroktime.equals("6至8小时")){
                    myed.putString("workingHours", "1");
                } else if (mwroktime.equals("8至10小时")){
                    myed.putString("workingHours", "2");
                } else if (mwroktime.equals("10小时以上")){
                    myed.putString("workingHours", "3");
                }
                myed.commit();
                AppManager.getAppManager().finishActivity(BasicInfo.class);
                AppManager.getAppManager().finishActivity(PersonFile.class);
                finish();
                // When not launched with isFrom and isUse is not 0, the values 32 and 33 reopen
                // the personfile page. With 33 the record id is 0 and mname is passed as the name.
                if (!isFrom&&isUse != 0) {
                    if (isUse == 32) {
                        PageNavigator.startPageWithNameRecordUse(this, PageEnum.personfile, name, position, carid, 32);
                        ActivityTransition.getInstance(BasicInfo.this).slideFromLeft();
                    }
                    if (isUse == 33) {
                        AppManager.getAppManager().finishActivity(PersonFile.class);
                        PageNavigator.startPageWithNameRecordUse(this, PageEnum.personfile, mname, position, (long) 0, 33);
                        ActivityTransition.getInstance(BasicInfo.this).slideFromLeft();
                    }
                } else {
                    ActivityTransition.getInstance(BasicInfo.this).slideFromLeft();
                }
            }
        } else {
            showToast("保存失败");
        }
    }

    public void isNewUI(boolean isNewRecord) {
        // Nothing is filled while the record list is empty. For a new record, this falls back to
        // the draft through isnew.
        if (healthfileList.size() > 0) {
            if (!isNewRecord) {
                // myhealthfile must be set before this call, which myhealthfileUI does. Its id
                // marks the save map as an update.
                basicinfoMAP.put("id", "" + myhealthfile.id);
                //隐藏所有的提示信息
                basic_ima_name.setVisibility(View.GONE);
                basic_ima_marry.setVisibility(View.GONE);
                basic_ima_date.setVisibility(View.GONE);
                basic_ima_height.setVisibility(View.GONE);
                basic_ima_weigth.setVisibility(View.GONE);
                basic_ima_exam.setVisibility(View.GONE);
                basic_ima_cycle.setVisibility(View.GONE);
                basic_ima_workstyle.setVisibility(View.GONE);
                basic_ima_worktime.setVisibility(View.GONE);
                basic_info_name.setText(myhealthfile.name);
                basic_ed_name.setText(myhealthfile.name);
                basic_ed_name.setSelection(myhealthfile.name.length());

                // The numeric birth date is cut in the same way as the cached string in showData:
                // "19900512" becomes "1990年05月12日".
                String bi = myhealthfile.birthDate + "";

                //获取出生日期
                String year = bi.substring(0, 4);
                String month = bi.substring(4, bi.length() - 2);
                String day = bi.substring(bi.length() - 2);

                basic_info_date.setText(year + "年" + month + "月" + day + "日");
                String heis = myhealthfile.heigth + "";
                // Drops the last two characters of the value's text form, so a height that prints
                // as "170.0" shows as "170厘米".
                heis = heis.substring(0, heis.length() - 2);
                basic_info_height.setText(heis + "厘米");
                // Weights below 10 are shown as "50.0公斤"; otherwise the value is shown as it
                // prints.
                if (myhealthfile.weight < 10) {
                    basic_info_weight.setText("50.0" + "公斤");
                } else {
                    basic_info_weight.setText(myhealthfile.weight + "公斤");
                }
                // A sex the user already picked this session is not overwritten by the server
                // value.
                if (!isSex) {
                    if (myhealthfile.sex == 1) {
                        base_sex_man.setBackgroundResource(R.drawable.img95);
                        base_sex_won.setBackgroundResource(R.drawable.img97);
                        base_sex_man.setTextColor(Color.WHITE);
                        base_sex_won.setTextColor(Color.RED);
                        sex = "男";
                    }
                    if (myhealthfile.sex == 0 || myhealthfile.sex == 2) {
                        base_sex_man.setBackgroundResource(R.drawable.img94);
                        base_sex_won.setBackgroundResource(R.drawable.img96);
                        base_sex_man.setTextColor(Color.RED);
                        base_sex_won.setTextColor(Color.WHITE);
                        sex = "女";
                    }
                }
                // Any status other than 1 shows "未婚", and any habit other than 0 shows "没有体检习惯".
                // Period and working-hour codes outside the listed values leave their fields
                // unchanged.
                if (myhealthfile.maritalStatus == 1) {
                    basic_info_marry.setText("已婚");
                } else {
                    basic_info_marry.setText("未婚");
                }
                if (myhealthfile.physicalExaminationHabits == 0) {
                    basic_info_exam.setText("定期");
                } else {
                    basic_info_exam.setText("没有体检习惯");
                }
                if (myhealthfile.physicalExaminationPeriod == 0) {
                    basic_info_cycle.setText("无");
                }
                if (myhealthfile.physicalExaminationPeriod == 1) {
                    basic_info_cycle.setText("半年");
                }
                if (myhealthfile.physicalExaminationPeriod == 2) {
                    basic_info_cycle.setText("一年");
                }
                if (myhealthfile.physicalExaminationPeriod == 3) {
                    basic_info_cycle.setText("两年");
                }
                if (myhealthfile.physicalExaminationPeriod == 4) {
                    basic_info_cycle.setText("两年以上");
                }
                if (myhealthfile.jobType == 1) {
                    basic_info_workstyle.setText("脑力劳动");
                } else {
                    basic_info_workstyle.setText("体力劳动");
                }
                if (myhealthfile.workingHours == 0) {
                    basic_info_worktime.setText("小于6小时");
                }
                if (myhealthfile.workingHours == 1) {
                    basic_info_worktime.setText("6至8小时");
                }
                if (myhealthfile.workingHours == 2) {
                    basic_info_worktime.setText("8至10小时");
                }
                if (myhealthfile.workingHours == 3) {
                    basic_info_worktime.setText("10小时以上");
                }
            } else {
                isnew();
            }
        }
    }

    @InjectEvent(EventCode.HealthHomeUIF)
    public void HealthHomeMUI(BaseEvent event) {
        // Finishes PersonFile and any instance of this page before reopening the personfile page
        // with mname and isNew false.
        AppManager.getAppManager().finishActivity(PersonFile.class);
        AppManager.getAppManager().finishActivity(BasicInfo.class);
        AppManager.getAppManager().finishActivity(BasicInfo.class);
        healthfileList = HealthManager.getInstance().getHealthRecords();
        // isUse 34 opens the last record. isUse 31 with no "name" extra opens index 0. Every other
        // case opens the last record with use 0.
        if (isUse == 34) {
            PageNavigator.startPageWithNameNew(this, PageEnum.personfile, mname, healthfileList.size() - 1, false, 34);
        } else if (StringUtil.isBlank(isFromFragment) && isUse == 31) {
            PageNavigator.startPageWithNameNew(this, PageEnum.personfile, mname, 0, false, 31);
        } else {
            PageNavigator.startPageWithNameNew(this, PageEnum.personfile, mname, healthfileList.size() - 1, false, 0);
        }
        ActivityTransition.getInstance(BasicInfo.this).slideFromLeft();
    }

    @Override
    protected void onRequest() {
        // When records exist, the one at position becomes HealthManager's current record. The
        // fetch is requested only if there is no cached file for this record.
        if (healthfileList.size() != 0) {
            HealthManager.getInstance().setRecordId(((S_healthFile) healthfileList.get(position)).id);
            if (!file.exists()) {
                DispatchEvent(new RequestEvent(EventCode.myhealthfile, URLLoadingState.NO_SHOW));
            }
        }
    }

    @Override
    protected void onInitEvent() {
    }

    public static final String DATA_URL = "/data/data/";

    @Override
    public void onPause() {
        super.onPause();
        // Page-level analytics: onResume starts and onPause ends the same page name, and both run
        // after the superclass calls.
        MobclickAgent.onPageEnd("jbxx");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("jbxx");
    }

}
