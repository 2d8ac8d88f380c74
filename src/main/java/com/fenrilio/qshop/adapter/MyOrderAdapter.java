/*
 * Shows orders, each row holding order details, a nested list of the order's goods and action
 * buttons chosen by the order's checkinfo code. getView reuses a ViewHolder that owns its own
 * goods list and GoodAdapter, refills that list from order.goods on every bind, and lets setState
 * decide which buttons show. Row taps, nested item taps and button taps are routed to six abstract
 * callbacks that subclasses implement.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.view.AdaptListView;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonOrderAsyGet;
import com.fenrilio.qshop.entity.Good;

import java.util.ArrayList;
import java.util.List;

public abstract class MyOrderAdapter extends QSAdapter<JsonOrderAsyGet.Info.Order> {
	private LayoutInflater layoutInflater;
	public MyOrderAdapter(Context context, List<JsonOrderAsyGet.Info.Order>objects) {
		super(context, objects);
		layoutInflater=((Activity)context).getLayoutInflater();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final JsonOrderAsyGet.Info.Order order=getItem(position);
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_my_order, null)));
			// The nested adapter is created once per inflated row and bound to the holder's goods
			// list, so later binds only change that list's contents.
			viewHolder.adaptListView.setAdapter(viewHolder.goodAdapter=new GoodAdapter(getContext(), viewHolder.goods));
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Clearing before addAll keeps a recycled row from still holding the previous order's
		// goods; notifyDataSetChanged then redraws the nested list.
		viewHolder.goods.clear();
		viewHolder.goods.addAll(order.goods);
		viewHolder.goodAdapter.notifyDataSetChanged();
		viewHolder.time.setText(order.posttime);
		viewHolder.state.setText(order.type);
		viewHolder.type.setText("共"+order.count+"件商品");
		// tolat shows order.account as given; no total is computed here.
		viewHolder.tolat.setText(order.account);
		// Taps on a nested good open the same order detail as a tap on the row itself.
		viewHolder.adaptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onDetail(order);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDetail(order);
			}
		});
		// A new listener is built on each bind so it captures this row's order; setState attaches
		// it to buttons according to the order's code.
		setState(viewHolder,order.checkinfo, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
             switch (v.getId()){
				 case R.id.item_my_order_refund:
					 onRefund(order);
					 break;
				 case R.id.item_my_order_receipt:
					 onReceipt(order);
					 break;
				 case R.id.item_my_order_delete:
					 onDelete(order);
					 break;
				 case R.id.item_my_order_assess:
					 onAssess(order);
					 break;
				 case R.id.item_my_order_pay:
					 onPay(order);
					 break;
			 }
			}
		});
		return convertView;
	}
	/**
	 * Every button is hidden first, so a recycled row does not keep the buttons of the order it
	 * showed before, and each branch then reveals its own. For example, "10" shows refund and
	 * assess, "1" shows pay, "2" and "3" show receipt, and "0", "-10", "15" or any other code show
	 * none. checkinfo must not be null, since equals is called on it.
	 */
	private void setState(ViewHolder viewHolder,String checkinfo,View.OnClickListener onClickListener){
        viewHolder.refund.setVisibility(View.GONE);
		viewHolder.receipt.setVisibility(View.GONE);
		viewHolder.delete.setVisibility(View.GONE);
		viewHolder.assess.setVisibility(View.GONE);
		viewHolder.pay.setVisibility(View.GONE);
		if(checkinfo.equals("0")||checkinfo.equals("-10")){
            viewHolder.delete.setVisibility(View.GONE);
		}else if(checkinfo.equals("1")){
            viewHolder.pay.setVisibility(View.VISIBLE);
			viewHolder.pay.setOnClickListener(onClickListener);
			viewHolder.delete.setVisibility(View.GONE);
			viewHolder.delete.setOnClickListener(onClickListener);
		}else if(checkinfo.equals("2")){
            viewHolder.delete.setVisibility(View.GONE);
			viewHolder.receipt.setVisibility(View.VISIBLE);
			viewHolder.receipt.setOnClickListener(onClickListener);
		}else if(checkinfo.equals("3")){
            viewHolder.delete.setVisibility(View.GONE);
			viewHolder.receipt.setVisibility(View.VISIBLE);
			viewHolder.receipt.setOnClickListener(onClickListener);
		}else if(checkinfo.equals("10")){
            viewHolder.refund.setVisibility(View.VISIBLE);
			viewHolder.refund.setOnClickListener(onClickListener);
			viewHolder.delete.setVisibility(View.GONE);
			viewHolder.assess.setVisibility(View.VISIBLE);
			viewHolder.assess.setOnClickListener(onClickListener);
		}else if(checkinfo.equals("15")){
            viewHolder.delete.setVisibility(View.GONE);
			viewHolder.delete.setOnClickListener(onClickListener);
		}
	}
	protected abstract void onRefund(JsonOrderAsyGet.Info.Order order);
	protected abstract void onReceipt(JsonOrderAsyGet.Info.Order order);
	protected abstract void onAssess(JsonOrderAsyGet.Info.Order order);
	protected abstract void onPay(JsonOrderAsyGet.Info.Order order);
	protected abstract void onDelete(JsonOrderAsyGet.Info.Order order);
	protected abstract void onDetail(JsonOrderAsyGet.Info.Order order);
	/**
	 * Besides the bound views, each holder owns a goods list and the GoodAdapter over it, so a
	 * recycled row keeps one nested adapter for its whole life.
	 */
	private class ViewHolder{
		@BoundView(R.id.item_my_order_time)public  TextView time;
		@BoundView(R.id.item_my_order_state)public TextView state;
		@BoundView(R.id.item_my_order_pay)public View pay;
		@BoundView(R.id.item_my_order_refund)public View refund;
		@BoundView(R.id.item_my_order_assess)public View assess;
		@BoundView(R.id.item_my_order_delete)public View delete;
		@BoundView(R.id.item_my_order_receipt)public View receipt;
		@BoundView(R.id.item_my_order_type)public TextView type;
		@BoundView(R.id.item_my_order_tolat)public TextView tolat;
		@BoundView(R.id.item_my_order_list_view)public AdaptListView adaptListView;
		public GoodAdapter goodAdapter;
		public List<Good> goods=new ArrayList<>();
	}
}
