/*
 * Gives the WXPay base class the account settings it asks for through overridable methods. The
 * notify URL is the only value that can be set at run time: it is held in url and stays null until
 * setNotifyUrl is called.
 */
package com.fenrilio.nfjc.wxapi;

import android.content.Context;

import com.module.weixin.WXPay;

public class WeiXinPay extends WXPay {
	private String url;
	public WeiXinPay(Context context) {
		super(context);
	}

	@Override
	protected String appId() {
		return "YOUR_WX_APP_ID";
	}

	@Override
	protected String mchId() {
		return "YOUR_MCH_ID";
	}

	@Override
	protected String apiKey() {
		return "YOUR_API_KEY";
	}

	@Override
	protected String notifyUrl() {
		return url;
	}

	@Override
	protected String spbillCreateIp() {
		return "127.0.0.1";
	}

	/**
	 * Returns this so the call can be chained onto the shared instance.
	 */
	public WeiXinPay setNotifyUrl(String url){
		this.url = url;
		return this;
	}
}
