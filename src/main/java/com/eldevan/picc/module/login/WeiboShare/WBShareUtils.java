/*
 * Builds Weibo web page share messages and sends them through a share API supplied by the caller.
 * The constructor fixes the context, API, activity, title and description. setShareUrl should be
 * called before sending, because getWebpageObj copies the current link into the page's action URL
 * at build time. sendMultiMessage, the public entry point, wraps the page object in a
 * multi-message request and sends it with the stored access token and auth info, saving any token
 * returned by a completed authorization. sendSingleMessage builds the same page inside a
 * single-message request.
 */
package com.eldevan.picc.module.login.WeiboShare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.R;
import com.eldevan.picc.utility.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.exception.WeiboException;

import weiboauth.WeiboAccessToken;
import weiboauth.WeiboAuthInfo;
import weiboauth.WeiboAuthListener;

import weiboshare.MultiMessageRequest;
import weiboshare.SingleMessageRequest;
import weiboshare.WeiboShareApi;

import weiboutil.GuidUtil;

public class WBShareUtils {

	Context context;
	WeiboShareApi mWeiboShareAPI;
	Activity activity;
	// 标题
	String title;
	// 内容
	String description;

	public WBShareUtils(Context context, WeiboShareApi mWeiboShareAPI, Activity activity, String title, String description) {
		this.context = context;
		this.mWeiboShareAPI = mWeiboShareAPI;
		this.activity = activity;
		this.title = title;
		this.description = description;
	}

	/**
	 * Empty until setShareUrl runs; a page built before that gets an empty action URL.
	 */
	private String urlShare = "";

	/**
	 * 获取分享的网页类型媒体对象。
	 * 
	 * @return 分享的网页类型媒体对象
	 */
	private WebpageObject getWebpageObj(String imagurl, String title, String description) {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = GuidUtil.generateGuid();
		mediaObject.title = title;
		mediaObject.description = description;
		// A blank address uses the bundled sinashare drawable; otherwise the thumbnail is loaded
		// synchronously through Universal Image Loader, so this call blocks the calling thread
		// until the image is fetched.
		if (StringUtil.isBlank(imagurl)) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sinashare);
			mediaObject.setThumbImage(bitmap);
		} else {
			mediaObject.setThumbImage(ImageLoader.getInstance().loadImageSync(imagurl));
		}
		// Read at build time, so a later setShareUrl does not change a page object already built.
		mediaObject.actionUrl = urlShare;
		mediaObject.defaultText = AppConfig.SHARE_DEFAULT_TEXT;
		return mediaObject;
	}

	/**
	 * 发送一条分享网页的消息到微博。
	 * 
	 * @param hasWebpage
	 *            分享的内容是否有网页
	 * @param imageUrl
	 *            缩略图地址，为空时使用默认图片
	 */
	private void sendSingleMessage(final boolean hasWebpage, String imageUrl) {
		// 初始化微博的分享消息
		WeiboMessage weiboMessage = new WeiboMessage();
		// With hasWebpage false the message carries no media object, but the request is still
		// sent.
		if (hasWebpage) {
			weiboMessage.mediaObject = getWebpageObj(imageUrl, title, description);
		}
		// 初始化从第三方到微博的消息请求
		SingleMessageRequest request = new SingleMessageRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		mWeiboShareAPI.sendRequest(activity, request);
	}

	/**
	 * 发送一条分享网页的媒体消息到微博。
	 * 
	 * @param hasWebpage
	 *            分享的内容是否有网页，为 false 时不发送
	 * @param imageUrl
	 *            缩略图地址，为空时使用默认图片
	 */
	public void sendMultiMessage(final boolean hasWebpage, String imageUrl) {

		// 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		if (hasWebpage) {
			weiboMessage.mediaObject = getWebpageObj(imageUrl, title, description);

			// 初始化从第三方到微博的消息请求
			MultiMessageRequest request = new MultiMessageRequest();
			// 用transaction唯一标识一个请求
			request.transaction = String.valueOf(System.currentTimeMillis());

			request.message = weiboMessage;

			// 发送请求消息到微博，唤起微博分享界面
			WeiboAuthInfo authInfo = new WeiboAuthInfo(context, Constants.APP_KEY, Constants.REDIRECT_URL, Constants.SCOPE);
			// Without a stored token, token stays empty and the request is still sent with that
			// empty string alongside the auth info.
			WeiboAccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			// Exceptions and cancellation are ignored; only a completed authorization has an
			// effect.
			mWeiboShareAPI.sendAuthorizedRequest(activity, request, authInfo, token, new WeiboAuthListener() {
				@Override
				public void onWeiboException(WeiboException e) {
				}

				@Override
				public void onComplete(Bundle bundle) {

					// Overwrites the stored token with the one from the authorization result, so
					// the next share reads it at readAccessToken.
					WeiboAccessToken newToken = WeiboAccessToken.parseBundle(bundle);
					AccessTokenKeeper.writeAccessToken(context, newToken);
					Toast.makeText(context, "onAuthorizeComplete", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}

	/**
	 * Call before sendMultiMessage; getWebpageObj reads this value when the page object is built.
	 */
	public void setShareUrl(String urlShare) {
		this.urlShare = urlShare;
	}

}
