/*
 * Shows a list of items as a looping, auto-advancing carousel. A ViewFlow fills the layout, and a
 * circle indicator sits at the bottom centre above it. Subclasses supply item views through
 * createView and loadView. The indicator stays hidden until setItems hands the list to the inner
 * adapter.
 */
package com.fenrilio.qshop.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.fenrilio.qshop.QSApplication;

import java.util.List;

@SuppressWarnings("unused")
public abstract class ViewFlowAdvert<T> extends RelativeLayout {

	private ViewFlow viewFlow;
	private CircleFlowIndicator circleFlowIndicator;
	private LayoutInflater layoutInflater;
	private Adapter adapter;

	public ViewFlowAdvert(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		layoutInflater = LayoutInflater.from(context);
		viewFlow = new ViewFlow(getContext());
		addView(viewFlow);
		viewFlow.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		circleFlowIndicator = new CircleFlowIndicator(getContext());
		addView(indicatorLayout(circleFlowIndicator));
		LayoutParams lp = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		circleFlowIndicator.setLayoutParams(lp);
		
		int padding = QSApplication.ScaleScreenHelper.getWidthHeight(15);
		circleFlowIndicator.setPadding(padding, padding, padding, padding);
		circleFlowIndicator.setVisibility(View.GONE);
		

		viewFlow.setFlowIndicator(circleFlowIndicator);
		viewFlow.setTimeSpan(3000l);
		// Starts at position 3000; with four items, getView maps that to 3000 % 4 = 0, the first
		// item.
		viewFlow.setSelection(3000);
		viewFlow.startAutoFlowTimer();
		
	}

	public void setItems(List<T> data) {

		circleFlowIndicator.setVisibility(View.VISIBLE);
		// A null list throws here; an empty one gives the adapter a count of zero.
		viewFlow.setmSideBuffer(data.size());
		viewFlow.setAdapter(adapter = new Adapter(data));
		
	}

	/**
	 * Subclasses may wrap the indicator in another view before it is added; by default it is added
	 * as is.
	 */
	protected View indicatorLayout(CircleFlowIndicator circleFlowIndicator) {
		return circleFlowIndicator;
	}
	protected LayoutInflater getLayoutInflater() {
		return layoutInflater;
	}

	@Override
	public void setOnTouchListener(android.view.View.OnTouchListener l) {
		viewFlow.setOnTouchListener(l);
	}

	protected abstract View createView();

	protected abstract View loadView(View view, T t);

	private class Adapter extends BaseAdapter {

		private List<T> list;

		public Adapter(List<T> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// More than one item reports a near-endless count so scrolling can wrap; a single item
			// is not repeated.
			return list.size() > 1 ? Integer.MAX_VALUE : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position number, not the list element.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// createView runs only when there is no recycled view; loadView then fills whichever
			// view is used.
			if (convertView == null) {
				view = createView();
			} else {
				view = convertView;
			}

			return loadView(view,
					list.get(list.size() > 1 ? position % list.size()
							: position));
		}
	}

}
