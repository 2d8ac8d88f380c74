/*
 * Renders each Good from QSAdapter as a history row with an image, an HTML-rendered title, a price
 * and a unit. getView inflates, scales and binds a row only when no recycled view is given, and
 * keeps the annotated holder in the view tag. It fills the four views from the Good on every call.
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
import com.fenrilio.qshop.entity.Text;

import java.util.List;

public class HistoryAdapter extends QSAdapter<Good>
{
	private LayoutInflater layoutInflater;

	public HistoryAdapter(Context context, List<Good> object)
	{
		super(context, object);
		// The context must be an Activity, since this cast fails for any other Context.
		layoutInflater = ((Activity) context).getLayoutInflater();
	}

	private class ViewHolder
	{
		@BoundView(R.id.item_hisory_img)
		public SimpleDraweeView img;
		@BoundView(R.id.item_hisory_name)
		public TextView name;
		@BoundView(R.id.item_hisory_price)
		public TextView price;
		@BoundView(R.id.item_hisory_unit)
		public TextView unit;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Text text = new Text();
		text.show();
		Good good = getItem(position);
		good.log();
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_history, null);
			convertView = BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup) convertView));
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.img.setImageURI(Uri.parse(good.picurl));
		viewHolder.name.setText(Html.fromHtml(good.title));
		// Price and unit go to separate views: price 3.5 with unit kg shows "￥3.5" and "元/kg".
		viewHolder.price.setText("￥" + good.price);
		viewHolder.unit.setText("元/" + good.unit);
		return convertView;
	}
}
