/*
 * Drives a two-level expandable city list: groups are the letters in info.letters, and each
 * group's children are the areas that info.areaMap holds under that letter. Group and child rows
 * cache their single TextView in the view tag. A tap on a child passes its Area to the subclass
 * through onItemClick, rather than going through the list's own child-selection handling.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonAreaAsyGet;

import java.util.List;

public abstract class CityAdapter extends BaseExpandableListAdapter {

    /**
     * Every letter in letters must have a non-null list in areaMap, or the counting and child
     * rendering throw NullPointerException.
     */
    public JsonAreaAsyGet.Info info;

    public LayoutInflater layoutInflater;

    public CityAdapter(Context context, JsonAreaAsyGet.Info info) {
        layoutInflater = ((Activity) context).getLayoutInflater();
        this.info = info;
    }

    @Override
    public int getGroupCount() {
        return info.letters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // For example, if letters is ["A", "B"] and areaMap maps "B" to three areas, then group 1
        // has three children.
        return info.areaMap.get(info.letters.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Items and ids are not served through these methods; callers get areas only through
        // onItemClick.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView title;

        if (convertView == null) {
            convertView = QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_city_group, null));
            title = (TextView) convertView.findViewById(R.id.item_city_group_title);

            // The TextView itself is the tag, which avoids a holder class when a row has one view.
            convertView.setTag(title);
        } else {
            title = (TextView) convertView.getTag();
        }

        title.setText(info.letters.get(groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView title;

        if (convertView == null) {
            convertView = QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_city_child, null));
            title = (TextView) convertView.findViewById(R.id.item_city_child_title);

            convertView.setTag(title);
        } else {
            title = (TextView) convertView.getTag();
        }

        // Declared final so that the click listener below can read it.
        final List<JsonAreaAsyGet.Area> list = info.areaMap.get(info.letters.get(groupPosition));

        // The last child of a group, or a group's only child, gets a plain white background; the
        // others get the layered drawable with a grey bottom. For example, with three children,
        // positions 0 and 1 get the grey bottom and position 2 gets white.
        if (list.size() == 1 || childPosition == list.size() - 1) {
            title.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            title.setBackgroundResource(R.drawable.layer_solid_white_bottom_grey);
        }

        title.setText(list.get(childPosition).name);

        // The listener is set on the whole row, and it is reset on every call so that recycled
        // rows report their current area.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(list.get(childPosition));
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false leaves child taps to the row listener above, not to the expandable
        // list's child-click handling.
        return false;
    }

    protected abstract void onItemClick(JsonAreaAsyGet.Area area);
}
