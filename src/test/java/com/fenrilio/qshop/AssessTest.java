/*
 * Takes a user from the 待评价 tab of my orders into the assess screen, rates two goods and submits.
 * It then checks the stored order, the emptied tab and the new review on the good's page. The
 * screens are reached through JobTest helpers and MyOrderTest's myOrders and list. server.store is
 * the back end's data, read directly.
 */
package com.fenrilio.qshop;

import static com.fenrilio.qshop.MyOrderTest.list;
import static com.fenrilio.qshop.MyOrderTest.myOrders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrilio.qshop.activity.CommodityAssessActivity;
import com.fenrilio.qshop.activity.CommodityDetailActivity;
import com.fenrilio.qshop.activity.MyOrderActivity;

import org.junit.Test;

/** Evaluating a received order's goods: stars and words, then the review on the good's page. */
public class AssessTest extends JobTest {

    /** Gives the assess row of title stars stars and the words text. */
    static void rate(ListView list, String title, int stars, String text) {
        View row = row(list, title);
        // stars counts from 1, so 4 taps child 3 of the star row.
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

        // The fourth stored order of user 1 must hold checkinfo 15 after submitting.
        assertEquals(15, server.store.orders("1").get(3).getInt("checkinfo"));
        // No order is left under the tab, so the tab was reloaded.
        assertEquals(0, list(orders).getAdapter().getCount());
        CommodityDetailActivity apple = commodityDetail("7");
        // The review count on good 7's page rises to 3.
        assertNotNull(find(apple.getWindow().getDecorView(), "商品评价(3)"));
        tap(apple, "商品评价(3)");
        ListView reviews = apple.findViewById(R.id.commodity_detail_list_view);
        View review = row(reviews, "又脆又甜");
        // The new review row carries the reviewer's name 小农.
        assertNotNull(find(review, "小农"));
    }
}
