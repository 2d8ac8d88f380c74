/*
 * Fills the rebound coupon list. Each row is a ReboundLayout, inflated once and tagged with its
 * CouponView. getReboundLayout loads price, fullprice, endtime and whether statue equals "-1" into
 * that view.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.view.rebound.ReboundLayout;
import com.fenrilio.helper.view.rebound.ReboundListView;
import com.fenrilio.helper.widget.AppReboundAdapter;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.activity.ConfirmOrderActivity;
import com.fenrilio.qshop.conn.JsonCouponAsyGet;
import com.fenrilio.qshop.view.CouponView;

import java.util.List;

public class CouponAdapter extends AppReboundAdapter<JsonCouponAsyGet.Info.Coupon>
{
	private LayoutInflater layoutInflater;

	public CouponAdapter(Context context, ReboundListView listview, List<JsonCouponAsyGet.Info.Coupon> list)
	{
		super(context, listview, list);
		// The context must be an Activity for this cast to succeed.
		this.layoutInflater = ((Activity) context).getLayoutInflater();
	}

	@Override
	public ReboundLayout getReboundLayout(int position, ReboundLayout reboundLayout, ViewGroup parent)
	{
		JsonCouponAsyGet.Info.Coupon coupon = this.getItem(position);
		CouponView couponView;
		if (reboundLayout == null)
		{
			reboundLayout = (ReboundLayout) this.layoutInflater.inflate(R.layout.item_coupon, null);
			couponView = (CouponView) reboundLayout.findViewById(R.id.item_coupon_coupon_view);
			reboundLayout.setTag(couponView);
		}
		else
		{
			couponView = (CouponView) reboundLayout.getTag();
		}
		// 确认订单页面和优惠券页面的布局显示区别
		if (ConfirmOrderActivity.onOrderChangeListener != null)
		{
			// This branch runs while the static listener on ConfirmOrderActivity is non-null: the
			// coupon is still loaded on the next line, but its view is set GONE.
			couponView.setVisibility(View.GONE);
			couponView.setLoad(coupon.price, coupon.fullprice, coupon.endtime, coupon.statue.equals("-1"));
		}
		else
		{
			// Both branches set visibility, so a recycled row never carries over the shown or
			// hidden state of the row it came from; statue must be non-null for the equals call.
			couponView.setLoad(coupon.price, coupon.fullprice, coupon.endtime, coupon.statue.equals("-1"));
			couponView.setVisibility(View.VISIBLE);
		}
		return reboundLayout;
	}
	
}
