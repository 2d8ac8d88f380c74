package com.fenrilio.helper.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenrilio.helper.view.rebound.ReboundLayout;
import com.fenrilio.helper.view.rebound.ReboundListView;

import java.util.List;

/**
 * Adapter of a ReboundListView over the caller's own list; every row is a ReboundLayout.
 */
public abstract class AppReboundAdapter<T> extends ArrayAdapter<T> {

    public AppReboundAdapter(Context context, ReboundListView reboundListView, List<T> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getReboundLayout(position, (ReboundLayout) convertView, parent);
    }

    public abstract ReboundLayout getReboundLayout(int position, ReboundLayout convertView, ViewGroup parent);

}
