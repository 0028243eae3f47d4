/*
 * Shows one health article in a WebView, loaded from the URL that HealthManager holds, and lets
 * the user collect it or share it. The WebView client posts what-codes 0, 1 and 2 to the handler,
 * which switches the empty-layout overlay between loading, failure and hidden. onRequest
 * dispatches requests for the collected state and the article statistics, and the results come
 * back through the methods marked @InjectEvent, which read HealthManager and HealthInfoRepo and
 * update the top bar. The share popup is built on the first showshareUi call and reuses the views
 * and listeners it creates then. A Weibo share result returns through onResponse.
 */
package com.eldevan.picc.module.regimen.fragment;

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
import app.health.UserManager;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_ActicleShareAndCollecton;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.module.login.WeiboShare.WBShareActivity;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.ToastUtil;
import com.eldevan.picc.utility.WeChatShareHelper;
import com.eldevan.picc.utility.WebViewHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import weiboshare.ShareCallbacks;
import weiboshare.ShareResponse;

import java.util.ArrayList;
import java.util.List;

@InjectView(R.layout.layout_url_webview)
public class MainHealthActicleDetail extends BaseControl implements ShareCallbacks.ResponseListener {
	
	@InjectView(R.id.ask_webview)
	WebView mWebView;
	@InjectView(R.id.top_search_text)
	private Button top_search_text;
	@InjectView(R.id.top_search_text1)
	private Button top_search_text1;
	@InjectView(R.id.top_search_text_1)
	private TextView top_search_text_1;
	@InjectView(R.id.top_tv_col_num)
	private TextView top_tv_col_num;
	/**
	 * WebView client callbacks post here: 0 shows the overlay in error type 2, 1 shows it in error
	 * type 1, and 2 hides it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				//加载中
				emptyLayout.setVisibility(View.VISIBLE);
				emptyLayout.setErrorType(2);
				break;
			case 1:
				//加载失败
				emptyLayout.setVisibility(View.VISIBLE);
				emptyLayout.setErrorType(1);
				break;
			case 2:
				emptyLayout.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * title, description and imagurl form the share payload that both WeChat and Weibo use;
	 * onInitUI fills them.
	 */
	String title;
	
	String description;
	String imagurl;

	/**
	 * The shared link; onInitUI sets it to the same remark URL it loads into the WebView.
	 */
	String urlhttp = "";
	/**
	 * True while the article counts as collected. iscollectedUI sets it from the server answer and
	 * maincollectUI flips it on a successful toggle; it picks both the collect icon and the sign
	 * of the increment.
	 */
	private boolean isinsured = false;
	private List acticleStatisticslist = new ArrayList<>();
	/**
	 * This popup view and those below stay null until showshareUi first inflates the share layout.
	 */
	private LinearLayout popLL;
	private View other;
	private Button btnCancel;
	LinearLayout wechat;
	LinearLayout wechat_friend;
	LinearLayout weibo;
	private PopupWindow popupWindow;
 
	@InjectView(R.id.ll_set)
    private LinearLayout ll_set;
	
	@InjectView(R.id.LL_share_top)
    private LinearLayout LL_share_top;
 
    @InjectView(R.id.homepage_search)
    private LinearLayout homepage_search;
	
	
	/**
	 * The cache subpath must match the one onRestart checks under the files directory.
	 */
	private void initWebView(){
		WebViewHelper.getInstance().setupWebView(mWebView,this, "/seawebcache");
	}
	/**
	 * Runs once, when the popup is first built. Cancel and the outside area call showshareUi,
	 * which dismisses the popup because it is showing. Each share row tints itself blackc2 on tap,
	 * and showshareUi resets it to white on the next toggle.
	 */
	private void setTellPhoneListener() {
		final IWXAPI iwxapi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID", false);
		iwxapi.registerApp("YOUR_WECHAT_APP_ID");
		
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showshareUi();
			}
		});
		other.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showshareUi();
				
			}
		});

		wechat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wechat.setBackgroundColor(getResources().getColor(R.color.blackc2));	
				if (iwxapi.isWXAppInstalled()) {
				 // The two WeChat rows differ only in the int passed, 0 here and 1 below. onInitUI
				 // sets description to "", so the text sent is the title followed by a newline.
				 new WeChatShareHelper().shareWebpage(iwxapi, urlhttp, imagurl, 0,MainHealthActicleDetail.this,title, title+"\n"+description);
				} else{
					showToast("您还未安装微信相关应用");
				}
			}
		});
		wechat_friend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {		
				wechat_friend.setBackgroundColor(getResources().getColor(R.color.blackc2));
				if (iwxapi.isWXAppInstalled()) {
					   new WeChatShareHelper().shareWebpage(iwxapi, urlhttp, imagurl, 1,MainHealthActicleDetail.this,title, title+"\n"+description);
				} else{
					showToast("您还未安装微信相关应用");
				}
			}
		});
		weibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				weibo.setBackgroundColor(getResources().getColor(R.color.blackc2));
				Intent intent=new Intent(MainHealthActicleDetail.this, WBShareActivity.class);
				  intent.putExtra("title", title);
				  intent.putExtra("shareurl", urlhttp);
				  intent.putExtra("description", description);
				  intent.putExtra("imagurl",imagurl);
				  startActivity(intent);
			}
		});
	}
	
	
	/**
	 * Sends the collect toggle request; its outcome arrives in maincollectUI, which flips
	 * isinsured only on success.
	 */
	final void initImage() {
		// The collect count moves the way this tap turns the collection.
		HealthManager.getInstance().increment = isinsured ? -1 : 1;
		DispatchEvent(new RequestEvent(EventCode.maincollect, URLLoadingState.N0_LAYOUT));
	}

	/**
	 * Toggles the share popup. All share rows are reset to white first, so a row tinted by an
	 * earlier tap shows as unselected. The popup fills the screen and takes focus.
	 */
	final void showshareUi() {
		if (wechat!=null) {
			wechat.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if (wechat_friend!=null) {
			wechat_friend.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if (weibo!=null) {
			weibo.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if (popupWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.about_share, null);
			popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
			// On older Android versions a PopupWindow needs a background before
			// setOutsideTouchable will dismiss it on an outside touch.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);

			popLL = (LinearLayout) view.findViewById(R.id.popLL);
			other = view.findViewById(R.id.other);
			wechat=(LinearLayout) view.findViewById(R.id.wechat);
			wechat_friend=(LinearLayout) view.findViewById(R.id.wechat_friend);
			weibo=(LinearLayout) view.findViewById(R.id.weibo);
			btnCancel = (Button) view.findViewById(R.id.btnCancel);

			// Sits inside the null check, so the WeChat API object and all listeners are created
			// only once for each activity.
			setTellPhoneListener();
		}
		// The slide-out animation starts just before dismiss, and the slide-in just before the
		// popup is shown at the bottom of ll_set.
		if (popupWindow.isShowing()) {
			popLL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_from_bottom));
			popupWindow.dismiss();
			
		} else {
			popLL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_bottom));
			popupWindow.showAtLocation(ll_set, Gravity.BOTTOM, 0, 0);
		}
	}
	
	

	
	
	/**
	 * Replaces the list with the repo's list and shows the counters. An entry of type 1 sets
	 * top_tv_col_num and one of type 2 sets top_search_text_1; other types are ignored, and a
	 * later entry of the same type overwrites an earlier one. An empty list leaves the texts as
	 * they were.
	 */
	@InjectEvent(EventCode.getcaticleStatisticsUI)
	public void getcaticleStatisticsUI(RequestEvent event){
		if(acticleStatisticslist!=null){
			acticleStatisticslist.clear();
		}
		acticleStatisticslist=HealthInfoRepo.getInstance().getChildDrugClasses();
		
		homepage_search.setVisibility(View.VISIBLE);
		top_tv_col_num.setVisibility(View.VISIBLE);
		top_search_text_1.setVisibility(View.VISIBLE);
		
		for (int i = 0; i < acticleStatisticslist.size(); i++) {
			S_ActicleShareAndCollecton chods = (S_ActicleShareAndCollecton)acticleStatisticslist.get(i);
			if (chods.type==1) {
				top_tv_col_num.setText(""+chods.qty);
			}
			if (chods.type==2) {
				top_search_text_1.setText(""+chods.qty);
			}

		}
	}
	
	/**
	 * A successful result means the article is already collected: img181 marks collected and
	 * img180 marks not collected.
	 */
	@InjectEvent(EventCode.iscollectedUI)
	public void iscollectedUI(BaseEvent event){
		S_OuterUser  cnt=HealthManager.getInstance().getCollectedResult();
		isinsured=cnt.success;
		if (cnt.success) {
			top_search_text.setBackgroundResource(R.drawable.img181);
		} else {
			top_search_text.setBackgroundResource(R.drawable.img180);
		}
		
	}
	
	/**
	 * On success the state flips. For example, with isinsured false the tap sends increment 1,
	 * success makes isinsured true, the icon becomes img181 and increment stays 1. On failure the
	 * state, the icon and the increment are left unchanged and only the failure toast shows.
	 */
	@InjectEvent(EventCode.maincollectUI)
	public void maincollectUI(RequestEvent event){
		String tishiString;
		if (HealthManager.getInstance().getCollectResult().success) {
			isinsured = !isinsured;
			if (isinsured) {
				top_search_text.setBackgroundResource(R.drawable.img181);
				tishiString = "收藏成功";
				HealthManager.getInstance().increment=1;//增值
			} else {
				top_search_text.setBackgroundResource(R.drawable.img180);
				tishiString = "取消收藏";
				HealthManager.getInstance().increment=-1;//减值
			}
		}else {
			tishiString = "收藏失败";
		}
		ToastUtil.showToastText(tishiString);
	}
	
	
	
	
	/**
	 * Title, share fields and loaded URL all come from HealthManager's contact and remark values.
	 */
	@Override
	protected void onInitUI() {
		top_search_text.setVisibility(View.VISIBLE);
		top_search_text1.setVisibility(View.VISIBLE);
		setTitle(HealthManager.getInstance().getContact());
		initWebView();
		title=HealthManager.getInstance().getContact();
		description="";
		imagurl="2130837634";
		mWebView.loadUrl(HealthManager.getInstance().getRemark());
		urlhttp=HealthManager.getInstance().getRemark();
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setWebViewClient(new MyWebViewClient());
		
		//重新加载
		emptyLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mWebView.loadUrl(HealthManager.getInstance().getRemark());
				mWebView.setWebChromeClient(new MyWebChromeClient());
				mWebView.setWebViewClient(new MyWebViewClient());
			}
		});
		//收藏
		   top_search_text.setOnClickListener(new OnClickListener()	{
			@Override
			public void onClick(View v) {
				// When isNeedLogin returns true, this method does nothing more; the collect
				// request is sent only for a logged-in user.
				if (ContextUtil.getInstance().isNeedLogin(MainHealthActicleDetail.this)) {
				} else {
					initImage();
				}

			}
	});
	//分享
	   LL_share_top.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showshareUi();
		}
	});
	}

	@Override
	protected void onInitEvent() {
		
	}

	/**
	 * The collected-state query needs a user with a session id, but the statistics request is
	 * always sent.
	 */
	@Override
	protected void onRequest() {
		if (UserManager.getInstance().getUserData()!=null&&UserManager.getInstance().getUserData().sid!=null) {
			DispatchEvent(new RequestEvent(EventCode.iscollected, URLLoadingState.NO_SHOW));
		}
		DispatchEvent(new RequestEvent(EventCode.getcaticleStatistics, URLLoadingState.NO_SHOW));
	}

	/**
	 * errCode 0 is success, 1 is cancel and 2 is failure with the SDK message. Each of these
	 * toasts and then toggles the popup, which closes it if it is still open; a null response and
	 * other codes do nothing.
	 */
	@Override
	public void onResponse(ShareResponse resp) {
		if (resp != null) {
			switch (resp.errCode) {
			case 0:
				Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
				showshareUi();
				
				break;
			case 1:
				Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
				showshareUi();
				break;
			case 2:
				Toast.makeText(this, 
						getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + resp.errMsg, 
						Toast.LENGTH_LONG).show();
				showshareUi();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reloads the article on return only when WebViewHelper reports the cache directory as valid;
	 * otherwise the page already shown stays.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		String webviewCachePath =  this.getFilesDir().getAbsolutePath()+"/seawebcache";
		if(WebViewHelper.getInstance().isCacheValid(this, webviewCachePath)){
			initWebView();
			mWebView.loadUrl(HealthManager.getInstance().getRemark());
			mWebView.setWebChromeClient(new MyWebChromeClient());
			mWebView.setWebViewClient(new MyWebViewClient());
		}
	}

	/**
	 * Once hasError is set it stays set for this client, so later start and finish callbacks
	 * cannot hide the failure overlay; only a new client clears it.
	 */
	class MyWebViewClient extends WebViewClient {
		boolean hasError=false;
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if(!hasError){
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
				super.onPageStarted(view, url, favicon);
			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if(!hasError){
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
			super.onPageFinished(view, url);
			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The page is stopped and cleared before the failure overlay is requested, so the
			// error page is not left under it.
			view.stopLoading();
			view.clearView();
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
			hasError=true;
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link except a tel: link is loaded in this WebView. A URL starting with
			// "tel:" opens the dialer instead. Returning true stops the WebView from handling it
			// again.
			if(url.startsWith("tel:"))
			{
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
			else
			{
				view.loadUrl(url);
			}
			return true;
		}

	}

	/**
	 * Alerts are confirmed at once with no dialog, and confirm and prompt fall back to default
	 * handling.
	 */
	class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
		
		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the requested space; for example, a need of 1 MB sets the quota to 2
			// MB.
			quotaUpdater.updateQuota(spaceNeeded * 2);
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
		
	}
	
	
}
