/*
 * Shows Good items as rows with an image, a title, a price per unit, a ClassifyCalculaorView for
 * the cart quantity and a collect icon. getView reuses a tagged holder when a row is recycled,
 * fills the row from the Good at that position and attaches new listeners on each bind. The
 * adapter itself is handed to each calculator as its count listener, and subclasses supply
 * onDetail for taps on the row. A collect tap does one of three things: it opens login, shows a
 * toast, or sends a JsonCollectaddAsyGet request whose success marks the item and redraws the
 * list.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.activity.LoginActivity;
import com.fenrilio.qshop.conn.JsonCollectaddAsyGet;
import com.fenrilio.qshop.entity.Good;
import com.fenrilio.qshop.view.ClassifyCalculaorView;

import java.util.ArrayList;
import java.util.List;

public abstract class FenLeiRightAdapter extends BaseAdapter implements ClassifyCalculaorView.OnCountChangeListener
{
	private LayoutInflater layoutInflater;

	private Context context;
	private List<Good> list = new ArrayList<Good>();

	public FenLeiRightAdapter(Context context, List<Good> list)
	{
		this.context = context;
		this.list = list;
		// The context must be an Activity for this cast; it is also used for toasts, for running
		// the request and for starting the login screen.
		layoutInflater = ((Activity) context).getLayoutInflater();
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		Good good = list.get(position);
		ViewHolder viewHolder = null;
		if (view == null)
		{
			viewHolder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.item_fenlei_right, null);
			view = BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup) view));
			viewHolder.item_right_layout = (LinearLayout) view.findViewById(R.id.item_right_layout);
			viewHolder.item_right_img = (SimpleDraweeView) view.findViewById(R.id.item_right_img);
			viewHolder.item_right_title = (TextView) view.findViewById(R.id.item_right_title);
			viewHolder.item_right_price = (TextView) view.findViewById(R.id.item_right_price);
			viewHolder.item_right_danwei = (TextView) view.findViewById(R.id.item_right_danwei);
			viewHolder.item_right_collect = (ImageView) view.findViewById(R.id.item_right_collect);
			viewHolder.calculatorView = (ClassifyCalculaorView) view.findViewById(R.id.item_shop_car_calculator_view);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.item_right_img.setImageURI(Uri.parse(list.get(position).picurl));

		viewHolder.item_right_title.setText(list.get(position).title);
		viewHolder.item_right_price.setText("¥" + list.get(position).price);
		viewHolder.item_right_danwei.setText("/" + list.get(position).unit);

		// 商品数量默认购物车数量
		viewHolder.calculatorView.setCount("" + good.shopcart_number);
		// With zero in the cart, the minus control and the number are both hidden; any other count
		// shows both. For example, shopcart_number 2 shows "2" with minus visible, and setting
		// both states in each branch keeps recycled rows from showing stale controls.
		if (good.shopcart_number == 0)
		{
			viewHolder.calculatorView.HideJian();
			viewHolder.calculatorView.HideNum();
		}
		else
		{
			viewHolder.calculatorView.ShowJian();
			viewHolder.calculatorView.ShowNum();
		}

		// Passing the Good together with the adapter lets count changes from this row reach the
		// listener methods, which the concrete subclass implements, along with the item they
		// belong to.
		viewHolder.calculatorView.setOnCountChangeListener(good, this);
		// 收藏
		viewHolder.item_right_collect.setImageResource(list.get(position).iscollect.equals("0") ? R.mipmap.commodity_detail_collection
				: R.mipmap.commodity_detail_collection_select);
		// An iscollect of "0" gives the plain icon and any other value the selected one.
		// Listeners are set anew on every bind and read list.get(position) at click time, so they
		// act on the item at that index when tapped.
		viewHolder.item_right_collect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 判断是否登录
				if (QSApplication.LoginAction.isLogin())
				{
					// 判断有没有收藏
					if (list.get(position).iscollect.equals("1"))
					{
						// Only the exact value "1" counts as already collected; in that case no
						// request is sent and just a toast is shown.
						UtilToast.show(context, "已收藏");
					}
					else
					{
						// The request carries the stored user id and the item's pid, and it runs
						// with the context given to the adapter.
						new JsonCollectaddAsyGet(QSApplication.QSPreferences.readUid(), list.get(position).pid, new AsyCallBack()
						{
							@Override
							public void onSuccess(String toast, int type, Object t) throws Exception
							{
								// Marking the item "1" means a later rebind and a later tap both
								// treat it as collected; the rebind shows it on whichever row holds it.
								list.get(position).iscollect = "1";
								notifyDataSetChanged();
							}

							@Override
							public void onEnd(String toast, int type) throws Exception
							{
								// onEnd shows whatever toast text the request passes back.
								UtilToast.show(context, toast);
							}
						}).execute(context);
					}
				}
				else
				{
					// Without a login, a tap opens LoginActivity and sends no request.
					context.startActivity(new Intent(context, LoginActivity.class));
				}
			}
		});
		// 跳转详情
		viewHolder.item_right_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onDetail(list.get(position));
			}
		});
		return view;
	}

	/**
	 * Subclasses decide what a tap on a row does with its Good.
	 */
	protected abstract void onDetail(Good good);

	private class ViewHolder
	{
		private LinearLayout item_right_layout;
		private SimpleDraweeView item_right_img;
		private TextView item_right_title;
		private TextView item_right_price;
		private TextView item_right_danwei;
		private ImageView item_right_collect;
		private ClassifyCalculaorView calculatorView;
	}
}
