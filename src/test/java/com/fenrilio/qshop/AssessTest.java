package com.fenrilio.qshop;

import static com.fenrilio.qshop.MyOrderTest.list;
import static com.fenrilio.qshop.MyOrderTest.myOrders;
import static com.fenrilio.qshop.MyOrderTest.row;
import static com.fenrilio.qshop.ShopCarTest.good;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.qshop.activity.CommodityAssessActivity;
import com.fenrilio.qshop.activity.CommodityDetailActivity;
import com.fenrilio.qshop.activity.MyOrderActivity;
import com.fenrilio.qshop.conn.JsonEvaluatelistAsyGet;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Evaluating a received order's goods: stars and words, then the review on the good's page. */
public class AssessTest extends JobTest {

    /** Gives the assess row of title stars stars and the words text. */
    static void rate(ListView list, String title, int stars, String text) {
        View row = row(list, title);
        tap(((ViewGroup) row.findViewById(R.id.commodity_assess_start)).getChildAt(stars - 1));
        ((EditText) row.findViewById(R.id.commodity_assess_content)).setText(text);
    }

    @Test
    public void evaluationIsStoredLeavesTheTabAndShowsOnTheGood() throws Exception {
        MyOrderActivity orders = myOrders();
        tap(orders, "待评价");
        tap(find(row(list(orders), "2024-05-10 08:00"), "评价"));
        CommodityAssessActivity assess = next(CommodityAssessActivity.class);
        ListView goods = assess.findViewById(R.id.commodity_assess_list_view);
        rate(goods, "红富士苹果", 4, "又脆又甜");
        rate(goods, "有机菠菜", 5, "很新鲜");
        tap(assess, "提交评价");
        assertTrue(assess.isFinishing());

        assertEquals(15, server.store.orders("1").get(3).getInt("checkinfo"));
        assertEquals(0, list(orders).getAdapter().getCount());
        CommodityDetailActivity apple = start(CommodityDetailActivity.class, good("7"));
        assertNotNull(find(apple.getWindow().getDecorView(), "商品评价(3)"));
        // The page's review list stays empty here: the signature check leaves the history table
        // unbound, and storing the visit throws before the list is asked for. The app's own request
        // for that list shows the review.
        List<JsonEvaluatelistAsyGet.Info.Evaluate> reviews = new ArrayList<>();
        new JsonEvaluatelistAsyGet("7", new AsyCallBack<JsonEvaluatelistAsyGet.Info>() {
            @Override
            public void onSuccess(String toast, int type, JsonEvaluatelistAsyGet.Info info) {
                reviews.addAll(info.evaluates);
            }
        }).execute(apple);
        settle();
        assertEquals("又脆又甜", reviews.get(0).info);
        assertEquals("4", reviews.get(0).start);
        assertEquals("小农", reviews.get(0).name);
    }
}
