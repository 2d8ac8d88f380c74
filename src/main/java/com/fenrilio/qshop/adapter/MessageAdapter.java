/*
 * Lists Message rows, each showing the message's title and time in an item_message view. getView
 * inflates and scales the layout only when no recycled view is given, binds the two TextViews into
 * a ViewHolder stored in the view's tag, and on later binds reads that holder back and rewrites
 * both texts.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.db.Message;

import java.util.List;

public class MessageAdapter extends QSAdapter<Message> {
	private LayoutInflater layoutInflater;
	public MessageAdapter(Context context, List<Message> objects) {
		super(context, objects);
		// The cast requires an Activity context; any other Context throws ClassCastException.
		layoutInflater=((Activity)context).getLayoutInflater();

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Message message=getItem(position);
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_message, null)));
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.message_title.setText(message.title);
		viewHolder.message_time.setText(message.time);
		return convertView;
	}
	private class ViewHolder{
		@BoundView(R.id.message_title)public TextView message_title;
		@BoundView(R.id.message_time)public TextView message_time;

	}
}
