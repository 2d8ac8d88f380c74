/*
 * Lists the goods of one order, each row showing the good's image, a name line, price, unit and
 * quantity. getView inflates and scales item_order_detail for new rows and otherwise reuses the
 * ViewHolder tagged on the view; the image is loaded from good.picurl into a SimpleDraweeView.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.entity.Good;

import java.util.List;

public class OrderDetailAdapter extends QSAdapter<Good> {

	public LayoutInflater layoutInflater;
	public OrderDetailAdapter(Context context, List<Good> objects) {
		super(context, objects);
		layoutInflater=((Activity)context).getLayoutInflater();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Good good=getItem(position);
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup)layoutInflater.inflate(R.layout.item_order_detail, null)));
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.img.setImageURI(Uri.parse(good.picurl));
		// Title, one and two are joined by spaces with null parts written as empty strings, then
		// parsed as HTML; for example, title "Tea", one null and two "500g" give "Tea  500g"
		// before parsing.
		viewHolder.name.setText(Html.fromHtml(good.title+ " "+(good.one==null?"":good.one)+" "+(good.two==null?"":good.two)));
		viewHolder.price.setText(good.price);
		// A unit of "kg" is shown as "元/kg".
		viewHolder.unit.setText("元/"+good.unit);
		viewHolder.count.setText("x "+good.number);
		return convertView;
	}
	private class ViewHolder{
		@BoundView(R.id.item_order_detail_img)public SimpleDraweeView img;
		@BoundView(R.id.item_order_detail_name)public TextView name;
		@BoundView(R.id.item_order_detail_price)public TextView price;
		@BoundView(R.id.item_order_detail_unit)public TextView unit;
		@BoundView(R.id.item_order_detail_count)public TextView count;
	}
}
