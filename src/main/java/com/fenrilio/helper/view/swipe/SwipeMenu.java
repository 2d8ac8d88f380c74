package com.fenrilio.helper.view.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of one SwipeMenuListView row: the items that a SwipeMenuCreator adds, in order.
 */
public class SwipeMenu {

    final List<Item> items = new ArrayList<>();

    /**
     * Adds an item shown as its title on a solid background, width pixels wide.
     */
    public void addItem(String title, int background, int titleColor, int width) {
        items.add(new Item(title, background, titleColor, width));
    }

    static class Item {

        final String title;
        final int background;
        final int titleColor;
        final int width;

        Item(String title, int background, int titleColor, int width) {
            this.title = title;
            this.background = background;
            this.titleColor = titleColor;
            this.width = width;
        }

    }

}
