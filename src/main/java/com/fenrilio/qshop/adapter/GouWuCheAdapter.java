/*
 * Lists the shop entries of the cart response with title, price and a CalculatorView quantity, and
 * keeps a running total. getView fills each row, registers the adapter as that row's count
 * listener and calls selectChange. selectChange sums price times number over all items, hands the
 * two-decimal result to the subclass through onTotalChange, and asks the list to redraw.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonShopcartAsyGet;
import com.fenrilio.qshop.view.CalculatorView;

import java.text.DecimalFormat;
import java.util.List;

public abstract class GouWuCheAdapter extends QSAdapter<JsonShopcartAsyGet.Info.Shop> implements CalculatorView.OnCountChangeListener
{
	private LayoutInflater layoutInflater;
	/**
	 * Shared by the row prices and the total, so both show exactly two decimals; for example, 3
	 * becomes "3.00".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	public GouWuCheAdapter(Context context, List<JsonShopcartAsyGet.Info.Shop> object)
	{
		super(context, object);
		layoutInflater = ((Activity) context).getLayoutInflater();
	}

	private class ViewHolder
	{
		@BoundView(R.id.item_gouwuche_tv)
		private TextView item_gouwuche_tv;
		@BoundView(R.id.item_gouwuche_price)
		private TextView item_gouwuche_price;
		@BoundView(R.id.item_gouwuche_calculator_view)
		private CalculatorView item_gouwuche_calculator_view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		JsonShopcartAsyGet.Info.Shop shop = getItem(position);

		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_gouwuche, null);
			convertView = BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup) convertView));
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 名称
		viewHolder.item_gouwuche_tv.setText(Html.fromHtml(shop.title));
		// 价格
		viewHolder.item_gouwuche_price.setText(decimalFormat.format(shop.price));
		// 商品数量默认购物车数量
		viewHolder.item_gouwuche_calculator_view.setCount("" + shop.number);
		// The Shop and the adapter go to the calculator, so count changes from this row reach the
		// listener methods, which the concrete subclass implements, together with the item they
		// affect.
		viewHolder.item_gouwuche_calculator_view.setOnCountChangeListener(shop, this);
		selectChange();
		// A zero count hides the minus control and the number, and any other count shows both.
		// Because both branches set them, a recycled row does not keep the old state.
		if (shop.number == 0)
		{
			viewHolder.item_gouwuche_calculator_view.HideJian();
			viewHolder.item_gouwuche_calculator_view.HideNum();
		}
		else
		{
			viewHolder.item_gouwuche_calculator_view.ShowJian();
			viewHolder.item_gouwuche_calculator_view.ShowNum();
		}
		return convertView;
	}

	public void selectChange()
	{
		double total = 0;

		if (getCount() > 0)
		{
			for (int i = 0; i < getCount(); i++)
			{
				JsonShopcartAsyGet.Info.Shop shop = getItem(i);
				// Example: prices 2.5 × 2 and 1.2 × 3 give 5 + 3.6, passed on as "8.60"; an empty
				// list passes "0.00".
				total += (shop.price) * shop.number;
			}
		}

		onTotalChange(decimalFormat.format(total));
		notifyDataSetChanged();
	}

	protected abstract void onTotalChange(String total);
}
