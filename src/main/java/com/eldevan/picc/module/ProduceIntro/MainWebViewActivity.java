/*
 * Shows one product's detail page in a WebView and lets the user collect it, go on to insure it,
 * or share it to WeChat or Weibo through a bottom popup. onInitUI registers the Weibo API and
 * calls init, which loads the page whose URL comes from HealthManager's getTitle. onRequest then
 * dispatches request events, and the @InjectEvent handlers read each result back from the
 * HealthManager, UserManager and HealthInfoRepo singletons to update the top bar and the share
 * data. A Handler switches between the empty/error layout and the page content, driven by
 * MyWebViewClient callbacks. Popup buttons exist only after showshareUi first inflates the popup,
 * so every access to them checks for null.
 */
package com.eldevan.picc.module.ProduceIntro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.health.HealthInfoRepo;
import app.health.HealthManager;
import app.health.StatisticsManager;
import app.health.UserManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_ActicleShareAndCollecton;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.module.login.WeiboShare.Constants;
import com.eldevan.picc.module.login.WeiboShare.WBShareActivity;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.utility.ToastUtil;
import com.eldevan.picc.utility.WeChatShareHelper;
import com.eldevan.picc.utility.WebViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.extras.PullToRefreshWebView2;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import weiboshare.ShareCallbacks;
import weiboshare.ShareResponse;
import weiboshare.WeiboShareApi;
import weiboshare.WeiboShareFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The class-level InjectView annotation names the layout, and each annotated field below is bound
 * to the view with the given id.
 */
@InjectView(R.layout.layout_webview)
public class MainWebViewActivity extends BaseControl implements ShareCallbacks.ResponseListener {

	/**
	 * Taken from the pull-to-refresh wrapper in init, so it is null until init runs.
	 */
	WebView mWebView;
	/**
	 * Share text and image, filled only by initshareUrl once product detail has arrived; they stay
	 * null before that.
	 */
	String title, description, imagurl;
	@InjectView(R.id.homepage_search)
	private LinearLayout homepage_search;
	/**
	 * Built lazily on the first showshareUi call; the popup's child views below stay null until
	 * then.
	 */
	private PopupWindow popupWindow;
	private LinearLayout popLL;
	private View other;
	LinearLayout wechat, weibo, wechat_friend;
	@InjectView(R.id.LL_share_top)
	private LinearLayout LL_share_top;
	@InjectView(R.id.ll_set)
	private LinearLayout ll_set;
	private Button btnCancel;
	private WeiboShareApi mWeiboShareAPI;
	@InjectView(R.id.ask_webview)
	private PullToRefreshWebView2 webView;
	@InjectView(R.id.LL_bottom_collection)
	LinearLayout LL_bottom_collection;
	@InjectView(R.id.top_search_text)
	Button top_search_text;
	@InjectView(R.id.top_search_text1)
	Button top_search_text1;
	@InjectView(R.id.top_search_text_1)
	private TextView top_search_text_1;
	@InjectView(R.id.bt_insured)
	private Button bt_insured;
	@InjectView(R.id.top_tv_col_num)
	private TextView top_tv_col_num;

	/**
	 * Must run after init assigns mWebView, because it installs the web clients on it.
	 */
	private void InitClickLister() {

		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setWebViewClient(new MyWebViewClient());

		top_search_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(
						Statistical.STATISTICAL_MODULE.getValue(),
						131078,
						"click_cpsc");
				// The collect toggle runs only when isNeedLogin returns false.
				if (!ContextUtil.getInstance().isNeedLogin(MainWebViewActivity.this)) {
					initImage();
				}

			}
		});
		bt_insured.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(
						Statistical.STATISTICAL_MODULE.getValue(),
						131077,
						"click_wytb");
				if (!ContextUtil.getInstance().isNeedLogin(MainWebViewActivity.this)) {
					HealthManager.getInstance().setEnabled(true);
					PageNavigator.navigateToPage(MainWebViewActivity.this,
							PageEnum.mysafeguard);
				}

			}
		});
		LL_share_top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(
						Statistical.STATISTICAL_MODULE.getValue(),
						131073,
						"click_cpfx");
				showshareUi();
			}
		});

	}

	/**
	 * Message codes: 0 shows the empty layout with error type 2, 1 shows it with error type 1
	 * (load error), and 2 reveals the bottom bar and top buttons and hides the empty layout.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				emptyLayout.setVisibility(View.VISIBLE);
				emptyLayout.setErrorType(1);
				break;
			case 0:
				emptyLayout.setVisibility(View.VISIBLE);
				emptyLayout.setErrorType(2);
				break;
			case 2:
				// Code 2 comes only from onPageFinished on a client that has seen no error, so a
				// failed load keeps the error layout showing.
				LL_bottom_collection.setVisibility(View.VISIBLE);
				top_search_text1.setVisibility(View.VISIBLE);
				top_search_text.setVisibility(View.VISIBLE);
				if (top_search_text1.getVisibility() == View.VISIBLE) {
					emptyLayout.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Resets the share buttons, hides the bottom bar until the page finishes, loads the page and
	 * wires the listeners.
	 */
	private void init() {
		
		if(wechat!=null){
			wechat.setBackgroundColor(getResources().getColor(
					R.color.white));
		}
		if(wechat_friend!=null){
			wechat_friend.setBackgroundColor(getResources().getColor(
					R.color.white));
		}
		if(weibo!=null){
			weibo.setBackgroundColor(getResources().getColor(
					R.color.white));
		}
		LL_bottom_collection.setVisibility(View.GONE);
		mWebView = (WebView) webView.getRefreshableView();
		top_search_text_1.setVisibility(View.GONE);
		top_search_text.setVisibility(View.GONE);
		this.setTitle(HealthManager.getInstance().getName());
		webView.setMode(Mode.DISABLED);
		// Shows the empty layout before loading starts; it stays up until a clean onPageFinished
		// sends code 2.
		Message msg = handler.obtainMessage();
		msg.what = 0;
		handler.sendMessage(msg);

		mWebView.loadUrl(HealthManager.getInstance().getTitle());
		emptyLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry reloads the same URL.
				mWebView.loadUrl(HealthManager.getInstance().getTitle());
				// New clients are needed on retry because an old MyWebViewClient keeps
				// errorOccurred true forever and would never send code 2 again.
				mWebView.setWebChromeClient(new MyWebChromeClient());
				mWebView.setWebViewClient(new MyWebViewClient());
			}
		});
		initWebView();
		InitClickLister();

	}

	private void initWebView() {

		WebViewHelper.getInstance().setupWebView(mWebView,this, "/loawebcache");
	}



	/**
	 * Requests a collect toggle, and maincollectUI handles the result.
	 */
	final void initImage() {

		// Type id 0 is set before each collect request here, in onRequest and in onRestart.
		HealthManager.getInstance().setTypeId(0);
		// The collect count moves the way this tap turns the collection.
		HealthManager.getInstance().increment = isinsured ? -1 : 1;
		// Example: with isinsured true the increment becomes -1, and maincollectUI sets it again
		// from the actual result.
		DispatchEvent(new RequestEvent(EventCode.maincollect,
				URLLoadingState.N0_LAYOUT));

	}



	/**
	 * Stays "" when the product id is outside 2 to 7.
	 */
	String urlhttp = "";

	/**
	 * Maps product id n in 2..7 to PRODUCT_SHARE_URLS[n - 2]; for example id 5 picks index 3.
	 */
	private void initshareUrl() {
		int g1 = HealthManager.getInstance().getProductId();

		if (g1 == 2) {
			urlhttp = AppConfig.PRODUCT_SHARE_URLS[0];
		}
		if (g1 == 3) {
			urlhttp = AppConfig.PRODUCT_SHARE_URLS[1];
		}
		if (g1 == 4) {
			urlhttp = AppConfig.PRODUCT_SHARE_URLS[2];
		}
		if (g1 == 5) {
			urlhttp = AppConfig.PRODUCT_SHARE_URLS[3];
		}
		if (g1 == 6) {
			urlhttp = AppConfig.PRODUCT_SHARE_URLS[4];
		}
		if (g1 == 7) {
			urlhttp = AppConfig.PRODUCT_SHARE_URLS[5];
		}
		// Title, description and image URL come from the stored detail; the image path is appended
		// to USER_IMAGES_URL.
		if (s_producrmaindetail != null) {
			title = s_producrmaindetail.name;
			description = s_producrmaindetail.description;
			imagurl = AppConfig.USER_IMAGES_URL + s_producrmaindetail.image;
		}
	}

	/**
	 * Called once, when showshareUi first inflates the popup, because the button fields are null
	 * before that.
	 */
	private void setTellPhoneListener() {

		final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showshareUi();// 关闭视图
			}
		});
		other.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showshareUi();// 关闭视图
			}
		});
		wechat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Darkens the tapped button; showshareUi, init and onRestart set it back to white.
				wechat.setBackgroundColor(getResources().getColor(
						R.color.blackc2));

				if (wxApi.isWXAppInstalled()) {
					WeChatShareHelper shareHelper = new WeChatShareHelper();

					// WeChat share passes scene value 0, and the wechat_friend button below passes
					// 1; the body is title, a newline, then description.
					shareHelper.shareWebpage(wxApi, urlhttp, imagurl,
							0,
							MainWebViewActivity.this, title, title + "\n"
									+ description);
				} else {
					showToast("您还未安装微信相关应用");
				}

			}
		});
		wechat_friend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				wechat_friend.setBackgroundColor(getResources().getColor(
						R.color.blackc2));
				if (wxApi.isWXAppInstalled()) {
					WeChatShareHelper shareHelper = new WeChatShareHelper();

					shareHelper.shareWebpage(wxApi, urlhttp, imagurl,
							1,
							MainWebViewActivity.this, title, title + "\n"
									+ description);
				} else {
					showToast("您还未安装微信相关应用");
				}

			}
		});
		weibo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				weibo.setBackgroundColor(getResources().getColor(
						R.color.blackc2));
				// Weibo sharing is handed to WBShareActivity with the same title, URL, description
				// and image as the WeChat path.
				Intent intent = new Intent();
				intent.setClass(MainWebViewActivity.this,
						WBShareActivity.class);

				intent.putExtra("title", title);
				intent.putExtra("shareurl", urlhttp);
				intent.putExtra("description", description);
				intent.putExtra("imagurl", imagurl);
				startActivity(intent);

			}
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The Weibo API reads the share result from the returned intent and reports it through
		// onResponse.
		intent.addCategory("mainwebviewactiviyt.weibo.share");
		mWeiboShareAPI.handleResponse(intent, this);
	}

	@Override
	public void onResponse(ShareResponse shareResponse) {
		if (shareResponse != null) {
			switch (shareResponse.errCode) {
			case 0:
				Toast.makeText(this, R.string.weibosdk_demo_toast_share_success,
						Toast.LENGTH_LONG).show();
				showshareUi();// 关闭视图
				break;
			case 1:
				Toast.makeText(this,
						R.string.weibosdk_demo_toast_share_canceled,
						Toast.LENGTH_LONG).show();
				showshareUi();// 关闭视图
				break;
			case 2:
				Toast.makeText(
						this,
						getString(R.string.weibosdk_demo_toast_share_failed)
								+ "Error Message: " + shareResponse.errMsg,
						Toast.LENGTH_LONG).show();
				showshareUi();// 关闭视图
				break;
			}
		}
	}

	/**
	 * Shows the share popup, or hides it when it is already showing.
	 */
	final void showshareUi() {
		if(wechat!=null){
			wechat.setBackgroundColor(getResources().getColor(
					R.color.white));
		}
		if(wechat_friend!=null){
			wechat_friend.setBackgroundColor(getResources().getColor(
					R.color.white));
		}
		if(weibo!=null){
			weibo.setBackgroundColor(getResources().getColor(
					R.color.white));
		}

		if (popupWindow == null) {
			View popupView = LayoutInflater.from(this).inflate(
					R.layout.about_share, null);
			popupWindow = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

			// A background drawable together with outside-touchable lets a touch outside the
			// content dismiss the popup.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popLL = (LinearLayout) popupView.findViewById(R.id.popLL);
			other = popupView.findViewById(R.id.other);
			wechat = (LinearLayout) popupView.findViewById(R.id.wechat);
			wechat_friend = (LinearLayout) popupView
					.findViewById(R.id.wechat_friend);
			weibo = (LinearLayout) popupView.findViewById(R.id.weibo);
			btnCancel = (Button) popupView.findViewById(R.id.btnCancel);

			setTellPhoneListener();
		
		}
		// Toggle: starts the slide-out animation and dismisses at once, or starts the slide-in and
		// shows the popup anchored at the bottom of ll_set.
		if (popupWindow.isShowing()) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.out_from_bottom);
			popLL.startAnimation(animation);
			popupWindow.dismiss();
		} else {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.in_from_bottom);
			popLL.startAnimation(animation);
			popupWindow.showAtLocation(ll_set, Gravity.BOTTOM, 0, 0);
		}

	}

	@Override
	protected void onInitEvent() {

	}

	/**
	 * Turns load results into Handler messages and routes link taps.
	 */
	class MyWebViewClient extends WebViewClient {

		/**
		 * Set on the first error and never cleared; a retry installs a new client instead.
		 */
		boolean errorOccurred = false;

		public void onPageFinished(WebView view, String url) {

			if (!errorOccurred) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
				super.onPageFinished(view, url);// 加载完后调用
			}
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// 加载时调用
			if (!errorOccurred)
				super.onPageStarted(view, url, favicon);
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {// 出错时调用
			// Stops loading and clears the view so the broken page is not shown under the error
			// layout.
			view.stopLoading();
			view.clearView();
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);

			errorOccurred = true;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (url.startsWith("tel:")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				MainWebViewActivity.this.startActivity(intent);
			} else if (url.contains("http:")) {
				String contact = "";
				int wwwIndex = url.lastIndexOf("www");
				if (wwwIndex >= 0) {
					url = url.substring(wwwIndex, url.length());
				}
				Uri uri;
				if (StringUtil.containsString(url,
						"http://")) {
					uri = Uri.parse(url);
				} else {
					uri = Uri.parse("http://" + url);
					url = "http://" + url;
				}

				// Links containing ".pdf" open with an external VIEW intent, and any other link is
				// stored with setRemark and opened on the mainloadurl page.
				if (StringUtil.containsString(url,
						".pdf")) {

					Intent intent = new Intent("android.intent.action.VIEW",
							uri);

					MainWebViewActivity.this.startActivity(intent);
				} else {
					contact = "示例应用";
					HealthManager.getInstance().setContact(contact);
					HealthManager.getInstance().setRemark(url);
					PageNavigator.navigateToPage(MainWebViewActivity.this,
							PageEnum.mainloadurl);

				}

			} else {
				view.loadUrl(url);// 其他跳转在当前Webview中
			}

			return true;
		}

	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Confirms the alert right away, so the page's script continues and no dialog is
			// shown.
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsed,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the needed space; for example, a request of 1 MB gets a 2 MB quota.
			quotaUpdater.updateQuota(2L * spaceNeeded);
		}

		public void onReceivedTitle(WebView view, String title1) {
			super.onReceivedTitle(view, title1);
		}
	}

	@Override
	protected void onInitUI() {
		// The Weibo API is created before init because onNewIntent relies on it.
		mWeiboShareAPI = WeiboShareFactory.createShareApi(this, Constants.APP_KEY);
		mWeiboShareAPI.registerApp();
		init();
		
		
	}

	/**
	 * Replaced with the repo's list on each statistics event.
	 */
	private List acticleStatisticslist = new ArrayList();

	// 获得单个文章或者商品分享数量和收藏数量
	@InjectEvent(EventCode.getcaticleStatisticsUI)
	public void getcaticleStatisticsUI(RequestEvent event) {
		if (acticleStatisticslist != null) {
			acticleStatisticslist.clear();
		}
		acticleStatisticslist = HealthInfoRepo.getInstance().getChildDrugClasses();

		top_search_text.setVisibility(View.VISIBLE);
		top_search_text1.setVisibility(View.VISIBLE);
		// Entries of type 1 set the collect count and entries of type 2 set the share count; other
		// types are skipped, and later entries of the same type overwrite earlier ones.
		for (int i = 0; i < acticleStatisticslist.size(); i++) {

			S_ActicleShareAndCollecton s_ActicleShareAndCollecton = (S_ActicleShareAndCollecton) acticleStatisticslist
					.get(i);

			if (s_ActicleShareAndCollecton.type == 1) {
				top_tv_col_num.setText(s_ActicleShareAndCollecton.qty + "");
			}
			if (s_ActicleShareAndCollecton.type == 2) {
				top_search_text_1.setText(s_ActicleShareAndCollecton.qty + "");
			}

		}

	}

	private S_producrmain s_producrmaindetail;

	// 产品详情
	@InjectEvent(EventCode.getproducedetailUI)
	public void getproducedetailUI(BaseEvent event) {
		// Nothing changes when the detail is null, so the share fields keep their earlier values.
		s_producrmaindetail = HealthManager.getInstance().getMainProductDetail();
		if (s_producrmaindetail != null) {
			HealthManager.getInstance().setMainProduct(s_producrmaindetail);
			initshareUrl();

		}
	}


	/**
	 * True when the product is collected; set by iscollectedUI and flipped by maincollectUI.
	 */
	private boolean isinsured = false;

	// 是否已经收藏
	@InjectEvent(EventCode.iscollectedUI)
	public void iscollectedUI(BaseEvent event) {
		S_OuterUser sks = HealthManager.getInstance().getCollectedResult();

		// Icon img181 marks the collected state and img180 the uncollected state; the same icons
		// are used in maincollectUI.
		isinsured = sks.success;
		if (sks.success) {
			top_search_text.setBackgroundResource(R.drawable.img181);
		} else {
			top_search_text.setBackgroundResource(R.drawable.img180);
		}

	}

	// 文章收藏信息
	String toaststr = "";

	// 文章收藏信息
	@InjectEvent(EventCode.maincollectUI)
	public void maincollectUI(RequestEvent e) {

		// Only a successful result flips the state and sets the increment; a failure just shows
		// the failure toast and leaves the icon alone.
		if (HealthManager.getInstance().getCollectResult().success) {
			isinsured = !isinsured;
			if (isinsured) {
				top_search_text.setBackgroundResource(R.drawable.img181);
				toaststr = "收藏成功";
				HealthManager.getInstance().increment = 1;

			} else {
				top_search_text.setBackgroundResource(R.drawable.img180);
				toaststr = "取消收藏";
				HealthManager.getInstance().increment = -1;
			}

		} else {
			toaststr = "收藏失败";
		}

		ToastUtil.showToastText(toaststr);

	}
	@Override
	protected void onRequest() {
		// The collected-state check runs only for a user with data and a non-null sid; the detail
		// and statistics requests always run.
		if (UserManager.getInstance().getUserData() != null
				&& UserManager.getInstance().getUserData().sid != null) {
			HealthManager.getInstance().setTypeId(0);
			DispatchEvent(new RequestEvent(EventCode.iscollected,
					URLLoadingState.NO_SHOW));// 判断是否收藏
		} 
		
		DispatchEvent(new RequestEvent(EventCode.getproducedetail,URLLoadingState.FULL_LOADING));// 详情
		// Collect and share counts of the product the opener set in HealthInfoRepo.
		DispatchEvent(new RequestEvent(EventCode.getcaticleStatistics, URLLoadingState.NO_SHOW));


		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Must match the cache directory passed to setupWebView in initWebView.
		String appCachePath = getFilesDir().getAbsolutePath()+"/loawebcache";
		if(WebViewHelper.getInstance().isCacheValid(this,appCachePath)){
			
			
			// When the cache check passes, the page is reloaded with fresh clients so that an
			// earlier error flag does not block code 2.
			initWebView();

			mWebView.loadUrl(HealthManager.getInstance().getTitle());
			mWebView.setWebChromeClient(new MyWebChromeClient());
			mWebView.setWebViewClient(new MyWebViewClient());
		}
		
		if (UserManager.getInstance().getUserData() != null
				&& UserManager.getInstance().getUserData().sid != null) {
			HealthManager.getInstance().setTypeId(0);
			DispatchEvent(new RequestEvent(EventCode.iscollected,
					URLLoadingState.N0_LAYOUT));// 判断是否收藏
		} 
		// The autoLogin flag is used once: the share popup opens and the flag is cleared;
		// otherwise only the share buttons are reset.
		if (UserManager.getInstance().autoLogin) {
			showshareUi();
			

			UserManager.getInstance().autoLogin = false;
		} else {
			if(wechat!=null){
				wechat.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
			if(wechat_friend!=null){
				wechat_friend.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
			if(weibo!=null){
				weibo.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
		}

		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts page tracking under "cpxq", which onPause ends with the same name.
		MobclickAgent.onPageStart("cpxq");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("cpxq");
	}
}
