/*
 * Shows a day's diet plan on a calendar screen. Picking a date stores its time in milliseconds in
 * the shared DietPlanManager singleton and dispatches a getDietPlan request event. The
 * getDietPlanUI event, like onRestart, reloads four horizontal dish lists from that same manager.
 * Tapping a section header (when no login is needed) or a dish writes the chosen meal type and id
 * into the manager before navigating, so the next page shares its context through that singleton.
 * Adapters are built in onInitUI, which must run before refui is reached.
 */
package com.eldevan.picc.module.me.dietplan;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.DietDishAdapter;
import app.health.DietPlanManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_dishesDetails;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.widget.CalendarView;
import com.eldevan.picc.widget.HorizontalListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@InjectView(R.layout.activity_diet_plan_me)
public class MainDietPlanAct extends BaseControl implements GestureDetector.OnGestureListener {


    //日历
    @InjectView(R.id.calendarLeft)
    private ImageButton calendarLeft;
    @InjectView(R.id.calendarRight)
    private ImageButton calendarRight;
    @InjectView(R.id.calendarCenter)
    TextView      calendarCenter;
    @InjectView(R.id.calendar)
    CalendarView  calendar;

    /**
     * Parses the fixed 2015-01-01 start date and formats dates for the header and the multi-select
     * toast; it is created in initCalendar and stays null until then.
     */
    SimpleDateFormat format;


    @InjectView(R.id.myScrollView)
    private ScrollView           myScrollView;
    /**
     * One adapter per meal row, created in onInitUI and refilled by refui, which dereferences them
     * without a null check.
     */
    private DietDishAdapter      horizontalAdapter_zaocan;
    private DietDishAdapter      horizontalAdapter_wucan;
    private DietDishAdapter      horizontalAdapter_jiacan;
    private DietDishAdapter      horizontalAdapter_wancan;

    @InjectView(R.id.horizon_listview_zaocan)
    private HorizontalListView   horizon_listview_zaocan;
    @InjectView(R.id.horizon_listview_wucan)
    private HorizontalListView   horizon_listview_wucan;
    @InjectView(R.id.horizon_listview_jiacan)
    private HorizontalListView   horizon_listview_jiacan;
    @InjectView(R.id.horizon_listview_wancan)
    private HorizontalListView   horizon_listview_wancan;


    /**
     * Section headers that open the meal-check page for their row's meal type.
     */
    @InjectView(R.id.LL_zancan)
    private LinearLayout LL_zancan;
    @InjectView(R.id.LL_wucan)
    private LinearLayout LL_wucan;
    @InjectView(R.id.LL_jiacan)
    private LinearLayout LL_jiacan;
    @InjectView(R.id.LL_wancan)
    private LinearLayout LL_wancan;

    @Override
    protected void onInitUI() {
            horizontalAdapter_zaocan = new DietDishAdapter(this);
            horizontalAdapter_wucan = new DietDishAdapter(this);
            horizontalAdapter_jiacan = new DietDishAdapter(this);
            horizontalAdapter_wancan = new DietDishAdapter(this);


        // initCalendar creates the format field that the calendar item listener later reads, so it
        // has to run during set-up.
        this.initCalendar();
        initListener();
    }

    /**
     * 打开菜品详情页
     *
     * @param dishdetail 选中的菜品
     */
    final void godietdetail(S_dishesDetails dishdetail) {
        // A null item is ignored, so no manager state is written and no page opens.
        if (dishdetail != null) {
            // The detail URL, numeric id and title go into the manager first, because the
            // navigateToPage call below passes only the page enum.
            DietPlanManager.getInstance().hasMethod(AppConfig.getDishesDetailUrl(dishdetail.id));
            DietPlanManager.getInstance().setMealId(Integer.valueOf(dishdetail.id));
            DietPlanManager.getInstance().hasMethodBoxed(dishdetail.title);
            PageNavigator.navigateToPage(this, PageEnum.dietplandetail);
        }
    }

    private void initCalendar() {
        format = new SimpleDateFormat("yyyy-MM-dd");

        // Single selection: while isSelectMore stays false, the item listener takes the branch
        // that loads a day's plan rather than the range toast.
        calendar.setSelectMore(false);//单选

        //日历从2015-01-01开始
        try {
            // Sets the earliest calendar date; on a ParseException the catch only prints a trace
            // and the calendar keeps whatever data it had.
            Date d = format.parse("2015-01-01");
            calendar.setCalendarData(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String showDate = calendar.getYearAndmonth();
        String[] ymd = showDate.split("-");

        // The initial header shows the full yyyy-MM-dd date, while the month buttons below switch
        // it to a year 年 month 月 form.
        calendarCenter.setText("" + format.format(calendar.getCalendatData()));
        calendarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // prevMonth's result is split on '-' and its first two parts are shown, so a value
                // such as 2014-12 reads 2014年12月; a value with no '-' would throw
                // ArrayIndexOutOfBoundsException at ymd[1].
                String leftDate = calendar.prevMonth();
                String[] ymd = leftDate.split("-");
                calendarCenter.setText(ymd[0] + "年" + ymd[1] + "月");
            }
        });
        calendarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same split and header form as the left button, moving one month forward.
                String rightDate = calendar.nextMonth();
                String[] ymd = rightDate.split("-");
                calendarCenter.setText(ymd[0] + "年" + ymd[1] + "月");
            }
        });

        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date fullDate, Date setDate, Date selectDate, boolean isSameDay) {
                // The same-day flag is stored before the branch, so it updates in multi-select
                // mode too.
                DietPlanManager.getInstance().setEnabled(isSameDay);
                if (calendar.isSelectMore()) {
                    Toast.makeText(getApplicationContext(), format.format(fullDate) + "到" + format.format(setDate), Toast.LENGTH_SHORT).show();
                } else {
                    // Stores the day as epoch milliseconds in decimal, e.g. a Date at 1000 ms
                    // becomes "1000", then requests that day's plan with full loading.
                    DietPlanManager.getInstance().setInDate(selectDate.getTime() + "");
                    loadDataEvent(URLLoadingState.FULL_LOADING);
                }
            }
        });

    }

    private void initListener() {
        // Each header click does nothing while isNeedLogin reports a login is needed. Otherwise it
        // writes the note, then the tab, then the id, in that order, because findMealTypeId reads
        // the selectedMealType just assigned.
        LL_zancan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ContextUtil.getInstance().isNeedLogin(MainDietPlanAct.this)) {
                    DietPlanManager.getInstance().setNote("早餐");
                    // Breakfast pairs with tabAll, the same tab refui uses for the breakfast list
                    // and the breakfast item click sets, so header, list and detail stay on one
                    // meal type.
                    DietPlanManager.getInstance().selectedMealType = DietPlanManager.getInstance().tabAll;
                    DietPlanManager.getInstance().setMealId(DietPlanManager.getInstance().findMealTypeId(DietPlanManager.getInstance().selectedMealType));
                    PageNavigator.navigateToPage(MainDietPlanAct.this, PageEnum.dietplanckeck);
                }
            }
        });
        LL_wucan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ContextUtil.getInstance().isNeedLogin(MainDietPlanAct.this)) {
                    DietPlanManager.getInstance().setNote("午餐");
                    // Lunch pairs with tabBreakfast, matching refui and the lunch list's item
                    // click; a change here must be made in all three places.
                    DietPlanManager.getInstance().selectedMealType = DietPlanManager.getInstance().tabBreakfast;
                    DietPlanManager.getInstance().setMealId(DietPlanManager.getInstance().findMealTypeId(DietPlanManager.getInstance().selectedMealType));
                    PageNavigator.navigateToPage(MainDietPlanAct.this, PageEnum.dietplanckeck);
                }
            }
        });
        LL_jiacan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ContextUtil.getInstance().isNeedLogin(MainDietPlanAct.this)) {
                    DietPlanManager.getInstance().setNote("加餐");
                    // Snack pairs with tabLunch in the same three places.
                    DietPlanManager.getInstance().selectedMealType = DietPlanManager.getInstance().tabLunch;
                    DietPlanManager.getInstance().setMealId(DietPlanManager.getInstance().findMealTypeId(DietPlanManager.getInstance().selectedMealType));
                    PageNavigator.navigateToPage(MainDietPlanAct.this, PageEnum.dietplanckeck);
                }

            }
        });
        LL_wancan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ContextUtil.getInstance().isNeedLogin(MainDietPlanAct.this)) {
                    DietPlanManager.getInstance().setNote("晚餐");
                    // Dinner pairs with tabDinner in header, list and refui.
                    DietPlanManager.getInstance().selectedMealType = DietPlanManager.getInstance().tabDinner;
                    DietPlanManager.getInstance().setMealId(DietPlanManager.getInstance().findMealTypeId(DietPlanManager.getInstance().selectedMealType));
                    PageNavigator.navigateToPage(MainDietPlanAct.this, PageEnum.dietplanckeck);
                }


            }
        });


        //早餐列表条目点击查看详情
        horizon_listview_zaocan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // getItemAtPosition returns the adapter's item cast to S_dishesDetails;
                // godietdetail handles a null result.
                S_dishesDetails dishdetail = (S_dishesDetails) arg0.getItemAtPosition(arg2);
                // The detail page adds to or removes from the meal of the row tapped.
                DietPlanManager.getInstance().selectedMealType = DietPlanManager.getInstance().tabAll;
                godietdetail(dishdetail);
            }
        });

        //午餐列表条目点击查看详情
        horizon_listview_wucan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                S_dishesDetails dishdetail = (S_dishesDetails) arg0.getItemAtPosition(arg2);
                // Lunch list uses tabBreakfast, matching its header and refui.
                DietPlanManager.getInstance().selectedMealType = DietPlanManager.getInstance().tabBreakfast;
                godietdetail(dishdetail);
            }
        });
        //加餐列表条目点击查看详情
        horizon_listview_jiacan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                S_dishesDetails dishdetail = (S_dishesDetails) arg0.getItemAtPosition(arg2);
                // Snack list uses tabLunch, matching its header and refui.
                DietPlanManager.getInstance().selectedMealType = DietPlanManager.getInstance().tabLunch;
                godietdetail(dishdetail);
            }
        });
        //晚餐列表条目点击查看详情
        horizon_listview_wancan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                S_dishesDetails dishdetail = (S_dishesDetails) arg0.getItemAtPosition(arg2);
                // Dinner list uses tabDinner, matching its header and refui.
                DietPlanManager.getInstance().selectedMealType = DietPlanManager.getInstance().tabDinner;
                godietdetail(dishdetail);
            }
        });


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws from the manager's current data on return, without dispatching a new request.
        refui();
    }

    @Override
    protected void onRequest() {
        /**
         * 按日历当前日期请求菜单
         */
        DietPlanManager.getInstance().setInDate(this.calendar.getCalendatData().getTime() + "");
        loadDataEvent(URLLoadingState.FULL_LOADING);
    }

    final void loadDataEvent(URLLoadingState lState) {
        // Only dispatches getDietPlan; the lists fill later, when the getDietPlanUI handler runs
        // refui.
        this.DispatchEvent(new RequestEvent(EventCode.getDietPlan, lState));
    }

    @Override
    protected void onInitEvent() {

    }

    @InjectEvent(EventCode.getDietPlanUI)
    public void getDietPlanUI(RequestEvent event) {
        refui();
    }

    private void refui() {
        // Each row sets its tab's dishes, notifies, then reattaches the adapter; each row's tab
        // must match the header and item listeners in initListener.
        horizontalAdapter_zaocan.setDishes(DietPlanManager.getInstance().getDishesForMealType(DietPlanManager.getInstance().tabAll));
        horizontalAdapter_zaocan.notifyDataSetChanged();
        horizon_listview_zaocan.setAdapter(horizontalAdapter_zaocan);

        horizontalAdapter_wucan.setDishes(DietPlanManager.getInstance().getDishesForMealType(DietPlanManager.getInstance().tabBreakfast));
        horizontalAdapter_wucan.notifyDataSetChanged();
        horizon_listview_wucan.setAdapter(horizontalAdapter_wucan);

        horizontalAdapter_jiacan.setDishes(DietPlanManager.getInstance().getDishesForMealType(DietPlanManager.getInstance().tabLunch));
        horizontalAdapter_jiacan.notifyDataSetChanged();
        horizon_listview_jiacan.setAdapter(horizontalAdapter_jiacan);

        horizontalAdapter_wancan.setDishes(DietPlanManager.getInstance().getDishesForMealType(DietPlanManager.getInstance().tabDinner));
        horizontalAdapter_wancan.notifyDataSetChanged();
        horizon_listview_wancan.setAdapter(horizontalAdapter_wancan);
    }




    /**
     * Returning false from each gesture callback tells GestureDetector the event was not consumed.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    /**
     * Show-press feedback is ignored.
     */
    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


}
