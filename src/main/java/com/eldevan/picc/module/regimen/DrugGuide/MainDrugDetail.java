/*
 * Builds a drug detail screen: it fills the drug's name, price, image, related diseases and
 * collapsible text sections, tracks whether the user has collected the drug, and offers sharing
 * through a bottom popup. onRequest dispatches request events, and the methods marked @InjectEvent
 * then read their data from the HealthInfoRepo and HealthManager singletons, not from the event
 * they receive. The isinsured flag carries the collected state across iscollectedUI, maincollectUI
 * and the collect button. title, description, imagurl and urlhttp carry the share content. The
 * popup is inflated lazily by showshareUi, which is also where its share listeners are wired.
 */
package com.eldevan.picc.module.regimen.DrugGuide;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.health.HealthInfoRepo;
import app.health.HealthManager;
import app.health.UserManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_ActicleShareAndCollecton;
import com.eldevan.picc.VO.S_DrugDetail;
import com.eldevan.picc.VO.S_MedicineData;
import com.eldevan.picc.VO.S_MedicineExpend;
import com.eldevan.picc.VO.S_MediineToDisease;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.module.login.WeiboShare.WBShareActivity;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.utility.ToastUtil;
import com.eldevan.picc.utility.WeChatShareHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import weiboshare.ShareCallbacks;
import weiboshare.ShareResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen whose layout is injected from drug_detail; it also receives share results as a
 * ShareCallbacks.ResponseListener.
 */
@InjectView(R.layout.drug_detail)
public class MainDrugDetail extends BaseControl implements ShareCallbacks.ResponseListener {
    @InjectView(R.id.drug_name)
    private TextView drug_name;
    @InjectView(R.id.true_price)
    private TextView true_price;
    @InjectView(R.id.drug_img)
    private ImageView drug_img;
    @InjectView(R.id.homepage_search)
    private LinearLayout homepage_search;
    @InjectView(R.id.top_tv_col_num)
    private TextView top_tv_col_num;
    @InjectView(R.id.top_search_text_1)
    private TextView top_search_text_1;
    @InjectView(R.id.ll_click_chengf)
    private LinearLayout ll_click_chengf;
    @InjectView(R.id.ll_click_zhenzh)
    private LinearLayout ll_click_zhenzh;
    @InjectView(R.id.ll_click_yongf)
    private LinearLayout ll_click_yongf;
    @InjectView(R.id.ll_click_fangy)
    private LinearLayout ll_click_fangy;
    @InjectView(R.id.ll_click_jinj)
    private LinearLayout ll_click_jinj;
    @InjectView(R.id.ll_click_zhuyi)
    private LinearLayout ll_click_zhuyi;
    @InjectView(R.id.ll_click_zuoyong)
    private LinearLayout ll_click_zuoyong;
    @InjectView(R.id.ll_click_yaoli)
    private LinearLayout ll_click_yaoli;
    @InjectView(R.id.ll_click_other)
    private LinearLayout ll_click_other;
    /**
     * Each collapsible section uses three members: a content layout, an indicator image and a flag
     * recording whether it is open; listerclick flips all three together.
     */
    @InjectView(R.id.layout_chengf)
    LinearLayout layout_chengf;
    @InjectView(R.id.img_zhengf)
    ImageView img_zhengf;
    boolean isclickzhenf=false;
    @InjectView(R.id.layout_zhenzh)
    LinearLayout layout_zhenzh;
    @InjectView(R.id.img_zhenzh)
    ImageView img_zhenzh;
    boolean isclickzhenzh=false;
    @InjectView(R.id.layout_yongf)
    LinearLayout layout_yongf;
    @InjectView(R.id.img_yongf)
    ImageView img_yongf;
    boolean isclickyongf=false;
    @InjectView(R.id.layout_fangy)
    LinearLayout layout_fangy;
    @InjectView(R.id.img_fangy)
    ImageView img_fangy;
    boolean isclickfangy=false;
    @InjectView(R.id.layout_jinj)
    LinearLayout layout_jinj;
    @InjectView(R.id.img_jinj)
    ImageView img_jinj;
    boolean isclickjinj=false;
    @InjectView(R.id.layout_zhuyi)
    LinearLayout layout_zhuyi;
    @InjectView(R.id.img_zhuyi)
    ImageView img_zhuyi;
    boolean isclickzhuyi=false;
    @InjectView(R.id.layout_zuoyong)
    LinearLayout layout_zuoyong;
    @InjectView(R.id.img_zuoyong)
    ImageView img_zuoyong;
    boolean isclickzuoyong=false;
    @InjectView(R.id.layout_yaoli)
    LinearLayout layout_yaoli;
    @InjectView(R.id.img_yaoli)
    ImageView img_yaoli;
    boolean isclickyaoli=false;
    @InjectView(R.id.layout_other)
    LinearLayout layout_other;
    @InjectView(R.id.img_other)
    ImageView img_other;
    boolean isclickother=false;
    /**
     * Section bodies that loadData fills with HTML-processed text from the loaded drug record.
     */
    @InjectView(R.id.disease_chengf)
    private TextView disease_chengf;
    @InjectView(R.id.disease_zhenzh)
    private TextView disease_zhenzh;
    @InjectView(R.id.disease_yongf)
    private TextView disease_yongf;
    @InjectView(R.id.disease_fangy)
    private TextView disease_fangy;
    @InjectView(R.id.disease_jinj)
    private TextView disease_jinj;
    @InjectView(R.id.disease_zhuyi)
    private TextView disease_zhuyi;
    @InjectView(R.id.disease_zuoyong)
    private TextView disease_zuoyong;
    @InjectView(R.id.disease_yaoli)
    private TextView disease_yaoli;
    @InjectView(R.id.disease_other_cun)
    private TextView disease_other_cun;
    @InjectView(R.id.disease_other_hao)
    private TextView disease_other_hao;
    @InjectView(R.id.disease_other_bao)
    private TextView disease_other_bao;
    @InjectView(R.id.disease_other_chang)
    private TextView disease_other_chang;
    @InjectView(R.id.top_search_text)
    private Button top_search_text;
    /**
     * True while the current drug counts as collected; iscollectedUI sets it from the server
     * result, maincollectUI flips it, and the collect button reads it.
     */
    private boolean isinsured = false;
    @InjectView(R.id.drug_ScrollView)
    private ScrollView drug_ScrollView;
    @InjectView(R.id.top_search_text1)
    private Button top_search_text1;
    @InjectView(R.id.LL_share_top)
    private LinearLayout LL_share_top;
    /**
     * Raw list of S_ActicleShareAndCollecton items, cast element by element in
     * getcaticleStatisticsUI.
     */
    private List acticleStatisticslist = new ArrayList();
    /**
     * Cached from the repository's medicine map by loadData; these fields keep their previous
     * values when a later load finds no map or no entry.
     */
    private S_DrugDetail s_drugDetail = null;
    private S_MedicineData s_medicineData = null;
    private List listMediineToDisease = null;
    /**
     * Share content: loadData sets title to the drug's common name and description to the factory
     * name, and the share buttons read them.
     */
    String title;
    String description;
    String imagurl;
    /**
     * Views inside the share popup; they stay null until the first showshareUi call inflates it.
     */
    LinearLayout wechat;
    LinearLayout wechat_friend;
    LinearLayout weibo;
    private Button btnCancel;
    /**
     * Created once on the first showshareUi call and reused afterwards, so the share listeners are
     * attached only once.
     */
    private PopupWindow popupWindow;
    private LinearLayout popLL;
    private View other;
    @InjectView(R.id.ll_set)
    private LinearLayout ll_set;
    /**
     * Web page shared to WeChat and Weibo; onInitUI sets it from the medicine id before any drug
     * data has loaded.
     */
    String urlhttp = "";

    /**
     * Attaches toggles to the eight section headers. Each tap flips that section's flag, then
     * shows the content with indicator img245 when the flag is true, or hides it with img244 when
     * false. The first tap always opens, because every flag starts false.
     */
    private void listerclick() {
        ll_click_chengf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isclickzhenf = !isclickzhenf;
                if (isclickzhenf) {
                    layout_chengf.setVisibility(View.VISIBLE);
                    img_zhengf.setBackgroundResource(R.drawable.img245);
                } else {
                    layout_chengf.setVisibility(View.GONE);
                    img_zhengf.setBackgroundResource(R.drawable.img244);
                }

            }
        });
        ll_click_zhenzh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isclickzhenzh = !isclickzhenzh;
                if (isclickzhenzh) {
                    layout_zhenzh.setVisibility(View.VISIBLE);
                    img_zhenzh.setBackgroundResource(R.drawable.img245);
                } else {
                    layout_zhenzh.setVisibility(View.GONE);
                    img_zhenzh.setBackgroundResource(R.drawable.img244);
                }

            }
        });
        ll_click_yongf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isclickyongf = !isclickyongf;
                if (isclickyongf) {
                    layout_yongf.setVisibility(View.VISIBLE);
                    img_yongf.setBackgroundResource(R.drawable.img245);
                } else {
                    layout_yongf.setVisibility(View.GONE);
                    img_yongf.setBackgroundResource(R.drawable.img244);
                }

            }
        });
        ll_click_fangy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isclickfangy = !isclickfangy;
                if (isclickfangy) {
                    layout_fangy.setVisibility(View.VISIBLE);
                    img_fangy.setBackgroundResource(R.drawable.img245);
                } else {
                    layout_fangy.setVisibility(View.GONE);
                    img_fangy.setBackgroundResource(R.drawable.img244);
                }
            }
        });
        ll_click_jinj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isclickjinj = !isclickjinj;
                if (isclickjinj) {
                    layout_jinj.setVisibility(View.VISIBLE);
                    img_jinj.setBackgroundResource(R.drawable.img245);
                } else {
                    layout_jinj.setVisibility(View.GONE);
                    img_jinj.setBackgroundResource(R.drawable.img244);
                }
            }
        });
        ll_click_zhuyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isclickzhuyi = !isclickzhuyi;
                if (isclickzhuyi) {

                    layout_zhuyi.setVisibility(View.VISIBLE);
                    img_zhuyi.setBackgroundResource(R.drawable.img245);
                } else {
                    layout_zhuyi.setVisibility(View.GONE);
                    img_zhuyi.setBackgroundResource(R.drawable.img244);
                }
            }
        });
        ll_click_zuoyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isclickzuoyong = !isclickzuoyong;
                if (isclickzuoyong) {
                    layout_zuoyong.setVisibility(View.VISIBLE);
                    img_zuoyong.setBackgroundResource(R.drawable.img245);
                } else {
                    layout_zuoyong.setVisibility(View.GONE);
                    img_zuoyong.setBackgroundResource(R.drawable.img244);
                }
            }
        });
        ll_click_yaoli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isclickyaoli = !isclickyaoli;
                if (isclickyaoli) {
                    layout_yaoli.setVisibility(View.VISIBLE);
                    img_yaoli.setBackgroundResource(R.drawable.img245);
                } else {
                    layout_yaoli.setVisibility(View.GONE);
                    img_yaoli.setBackgroundResource(R.drawable.img244);
                }
            }
        });
        ll_click_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isclickother = !isclickother;
                if (isclickother) {
                    layout_other.setVisibility(View.VISIBLE);
                    img_other.setBackgroundResource(R.drawable.img245);
                } else {
                    layout_other.setVisibility(View.GONE);
                    img_other.setBackgroundResource(R.drawable.img244);
                }
            }
        });
    }

    /**
     * Called only from the lazy popup setup in showshareUi, so it creates and registers the WeChat
     * API object once for the popup's lifetime.
     */
    private void setTellPhoneListener() {
        // 实例化工具类
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        // 将应用的appId注册到微信
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        // Cancel and the backdrop view both call showshareUi while the popup is showing, which
        // dismisses it.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showshareUi();
            }
        });

        other.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showshareUi();
            }
        });
        // Each share button paints itself blackc2 as a pressed mark; showshareUi turns it back to
        // white on its next call.
        wechat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 判断是否安装了微信客户端
                wechat.setBackgroundColor(getResources().getColor(R.color.blackc2));

                if (iwxapi.isWXAppInstalled()) {
                    WeChatShareHelper shareHelper = new WeChatShareHelper();
                    // Passes 0 as the fourth argument here and 1 in the wechat_friend handler;
                    // otherwise the two calls are identical, sharing urlhttp, imagurl and the
                    // title followed by a newline and the description.
                    shareHelper.shareWebpage(iwxapi, urlhttp, imagurl, 0, MainDrugDetail.this, title, title + "\n" + description);
                } else {
                    showToast("您还未安装微信相关应用");
                }
            }
        });
        wechat_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechat_friend.setBackgroundColor(getResources().getColor(R.color.blackc2));

                if (iwxapi.isWXAppInstalled()) {
                    WeChatShareHelper shareHelper = new WeChatShareHelper();
                    shareHelper.shareWebpage(iwxapi, urlhttp, imagurl, 1, MainDrugDetail.this, title, title + "\n" + description);
                } else {
                    showToast("您还未安装微信相关应用");
                }
            }
        });
        // Weibo sharing runs in its own activity, which gets the share content as the extras
        // "title", "shareurl", "description" and "imagurl".
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weibo.setBackgroundColor(getResources().getColor(R.color.blackc2));
                Intent intent = new Intent(MainDrugDetail.this, WBShareActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("shareurl", urlhttp);
                intent.putExtra("description", description);
                intent.putExtra("imagurl", imagurl);
                startActivity(intent);
            }
        });

    }

    /**
     * 分享弹出界面框
     **/
    final void showshareUi() {
        // Resets all three share buttons to white on every call. The null checks cover the first
        // call, which runs before the popup views exist.
        if (wechat != null) {
            wechat.setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (wechat_friend != null) {
            wechat_friend.setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (weibo != null) {
            weibo.setBackgroundColor(getResources().getColor(R.color.white));
        }
        // Focusable, full-screen popup; setting a background drawable together with
        // setOutsideTouchable lets outside touches close it.
        if (popupWindow == null) {
            View popupWinView = LayoutInflater.from(this).inflate(R.layout.about_share, null);
            popupWindow = new PopupWindow(popupWinView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popLL = (LinearLayout) popupWinView.findViewById(R.id.popLL);
            other = (View) popupWinView.findViewById(R.id.other);
            wechat = (LinearLayout) popupWinView.findViewById(R.id.wechat);
            wechat_friend = (LinearLayout) popupWinView.findViewById(R.id.wechat_friend);
            weibo = (LinearLayout) popupWinView.findViewById(R.id.weibo);
            btnCancel = (Button) popupWinView.findViewById(R.id.btnCancel);
            // Listeners are wired only after the views above are found, because
            // setTellPhoneListener dereferences them.
            setTellPhoneListener();
        }

        // Works as a toggle: a showing popup animates popLL out and is dismissed, and a hidden one
        // animates popLL in and is shown at the bottom of the window that holds ll_set.
        if (popupWindow.isShowing()) {
            popLL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_from_bottom));
            popupWindow.dismiss();
        } else {
            popLL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_bottom));
            popupWindow.showAtLocation(ll_set, Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * Returns true when the text counts as blank: empty per StringUtil.isBlank, or nothing but ' '
     * characters. Only the plain space is removed, so tabs or newlines make it non-blank. For
     * example "   " gives true and " a " gives false. Callers hide a row on true.
     */
    public Boolean defuseSpace(String str) {
        Boolean spaceNumber = true;
        if (StringUtil.isBlank(str)) {
            spaceNumber = true;
        } else {
            // All spaces go in the first pass; str then shrinks and the bound is re-read each
            // pass, so the later passes change nothing.
            for (int i = 0; i < str.length(); i++) {
                str = str.replace(" ", "");
            }
            spaceNumber = StringUtil.isBlank(str);
        }

        return spaceNumber;
    }

    /**
     * Fills the two counters in the header. Items of type 1 write their qty to top_tv_col_num and
     * items of type 2 write to top_search_text_1; other types are skipped. If two items share a
     * type, the later one wins, so quantities 3 then 7 for type 1 show "7".
     */
    @InjectEvent(EventCode.getcaticleStatisticsUI)
    public void getcaticleStatisticsUI(RequestEvent event) {
        // Empties the old list before the field is pointed at the list the repository returns.
        if (acticleStatisticslist != null) {
            acticleStatisticslist.clear();
        }
        acticleStatisticslist = HealthInfoRepo.getInstance().getChildDrugClasses();
        // The header and both counters become visible even when the list is empty, and the
        // counters then keep whatever text they had.
        homepage_search.setVisibility(View.VISIBLE);
        top_tv_col_num.setVisibility(View.VISIBLE);
        top_search_text_1.setVisibility(View.VISIBLE);

        for (int i = 0; i < acticleStatisticslist.size(); i++) {
            S_ActicleShareAndCollecton childDrugClass = (S_ActicleShareAndCollecton) acticleStatisticslist.get(i);
            if (childDrugClass.type == 1) {
                String qty = "" + childDrugClass.qty;
                top_tv_col_num.setText(qty);
            }
            if (childDrugClass.type == 2) {
                String qty = "" + childDrugClass.qty;
                top_search_text_1.setText(qty);
            }

        }

    }

    /**
     * Sets isinsured straight from the server's success flag and shows img181 for collected or
     * img180 for not collected, so later taps start from the server state.
     */
    @InjectEvent(EventCode.iscollectedUI)
    public void iscollectedUI(BaseEvent event) {
        S_OuterUser result = HealthManager.getInstance().getCollectedResult();
        isinsured = result.success;
        if (result.success) {
            top_search_text.setBackgroundResource(R.drawable.img181);
        } else {
            top_search_text.setBackgroundResource(R.drawable.img180);
        }
    }

    /**
     * Looks up the current medicine id in the repository's map and fills the whole screen. If no
     * S_MedicineData is found, nothing is updated and the scroll view keeps its previous
     * visibility.
     */
    @InjectEvent(EventCode.DrugIntroFragmentui)
    public void loadData(BaseEvent event) {
        Map map = HealthInfoRepo.getInstance().getMedicineMap();
        if (map != null) {
            s_drugDetail = (S_DrugDetail) map.get(HealthInfoRepo.getInstance().getMedicineId());
        }
        if (s_drugDetail != null) {
            s_medicineData = s_drugDetail.s_medicineData;
            listMediineToDisease = s_drugDetail.s_mediineToDisease;
        }

        if (s_medicineData != null) {
            drug_ScrollView.setVisibility(View.VISIBLE);
            S_MedicineExpend Expend = s_medicineData.Expend;
            ImageLoadHelper.getInstance().displayImage(s_medicineData.ImgSrc, drug_img);

            // The price shows "暂无" only when both bounds are blank. Otherwise a blank side becomes
            // an empty string: Minprice "12.5" with a blank Maxprice gives "12.5-", and "5" with
            // "9" gives "5-9".
            if (StringUtil.isBlank(s_medicineData.Minprice) && StringUtil.isBlank(s_medicineData.Maxprice)) {

                true_price.setText("暂无");
            } else {
                String minprice = StringUtil.isBlank(s_medicineData.Minprice) ? "" : s_medicineData.Minprice;
                String maxprice = StringUtil.isBlank(s_medicineData.Maxprice) ? "" : s_medicineData.Maxprice;
                true_price.setText(StringUtil.fromHtmlSafe(minprice + "-" + maxprice));
            }

            // The common name serves as the screen title, the shared title and the drug name text,
            // and the factory name doubles as the share description.
            title = s_medicineData.NormalName;
            setTitle(title);
            description = s_medicineData.FactoryName;
            imagurl = s_medicineData.ImgSrc;
            drug_name.setText(StringUtil.fromHtmlSafe(s_medicineData.NormalName));

            // Records the drug's name on the HealthManager singleton.
            HealthManager.getInstance().setCollectName((String) s_medicineData.NormalName);
            String disName = "";
            // Each disease name is followed by two spaces, so ["A","B"] gives "A  B  ". An empty
            // list gives "无", and a null list leaves the text empty. This row is never hidden.
            if (listMediineToDisease != null) {
                if (listMediineToDisease.size() > 0) {
                    for (int i = 0; i < listMediineToDisease.size(); i++) {
                        S_MediineToDisease clasifys = (S_MediineToDisease) listMediineToDisease.get(i);
                        disName = disName + clasifys.DiseaseName + "  ";
                    }
                }
                if (listMediineToDisease.size() < 1) {
                    disName = "无";
                }
            }
            disease_zhenzh.setText(StringUtil.fromHtmlSafe(disName));
            // Each optional section hides its whole header row when defuseSpace reports the text
            // blank. Otherwise newlines are removed and the text goes through fromHtmlSafe.
            // Visibility of the body still follows that section's toggle flag.
            if (!defuseSpace(Expend.ChemicalComposition)) {
                ll_click_chengf.setVisibility(View.VISIBLE);
                disease_chengf.setText(StringUtil.fromHtmlSafe(StringUtil.removeNewlines(Expend.ChemicalComposition)));
            } else {
                ll_click_chengf.setVisibility(View.GONE);
            }

            if (!defuseSpace(Expend.YONGFYL)) {
                ll_click_yongf.setVisibility(View.VISIBLE);
                disease_yongf.setText(StringUtil.fromHtmlSafe(StringUtil.removeNewlines(Expend.YONGFYL)));
            } else {
                ll_click_yongf.setVisibility(View.GONE);
            }

            if (!defuseSpace(Expend.UntowardEffect)) {
                ll_click_fangy.setVisibility(View.VISIBLE);
                disease_fangy.setText(StringUtil.fromHtmlSafe(StringUtil.removeNewlines(Expend.UntowardEffect)));
            } else {
                ll_click_fangy.setVisibility(View.GONE);
            }

            if (!defuseSpace(Expend.Contraindication)) {
                ll_click_jinj.setVisibility(View.VISIBLE);
                disease_jinj.setText(StringUtil.fromHtmlSafe(StringUtil.removeNewlines(Expend.Contraindication)));
            } else {
                ll_click_jinj.setVisibility(View.GONE);
            }

            if (!defuseSpace(Expend.Announcements)) {
                ll_click_zhuyi.setVisibility(View.VISIBLE);
                disease_zhuyi.setText(StringUtil.fromHtmlSafe(StringUtil.removeNewlines(Expend.Announcements)));
            } else {
                ll_click_zhuyi.setVisibility(View.GONE);
            }

            if (!defuseSpace(Expend.DrugInteraction)) {
                ll_click_zuoyong.setVisibility(View.VISIBLE);
                disease_zuoyong.setText(StringUtil.fromHtmlSafe(StringUtil.removeNewlines(Expend.DrugInteraction)));
            } else {
                ll_click_zuoyong.setVisibility(View.GONE);
            }

            if (!defuseSpace(Expend.Pharmacology)) {
                ll_click_yaoli.setVisibility(View.VISIBLE);
                disease_yaoli.setText(StringUtil.fromHtmlSafe(StringUtil.removeNewlines(Expend.Pharmacology)));
            } else {
                ll_click_yaoli.setVisibility(View.GONE);
            }
            // The "other" block hides or shows single lines, not a header row, and each line gets
            // a fixed Chinese label prefixed to its value.
            if (!defuseSpace(Expend.StoragePractice)) {
                disease_other_cun.setVisibility(View.VISIBLE);
                disease_other_cun.setText("贮藏方法：" + StringUtil.fromHtmlSafe(StringUtil.removeNewlines(Expend.StoragePractice)));
            } else {
                disease_other_cun.setVisibility(View.GONE);
            }
            // Approval number and factory name come from S_MedicineData itself, not from the
            // Expend record, and their newlines are kept.
            if (!defuseSpace(s_medicineData.PermitNo)) {
                disease_other_hao.setVisibility(View.VISIBLE);
                disease_other_hao.setText("批准文号：" + StringUtil.fromHtmlSafe(s_medicineData.PermitNo));
            } else {
                disease_other_hao.setVisibility(View.GONE);
            }
            if (!defuseSpace(s_medicineData.FactoryName)) {
                disease_other_chang.setVisibility(View.VISIBLE);
                disease_other_chang.setText("生产厂商：" + StringUtil.fromHtmlSafe(s_medicineData.FactoryName));
            } else {
                disease_other_chang.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Runs after a collect or uncollect request. On success, isinsured flips and the icon, toast
     * text and the increment step follow the new state. On failure, the state stays as it was and
     * the toast shows "收藏失败".
     */
    @InjectEvent(EventCode.maincollectUI)
    public void maincollectUI(RequestEvent event) {
        String text = "收藏失败";
        if (HealthManager.getInstance().getCollectResult().success) {
            // Example: isinsured false with a successful result becomes true, showing img181,
            // "收藏成功" and an increment of 1; a second success flips it back with img180, "取消收藏" and
            // -1.
            isinsured = !isinsured;
            if (isinsured) {
                top_search_text.setBackgroundResource(R.drawable.img181);
                text = "收藏成功";
                HealthManager.getInstance().increment = 1;
            } else {
                top_search_text.setBackgroundResource(R.drawable.img180);
                text = "取消收藏";
                HealthManager.getInstance().increment = -1;

            }
        }
        ToastUtil.showToastText(text);
    }

    @Override
    protected void onInitEvent() {
    }

    /**
     * The title stays blank until loadData sets the drug name. The section toggles are attached
     * here once, before any data arrives.
     */
    @Override
    protected void onInitUI() {
        setTitle("");
        top_search_text.setVisibility(View.VISIBLE);
        top_search_text1.setVisibility(View.VISIBLE);
        listerclick();
        // The share link depends only on the medicine id, so it is ready even if the detail load
        // never succeeds.
        urlhttp = AppConfig.getMedicineDetailUrl(HealthInfoRepo.getInstance().getMedicineId());
        // Collect button: nothing is sent while isNeedLogin reports true. Otherwise a collect
        // request is dispatched with the N0_LAYOUT loading state, and maincollectUI then handles
        // the outcome.
        top_search_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!ContextUtil.getInstance().isNeedLogin(MainDrugDetail.this)) {
                    // The collect count moves the way this tap turns the collection.
                    HealthManager.getInstance().increment = isinsured ? -1 : 1;
                    RequestEvent event = new RequestEvent(EventCode.maincollect, URLLoadingState.N0_LAYOUT);
                    DispatchEvent(event);
                }
            }
        });

        // The top share area opens the same popup that Cancel and the backdrop close.
        LL_share_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showshareUi();
            }
        });
    }

    /**
     * The collected-state request goes out only when user data and its sid both exist. The detail
     * request shows the full loading state, and the counter request shows none.
     */
    @Override
    protected void onRequest() {
        if (UserManager.getInstance().getUserData() != null) {
            if (UserManager.getInstance().getUserData().sid != null) {
                DispatchEvent(new RequestEvent(EventCode.iscollected, URLLoadingState.NO_SHOW));
            }
        }
        DispatchEvent(new RequestEvent(EventCode.DrugIntroFragment, URLLoadingState.FULL_LOADING));
        DispatchEvent(new RequestEvent(EventCode.getcaticleStatistics, URLLoadingState.NO_SHOW));
    }

    // 分享结果回调
    @Override
    public void onResponse(ShareResponse response) {
        // A null response is ignored. Codes 0, 1 and 2 each show a toast and then call
        // showshareUi, which dismisses the popup if it is showing or opens it if not; any other
        // code does nothing.
        if (response != null) {
            switch (response.errCode) {
                case 0: // 分享成功
                    Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
                    showshareUi();
                    break;
                case 1: // 取消分享
                    Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
                    showshareUi();
                    break;
                case 2: // 分享失败
                    // The failure toast appends the SDK's error message to the localized failure
                    // text.
                    Toast.makeText(this, getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + response.errMsg, Toast.LENGTH_LONG).show();
                    showshareUi();
                    break;
                default:
                    break;
            }
        }
    }


}
