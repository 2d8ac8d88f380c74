/*
 * Shares a web page to QQ, QZone, WeChat chat or WeChat Moments through ShareSDK. The constructor
 * stores the context and initializes the SDK. Each share method fills that platform's ShareParams
 * with a title, link, text and image, attaches the one shared listener and calls share. The
 * listener shows its toasts on the context given to the constructor, not on the context passed to
 * each share method.
 */
package com.fenrilio.qshop.action;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenrilio.helper.util.UtilToast;

import java.util.HashMap;

public class ShareAction {
	private Context context;
	public ShareAction(Context context) {
		this.context = context;

		ShareSDK.initSDK(context,"YOUR_SHARESDK_APP_KEY");
	}

	/**
	 * One listener serves all four platforms, so its toasts do not say which platform finished.
	 */
	private PlatformActionListener platformActionListener = new PlatformActionListener() {
		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			UtilToast.show(context, "分享成功");
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			UtilToast.show(context, "分享失败");
		}

		@Override
		public void onCancel(Platform platform, int i) {
			UtilToast.show(context, "分享结束");
		}
	};

	public void shareQQ(Context context, String title, String url, String text, String imageUrl){
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		// QQ and QZone take the link through setTitleUrl, while the two WeChat methods use setUrl.
		sp.setTitleUrl(url);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(platformActionListener);
		qq.share(sp);
	}
	public void shareQzone(Context context, String title, String url, String text, String imageUrl){
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setTitleUrl(url);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(platformActionListener);
		qzone.share(sp);
	}

	/**
	 * The argument order differs from shareQQ: here url comes last, after imageUrl.
	 */
	public void shareWX(Context context, String title, String text, String imageUrl,String url){
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setUrl(url);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
		weChat.setPlatformActionListener(platformActionListener);
		weChat.share(sp);
	}
	/**
	 * Same as shareWX, but it posts to WeChat Moments instead of a chat.
	 */
	public void shareWXF(Context context, String title, String text, String imageUrl, String url){
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setUrl(url);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		Platform weChatFriends = ShareSDK.getPlatform(WechatMoments.NAME);
		weChatFriends.setPlatformActionListener(platformActionListener);
		weChatFriends.share(sp);
	}

}
