/*
 * Lists schools by name inside a ReboundListView through the AppReboundAdapter base.
 * getReboundLayout builds each row: it inflates and scales item_school when no layout is given,
 * keeps its TextView in a ViewHolder on the tag, and writes the school name for position i.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.view.rebound.ReboundLayout;
import com.fenrilio.helper.view.rebound.ReboundListView;
import com.fenrilio.helper.widget.AppReboundAdapter;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonSchoolAsyGet;

import java.util.List;

public class SchoolAdapter extends AppReboundAdapter<JsonSchoolAsyGet.Info.School>{
	private LayoutInflater layoutInflater;

	public SchoolAdapter(Context context,ReboundListView reboundListView,List<JsonSchoolAsyGet.Info.School>list) {
		super(context,reboundListView,list);
		layoutInflater=((Activity)context).getLayoutInflater();
	}

	@Override
	public ReboundLayout getReboundLayout(int i, ReboundLayout layout, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if(layout==null){
			viewHolder=new ViewHolder();
			// The root of item_school must be a ReboundLayout, because boundView's return value is
			// cast to it directly.
			layout=(ReboundLayout)BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup)layoutInflater.inflate(R.layout.item_school, null)));
			layout.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) layout.getTag();
		}
		viewHolder.school.setText(getItem(i).name);
		return layout;
	}
	private class ViewHolder{
		@BoundView(R.id.item_school_school)public TextView school;
	}

}
