/*
 * Screen shown after an order is placed, offering to share to QQ, Qzone, WeChat and WeChat
 * Moments, plus a continue-shopping button. Each share button maps to an index that share() routes
 * to a QSApplication.ShareAction helper. The static onShareSuccessListener is set in onCreate and
 * cleared in onDestroy. Other code fires it after a successful share, which requests a share
 * coupon and then runs the continue-shopping path. ShareSDK callbacks are forwarded through
 * UIHandler to handleMessage, which toasts only on errors.
 */
package com.fenrilio.qshop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.mob.tools.utils.UIHandler;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonSharecouponAsyGet;
import com.fenrilio.qshop.view.TitleView;

import java.util.HashMap;

public class CompleteOrderActivity extends QSActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {
    /**
     * Static so code outside this screen can report a finished share; it holds the most recent
     * instance and is cleared in onDestroy.
     */
    public static OnShareSuccessListener onShareSuccessListener;

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.complete_order_qq)
    private View qq;
    @BoundView(R.id.complete_order_qzone)
    private View qzone;
    @BoundView(R.id.complete_order_wx)
    private View wx;
    @BoundView(R.id.complete_order_wxf)
    private View wxf;
    @BoundView(R.id.complete_shoping)
    private View shoping;

    private Platform.ShareParams shareParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_order);

        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName("确认订单");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        qq.setOnClickListener(this);
        qzone.setOnClickListener(this);
        wx.setOnClickListener(this);
        wxf.setOnClickListener(this);
        shoping.setOnClickListener(this);

        onShareSuccessListener = new OnShareSuccessListener() {
            @Override
            public void onShareSuccess() {
                new JsonSharecouponAsyGet(QSApplication.QSPreferences.readUid(), new AsyCallBack<Integer>() {
                    @Override
                    public void onSuccess(String toast, int type, Integer integer) throws Exception {
                        Toast.makeText(CompleteOrderActivity.this, "获取了" + integer + "元优惠卷，QShop，让生活更轻松!", Toast.LENGTH_LONG).show();
                        // Reuses the continue-shopping branch, so a granted coupon also closes the
                        // order screens.
                        onClick(shoping);
                    }
                }).execute(CompleteOrderActivity.this);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_order_qq:
                // Button-to-index mapping is QQ 1, Qzone 2, Moments 3, WeChat 4, matching the
                // names in getPlatform.
                share(1);
                break;
            case R.id.complete_order_qzone:
                share(2);
                break;
            case R.id.complete_order_wx:
                share(4);
                break;
            case R.id.complete_order_wxf:
                share(3);
                break;
            case R.id.complete_shoping:
                // ConfirmOrderActivity is closed first so that leaving this screen does not land
                // back on the order form.
                QSApplication.INSTANCE.finishActivity(ConfirmOrderActivity.class);
                if (MyOrderActivity.onOrderChangeListener != null)
                    MyOrderActivity.onOrderChangeListener.onOrderChange();
                finish();
                break;
        }
    }

    /**
     * Shared by all share helpers; the body text is empty, so only title, image and link are sent.
     */
    private String share_title = "农夫进城";
    private String text = "";
    private String imgUrl = "http://203.0.113.1/icon.png";
    private String titleUrl = "https://www.baidu.com";

    @Override
    protected void onDestroy() {
        onShareSuccessListener = null;
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what == 1, set by onError, produces a toast. onComplete leaves what at 0 and sets
        // arg1 to 1 instead, so success and cancel both pass silently.
        if (msg.what == 1)
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The platform and action code are packed into the message and handed to handleMessage
        // through UIHandler.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = 1;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.what = 0;
        UIHandler.sendMessage(msg, this);
    }

    /*微信*/
    private void weixin() {
        QSApplication.ShareAction.shareWX(context, share_title, text, imgUrl, titleUrl);
    }

    /*微信朋友圈*/
    private void wechatmoments() {
        QSApplication.ShareAction.shareWXF(context, share_title, text, imgUrl, titleUrl);
    }

    /*QQ*/
    private void qq() {
        // The QQ and Qzone helpers take the link before the text, unlike the two WeChat helpers.
        QSApplication.ShareAction.shareQQ(context, share_title, titleUrl, text, imgUrl);
    }

    /*按序号分享到平台*/
    private void share(int i) {
        // onClick only passes 1 to 4; index 0 does nothing.
        switch (i) {
            case 0:
                break;
            case 1:
                qq();
                break;
            case 2:
                QSApplication.ShareAction.shareQzone(context, share_title, titleUrl, text, imgUrl);
                break;
            case 3:
                wechatmoments();
                break;
            case 4:
                weixin();
                break;
            default:
                Platform platform = ShareSDK.getPlatform(context, getPlatform(i));
                platform.setPlatformActionListener(this);
                break;
        }
    }

    /*平台分享的名字*/
    private String getPlatform(int i) {
        // Maps indices 0 to 4 to ShareSDK platform names; any other index yields "".
        String platform = "";
        switch (i) {
            case 0:
                platform = "SinaWeibo";
                break;
            case 1:
                platform = "QQ";
                break;
            case 2:
                platform = "QZone";
                break;
            case 3:
                platform = "WechatMoments";
                break;
            case 4:
                platform = "Wechat";
                break;

        }
        return platform;
    }

    /**
     * Implemented in onCreate; calling it requests the share coupon for the current uid.
     */
    public interface OnShareSuccessListener {
        void onShareSuccess();
    }
}
