/*
 * Shows one disease's detail page and lets the user collect or share it. onInitUI reads the
 * current disease id and keyword from DiseaseManager, builds the share URL, wires the collapsible
 * section headers and fills the page from a cached DiseaseDetailHolder if one is already stored.
 * onRequest then dispatches the collected-state, detail and statistics requests, whose results
 * come back through the InjectEvent handlers that refresh the matching views. A bottom popup built
 * on first use by showshareUi offers two WeChat targets and Weibo, and the Weibo response closes
 * it again through onResponse. The isinsured flag is set from the server by iscollectedUI and
 * flipped by maincollectUI after each successful collect request.
 */
package com.eldevan.picc.module.regimen.DieseaseWKFrag;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.DiseaseZhenzhuanAdapter;

import app.health.HealthInfoRepo;
import app.health.HealthManager;
import app.health.UserManager;
import app.health.DiseaseManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.DiseaseDetailHolder;
import com.eldevan.picc.VO.S_ActicleShareAndCollecton;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_SaosonDiseaseData;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.module.login.WeiboShare.WBShareActivity;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.utility.ToastUtil;
import com.eldevan.picc.utility.WeChatShareHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import weiboshare.ShareCallbacks;
import weiboshare.ShareResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout and every id-annotated field are bound through InjectView, and the fields are used
 * without findViewById, so onInitUI depends on that binding having happened before it runs.
 */
@InjectView(value=R.layout.disease_detail_layout)
public class DiseaseDetailBaseActivity extends BaseControl implements ShareCallbacks.ResponseListener
{
  /**
   * Tapping this top bar opens the share popup, or closes it if it is already showing.
   */
  @InjectView(value=R.id.LL_share_top)
  private LinearLayout LL_share_top;

  /**
   * Body of the health-tips section, shown and hidden by the ll_click_baoj header.
   */
  @InjectView(value=R.id.baoj_layout)
  LinearLayout baoj_layout;

  @InjectView(value=R.id.by_layout)
  LinearLayout by_layout;
  /**
   * Stays null until showshareUi builds the popup, and gets its listener in setTellPhoneListener
   * only after it is assigned.
   */
  private Button btnCancel;

  @InjectView(value=R.id.dep_tv)
  private TextView dep_tv;
  /**
   * Holds the department name set by uprefreshUI; it becomes the second line of the WeChat share
   * text and the description extra for Weibo.
   */
  String description;

  @InjectView(value=R.id.disease_baoj)
  private TextView disease_baoj;

  @InjectView(value=R.id.disease_by)
  private TextView disease_by;

  @InjectView(value=R.id.disease_fangzhi)
  private TextView disease_fangzhi;

  @InjectView(value=R.id.disease_name)
  private TextView disease_name;

  @InjectView(value=R.id.disease_namecount)
  private TextView disease_namecount;

  @InjectView(value=R.id.disease_top_baoj)
  private TextView disease_top_baoj;

  @InjectView(value=R.id.disease_top_by)
  private TextView disease_top_by;

  @InjectView(value=R.id.disease_top_fangzhi)
  private TextView disease_top_fangzhi;

  @InjectView(value=R.id.disease_top_yinshi)
  private TextView disease_top_yinshi;

  @InjectView(value=R.id.disease_top_zhenduan)
  private TextView disease_top_zhenduan;

  /**
   * Shows the Name of the first entry in the holder's diseases list, or an empty string when that
   * list is empty.
   */
  @InjectView(value=R.id.disease_tv)
  private TextView disease_tv;

  @InjectView(value=R.id.disease_yinshi)
  private TextView disease_yinshi;

  @InjectView(value=R.id.disease_zhenduan)
  private TextView disease_zhenduan;

  @InjectView(value=R.id.disease_zhengzhuan_name)
  private TextView disease_zhengzhuan_name;

  @InjectView(value=R.id.disease_zhengzhuanname)
  private TextView disease_zhengzhuanname;

  /**
   * Despite its name this is a TextView, and it receives the SymptomIntro HTML.
   */
  @InjectView(value=R.id.disease_zhenzhuan_scrollview)
  private TextView disease_zhenzhuan_scrollview;

  @InjectView(value=R.id.fangzhi_layout)
  LinearLayout fangzhi_layout;

  @InjectView(value=R.id.homepage_search)
  private LinearLayout homepage_search;
  /**
   * Given a fixed string in uprefreshUI and passed unchanged to every share target.
   */
  String imagurl;

  @InjectView(value=R.id.img_baoj)
  ImageView img_baoj;

  @InjectView(value=R.id.img_by)
  ImageView img_by;

  @InjectView(value=R.id.img_fangzhi)
  ImageView img_fangzhi;

  @InjectView(value=R.id.img_gaishu)
  ImageView img_gaishu;

  @InjectView(value=R.id.img_yinshi)
  ImageView img_yinshi;

  @InjectView(value=R.id.img_zhenduan)
  ImageView img_zhenduan;

  @InjectView(value=R.id.img_zhenzhuang)
  ImageView img_zhenzhuang;

  @InjectView(value=R.id.ll_click_baoj)
  private LinearLayout ll_click_baoj;

  @InjectView(value=R.id.ll_click_by)
  private LinearLayout ll_click_by;

  @InjectView(value=R.id.ll_click_fangzhi)
  private LinearLayout ll_click_fangzhi;

  @InjectView(value=R.id.ll_click_gaishu)
  private LinearLayout ll_click_gaishu;

  @InjectView(value=R.id.ll_click_yinshi)
  private LinearLayout ll_click_yinshi;

  @InjectView(value=R.id.ll_click_zhenduan)
  private LinearLayout ll_click_zhenduan;

  @InjectView(value=R.id.ll_click_zhenzhuang)
  private LinearLayout ll_click_zhenzhuang;

  @InjectView(value=R.id.ll_set)
  private LinearLayout ll_set;
  /**
   * Area of the popup outside its panel; tapping it toggles, and so closes, the popup.
   */
  private View other;

  @InjectView(value=R.id.other_layout)
  LinearLayout other_layout;
  /**
   * Popup panel that slides in or out with the bottom animations in showshareUi.
   */
  private LinearLayout popLL;
  /**
   * Null until the first showshareUi call, which builds it once and reuses it afterwards.
   */
  private PopupWindow popupWindow;
  /**
   * Detail holder for the current disease id, taken from DiseaseManager's map; uprefreshUI reads
   * its diseaseDetail and diseases fields.
   */
  private DiseaseDetailHolder s_diseaseDetailGaishuData;

  @InjectView(value=R.id.scrollView_dis)
  private ScrollView scrollView_dis;

  @InjectView(value=R.id.self_serach)
  LinearLayout self_serach;
  /**
   * Holds the disease name set by uprefreshUI and is used as the share title.
   */
  String title;

  @InjectView(value=R.id.top_search_text)
  private Button top_search_text;

  @InjectView(value=R.id.top_search_text1)
  private Button top_search_text1;

  @InjectView(value=R.id.top_search_text_1)
  private TextView top_search_text_1;

  @InjectView(value=R.id.top_tv_col_num)
  private TextView top_tv_col_num;

  @InjectView(value=R.id.tv_disease_name)
  private TextView tv_disease_name;
  /**
   * These three share options are null until the popup is built, which is why showshareUi
   * null-checks them before resetting their colour.
   */
  LinearLayout wechat;
  LinearLayout wechat_friend;
  LinearLayout weibo;

  @InjectView(value=R.id.yinshi_layout)
  LinearLayout yinshi_layout;

  @InjectView(value=R.id.zhenduan_layout)
  LinearLayout zhenduan_layout;
  /**
   * Created lazily in uprefreshUI; each refresh replaces its items with the holder's diseases
   * list.
   */
  private DiseaseZhenzhuanAdapter zhengZhuanAdapter;

  @InjectView(value=R.id.zhengzhuan_gridview)
  private GridView zhengzhuan_gridview;
  /**
   * Each flag records whether one section is expanded; all false means every section starts
   * collapsed, and onInitUI resets them to that state.
   */
  boolean isclickgaishu = false;
  boolean isclickby = false;
  boolean isclickzhengzhuang = false;
  boolean isclickzhenduan = false;
  boolean isclickfangzhi = false;
  boolean isclickyinshi = false;
  boolean isclickbaoj = false;
  /**
   * Empty until onInitUI builds it from the disease id; it is the link shared to WeChat and passed
   * to Weibo.
   */
  String urlhttp = "";
  private boolean isinsured = false;
  /**
   * Replaced by HealthInfoRepo's list whenever getcaticleStatisticsUI runs.
   */
  private List acticleStatisticslist = new ArrayList();

  /**
   * Attaches every header and top-bar listener and is called once from onInitUI. Each of the seven
   * headers drives its own body: gaishu drives other_layout and zhenzhuang drives self_serach,
   * while the others drive the layout whose name matches theirs.
   */
  private void listerclick()
  {
    this.LL_share_top.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        DiseaseDetailBaseActivity.this.showshareUi();
      }
    });
    this.ll_click_gaishu.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        // The flag is flipped first and the branch tests the new value: on the first tap false
        // becomes true, so the body is shown with img245; the next tap makes it false, which hides
        // the body and restores img244.
        DiseaseDetailBaseActivity.this.isclickgaishu = (!DiseaseDetailBaseActivity.this.isclickgaishu);
        if (DiseaseDetailBaseActivity.this.isclickgaishu)
        {
          DiseaseDetailBaseActivity.this.other_layout.setVisibility(View.VISIBLE);
          DiseaseDetailBaseActivity.this.img_gaishu.setBackgroundResource(R.drawable.img245);
          // Returning here skips the collapse branch below. The other six headers follow the same
          // pattern.
          return;
        }
        DiseaseDetailBaseActivity.this.other_layout.setVisibility(View.GONE);
        DiseaseDetailBaseActivity.this.img_gaishu.setBackgroundResource(R.drawable.img244);
      }
    });
    this.ll_click_by.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        DiseaseDetailBaseActivity.this.isclickby = (!DiseaseDetailBaseActivity.this.isclickby);
        if (DiseaseDetailBaseActivity.this.isclickby)
        {
          DiseaseDetailBaseActivity.this.by_layout.setVisibility(View.VISIBLE);
          DiseaseDetailBaseActivity.this.img_by.setBackgroundResource(R.drawable.img245);
          return;
        }
        DiseaseDetailBaseActivity.this.by_layout.setVisibility(View.GONE);
        DiseaseDetailBaseActivity.this.img_by.setBackgroundResource(R.drawable.img244);
      }
    });
    this.ll_click_zhenzhuang.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        DiseaseDetailBaseActivity.this.isclickzhengzhuang = (!DiseaseDetailBaseActivity.this.isclickzhengzhuang);
        if (DiseaseDetailBaseActivity.this.isclickzhengzhuang)
        {
          DiseaseDetailBaseActivity.this.self_serach.setVisibility(View.VISIBLE);
          DiseaseDetailBaseActivity.this.img_zhenzhuang.setBackgroundResource(R.drawable.img245);
          return;
        }
        DiseaseDetailBaseActivity.this.self_serach.setVisibility(View.GONE);
        DiseaseDetailBaseActivity.this.img_zhenzhuang.setBackgroundResource(R.drawable.img244);
      }
    });
    this.ll_click_zhenduan.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        DiseaseDetailBaseActivity.this.isclickzhenduan = (!DiseaseDetailBaseActivity.this.isclickzhenduan);
        if (DiseaseDetailBaseActivity.this.isclickzhenduan)
        {
          DiseaseDetailBaseActivity.this.zhenduan_layout.setVisibility(View.VISIBLE);
          DiseaseDetailBaseActivity.this.img_zhenduan.setBackgroundResource(R.drawable.img245);
          return;
        }
        DiseaseDetailBaseActivity.this.zhenduan_layout.setVisibility(View.GONE);
        DiseaseDetailBaseActivity.this.img_zhenduan.setBackgroundResource(R.drawable.img244);
      }
    });
    this.ll_click_fangzhi.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        DiseaseDetailBaseActivity.this.isclickfangzhi = (!DiseaseDetailBaseActivity.this.isclickfangzhi);
        if (DiseaseDetailBaseActivity.this.isclickfangzhi)
        {
          DiseaseDetailBaseActivity.this.fangzhi_layout.setVisibility(View.VISIBLE);
          DiseaseDetailBaseActivity.this.img_fangzhi.setBackgroundResource(R.drawable.img245);
          return;
        }
        DiseaseDetailBaseActivity.this.fangzhi_layout.setVisibility(View.GONE);
        DiseaseDetailBaseActivity.this.img_fangzhi.setBackgroundResource(R.drawable.img244);
      }
    });
    this.ll_click_yinshi.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        DiseaseDetailBaseActivity.this.isclickyinshi = (!DiseaseDetailBaseActivity.this.isclickyinshi);
        if (DiseaseDetailBaseActivity.this.isclickyinshi)
        {
          DiseaseDetailBaseActivity.this.yinshi_layout.setVisibility(View.VISIBLE);
          DiseaseDetailBaseActivity.this.img_yinshi.setBackgroundResource(R.drawable.img245);
          return;
        }
        DiseaseDetailBaseActivity.this.yinshi_layout.setVisibility(View.GONE);
        DiseaseDetailBaseActivity.this.img_yinshi.setBackgroundResource(R.drawable.img244);
      }
    });
    this.ll_click_baoj.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        DiseaseDetailBaseActivity.this.isclickbaoj = (!DiseaseDetailBaseActivity.this.isclickbaoj);
        if (DiseaseDetailBaseActivity.this.isclickbaoj)
        {
          DiseaseDetailBaseActivity.this.baoj_layout.setVisibility(View.VISIBLE);
          DiseaseDetailBaseActivity.this.img_baoj.setBackgroundResource(R.drawable.img245);
          return;
        }
        DiseaseDetailBaseActivity.this.baoj_layout.setVisibility(View.GONE);
        DiseaseDetailBaseActivity.this.img_baoj.setBackgroundResource(R.drawable.img244);
      }
    });
    this.top_search_text.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        // Does nothing unless isNeedLogin reports that no login is needed.
        if (!ContextUtil.getInstance().isNeedLogin(DiseaseDetailBaseActivity.this))
        {
          // The collect count moves the way this tap turns the collection.
          HealthManager.getInstance().increment = isinsured ? -1 : 1;
          // The collect request goes out with no loading layout shown, and its result arrives at
          // maincollectUI.
          RequestEvent localRequestEvent = new RequestEvent(EventCode.maincollect, URLLoadingState.N0_LAYOUT);
          DiseaseDetailBaseActivity.this.DispatchEvent(localRequestEvent);
        }
      }
    });
  }

  /**
   * Wires the popup's buttons and can only run after showshareUi has assigned those views, so its
   * only caller is that method's first-build branch. A single WeChat API object is created and
   * registered here and is shared by both WeChat listeners.
   */
  private void setTellPhoneListener()
  {
    final IWXAPI localIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    localIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
    // Cancel and the outside area both call showshareUi, which dismisses the popup because it is
    // showing at that moment.
    this.btnCancel.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        DiseaseDetailBaseActivity.this.showshareUi();
      }
    });
    this.other.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        DiseaseDetailBaseActivity.this.showshareUi();
      }
    });
    this.wechat.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        // The tapped option is highlighted with blackc2, and showshareUi sets it back to white the
        // next time it toggles the popup.
        DiseaseDetailBaseActivity.this.wechat.setBackgroundColor(DiseaseDetailBaseActivity.this.getResources().getColor(R.color.blackc2));
        if (localIWXAPI.isWXAppInstalled())
        {
          // Shares urlhttp with imagurl, the title, and a body made of the title and the
          // description on separate lines. For example, a title "X" and a department "Y" give
          // "X\nY". The two WeChat options differ only in the int passed here, 0 or 1.
          new WeChatShareHelper().shareWebpage(localIWXAPI, DiseaseDetailBaseActivity.this.urlhttp, DiseaseDetailBaseActivity.this.imagurl, 0, DiseaseDetailBaseActivity.this, DiseaseDetailBaseActivity.this.title, DiseaseDetailBaseActivity.this.title + "\n" + DiseaseDetailBaseActivity.this.description);
          return;
        }
        // When WeChat is not installed the user sees a toast and nothing is shared.
        DiseaseDetailBaseActivity.this.showToast("您还未安装微信相关应用");
      }
    });
    this.wechat_friend.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        DiseaseDetailBaseActivity.this.wechat_friend.setBackgroundColor(DiseaseDetailBaseActivity.this.getResources().getColor(R.color.blackc2));
        if (localIWXAPI.isWXAppInstalled())
        {
          new WeChatShareHelper().shareWebpage(localIWXAPI, DiseaseDetailBaseActivity.this.urlhttp, DiseaseDetailBaseActivity.this.imagurl, 1, DiseaseDetailBaseActivity.this, DiseaseDetailBaseActivity.this.title, DiseaseDetailBaseActivity.this.title + "\n" + DiseaseDetailBaseActivity.this.description);
          return;
        }
        DiseaseDetailBaseActivity.this.showToast("您还未安装微信相关应用");
      }
    });
    this.weibo.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        DiseaseDetailBaseActivity.this.weibo.setBackgroundColor(DiseaseDetailBaseActivity.this.getResources().getColor(R.color.blackc2));
        // Weibo sharing goes through a separate activity, which receives the same title, URL,
        // description and image values as intent extras.
        Intent localIntent = new Intent(DiseaseDetailBaseActivity.this, WBShareActivity.class);
        localIntent.putExtra("title", DiseaseDetailBaseActivity.this.title);
        localIntent.putExtra("shareurl", DiseaseDetailBaseActivity.this.urlhttp);
        localIntent.putExtra("description", DiseaseDetailBaseActivity.this.description);
        localIntent.putExtra("imagurl", DiseaseDetailBaseActivity.this.imagurl);
        DiseaseDetailBaseActivity.this.startActivity(localIntent);
      }
    });
  }

  // Builds the share popup on first use, then toggles it open or closed.
  final void showshareUi()
  {
    Animation localAnimation;
    // Clears any highlight left by an earlier tap, so every option is white each time the popup
    // opens or closes.
    if (this.wechat != null) {
      this.wechat.setBackgroundColor(getResources().getColor(R.color.white));
    }
    if (this.wechat_friend != null) {
      this.wechat_friend.setBackgroundColor(getResources().getColor(R.color.white));
    }
    if (this.weibo != null) {
      this.weibo.setBackgroundColor(getResources().getColor(R.color.white));
    }
    if (this.popupWindow == null)
    {
      View localView = LayoutInflater.from(this).inflate(R.layout.about_share, null);
      // Both -1 sizes are MATCH_PARENT, so the window covers the screen, and true makes it
      // focusable.
      this.popupWindow = new PopupWindow(localView, -1, -1, true);
      // Setting a background drawable together with setOutsideTouchable lets a touch outside the
      // window dismiss it.
      this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
      this.popupWindow.setOutsideTouchable(true);
      this.popLL = ((LinearLayout)localView.findViewById(R.id.popLL));
      this.other = localView.findViewById(R.id.other);
      this.wechat = ((LinearLayout)localView.findViewById(R.id.wechat));
      this.wechat_friend = ((LinearLayout)localView.findViewById(R.id.wechat_friend));
      this.weibo = ((LinearLayout)localView.findViewById(R.id.weibo));
      this.btnCancel = ((Button)localView.findViewById(R.id.btnCancel));
      setTellPhoneListener();
    }
    // If the popup is showing, the panel plays its out animation and the window is dismissed;
    // otherwise it opens.
    if (this.popupWindow.isShowing())
    {
      this.popLL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_from_bottom));
      this.popupWindow.dismiss();
      return;
    }
    localAnimation = AnimationUtils.loadAnimation(this, R.anim.in_from_bottom);
    this.popLL.startAnimation(localAnimation);
    // Gravity 80 is BOTTOM, so the window is anchored to the bottom of ll_set's window with no
    // offset.
    this.popupWindow.showAtLocation(this.ll_set, 80, 0, 0);
  }

  /**
   * Fills the page from the holder, first fetching it from DiseaseManager if it is still null. If
   * the holder has no diseaseDetail and an emptyLayout exists, it shows error type 1 and returns,
   * which leaves the scroll view hidden as onInitUI set it. Otherwise the scroll view is shown,
   * and each of the five optional sections appears only when its text is non-blank.
   */
  private void uprefreshUI()
  {
    if (this.s_diseaseDetailGaishuData == null) {
      this.s_diseaseDetailGaishuData = ((DiseaseDetailHolder)DiseaseManager.getInstance().getDiseaseDetails().get(DiseaseManager.getInstance().getDiseaseId()));
    }
    if ((this.s_diseaseDetailGaishuData.diseaseDetail == null) && (this.emptyLayout != null))
    {
      this.emptyLayout.setVisibility(View.VISIBLE);
      this.emptyLayout.setErrorType(1);
      return;
    }
    this.scrollView_dis.setVisibility(View.VISIBLE);
    if (this.emptyLayout != null) {
      this.emptyLayout.setVisibility(View.GONE);
    }
    if (this.s_diseaseDetailGaishuData.diseases != null)
    {
      TextView localTextView = this.disease_tv;
      String str;
      // An empty list gives an empty name rather than reading index 0.
      if (this.s_diseaseDetailGaishuData.diseases.size() > 0) {
        str = ((S_SaosonDiseaseData)this.s_diseaseDetailGaishuData.diseases.get(0)).Name;
      }
      else {
        str = "";
      }
      localTextView.setText(str);
    }
    DiseaseManager.getInstance().hasMethodBoxed(this.s_diseaseDetailGaishuData.diseaseDetail.DepartmentName);
    this.dep_tv.setText(StringUtil.isBlank(this.s_diseaseDetailGaishuData.diseaseDetail.DepartmentName) ? "" : this.s_diseaseDetailGaishuData.diseaseDetail.DepartmentName);
    this.disease_name.setText("什么是" + this.s_diseaseDetailGaishuData.diseaseDetail.Name);
    // A blank introduction leaves whatever text the view already holds.
    if (!StringUtil.isBlank(this.s_diseaseDetailGaishuData.diseaseDetail.Introduction)) {
      this.disease_namecount.setText(Html.fromHtml(this.s_diseaseDetailGaishuData.diseaseDetail.Introduction));
    }
    // The share fields come from the loaded detail, so the share targets use the values of the
    // most recent refresh.
    this.title = this.s_diseaseDetailGaishuData.diseaseDetail.Name;
    this.description = this.s_diseaseDetailGaishuData.diseaseDetail.DepartmentName;
    this.imagurl = "2130837634";
    // When the cause text is blank, its whole header is hidden, so the section cannot be expanded.
    // The headings combine the last search keyword with a fixed suffix, and the same rule applies
    // to diagnosis, treatment, diet and health below.
    if (!StringUtil.isBlank(this.s_diseaseDetailGaishuData.diseaseDetail.Cause))
    {
      this.ll_click_by.setVisibility(View.VISIBLE);
      this.disease_top_by.setText(DiseaseManager.getInstance().getLastKeyword() + "的病因");
      this.disease_by.setText(StringUtil.fromHtmlSafe(this.s_diseaseDetailGaishuData.diseaseDetail.Cause));
    }
    else
    {
      this.ll_click_by.setVisibility(View.GONE);
    }
    if (!StringUtil.isBlank(this.s_diseaseDetailGaishuData.diseaseDetail.Diagnosis))
    {
      this.ll_click_zhenduan.setVisibility(View.VISIBLE);
      this.disease_top_zhenduan.setText(DiseaseManager.getInstance().getLastKeyword() + "诊断标准");
      this.disease_zhenduan.setText(StringUtil.fromHtmlSafe(this.s_diseaseDetailGaishuData.diseaseDetail.Diagnosis));
    }
    else
    {
      this.ll_click_zhenduan.setVisibility(View.GONE);
    }
    if (!StringUtil.isBlank(this.s_diseaseDetailGaishuData.diseaseDetail.Treatment))
    {
      this.ll_click_fangzhi.setVisibility(View.VISIBLE);
      this.disease_top_fangzhi.setText(DiseaseManager.getInstance().getLastKeyword() + "的防治方法");
      this.disease_fangzhi.setText(StringUtil.fromHtmlSafe(this.s_diseaseDetailGaishuData.diseaseDetail.Treatment));
    }
    else
    {
      this.ll_click_fangzhi.setVisibility(View.GONE);
    }
    if (!StringUtil.isBlank(this.s_diseaseDetailGaishuData.diseaseDetail.Diet))
    {
      this.ll_click_yinshi.setVisibility(View.VISIBLE);
      this.disease_top_yinshi.setText(DiseaseManager.getInstance().getLastKeyword() + "食疗");
      this.disease_yinshi.setText(StringUtil.fromHtmlSafe(this.s_diseaseDetailGaishuData.diseaseDetail.Diet));
    }
    else
    {
      this.ll_click_yinshi.setVisibility(View.GONE);
    }
    if (!StringUtil.isBlank(this.s_diseaseDetailGaishuData.diseaseDetail.Health))
    {
      this.ll_click_baoj.setVisibility(View.VISIBLE);
      this.disease_top_baoj.setText(DiseaseManager.getInstance().getLastKeyword() + "保健常识");
      this.disease_baoj.setText(StringUtil.fromHtmlSafe(this.s_diseaseDetailGaishuData.diseaseDetail.Health));
    }
    else
    {
      this.ll_click_baoj.setVisibility(View.GONE);
    }
    // The adapter is built once and only its items are replaced, followed by a notify call and
    // rebinding to the grid.
    if (this.zhengZhuanAdapter == null) {
      this.zhengZhuanAdapter = new DiseaseZhenzhuanAdapter(this);
    }
    this.zhengZhuanAdapter.setItems(this.s_diseaseDetailGaishuData.diseases);
    this.zhengZhuanAdapter.notifyDataSetChanged();
    this.zhengzhuan_gridview.setAdapter(this.zhengZhuanAdapter);
    this.disease_zhengzhuanname.setText(this.s_diseaseDetailGaishuData.diseaseDetail.Name + "有哪些症状");
    this.disease_zhengzhuan_name.setText(this.s_diseaseDetailGaishuData.diseaseDetail.Name + "早期症状和表现");
    // A blank symptom introduction leaves the view's earlier text in place.
    if (!StringUtil.isBlank(this.s_diseaseDetailGaishuData.diseaseDetail.SymptomIntro)) {
      this.disease_zhenzhuan_scrollview.setText(Html.fromHtml(this.s_diseaseDetailGaishuData.diseaseDetail.SymptomIntro));
    }
  }

  /**
   * Shows the collect and share counts. Each statistics entry of type 1 sets top_tv_col_num and
   * each of type 2 sets top_search_text_1, so a later entry of the same type overwrites an earlier
   * one. For example, the list [{type 1, qty 5}, {type 2, qty 3}] shows "5" and "3".
   */
  @InjectEvent(value=EventCode.getcaticleStatisticsUI)
  public void getcaticleStatisticsUI(RequestEvent paramRequestEvent)
  {
    // The list is HealthInfoRepo's own, which a page opened from here fills too: it is read, not
    // emptied.
    this.top_search_text.setVisibility(View.VISIBLE);
    this.top_search_text1.setVisibility(View.VISIBLE);
    this.acticleStatisticslist = HealthInfoRepo.getInstance().getChildDrugClasses();
    this.top_tv_col_num.setVisibility(View.VISIBLE);
    this.top_search_text_1.setVisibility(View.VISIBLE);
    for (int i = 0; i < this.acticleStatisticslist.size(); i++)
    {
      S_ActicleShareAndCollecton localCollecton = (S_ActicleShareAndCollecton)this.acticleStatisticslist.get(i);
      if (localCollecton.type == 1) {
        this.top_tv_col_num.setText(localCollecton.qty + "");
      }
      if (localCollecton.type == 2) {
        this.top_search_text_1.setText(localCollecton.qty + "");
      }
    }
  }

  /**
   * Takes the server's success flag as the current collected state: true shows img181, and false
   * shows img180.
   */
  @InjectEvent(value=EventCode.iscollectedUI)
  public void iscollectedUI(BaseEvent paramBaseEvent)
  {
    this.top_search_text.setVisibility(View.VISIBLE);
    this.top_search_text1.setVisibility(View.VISIBLE);
    S_OuterUser localS_OuterUser = HealthManager.getInstance().getCollectedResult();
    this.isinsured = localS_OuterUser.success;
    if (localS_OuterUser.success)
    {
      this.top_search_text.setBackgroundResource(R.drawable.img181);
      return;
    }
    this.top_search_text.setBackgroundResource(R.drawable.img180);
  }

  /**
   * Runs when the detail response arrives. The holder is read from the map only while it is still
   * null, so once it is set this instance keeps it until onInitUI reassigns it.
   */
  @InjectEvent(value=EventCode.DiseaseDetailUI)
  public void loadData(BaseEvent paramBaseEvent)
  {
    if (this.s_diseaseDetailGaishuData == null) {
      this.s_diseaseDetailGaishuData = ((DiseaseDetailHolder)DiseaseManager.getInstance().getDiseaseDetails().get(DiseaseManager.getInstance().getDiseaseId()));
    }
    uprefreshUI();
  }

  /**
   * After a successful request the collected state flips, and increment is set to match the new
   * state. For example, with isinsured false, success makes it true, shows img181, toasts the
   * success text and sets increment to 1. A failed request leaves the state and icon unchanged and
   * only toasts the failure text.
   */
  @InjectEvent(value=EventCode.maincollectUI)
  public void maincollectUI(RequestEvent paramRequestEvent)
  {
    String str;
    if (HealthManager.getInstance().getCollectResult().success)
    {
      this.isinsured = (!this.isinsured);
      if (this.isinsured)
      {
        this.top_search_text.setBackgroundResource(R.drawable.img181);
        str = "收藏成功";
        HealthManager.getInstance().increment = 1;
      }
      else
      {
        this.top_search_text.setBackgroundResource(R.drawable.img180);
        str = "取消收藏";
        HealthManager.getInstance().increment = -1;
      }
    }
    else
    {
      str = "收藏失败";
    }
    ToastUtil.showToastText(str);
  }

  @Override
  protected void onInitEvent()
  {
  }

  /**
   * Runs in this order: build the share URL from the disease id, show the collect buttons, hide
   * the scroll view until data is present, collapse every section, attach listeners, and refresh
   * at once if a holder is already cached for this id.
   */
  @Override
  protected void onInitUI()
  {
    this.urlhttp = AppConfig.getDiseaseDetailUrl(DiseaseManager.getInstance().getDiseaseId());
    this.top_search_text.setVisibility(View.VISIBLE);
    this.top_search_text1.setVisibility(View.VISIBLE);
    this.scrollView_dis.setVisibility(View.GONE);
    setTitle(DiseaseManager.getInstance().getLastKeyword());
    this.tv_disease_name.setText(DiseaseManager.getInstance().getLastKeyword());
    this.isclickgaishu = false;
    this.isclickby = false;
    this.isclickzhengzhuang = false;
    this.isclickzhenduan = false;
    this.isclickfangzhi = false;
    this.isclickyinshi = false;
    this.isclickbaoj = false;
    listerclick();
    this.s_diseaseDetailGaishuData = ((DiseaseDetailHolder)DiseaseManager.getInstance().getDiseaseDetails().get(DiseaseManager.getInstance().getDiseaseId()));
    if (this.s_diseaseDetailGaishuData != null) {
      uprefreshUI();
    }
    this.zhengZhuanAdapter = new DiseaseZhenzhuanAdapter(this);
    this.zhengzhuan_gridview.setOnItemClickListener(new ItemClickListener());
  }

  /**
   * Asks for the collected state only when user data with a non-null sid exists; the detail
   * request shows a full loading screen, while the statistics request shows nothing.
   */
  @Override
  protected void onRequest()
  {
    if ((UserManager.getInstance().getUserData() != null) && (UserManager.getInstance().getUserData().sid != null)) {
      DispatchEvent(new RequestEvent(EventCode.iscollected, URLLoadingState.NO_SHOW));
    }
    DispatchEvent(new RequestEvent(EventCode.DiseaseDetail, URLLoadingState.FULL_LOADING));
    DispatchEvent(new RequestEvent(EventCode.getcaticleStatistics, URLLoadingState.NO_SHOW));
  }

  /**
   * Reacts to errCode 0 (success), 1 (canceled) and 2 (failed, with errMsg appended to the toast);
   * any other code, or a null response, is ignored. Each handled case calls showshareUi, which
   * closes the popup if it is showing.
   */
  @Override
  public void onResponse(ShareResponse paramShareResponse)
  {
    if (paramShareResponse != null) {
      switch (paramShareResponse.errCode)
      {
      default:
        return;
      case 0:
        Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
        showshareUi();
        return;
      case 1:
        Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
        showshareUi();
        return;
      // Case 2 has no statements and leaves the switch, so control reaches the failure toast
      // below.
      case 2:
      }
      Toast.makeText(this, getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + paramShareResponse.errMsg, Toast.LENGTH_LONG).show();
      showshareUi();
    }
  }

  /**
   * Handles taps on the symptom grid. A null item is ignored. For any other item, the
   * HealthManager and HealthInfoRepo values (type id 2, product id and statistics id set to the
   * item's Id) are set before the symptom detail page is started with that same Id.
   */
  class ItemClickListener
    implements AdapterView.OnItemClickListener
  {
    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
      S_SaosonDiseaseData localS_SaosonDiseaseData = (S_SaosonDiseaseData)paramAdapterView.getItemAtPosition(paramInt);
      if (localS_SaosonDiseaseData != null)
      {
        DiseaseManager.getInstance().hasMethod(localS_SaosonDiseaseData.Name);
        HealthManager.getInstance().setTypeId(2);
        HealthManager.getInstance().setProductId(localS_SaosonDiseaseData.Id);
        HealthInfoRepo.getInstance().findMethodByEvent(2);
        HealthInfoRepo.getInstance().setStatisticsId(localS_SaosonDiseaseData.Id);
        PageNavigator.startPage(DiseaseDetailBaseActivity.this, PageEnum.SymptomDetailBase, localS_SaosonDiseaseData.Id);
      }
    }
  }
}
