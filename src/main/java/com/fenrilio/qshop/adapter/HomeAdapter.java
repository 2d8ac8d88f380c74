/*
 * Shows goods two per row, each row bound to one GoodDouble whose goodOne and goodTwo fill the
 * left and right halves. getView inflates and scales item_home only for new rows, binds its views
 * into a ViewHolder kept in the view's tag, then fills each half or hides it when its good is
 * null. Taps on a half go to onDetail, and taps on a cart icon still showing the add state go to
 * onAddShop, both supplied by subclasses.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonIndexAsyGet;
import com.fenrilio.qshop.entity.Good;

import java.util.List;

public abstract class HomeAdapter extends ArrayAdapter<JsonIndexAsyGet.GoodDouble> {
	private LayoutInflater layoutInflater;
	public HomeAdapter(Context context,List<JsonIndexAsyGet.GoodDouble>objects){
		super(context, 0,objects);
		// The cast means the Context passed in must be an Activity; any other Context throws
		// ClassCastException here.
		layoutInflater=((Activity)context).getLayoutInflater();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final JsonIndexAsyGet.GoodDouble goodDouble=getItem(position);
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			// loadView applies the app's screen scaling and boundView fills the holder's
			// @BoundView fields; the holder then rides on the view's tag so recycled rows skip
			// this work.
			convertView=BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_home, null)));
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// One listener serves both halves and picks the good by the clicked view's id; it captures
		// this position's goodDouble, so it is rebuilt on every bind instead of being stored in
		// the holder.
		View.OnClickListener onClickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.item_home_one:
					onDetail(goodDouble.goodOne);
					break;
				case R.id.item_home_two:
					onDetail(goodDouble.goodTwo);
					break;
				}
			}
		};
		Good good=goodDouble.goodOne;
		if(good!=null){
			viewHolder.one.setVisibility(View.VISIBLE);
			viewHolder.one.setOnClickListener(onClickListener);
			viewHolder.imgOne.setImageURI(Uri.parse(good.picurl));
			viewHolder.contentOne.setText(good.title);
			// Price and unit are joined directly, with no space or separator between them.
			viewHolder.priceOne.setText(good.price+good.unit);
			viewHolder.countOne.setText("库存："+good.number);
			// When isshopcart is "0", the cart icon gets the gwc_1 image and an add-to-cart
			// listener. Any other value swaps the image and drops a recycled row's listener.
			// isshopcart must not be null here.
			if(good.isshopcart.equals("0")){
				viewHolder.gwc_one.setImageResource(R.mipmap.gwc_1);
				viewHolder.gwc_one.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onAddShop(goodDouble.goodOne);
					}
				});
			}else{
				viewHolder.gwc_one.setImageResource(R.mipmap.gow_2);
				viewHolder.gwc_one.setOnClickListener(null);
			}
		}else{
			// INVISIBLE rather than GONE keeps the empty half's space in the layout.
			viewHolder.one.setVisibility(View.INVISIBLE);
		}
		good=goodDouble.goodTwo;
		if(good!=null){
			viewHolder.two.setVisibility(View.VISIBLE);
			viewHolder.two.setOnClickListener(onClickListener);
			viewHolder.imgTwo.setImageURI(Uri.parse(good.picurl));
			viewHolder.contentTwo.setText(good.title);
			viewHolder.priceTwo.setText(good.price+good.unit);
			viewHolder.countTwo.setText("库存："+good.number);
			// Same cart rule as for goodOne, but the add listener passes goodTwo.
			if(good.isshopcart.equals("0")){
				viewHolder.gwc_two.setImageResource(R.mipmap.gwc_1);
				viewHolder.gwc_two.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onAddShop(goodDouble.goodTwo);
					}
				});
			}else{
				viewHolder.gwc_two.setImageResource(R.mipmap.gow_2);
				viewHolder.gwc_two.setOnClickListener(null);
			}
		}else{
			viewHolder.two.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	protected abstract void onDetail(Good good);
	
	protected abstract void onAddShop(Good good);
	private class ViewHolder{
		@BoundView(R.id.item_home_one)private View one;
		@BoundView(R.id.item_home_two)private View two;
		@BoundView(R.id.item_home_img_one)private SimpleDraweeView imgOne;
		@BoundView(R.id.item_home_img_two)private SimpleDraweeView imgTwo;
		@BoundView(R.id.item_home_content_one)private TextView contentOne;
		@BoundView(R.id.item_home_content_two)private TextView contentTwo;
		@BoundView(R.id.item_home_price_one)private TextView priceOne;
		@BoundView(R.id.item_home_price_two)private TextView priceTwo;
		@BoundView(R.id.item_home_gwc_one)private ImageView gwc_one;
		@BoundView(R.id.item_home_gwc_two)private ImageView gwc_two;
		@BoundView(R.id.item_home_count_one)private TextView countOne;
		@BoundView(R.id.item_home_count_two)private TextView countTwo;
	}
}
