/*
 * Shows recharge amounts as buttons with one of them highlighted. The highlighted index lives in
 * cuurentPosition. A tap stores the new index, reports the option through onItemSelect and
 * refreshes the list, so getView repaints the selected button blue with white text and every other
 * button grey with grey text.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonRechargeAsyGet;

import java.util.List;

public abstract class RechargeAdapter extends ArrayAdapter<JsonRechargeAsyGet.Info> {
	private LayoutInflater layoutInflater;
	/**
	 * Index of the highlighted option; 0 makes the first option selected before any tap.
	 */
	private int cuurentPosition=0;
	public RechargeAdapter(Context context,List<JsonRechargeAsyGet.Info> objects) {
		super(context, 0, objects);
		layoutInflater=((Activity)context).getLayoutInflater();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final JsonRechargeAsyGet.Info info=getItem(position);
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_recharge, null)));
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		if(cuurentPosition==position){
			viewHolder.button.setBackgroundResource(R.drawable.shape_radius_solid_blue);
			viewHolder.unit.setTextColor(Color.parseColor("#ffffff"));
			viewHolder.money.setTextColor(Color.parseColor("#ffffff"));
			// This also fires whenever the selected row is bound, so the first option is reported
			// on first display, and a tap reports its option twice: once in onClick and again when
			// notifyDataSetChanged rebinds the row. Subclasses see repeated calls for the same
			// info.
			onItemSelect(info);
		}else{
			viewHolder.button.setBackgroundResource(R.drawable.shape_radius_solid_grey_grey);
			viewHolder.unit.setTextColor(Color.parseColor("#666666"));
			viewHolder.money.setTextColor(Color.parseColor("#666666"));
		}
		// Only the amount text is set per row; unit gets its colour here but keeps the text from
		// the layout.
		viewHolder.money.setText(info.acount);
		viewHolder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cuurentPosition=position;
				onItemSelect(info);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	protected abstract void onItemSelect(JsonRechargeAsyGet.Info info);
	private class ViewHolder{
		@BoundView(R.id.item_recharge_money)private TextView money;
		@BoundView(R.id.item_recharge_unit)private TextView unit;
		@BoundView(R.id.item_recharge_button)private View button;
	}
}
