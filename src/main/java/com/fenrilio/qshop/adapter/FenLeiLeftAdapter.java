/*
 * Lists TypeOne entries, one row each, and marks the checked ones. getView inflates and scales a
 * row only when none is recycled and keeps its views in a holder stored in the tag. It then sets
 * the title and paints the row by the item's isCheck flag. The list is held by reference, so
 * changes the caller makes to isCheck appear on the next redraw.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.entity.TypeOne;

import java.util.List;

public class FenLeiLeftAdapter extends BaseAdapter
{
	private LayoutInflater layoutInflater;
	private Context context;
	private List<TypeOne> list;

	public FenLeiLeftAdapter(Context context, List<TypeOne> list)
	{
		this.context = context;
		this.list = list;
		// The context must be an Activity for this cast; it is also kept for reading colors.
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
		// The id is just the position, so it moves with the item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (view == null)
		{
			viewHolder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.item_fenlei_left, null);
			view = BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup) view));
			
			viewHolder = new ViewHolder();
			// The holder saved in the tag is this one, filled by findViewById from the scaled row.
			viewHolder.item_left_layout = (RelativeLayout) view.findViewById(R.id.item_left_layout);
			viewHolder.item_left_title = (TextView) view.findViewById(R.id.item_left_title);
			viewHolder.item_left_bg = (TextView) view.findViewById(R.id.item_left_bg);
			viewHolder.item_leftline = (TextView) view.findViewById(R.id.item_leftline);
			viewHolder.item_rightline = (TextView) view.findViewById(R.id.item_rightline);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		//数据
		viewHolder.item_left_title.setText(list.get(position).typetitle);
		
		//背景
		if (list.get(position).isCheck)
		{
			// A checked row gets a white background, with its background bar and both side lines
			// shown.
			viewHolder.item_left_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			viewHolder.item_left_bg.setVisibility(View.VISIBLE);
			viewHolder.item_leftline.setVisibility(View.VISIBLE);
			viewHolder.item_rightline.setVisibility(View.VISIBLE);
		}
		else
		{
			// Unchecked rows use INVISIBLE rather than GONE, so the markers keep their space and
			// the row keeps its size either way. Both branches set all four views because a
			// recycled row may arrive in the other state.
			viewHolder.item_left_layout.setBackgroundColor(context.getResources().getColor(R.color.color_f2f2f2));
			viewHolder.item_left_bg.setVisibility(View.INVISIBLE);
			viewHolder.item_leftline.setVisibility(View.INVISIBLE);
			viewHolder.item_rightline.setVisibility(View.INVISIBLE);
		}
		return view;
	}
	private class ViewHolder
	{
		private RelativeLayout item_left_layout;
		private TextView item_left_title;
		private TextView item_left_bg;
		private TextView item_leftline;
		private TextView item_rightline;
	}
}
