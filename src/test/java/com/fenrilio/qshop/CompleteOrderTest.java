/*
 * Covers the screen shown after a payment. Each of four share buttons is tapped, and the share
 * parameters it set on its platform are read back. Sharing itself fails under test, so each tap
 * ends in the failure toast. Continuing closes the screen and returns to a my-orders list opened
 * beforehand, which must be fetched again.
 */
package com.fenrilio.qshop;

import static com.fenrilio.qshop.MyOrderTest.list;
import static com.fenrilio.qshop.MyOrderTest.myOrders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenrilio.qshop.activity.CompleteOrderActivity;
import com.fenrilio.qshop.activity.MyOrderActivity;

import org.junit.Test;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** After a payment: share to WeChat, Moments, QQ and QQ空间, then back to the reloaded order list. */
public class CompleteOrderTest extends JobTest {

    @Test
    public void completionSharesThenContinuesToTheReloadedOrders() throws Exception {
        MyOrderActivity orders = myOrders();
        CompleteOrderActivity complete = start(CompleteOrderActivity.class, new Intent());

        // The share cannot complete here, but the parameters are set before it fails.
        tap(complete.findViewById(R.id.complete_order_wx));
        assertEquals("分享失败", toast());
        Platform.ShareParams wx = ShareSDK.getPlatform(Wechat.NAME).getShareParams();
        assertEquals("农夫进城", wx.get("title"));
        assertEquals("https://www.baidu.com", wx.get("url"));
        assertEquals("http://203.0.113.1/icon.png", wx.get("imageUrl"));
        tap(complete.findViewById(R.id.complete_order_wxf));
        assertEquals("分享失败", toast());
        assertEquals("农夫进城", ShareSDK.getPlatform(WechatMoments.NAME).getShareParams().get("title"));
        // The last two platforms take the link as titleUrl rather than url.
        for (String name : new String[]{QQ.NAME, QZone.NAME}) {
            tap(complete.findViewById(name.equals(QQ.NAME) ? R.id.complete_order_qq : R.id.complete_order_qzone));
            assertEquals("分享失败", toast());
            Platform.ShareParams qq = ShareSDK.getPlatform(name).getShareParams();
            assertEquals("农夫进城", qq.get("title"));
            assertEquals("https://www.baidu.com", qq.get("titleUrl"));
            assertEquals("http://203.0.113.1/icon.png", qq.get("imageUrl"));
        }

        // Paid meanwhile, as the pay service tells the back end.
        server.store.orders("1").get(0).put("checkinfo", 2);
        tap(complete, "继续购物");
        assertTrue(complete.isFinishing());
        // The row reads 待发货 only if the list was fetched again after checkinfo changed.
        assertNotNull(find(row(list(orders), "2024-05-20 09:30"), "待发货"));
    }
}
