/*
 * Lists ScreenDialog screen options by name. Instead of a holder class, the row's single TextView
 * is stored directly as the view's tag after the first findViewById, so recycled rows skip the
 * lookup and only reset the text.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.dialog.ScreenDialog;

import java.util.List;

public class ScreenAdapter extends QSAdapter<ScreenDialog.Screen> {
	private LayoutInflater layoutInflater;
	public ScreenAdapter(Context context, List<ScreenDialog.Screen> objects) {
		super(context, objects);
		// The cast requires an Activity context.
		layoutInflater=((Activity)context).getLayoutInflater();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if(convertView==null){
			convertView=QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_screen, null));
			textView=(TextView) convertView.findViewById(R.id.item_screen_name);
			convertView.setTag(textView);
		}else{
			textView=(TextView)convertView.getTag();
		}
		textView.setText(getItem(position).name);
		return convertView;
	}
}
