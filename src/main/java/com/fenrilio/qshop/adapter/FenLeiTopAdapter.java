/*
 * Renders TypeOne entries as text items, each with a line view under its control. getView inflates
 * and scales the man_jian_top_list_item layout only when no recycled view is given, and keeps the
 * text and line views in a holder stored in the tag. It then sets the title and styles the item by
 * its isCheck flag, read from the caller's list.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.entity.TypeOne;

import java.util.List;

public class FenLeiTopAdapter extends BaseAdapter
{
	private LayoutInflater layoutInflater;
	private Context context;
	private List<TypeOne> list;

	public FenLeiTopAdapter(Context context, List<TypeOne> list)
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (view == null)
		{
			viewHolder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.man_jian_top_list_item, null);
			view = BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup) view));
			
			viewHolder = new ViewHolder();
			// The holder saved in the tag is this one, filled by findViewById from the scaled row.
			viewHolder.man_jian_top_item_tv = (TextView) view.findViewById(R.id.man_jian_top_item_tv);
			viewHolder.man_jian_top_item_line = view.findViewById(R.id.man_jian_top_item_line);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.man_jian_top_item_tv.setText(list.get(position).typetitle);
		
		if (list.get(position).isCheck)
		{
			// A checked item shows its line and uses green text.
			viewHolder.man_jian_top_item_line.setVisibility(View.VISIBLE);
			viewHolder.man_jian_top_item_tv.setTextColor(context.getResources().getColor(R.color.green));
		}
		else
		{
			// Unchecked items hide the line with INVISIBLE, so it still takes its space. Both
			// branches set both the line and the color, so a recycled view never keeps the look of
			// its previous item.
			viewHolder.man_jian_top_item_line.setVisibility(View.INVISIBLE);
			viewHolder.man_jian_top_item_tv.setTextColor(context.getResources().getColor(R.color.color_777777));
		}
		return view;
	}
	private class ViewHolder
	{
		private TextView man_jian_top_item_tv;
		private View man_jian_top_item_line;
	}
}
