/*
 * Pages through an adapter one full-width page at a time. Data flows from the adapter through
 * load, which keeps at most three page views (current and one neighbour each side), reuses dropped
 * ones as convertViews and places them with place. Touch goes through drag, which scrolls the
 * whole view up to one page width and on release calls switchTo. switchTo is also reached from
 * setSelection and the auto flow timer. Every switch resets the scroll to 0 and reports the new
 * page to the flow indicator.
 */
package com.fenrilio.qshop.flow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal pager over an adapter: one page fills the view, a horizontal swipe or the auto
 * flow timer moves to the next page. Only the current page and its two neighbours are built.
 */
public class ViewFlow extends AdapterView<Adapter> {

    private Adapter adapter;
    private FlowIndicator flowIndicator;
    /**
     * Delay between auto flow steps in milliseconds; read again at each repost, so a change
     * applies from the next step.
     */
    private long timeSpan = 3000;
    private int sideBuffer;
    private int position;
    /**
     * Held only while no adapter is set; setAdapter then uses it as the start position.
     */
    private int pendingSelection;
    private SparseArray<View> views = new SparseArray<>();

    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;

    /**
     * Any change or invalidation rebuilds every page view, because the kept views may now show
     * stale items.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            load(true);
        }

        @Override
        public void onInvalidated() {
            load(true);
        }
    };

    /**
     * Reposts itself each run, so it keeps firing until removed. A step skipped during a drag, or
     * refused by switchTo on the last page, just waits for the next turn.
     */
    private final Runnable autoFlow = new Runnable() {
        @Override
        public void run() {
            if (!dragging) {
                switchTo(position + 1);
            }
            postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        this.flowIndicator = flowIndicator;
        flowIndicator.setViewFlow(this);
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    /**
     * Moves one page on every timeSpan milliseconds.
     */
    public void startAutoFlowTimer() {
        // Removing first keeps a second call from queueing two timers, which would step twice per
        // timeSpan.
        removeCallbacks(autoFlow);
        postDelayed(autoFlow, timeSpan);
    }

    /**
     * The number of real items, which the indicator shows as dots.
     */
    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
    }

    public int getmSideBuffer() {
        return sideBuffer;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Shows the adapter at the selection made before, or at 0 when that lies past its end.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        removeAllViewsInLayout();
        views.clear();
        // Example: a pending selection of 2 starts at page 2 with 5 items, but at page 0 with only
        // 2 items.
        position = pendingSelection < adapter.getCount() ? pendingSelection : 0;
        load(false);
    }

    @Override
    public View getSelectedView() {
        return views.get(position);
    }

    /**
     * Before setAdapter the position is kept and applied when the adapter arrives.
     */
    @Override
    public void setSelection(int position) {
        if (adapter == null) {
            pendingSelection = position;
        } else {
            switchTo(position);
        }
    }

    private void switchTo(int position) {
        // Refuses out-of-range positions, calls before an adapter exists, and the page already
        // shown, so no rebuild happens for nothing.
        if (adapter != null && position >= 0 && position < adapter.getCount() && position != this.position) {
            this.position = position;
            load(false);
        }
    }

    /**
     * Builds the pages beside the current position, keeping the built ones unless the data
     * changed, and tells the indicator.
     */
    private void load(boolean dataChanged) {
        SparseArray<View> old = views;
        List<View> spare = new ArrayList<>();
        views = new SparseArray<>();
        for (int i = 0; i < old.size(); i++) {
            int p = old.keyAt(i);
            // Example: moving from 3 to 4 keeps views 3 and 4 and puts view 2 (distance 2) into
            // spare. The loop below then builds page 5 from it.
            if (dataChanged || Math.abs(p - position) > 1) {
                spare.add(old.valueAt(i));
            } else {
                views.put(p, old.valueAt(i));
            }
        }
        // Kept views are detached here and added again in the loop, so the children are exactly
        // the pages in range.
        removeAllViewsInLayout();
        int count = adapter.getCount();
        // After the data shrinks the old position can lie past the end; it falls back to page 0.
        if (position >= count) {
            position = 0;
        }
        for (int p = Math.max(0, position - 1); p <= position + 1 && p < count; p++) {
            View view = views.get(p);
            if (view == null) {
                view = adapter.getView(p, spare.isEmpty() ? null : spare.remove(0), this);
                views.put(p, view);
            }
            addViewInLayout(view, -1, view.getLayoutParams() == null ? generateDefaultLayoutParams() : view.getLayoutParams(), true);
        }
        // Pages are placed relative to position, so any leftover drag offset must go or the new
        // page would show shifted.
        scrollTo(0, 0);
        place();
        invalidate();
        if (flowIndicator != null) {
            flowIndicator.onSwitched(views.get(position), position);
        }
    }

    /**
     * Lays each page out one width away per position from the current one.
     */
    private void place() {
        int width = getWidth(), height = getHeight();
        for (int i = 0; i < views.size(); i++) {
            View view = views.valueAt(i);
            // Example with width 1080: the previous page lies at -1080, the current at 0, the next
            // at 1080. Before the first layout the width is 0, so onLayout places them again.
            int left = (views.keyAt(i) - position) * width;
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            view.layout(left, 0, left + width, height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers; under an UNSPECIFIED spec a side becomes 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        place();
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (flowIndicator != null) {
            // Forwards each scroll so the indicator can follow a drag in progress.
            flowIndicator.onScrolled(h, v, oldh, oldv);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true once a drag starts takes the rest of the gesture away from the page's own
        // children.
        return drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Always true, so a down on a part that nothing handles still brings the later moves here.
        drag(ev);
        return true;
    }

    /**
     * Follows a horizontal drag and returns whether one is going on. On release a move of more
     * than a quarter width goes to the neighbouring page.
     */
    private boolean drag(MotionEvent ev) {
        // Measured from the last down; on the down event itself this value is not used.
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Starts only for a move past the touch slop that is more sideways than vertical.
                // Disallowing interception then keeps a parent scroller from taking the gesture.
                if (!dragging && adapter != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // The offset is clamped to one width, and to 0 on the side with no
                    // neighbouring page. A finger moving left (negative dx) scrolls right, towards
                    // the next page.
                    int min = position > 0 ? -getWidth() : 0;
                    int max = position + 1 < adapter.getCount() ? getWidth() : 0;
                    scrollTo((int) Math.max(min, Math.min(max, -dx)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Example with width 1000: dx -300 gives -1200 < -1000, so the next page
                    // shows. dx -200 gives -800 and snaps back.
                    if (dx * 4 < -getWidth()) {
                        switchTo(position + 1);
                    } else if (dx * 4 > getWidth()) {
                        switchTo(position - 1);
                    }
                    scrollTo(0, 0);
                    // Consuming the release that ends a drag keeps it from reaching a child as a
                    // tap.
                    return true;
                }
                break;
        }
        return dragging;
    }

    /**
     * A callback shape carrying the shown page view and its adapter position.
     */
    public interface ViewSwitchListener {

        void onSwitched(View view, int position);

    }

}
