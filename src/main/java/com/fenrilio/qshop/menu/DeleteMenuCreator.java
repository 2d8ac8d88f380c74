package com.fenrilio.qshop.menu;

import android.content.Context;
import android.graphics.Color;

import com.fenrilio.helper.view.swipe.SwipeMenu;
import com.fenrilio.helper.view.swipe.SwipeMenuCreator;

/**
 * Gives every swipe list row one "删除" item: white text on red, 80 dp wide.
 */
public class DeleteMenuCreator implements SwipeMenuCreator {

    private Context context;

    public DeleteMenuCreator(Context context) {
        this.context = context;
    }

    @Override
    public void create(SwipeMenu menu) {
        menu.addItem("删除", Color.parseColor("#f93f25"), Color.WHITE, (int) (80 * context.getResources().getDisplayMetrics().density));
    }

}
