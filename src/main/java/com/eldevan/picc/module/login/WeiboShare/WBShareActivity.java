/*
 * Screen that shares a web page to Weibo as soon as its UI is set up. onInitUI reads the title,
 * link, description and thumbnail address from the launching intent, registers the share API and
 * hands everything to WBShareUtils, which sends the request. The Weibo client's reply arrives
 * through onNewIntent, is passed back to onResponse, shown as a toast, and the activity then
 * finishes.
 */
package com.eldevan.picc.module.login.WeiboShare;

import android.content.Intent;
import android.widget.Toast;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_SystemParams;
import com.eldevan.picc.utility.StringUtil;

import weiboshare.ShareCallbacks;
import weiboshare.ShareResponse;
import weiboshare.WeiboShareApi;
import weiboshare.WeiboShareFactory;

public class WBShareActivity extends BaseControl implements ShareCallbacks.ResponseListener {

	String title, shareurl, description, imagurl;
	Intent intent;
	private S_SystemParams systemParams;
	private WeiboShareApi mWeiboShareAPI;
	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onInitUI() {
		intent = getIntent();
		title = intent.getStringExtra("title");
		shareurl = intent.getStringExtra("shareurl");
		description = intent.getStringExtra("description");
		imagurl = intent.getStringExtra("imagurl");
		// Created and registered here before anything else; onNewIntent later uses this field to
		// route the client's reply.
		mWeiboShareAPI = WeiboShareFactory.createShareApi(this, Constants.APP_KEY);
		mWeiboShareAPI.registerApp();
		WBShareUtils utils = new WBShareUtils(getApplicationContext(),mWeiboShareAPI,this,title,description);
		utils.setShareUrl(shareurl);
		// Both branches send a web page share; a blank image address is passed on as an empty
		// string so WBShareUtils falls back to its bundled thumbnail.
		if(StringUtil.isBlank(imagurl)){
			utils.sendMultiMessage(true, "");
		}else{
			utils.sendMultiMessage(true, imagurl);
		}
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mWeiboShareAPI.handleResponse(intent, this);
	}

	@Override
	protected void onRequest() {

	}

	/**
	 * 接收微博客户端返回的分享结果。
	 */

	@Override
	public void onResponse(ShareResponse response) {
		if (response != null) {
			switch (response.errCode) {
			case 0:
				Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(this, getString(R.string.weibosdk_demo_toast_share_failed), Toast.LENGTH_LONG).show();
				break;
			}
		}
		// Finishes in every case, including a null response or an unlisted code, which show no
		// toast.
		finish();

	}

}
