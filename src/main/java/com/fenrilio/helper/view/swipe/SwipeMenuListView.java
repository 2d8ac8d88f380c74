/*
 * Wraps the caller's adapter in MenuAdapter, which puts each row view inside a Row that also holds
 * that row's menu from the SwipeMenuCreator. dispatchTouchEvent turns a mostly horizontal drag on
 * a Row into a swipe that slides the content left and the menu in from the right, then snaps it
 * open or shut on release. openRow holds the one row left open; a touch on another row, a new
 * adapter, rebinding a recycled Row or a menu tap closes or forgets it. The creator has to be set
 * before rows are built, since each Row asks it once, in its constructor.
 */
package com.fenrilio.helper.view.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list whose rows reveal a menu when swiped to the left. Each adapter row is wrapped with its
 * menu; tapping a menu item reports the row position and the item index, then closes the menu.
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    /**
     * downOffset is the row's offset when the finger went down, so a drag on an open row continues
     * from where it sits.
     */
    private float downX, downY, downOffset;
    private boolean swiping;
    /**
     * touchRow is the row under the finger at ACTION_DOWN, or null when the finger is not over a
     * Row.
     */
    private Row touchRow, openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A new adapter brings new rows, so no row is open any more.
        openRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * A horizontal move past the touch slop on a row with a menu becomes a swipe: the list and
     * the row's views get a cancel, and the row follows the finger until it lifts, then stays
     * open if more than half of the menu shows.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition returns -1 outside any row, giving an out-of-range index for
                // which getChildAt returns null. Example: first visible position 5, touch on
                // position 7, child index 2.
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchRow = child instanceof Row ? (Row) child : null;
                // Any touch away from the open row shuts it, so at most one row stays open.
                if (openRow != null && openRow != touchRow) {
                    openRow.setOffset(0);
                    openRow = null;
                }
                downOffset = touchRow == null ? 0 : touchRow.offset;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe starts only on a row with a menu, once the finger has moved farther than
                // the slop and more sideways than up or down; e.g. slop 16, dx -20, dy 5 starts
                // one.
                if (!swiping && touchRow != null && touchRow.menuWidth > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // The copy with ACTION_CANCEL goes through normal dispatch so the list drops
                    // its scroll or press tracking and the row's views lose any pressed state,
                    // before the next events are kept from them.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Dragging left makes dx negative, which raises the offset: downOffset 0 and
                    // dx -60 give offset 60.
                    touchRow.setOffset(downOffset - dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // The row opens when more than half the menu shows; with menuWidth 200, offset
                    // 101 opens and offset 100 shuts.
                    boolean open = touchRow.offset * 2 > touchRow.menuWidth;
                    touchRow.setOffset(open ? touchRow.menuWidth : 0);
                    openRow = open ? touchRow : null;
                    // The lift ending a swipe is consumed, so it cannot become a click on the row.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnMenuItemClickListener {

        void onMenuItemClick(int position, SwipeMenu menu, int index);

    }

    /**
     * One row: the menu at the right end, hidden under the adapter's row view, which slides left
     * by offset pixels.
     */
    private class Row extends FrameLayout {

        /**
         * Each Row builds its own SwipeMenu, and the listener receives the menu of the tapped row.
         */
        private final SwipeMenu menu = new SwipeMenu();
        private final LinearLayout menuView;
        private int menuWidth;
        private View content;
        private int position;
        private float offset;

        Row(Context context) {
            super(context);
            // With no creator the menu is empty and menuWidth stays 0, so this row never starts a
            // swipe.
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(context);
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                SwipeMenu.Item item = menu.items.get(i);
                TextView text = new TextView(context);
                text.setText(item.title);
                text.setTextColor(item.titleColor);
                text.setBackgroundColor(item.background);
                text.setGravity(Gravity.CENTER);
                text.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener != null) {
                            // position is the adapter position this Row was last bound to, set on
                            // each getView.
                            onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                        setOffset(0);
                        if (openRow == Row.this) {
                            openRow = null;
                        }
                    }
                });
                menuView.addView(text, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
                menuWidth += item.width;
            }
            // The menu is pinned to the right end of the row, at the summed pixel width of its
            // items.
            addView(menuView, new LayoutParams(menuWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            // Hidden while the row is shut, so it cannot be seen or tapped behind the content.
            menuView.setVisibility(INVISIBLE);
        }

        void setContent(View view) {
            // The adapter may return the same view it was given, and adding a view that already
            // has a parent would throw.
            if (view != content) {
                if (content != null) {
                    removeView(content);
                }
                // Added after menuView, so the content is drawn over the menu.
                addView(content = view);
            }
        }

        void setOffset(float offset) {
            // The offset is clamped to 0..menuWidth; with menuWidth 200, 250 becomes 200 and -30
            // becomes 0.
            this.offset = Math.max(0, Math.min(menuWidth, offset));
            content.setTranslationX(-this.offset);
            // The menu starts shifted a full menuWidth to the right and slides in step with the
            // content; at offset 200 content sits at -200 and the menu at 0.
            menuView.setTranslationX(menuWidth - this.offset);
            menuView.setVisibility(this.offset > 0 ? VISIBLE : INVISIBLE);
        }

    }

    /**
     * Hands every call to the caller's adapter, wrapping each row view in a Row.
     */
    private class MenuAdapter implements ListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled Row hands its old content to the caller's adapter as convertView, so that
            // adapter can reuse its own view.
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            row.setContent(adapter.getView(position, row.content, parent));
            row.position = position;
            // A recycled Row may have been left open for another position, so it is shut and, if
            // it was openRow, forgotten.
            row.setOffset(0);
            if (openRow == row) {
                openRow = null;
            }
            return row;
        }

        /**
         * Every call from here on goes straight to the wrapped adapter, so counts, ids, view types
         * and enabled states match the caller's.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers sit on the caller's adapter, so its notifyDataSetChanged reaches the list
            // directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

    }

}
