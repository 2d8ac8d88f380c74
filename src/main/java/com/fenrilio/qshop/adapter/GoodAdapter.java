/*
 * Shows up to three Good rows, each with an image, an HTML-rendered name, a price with unit, the
 * post time and the count. getView inflates and binds a new row from the item_good layout on every
 * call; it uses neither the recycled view nor a tag.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.entity.Good;

import java.util.List;

public class GoodAdapter extends BaseAdapter
{
	private LayoutInflater layoutInflater;
	private List<Good> list;

	public GoodAdapter(Context context, List<Good> object)
	{
		this.layoutInflater = ((Activity) context).getLayoutInflater();
		this.list = object;
	}

	private class ViewHolder
	{
		@BoundView(R.id.item_order_img)
		public SimpleDraweeView img;
		@BoundView(R.id.item_order_name)
		public TextView name;
		@BoundView(R.id.item_order_price)
		public TextView price;
		@BoundView(R.id.item_order_time)
		public TextView time;
		@BoundView(R.id.item_order_count)
		public TextView count;
	}

	@Override
	public int getCount()
	{
		// The row count is capped at three: a list of 5 shows 3 rows, a list of 2 shows 2, and an
		// empty list shows none.
		return list.size() <= 3 ? list.size() : 3;
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Good good = (Good) getItem(position);

		ViewHolder viewHolder = new ViewHolder();
		convertView = layoutInflater.inflate(R.layout.item_good, null);
		convertView = BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup) convertView));

		viewHolder.img.setImageURI(Uri.parse(good.picurl));
		viewHolder.name.setText(Html.fromHtml(good.title + " " + good.one + " " + good.two));
		// Price and unit are joined into one string, so price 3.5 with unit kg gives "￥3.5元/kg".
		viewHolder.price.setText("￥" + good.price + "元/" + good.unit);
		viewHolder.time.setText(good.posttime);
		viewHolder.count.setText("x" + good.number);
		return convertView;
	}
}
