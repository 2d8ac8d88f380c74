package com.module.weixin;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Stand-in for a WeChat Pay helper (a billing service). It answers unpaid: pay places no order and
 * makes no payment; it starts the app's WXPayEntryActivity as WeChat would, with a cancelled
 * answer (-2), which handleIntent hands to the activity as a pay response.
 */
public abstract class WXPay {
    /** Intent extra: the response type (an int, ConstantsAPI.COMMAND_PAY_BY_WX for a payment). */
    public static final String EXTRA_TYPE = "wxpay_type";
    /** Intent extra: the response's errCode (an int). */
    public static final String EXTRA_ERR_CODE = "wxpay_err_code";
    private static final String ENTRY_ACTIVITY = "com.fenrilio.nfjc.wxapi.WXPayEntryActivity";
    private static final int CANCELLED = -2;

    private final Context context;

    public WXPay(Context context) {
        this.context = context;
    }

    protected abstract String appId();

    protected abstract String mchId();

    protected abstract String apiKey();

    protected abstract String notifyUrl();

    protected abstract String spbillCreateIp();

    public void pay(String body, String attach, String outTradeNo, String totalFeeFen) {
        context.startActivity(new Intent()
                .setClassName(context, ENTRY_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra(EXTRA_ERR_CODE, CANCELLED));
    }

    /** Hands an answer that pay started to handler.onResp; other intents are left alone. */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent != null && intent.hasExtra(EXTRA_ERR_CODE)) {
            handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, CANCELLED)));
        }
    }
}
