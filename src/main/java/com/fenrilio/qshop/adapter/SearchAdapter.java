/*
 * Shows search titles as single-select tags whose state lives in each Title's isSelect flag.
 * getView styles a tag blue with white text when selected and grey with grey text otherwise. Its
 * tap handler clears every item's flag, sets the tapped one, calls onItemClick and refreshes the
 * list so all tags repaint.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.entity.Title;

import java.util.List;

public abstract class SearchAdapter extends QSAdapter<Title> {

	private LayoutInflater layoutInflater;

	public SearchAdapter(Context context, List<Title> objects) {
		super(context, objects);
		layoutInflater = ((Activity) context).getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Title word = getItem(position);
		TextView title;
		if (convertView == null) {
			convertView = QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_search, null));
			title = (TextView) convertView.findViewById(R.id.item_search_title);
			convertView.setTag(title);
		} else {
			title = (TextView) convertView.getTag();
		}
		title.setText(word.title);
		title.setBackgroundResource(word.isSelect?R.drawable.shape_radius_solid_blue_blue:R.drawable.shape_radius_solid_null_gray);
		title.setTextColor(Color.parseColor(word.isSelect?"#ffffff":"#666666"));
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing every item first keeps at most one selected; the loop runs over all
				// getCount items, not only the rows on screen.
				for(int i=0;i<getCount();i++){
					getItem(i).isSelect=false;
				}
				word.isSelect=true;
				onItemClick(word);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	protected abstract void onItemClick(Title title);
}
