/*
 * Turns each Good in the list into one confirm-order row. The base QSAdapter holds the items and
 * hands back a typed Good. getView inflates a row only when no recycled view is given, binds its
 * annotated holder and stores the holder in the view tag. It then fills every field from the Good
 * on each call.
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

public class ConfirmOrderAdapter extends QSAdapter<Good>
{
	public LayoutInflater layoutInflater;

	public ConfirmOrderAdapter(Context context, List<Good> object)
	{
		super(context, object);
		// The context must be an Activity, since this cast fails for any other Context.
		layoutInflater = ((Activity) context).getLayoutInflater();
	}

	private class ViewHolder
	{
		@BoundView(R.id.item_confirm_order_img)
		public SimpleDraweeView img;
		@BoundView(R.id.item_confirm_order_name)
		public TextView name;
		@BoundView(R.id.item_confirm_order_price)
		public TextView price;
		@BoundView(R.id.item_confirm_order_unit)
		public TextView unit;
		@BoundView(R.id.item_confirm_order_count)
		public TextView count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Good good = getItem(position);

		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_confirm_order, null);
			// The row goes through the screen-scaling helper before binding, so the holder's
			// annotated fields point at views in the tree that is returned and tagged.
			convertView = BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup) convertView));
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.img.setImageURI(Uri.parse(good.picurl));
		// Title, one and two are joined with single spaces and parsed as HTML, so any markup in
		// them is rendered rather than shown as text.
		viewHolder.name.setText(Html.fromHtml(good.title + " " + good.one + " " + good.two));
		viewHolder.price.setText("￥" + good.price);
		viewHolder.unit.setText("元/" + good.unit);
		viewHolder.count.setText("x " + good.number);
		return convertView;
	}
}
