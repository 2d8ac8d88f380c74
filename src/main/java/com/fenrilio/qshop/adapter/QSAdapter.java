/*
 * Base ArrayAdapter with resource id 0, so subclasses build every row in getView.
 */
package com.fenrilio.qshop.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class QSAdapter<T> extends ArrayAdapter<T> {
	public QSAdapter(Context context,List<T> list){
		super(context, 0,list);
	}
}
