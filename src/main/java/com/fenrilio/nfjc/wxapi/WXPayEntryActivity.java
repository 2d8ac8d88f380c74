/*
 * Receives the outcome of a WeChat payment. The activity passes its launch intent, and any later
 * intent, to the app-wide WeiXinPay's handleIntent, with itself as the handler that gets onResp.
 * onResp shows a toast chosen by the error code. On success it also opens CompleteOrderActivity
 * and finishes the open ConfirmOrderActivity. It then dismisses the shared Http loading dialog and
 * closes itself.
 */
package com.fenrilio.nfjc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.activity.CompleteOrderActivity;
import com.fenrilio.qshop.activity.ConfirmOrderActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    
   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       QSApplication.WeiXinPay.handleIntent(getIntent(), this);
   }

   @Override
    protected void onNewIntent(Intent intent) {
       super.onNewIntent(intent);
       
       // Without setIntent, getIntent below would still return the first intent, so a later
       // payment result would be read from the old one.
       setIntent(intent);
       QSApplication.WeiXinPay.handleIntent(getIntent(), this);
   }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        Log.e("微信支付回调", ""+resp);
		// Responses that are not payment responses skip the toasts but still reach the dismiss and
		// finish below.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Codes other than -2, -1 and 0 show no toast.
			switch (resp.errCode) {
				case -2:
					UtilToast.show(this, "取消支付");
					break;
				case -1:
					UtilToast.show(this, "签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等");
					break;
				case 0:
					UtilToast.show(this, "支付成功");
					startActivity(new Intent(this, CompleteOrderActivity.class));
					QSApplication.INSTANCE.finishActivity(ConfirmOrderActivity.class);
					break;
			}
		}
        Http.getInstance().dismiss();
        finish();
	}
}
