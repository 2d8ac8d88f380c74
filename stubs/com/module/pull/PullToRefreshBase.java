package com.module.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small replacement for an outside pull-to-refresh library: a vertical layout holding a label and
 * the refreshable view. A downward drag beyond a threshold while the view is at its top calls
 * onPullDownToRefresh on release; a subclass calls startPullUpRefresh when its end is reached.
 * A refresh lasts until its on...RefreshComplete call, and no other starts meanwhile.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView label;
    private final T refreshableView;
    private final int touchSlop;
    private final int pullThreshold;
    private OnRefreshListener<T> onRefreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private boolean pullDownRefreshing;
    private boolean pullUpRefreshing;
    private boolean pulling;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(GONE);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    /** Creates the view this layout holds; called once, from the constructor. */
    protected abstract T createRefreshableView(Context context);

    /** Whether the held view shows its top, so that a downward drag is a pull. */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence text) {
        label.setText(text);
        label.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void onPullDownRefreshComplete() {
        pullDownRefreshing = false;
    }

    public void onPullUpRefreshComplete() {
        pullUpRefreshing = false;
    }

    private boolean isRefreshing() {
        return pullDownRefreshing || pullUpRefreshing;
    }

    /** Called by a subclass when the end of its view is reached. */
    protected void startPullUpRefresh() {
        if (scrollLoadEnabled && !isRefreshing()) {
            pullUpRefreshing = true;
            if (onRefreshListener != null) onRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void startPullDownRefresh() {
        pullDownRefreshing = true;
        if (onRefreshListener != null) onRefreshListener.onPullDownToRefresh(this);
    }

    private boolean canPull() {
        return pullRefreshEnabled && !isRefreshing() && isReadyForPullDown();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                pulling = event.getY() - downY > touchSlop && canPull();
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float distance = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when the held view takes no touch, e.g. while it is empty.
                downY = event.getY();
                return pullRefreshEnabled;
            case MotionEvent.ACTION_MOVE:
                refreshableView.setTranslationY(Math.max(0, distance) / 2);
                return true;
            case MotionEvent.ACTION_UP:
                refreshableView.setTranslationY(0);
                pulling = false;
                if (distance > pullThreshold && canPull()) startPullDownRefresh();
                return true;
            case MotionEvent.ACTION_CANCEL:
                refreshableView.setTranslationY(0);
                pulling = false;
                return true;
        }
        return true;
    }
}
