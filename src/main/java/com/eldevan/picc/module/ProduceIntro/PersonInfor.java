/*
 * Edits one insured person, either a new entry or an existing one, and sends it as a save request.
 * onInitUI loads the top-level work categories, fills the form from the selected person in edit
 * mode (mIntentID 1), then wires the listeners. Two bottom pop-up wheel pickers choose a top-level
 * category and then one of its children; the chosen child (workCodeData) supplies the codes sent
 * on save and shown in the code/class row. checkMesg validates the fields, stores the parameters
 * in HealthManager and dispatches a produceIntro request, whose produceIntroUI reply closes the
 * page on success. A confirmed delete dispatches maindeleteperson and is answered through
 * maindeletepersonUI.
 */
package com.eldevan.picc.module.ProduceIntro;

import android.content.Context;
import android.content.DialogInterface;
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
import app.health.StatisticsManager;
import app.health.UserManager;
import app.health.WorkCodeRepository;

import adapter.ArrayWheelAdapter;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_insuredPersonItem;
import com.eldevan.picc.VO.WorkCodeData;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.EventManager;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.IdCardUtils;
import com.eldevan.picc.utility.PersonDatabase;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.widget.CustomDialog;
import com.eldevan.picc.widget.wheel.WheelView;

import java.util.HashMap;
import java.util.Map;

@InjectView(R.layout.activity_person_infor)
public class PersonInfor extends BaseControl {


    /**
     * The confirm button is disabled while a save is pending, so leaving the page turns it back on
     * and a later return can save again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        bt_queren.setEnabled(true);
    }

    /**
     * Disabled by checkMesg once a save request is sent, and re-enabled by produceIntroUI, onStop
     * and onRequest.
     */
    @InjectView(R.id.bt_queren)
    private Button bt_queren;
    @InjectView(R.id.bt_quxiao)
    private Button bt_quxiao;


    @InjectView(R.id.ed_input_name)
    private EditText ed_input_name;
    @InjectView(R.id.ed_input_certificatenum)
    private EditText ed_input_certificatenum;
    @InjectView(R.id.tv_work_class)
    private TextView tv_work_class;
    @InjectView(R.id.tv_work_code)
    private TextView tv_work_code;
    @InjectView(R.id.ed_input_phone)
    private EditText ed_input_phone;
    @InjectView(R.id.ed_input_address)
    private EditText ed_input_address;
    @InjectView(R.id.mesID01)
    private LinearLayout mesID01;
    @InjectView(R.id.view_bottom)
    private View view_bottom;
    /**
     * Holds the document number of the person loaded in edit mode, so checkMesg can skip the
     * duplicate check when that number is left unchanged.
     */
    private String oldphone = "";//原始值
    @InjectView(R.id.sexwom)
    TextView sexwom;

    @InjectView(R.id.ll_noinsured_view)
    View ll_noinsured_view;
    @InjectView(R.id.top_search_text_1)
    TextView top_search_text_1;
    String sex;
    @InjectView(R.id.sheuseId_tv)
    TextView sheuseId_tv;
    @InjectView(R.id.sheuseId)
    ImageView iv_foruse;
    /**
     * Sent as "isdefault"; flipped between "1" and "0" by the iv_foruse toggle and set from the
     * loaded person in edit mode.
     */
    String mflat = "1";//默认为勾选的 1

    /**
     * Order matters here: the top-level categories must be loaded before initViewByData, which
     * looks up the saved category in ProvincesData, and the listeners are attached only after the
     * fields are filled.
     */
    @Override
    protected void onInitUI() {
        this.setTitle(HealthManager.getInstance().getSearchKey());
        top_search_text_1.setText("删除");

        ProvincesData = WorkCodeRepository.getInstance().getChildrenArray(0);
        initCodeClass();
        // Mode 1 edits the selected person and shows the delete action; any other mode starts with
        // an empty form and shows the default-person row.
        if (mIntentID == 1) {
            top_search_text_1.setVisibility(View.VISIBLE);
            initViewByData();
        } else {
            top_search_text_1.setVisibility(View.GONE);

            mesID01.setVisibility(View.VISIBLE);
            view_bottom.setVisibility(View.VISIBLE);
        }

        db = new PersonDatabase(this);
        // The phone watcher is also attached only after the fill, so a loaded phone number does
        // not raise its toast.
        initListener();
    }

    PersonDatabase db;

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast, so only one
     * message shows per tap. If every check passes, it builds the request and sends it.
     */
    void checkMesg() {
        if (StringUtil.isBlank(ed_input_name.getText().toString().trim())) {
            showToast("姓名不能为空");
            return;
        }
        if (StringUtil.isBlank(ed_input_certificatenum.getText().toString().trim())) {
            showToast("身份证不能为空");
            return;
        }
        if (!IdCardUtils.isValid(ed_input_certificatenum.getText().toString().trim())) {//校验身份证信息是否正确
            showToast("请填写正确的身份证信息");
            return;
        }

        // In edit mode the duplicate check runs only when the number differs from the loaded one.
        // Otherwise the person would be reported as a duplicate of itself.
        if (mIntentID == 1) {
            if (!ed_input_certificatenum.getText().toString().trim().equals(oldphone)) {
                if (HealthManager.getInstance().containsDocumentNumber(ed_input_certificatenum.getText().toString().trim())) {
                    showToast("此身份证号码的被保险人已存在");
                    return;
                }
            }
        } else {
            if (HealthManager.getInstance().containsDocumentNumber(ed_input_certificatenum.getText().toString().trim())) {
                showToast("此身份证号码的被保险人已存在");
                return;
            }
        }
        // Both category checks only read the displayed text, so the pickers must have written
        // their choice into these views.
        if (StringUtil.isBlank(tv_work_Categories.getText().toString().trim())) {
            showToast("请选择职业大类");
            return;
        }
        if (StringUtil.isBlank(tv_work_subclass.getText().toString().trim())) {
            showToast("请选择职业小类");
            return;
        }


        if (StringUtil.isBlank(ed_input_phone.getText().toString().trim())) {
            showToast("手机号码不能为空");
            return;
        }
        if (!StringUtil.isPhoneNumber(ed_input_phone.getText().toString().trim())) {
            showToast("请填写正确手机号码");
            return;
        }
        if (StringUtil.isBlank(ed_input_address.getText().toString().trim())) {
            showToast("地址不能为空");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        // The session id is added only when the user data has one; without it the key is left out
        // of the map.
        if (UserManager.getInstance().getUserData().sid!=null){
            params.put("sid", "" + UserManager.getInstance().getUserData().sid);
        }
        params.put("name", ed_input_name.getText().toString().trim());//姓名
        params.put("sex", "" + isgirl);//性别
        params.put("documentType", "" + 1);//证件类型
        params.put("documentNumber", ed_input_certificatenum.getText().toString().trim());//证件号码
        // Index of the chosen top-level category plus one, set by the category picker's OK handler
        // or from the edited person, e.g. the third entry (index 2) sends "3".
        params.put("occupationCategoryId", "" + (selectedIndex + 1));//职业类别ID
        params.put("industryCategoryId", "" + workCodeData.WorkCode);//行业类别ID
        params.put("phoneNumber", "" + ed_input_phone.getText().toString().trim());//手机号码
        params.put("contactAddress", "" + ed_input_address.getText().toString().trim());//联系地址
        params.put("isdefault", "" + mflat);//是否选为投保人员
        // A new person is sent with an empty id. Mode 1 sends the edited person's id, and any
        // other mode leaves the key out.
        if (mIntentID == 0) {
//        新增
            params.put("insuredPersonId", "");

        }
        if (mIntentID == 1) {
            params.put("insuredPersonId", "" + s_insuredPersonItem.id);//被保人的id
        }
        // Both the industry id and the job type come from the chosen child category
        // (workCodeData), not from the displayed text.
        params.put("jobTypeId", "" + workCodeData.category);//职业类别

        // Disabled before dispatching so repeated taps cannot send the same save twice while the
        // request is loading.
        bt_queren.setEnabled(false);
        HealthManager.getInstance().setUpdateParams(params);
        DispatchEvent(new RequestEvent(EventCode.produceIntro,
                URLLoadingState.FULL_LOADING));

    }

    /**
     * Linear search by Name that returns the first matching index. When nothing matches it returns
     * 0, so callers silently fall back to the first entry.
     */
    int getSelectID(WorkCodeData[] jobClass, String selectID) {
        for (int i = 0; i < jobClass.length; i++) {
            if (jobClass[i].Name.equals(selectID)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Finds where the view's current text sits in the list so a wheel can open on it. A blank view
     * or a missing text gives 0, and with duplicate names the last match wins, e.g. text "B" in
     * {"A","B","B"} gives 2.
     */
    private int getparentID(TextView view, String[] pricelistdata) {
        int flag = 0;
        String parentID = view.getText().toString().trim();
        if (!StringUtil.isBlank(parentID)) {
            for (int i = 0; i < pricelistdata.length; i++) {
                if (parentID.equals(pricelistdata[i])) {
                    flag = i;
                }
            }
        }
        return flag;
    }

    /**
     * Reply to the save request. On success this activity is finished through AppManager, and in
     * modes 1 and 2 it is also backed out of. On failure only a toast shows and the form stays
     * filled for another try.
     */
    @InjectEvent(EventCode.produceIntroUI)
    public void produceIntroUI(BaseEvent event) {

        bt_queren.setEnabled(true);
        if (HealthManager.getInstance().getHealthResult().success) {
            AppManager.getAppManager().finishActivity(PersonInfor.class);
            if (mIntentID == 2 || mIntentID == 1) {
                //修改后关闭界面
                this.onBackPressed();
            }
        } else {
            showToast("添加失败");
        }

    }

    @InjectView(R.id.mSaveID02)
    private LinearLayout mSaveID02;

    @InjectView(R.id.mSaveID03)
    private  LinearLayout mSaveID03;
    /**
     * Sent as "sex": 1 when the ID number reports "M", 0 when it reports "F"; it starts at 1.
     */
    int isgirl = 1;

    /**
     * Shows and fills the code/class row only once a child category has been chosen. When
     * issubcategories is false, nothing here changes.
     */
    void initCodeClass() {
        if (issubcategories) {
            LL_code_class.setVisibility(View.VISIBLE);

        }
        if (issubcategories) {
            if (workCodeData != null) {
                tv_work_code.setText("" + workCodeData.WorkCode);
                tv_work_class.setText("" + workCodeData.category);
            }
        }
    }

    /**
     * Wires every control on the page. The subclass row's listener is set last through
     * subclassclick.
     */
    private void initListener() {


        top_search_text_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while the confirm dialog is open so a second tap cannot stack dialogs;
                // either dialog button turns it back on.
                top_search_text_1.setEnabled(false);
                CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(PersonInfor.this, R.layout.msg_top_layout);
                builder.setMessage("确认删除被投保人吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        top_search_text_1.setEnabled(true);
                        dialog.dismiss();
                        // The delete request works on HealthManager's selected person, so the
                        // edited person is set there first when one was loaded.
                        if (s_insuredPersonItem != null) {
                            HealthManager.getInstance().setSelectedPerson(s_insuredPersonItem);
                        }
                        // A confirmed delete then reloads the list, whose reply (maindeletepersonUI)
                        // closes this page.
                        HealthManager.getInstance().setReloadPending(true);
                        EventManager.getInstance().DispatchEvent(new RequestEvent(EventCode.maindeleteperson, URLLoadingState.FULL_LOADING));

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        top_search_text_1.setEnabled(true);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });


        // These click listeners only record a statistics event; they share the same event id and
        // label.
        ed_input_name.setOnClickListener(new View.OnClickListener() {//姓名
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 131090, "click_xxlb");
            }
        });
        ed_input_certificatenum.setOnClickListener(new View.OnClickListener() {//身份证
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 131090, "click_xxlb");
            }
        });
        LL_code_class.setOnClickListener(new View.OnClickListener() {//职业类别
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 131090, "click_xxlb");
            }
        });
        ed_input_phone.setOnClickListener(new View.OnClickListener() {//电话号码
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 131090, "click_xxlb");
            }
        });
        mSaveID03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 131090, "click_xxlb");
            }
        });
        ed_input_address.setOnClickListener(new View.OnClickListener() {//地址
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 131090, "click_xxlb");
            }
        });

        // The tag records the state: "1" means checked (mflat "1", red text), and anything else
        // means unchecked. A click moves to the other state and sets the tag to match, so the view
        // needs a tag before its first click.
        iv_foruse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 131093, "click_swmran");
                if (iv_foruse.getTag().toString().equals("1")) {
                    mflat = "0";//不勾选
                    iv_foruse.setTag("2");
                    sheuseId_tv.setTextColor(getResources().getColor(R.color.ca4a4a4));
                    iv_foruse.setImageResource(R.drawable.img218);
                } else {
                    mflat = "1";//勾选
                    iv_foruse.setTag("1");
                    sheuseId_tv.setTextColor(getResources().getColor(R.color.redF5));
                    iv_foruse.setImageResource(R.drawable.img217);
                }

            }
        });
        bt_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 131091, "click_qran");
                checkMesg();//检查信息的有效性


            }
        });

        // Updates the sex display and isgirl as the ID number is typed, and warns once a full
        // 18-character number fails validation.
        ed_input_certificatenum.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                loginName = s.toString();
                // A 15-character number is converted to the 18-character form only in loginName
                // for the checks below. The text in the field itself is left unchanged.
                if (loginName.length() == 15) {

                    loginName = IdCardUtils.convert15To18(loginName);

                }
                if (!StringUtil.isBlank(loginName) && loginName.length() == 18) {
                    if (IdCardUtils.isValid(loginName)) {//校验身份证信息是否正确
                        // This local sex shadows the field of the same name, so the field is never
                        // written here.
                        String sex = IdCardUtils.getGender(loginName);//获取性别
                        if (sex.equals("M")) {
                            ll_noinsured_view.setVisibility(View.VISIBLE);
                            isgirl = 1;
                            sex = "1";
                        } else if (sex.equals("F")) {
                            ll_noinsured_view.setVisibility(View.VISIBLE);
                            sex = "0";
                            isgirl = 0;
                        } else {
                            sex = "";
                        }

                        // Any gender other than "M" leaves sex as "0" or "", so the display falls
                        // through to 女.
                        if (sex.equals("1")) {
                            sexwom.setText("男");
                        } else {
                            sexwom.setText("女");
                        }
                    }
                }if (loginName.length()  == 18&& !IdCardUtils.isValid(loginName)) {//校验身份证信息是否正确
                    showToast("身份证信息不正确，请核对");

                }
            }
        });

        // Warns only when the text is exactly 11 characters and not a valid phone number; shorter
        // or longer input is left to checkMesg.
        ed_input_phone.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().length() == 11) {
                    if (!StringUtil.isPhoneNumber(s.toString().trim())) {
                        showToast("请填写正确手机号码");

                    }
                }

            }
        });


        bt_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 131092, "click_qxan");
                onBackPressed();
            }
        });

        LL_work_Categories.setOnClickListener(new View.OnClickListener() {//选择职业类别
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 131090, "click_xxlb");
                // A soft input mode of 0 means none was specified for the window, and only then is
                // the keyboard hidden before the picker opens.
                int flag = PersonInfor.this.getWindow().getAttributes().softInputMode;
                if (flag == 0) {
                    InputMethodManager inputMethodManager = (InputMethodManager) PersonInfor.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(LL_work_Categories.getWindowToken(), 0);
                }
                iscategories = true;
                // The window is shown first because the first call creates mView, and
                // initPickerView then fills the wheel. On the first open priceList is still null,
                // so showPopCategoriesWindow skips its own wheel refresh.
                showPopCategoriesWindow();
                initPickerView();
            }
        });

        subclassclick();
    }

    @InjectView(R.id.LL_work_Categories)
    LinearLayout LL_work_Categories;
    boolean iscategories = false;
    /**
     * Becomes true when a child category is confirmed and false when the top-level category
     * changes; it gates initCodeClass.
     */
    boolean issubcategories = false;

    //职业大类
    @InjectView(R.id.tv_work_Categories)
    TextView tv_work_Categories;
    /**
     * ProvincesData holds the top-level categories (children of id 0). subclassData holds the
     * children of the chosen or loaded top-level category and stays null until one is known.
     */
    WorkCodeData[] ProvincesData = null;
    WorkCodeData[] subclassData = null;

    //职业大类选择器
    void initPickerView() {
        if (ProvincesData != null) {
            priceList = new String[ProvincesData.length];
            for (int i = 0; i < ProvincesData.length; i++) {
                priceList[i] = ProvincesData[i].Name;
            }
            if (ProvincesData != null) {

                setUpData(mView, priceList, getparentID(tv_work_Categories, priceList));
            }
        }
    }

    String loginName = null;

    S_insuredPersonItem s_insuredPersonItem;

    /**
     * Fills the form from HealthManager's selected person; if there is none, every field stays
     * empty. It also sets oldphone, isgirl, selectedIndex, workCodeData, subclassData and mflat,
     * so a save without changes sends the loaded values.
     */
    private void initViewByData() {
        s_insuredPersonItem = HealthManager.getInstance().getSelectedPerson();
        if (s_insuredPersonItem != null) {
            oldphone = s_insuredPersonItem.documentNumber;
            // The sex row is shown only when the stored document number passes validation;
            // mSaveID02 is shown only in that case as well.
            if (!IdCardUtils.isValid(oldphone)) {//校验身份证信息是否正确
                ll_noinsured_view.setVisibility(View.GONE);
            } else {
                mSaveID02.setVisibility(View.VISIBLE);
                ll_noinsured_view.setVisibility(View.VISIBLE);
            }
            // Any gender other than "M" is treated as 0 here, so the display and isgirl agree with
            // each other.
            String sex = IdCardUtils.getGender(oldphone);//获取性别
            int thesex = 1;
            if (sex.equals("M")) {
                thesex = 1;
            } else if (sex.equals("F")) {
                thesex = 0;
            } else {
                thesex = 0;
            }
            if (thesex == 1) {
                sexwom.setText("男");
            } else {
                sexwom.setText("女");
            }
            // The ID watcher is attached after this fill, so the sex sent on save is set here.
            isgirl = thesex;
            ed_input_name.setText("" + s_insuredPersonItem.name);
            ed_input_name.setSelection(s_insuredPersonItem.name.length());
            ed_input_certificatenum.setText("" + s_insuredPersonItem.documentNumber);
            ed_input_certificatenum.setSelection(s_insuredPersonItem.documentNumber.length());
            tv_work_Categories.setText("" + WorkCodeRepository.getInstance().getParentName(s_insuredPersonItem.industryCategoryId));
            tv_work_subclass.setText("" + WorkCodeRepository.getInstance().getNameById(s_insuredPersonItem.industryCategoryId));
            // The category sent on save, as the category picker's OK would set it.
            selectedIndex = getSelectID(ProvincesData, tv_work_Categories.getText().toString());
            // The child category is looked up by the stored industry id. If it is found, its
            // parent's children become the subclass list, so the subclass picker opens on the
            // right list without a new top-level choice.
            workCodeData = WorkCodeRepository.getInstance().getById(s_insuredPersonItem.industryCategoryId);
            if (workCodeData != null) {
                subclassData = WorkCodeRepository.getInstance().getChildrenArray(workCodeData.ParentId);
            }
            ed_input_phone.setText("" + s_insuredPersonItem.phoneNumber);
            ed_input_phone.setSelection(s_insuredPersonItem.phoneNumber.length());
            ed_input_address.setText("" + s_insuredPersonItem.contactAddress);
            ed_input_address.setSelection(s_insuredPersonItem.contactAddress.length());
            // The code/class row is shown directly from the loaded category; issubcategories stays
            // false until a child is confirmed in the picker.
            if (workCodeData != null) {//初始化机构编码和职业类别
                LL_code_class.setVisibility(View.VISIBLE);
            }
            if (workCodeData != null) {//初始化机构编码和职业类别
                tv_work_code.setText("" + workCodeData.WorkCode);
                tv_work_class.setText("" + workCodeData.category);
            }


            // For the default person (isdefault 1) the default-person row and its divider are
            // hidden, and mflat stays "1".
            if (s_insuredPersonItem.isdefault == 1) {//投保人
                mesID01.setVisibility(View.GONE);
                view_bottom.setVisibility(View.GONE);
                sheuseId_tv.setTextColor(getResources().getColor(R.color.redF5));
                iv_foruse.setImageResource(R.drawable.img217);
                mflat = "1";//勾选
            } else {//被投保人
                mesID01.setVisibility(View.VISIBLE);
                view_bottom.setVisibility(View.VISIBLE);
                mflat = "0";//不勾选
                iv_foruse.setTag("2");
                sheuseId_tv.setTextColor(getResources().getColor(R.color.ca4a4a4));
                iv_foruse.setImageResource(R.drawable.img218);
            }
        }
    }

    //职业小类
    @InjectView(R.id.tv_work_subclass)
    TextView tv_work_subclass;
    /**
     * 职业大类选择器
     */
    WheelView mView;

    String[] priceList;
    String[] priceListsub;
    @InjectView(R.id.iv_categories)
    ImageView iv_categories;

    /**
     * Rebuilds the child name list from subclassData and sets the wheel on the child now shown.
     * Nothing happens until a top-level category has set subclassData, or while mViewsub has not
     * been created.
     */
    void initsubPickerView() {
        if (subclassData != null) {
            priceListsub = new String[subclassData.length];
            if (subclassData != null) {
                for (int i = 0; i < subclassData.length; i++) {
                    priceListsub[i] = subclassData[i].Name;
                }
            }
            if (mViewsub != null && priceListsub != null) {
                setUpData(mViewsub, priceListsub, getparentID(tv_work_subclass, priceListsub));
            }

        }

    }

    /**
     * Each call installs a fresh adapter, so the wheel always shows the latest list. It shows five
     * rows and selects the given index, which must be within the list.
     */
    private void setUpData(WheelView view, String[] typewox, int itemindex) {
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(this, typewox);
        view.setViewAdapter(adapter);
        view.setVisibleItems(5);
        view.setCurrentItem(itemindex);
    }

    private PopupWindow popupWindow;

    private Button btnOk;
    private Button btnCancel;

    private View viewOther;
    private LinearLayout popLL;

    /**
     * price holds the name at the wheel position and priceStr the name actually applied, with the
     * first category used when that name is blank.
     */
    String price = "";
    String priceStr = "";
    @InjectView(R.id.LLEvaluation)
    private LinearLayout LLEvaluation;

    /**
     * Wires the top-level pop-up once, when showPopCategoriesWindow creates it. Cancel and the
     * outer area call the toggle again, which dismisses the open pop-up.
     */
    private void setUpListener() {

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopCategoriesWindow();
                iv_categories.setBackgroundResource(R.drawable.img34);
            }
        });
        viewOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopCategoriesWindow();
                iv_categories.setBackgroundResource(R.drawable.img34);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isBlank(priceStr)) {
                    priceStr = priceList[0];
                }
                // The wheel position indexes priceList directly, so priceList must match the
                // adapter set on mView.
                int itemSelect = mView.getCurrentItem();
                price = priceList[itemSelect];
                priceStr = StringUtil.isBlank(price) ? ProvincesData[0].Name : price;
                // Choosing a different top-level category clears the child choice, so a child from
                // the old category cannot be saved with the new one.
                if (!tv_work_Categories.getText().toString().trim().equals(priceStr)) {
                    tv_work_subclass.setText("");
                    tv_work_subclass.setHint("请选择");
                    issubcategories = false;
                    initCodeClass();
                }
                tv_work_Categories.setText(priceStr);
                // Looking up the index by name from the wheel gives the same entry as the wheel
                // position, e.g. the third name gives selectedIndex 2, and its Id selects the
                // child list.
                int parentID = getSelectID(ProvincesData, priceStr);
                selectedIndex = parentID;
                subclassData = WorkCodeRepository.getInstance().getChildrenArray(ProvincesData[parentID].Id);
                // The subclass row listener is registered again here. It reads subclassData when
                // clicked, so it works with the new list.
                subclassclick();
                showPopCategoriesWindow();
                iv_categories.setBackgroundResource(R.drawable.img34);
            }
        });

    }

    private PopupWindow popupWindowsub;

    private Button btnOksub;
    private Button btnCancelsub;

    private View viewOthersub;
    private LinearLayout popLLsub;
    @InjectView(R.id.iv_subclass)
    ImageView iv_subclass;
    String pricesub = "";
    String priceStrsub = "";
    @InjectView(R.id.LL_code_class)
    private LinearLayout LL_code_class;

    /**
     * Wires the child pop-up once, when showPopsubWindow creates it. Cancel and the outer area
     * only close it and leave the current choice as it was.
     */
    private void setsubUpListener() {
        btnCancelsub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopsubWindow();
                iv_subclass.setBackgroundResource(R.drawable.img34);

            }
        });
        viewOthersub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopsubWindow();
                iv_subclass.setBackgroundResource(R.drawable.img34);
            }
        });
        btnOksub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isBlank(priceStrsub)) {
                    priceStrsub = priceListsub[0];
                }
                int itemSelect = mViewsub.getCurrentItem();
                pricesub = priceListsub[itemSelect];
                priceStrsub = StringUtil.isBlank(pricesub) ? subclassData[0].Name : pricesub;
                //点击确定事件
                tv_work_subclass.setText(priceStrsub);
                // The chosen name is mapped back to its entry; a name not found falls back to
                // entry 0. The entry becomes workCodeData, which supplies the codes sent on save.
                int parentID = getSelectID(subclassData, priceStrsub);
                workCodeData = subclassData[parentID];
                issubcategories = workCodeData != null;//初始化机构编码和职业类别

                showPopsubWindow();
                // Closing first and then refreshing leaves the wheel set on the new choice for the
                // next open.
                initsubPickerView();
                initCodeClass();


                iv_subclass.setBackgroundResource(R.drawable.img34);
            }
        });

    }

    WheelView mViewsub;

    /**
     * Creates the top-level pop-up on first use and after that only toggles it: an open pop-up is
     * animated out and dismissed, and a closed one is animated in and shown at the bottom over
     * LLEvaluation. Before toggling, the wheel is moved back to the shown category when the name
     * list exists.
     */
    void showPopCategoriesWindow() {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.layout_pop_select, null);

            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);

            // On a PopupWindow, a background drawable together with outside touchable lets a touch
            // outside the content or the back key dismiss it; the window is created focusable.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);

            mView = (WheelView) contentView.findViewById(R.id.id_select);
            viewOther = contentView.findViewById(R.id.viewOther);
            popLL = (LinearLayout) contentView.findViewById(R.id.popLL);
            btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
            btnOk = (Button) contentView.findViewById(R.id.btnOk);
            setUpListener();
        }

        if (priceList != null) {
            if (mView != null) {
                setUpData(mView, priceList, getparentID(tv_work_Categories, priceList));//Categories
            }
        }
        if (popupWindow.isShowing()) {
            popLL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_from_bottom));
            popupWindow.dismiss();
            iv_categories.setBackgroundResource(R.drawable.img34);
        } else {
            iv_categories.setBackgroundResource(R.drawable.img34);
            popLL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_bottom));
            popupWindow.showAtLocation(LLEvaluation, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Same lazy creation and toggle as the top-level pop-up, on its own window, views and
     * listeners. It inflates the same layout, so the two wheels are separate instances.
     */
    void showPopsubWindow() {
        if (popupWindowsub == null) {
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.layout_pop_select, null);

            popupWindowsub = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);

            popupWindowsub.setBackgroundDrawable(new BitmapDrawable());
            popupWindowsub.setOutsideTouchable(true);

            mViewsub = (WheelView) contentView.findViewById(R.id.id_select);
            viewOthersub = contentView.findViewById(R.id.viewOther);
            popLLsub = (LinearLayout) contentView.findViewById(R.id.popLL);
            btnCancelsub = (Button) contentView.findViewById(R.id.btnCancel);
            btnOksub = (Button) contentView.findViewById(R.id.btnOk);
            setsubUpListener();
        }

        if (mViewsub != null && priceListsub != null) {
            setUpData(mViewsub, priceListsub, getparentID(tv_work_subclass, priceListsub));//Categories
        }
        if (popupWindowsub.isShowing()) {
            popLLsub.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_from_bottom));
            popupWindowsub.dismiss();
            iv_subclass.setBackgroundResource(R.drawable.img34);
        } else {
            iv_subclass.setBackgroundResource(R.drawable.img34);
            popLLsub.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_bottom));
            popupWindowsub.showAtLocation(LLEvaluation, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The subclass row opens only after a top-level category is shown. The window is shown before
     * initsubPickerView so that mViewsub exists when the wheel is filled.
     */
    void subclassclick() {
        LL_work_subclass.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 131090, "click_xxlb");
                                                    if (StringUtil.isBlank(tv_work_Categories.getText().toString().trim())) {
                                                        showToast("请先选择职业大类");

                                                        return;
                                                    }
                                                    showPopsubWindow();
                                                    initsubPickerView();
                                                }
                                            }
        );
    }

    @InjectView(R.id.LL_work_subclass)
    private LinearLayout LL_work_subclass;
    /**
     * The chosen child category, which supplies WorkCode and category for the save request and the
     * code/class row. It stays null until one is loaded or picked.
     */
    WorkCodeData workCodeData = null;
    @InjectView(R.id.LL_personal)
    private LinearLayout LL_personal;
    /**
     * Index into ProvincesData; the save request sends it plus one. It starts at 0 and is set by
     * the top-level OK handler or from the edited person.
     */
    int selectedIndex = 0;//选择了第几个职业大类

    /**
     * Reply to the delete request: on success the page is closed, otherwise a toast shows and the
     * page stays open.
     */
    @InjectEvent(EventCode.maindeletepersonUI)
    public void maindeletepersonUI(BaseEvent event) {

        if (HealthManager.getInstance().getDeleted()) {
            this.onBackPressed();
        } else {
            showToast("删除失败");
        }


    }

    @Override
    protected void onInitEvent() {

    }


    /**
     * Paired with onPageStart in onResume so MobclickAgent records how long this page is visible
     * under the same page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        com.umeng.analytics.MobclickAgent.onPageEnd("xxxx"); // 统计时长
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        com.umeng.analytics.MobclickAgent.onPageStart("xxxx"); // 统计时长
    }

    /**
     * Turns the confirm button back on, which checkMesg disabled before dispatching the save.
     */
    @Override
    protected void onRequest() {
        bt_queren.setEnabled(true);
    }
}
