/*
 * Configurable screen title bar built from one inflated layout. showType makes the requested parts
 * visible. For the back buttons, the screen button and the search button it also sets this view as
 * click listener; the two name labels are only made visible. onClick turns those taps into calls
 * on an optional OnTitleItemClickListener, and a search tap passes the current keyword text.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.R;

public class TitleView extends LinearLayout implements View.OnClickListener {

    @BoundView(R.id.title_back_one)
    private View back_one;
    @BoundView(R.id.title_back_two)
    private View back_two;

    @BoundView(R.id.title_name_one)
    private TextView name_one;
    @BoundView(R.id.title_name_two)
    private TextView name_two;

    @BoundView(R.id.title_screen)
    private TextView screen;

    @BoundView(R.id.title_search_view)
    private ViewGroup search_view;
    @BoundView(R.id.title_search_view_keyword)
    private EditText search_view_keyword;
    @BoundView(R.id.title_search_view_search)
    private TextView search_view_search;

    public enum Style {
        FULL
    }

    public enum Type {
        BACK_ONE, BACK_TWO, NAME_ONE, NAME_TWO, SCREEN, SEARCH_VIEW
    }

    private OnTitleItemClickListener onTitleItemClickListener;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The binding helper fills every @BoundView field from the inflated layout, and all show
        // and set methods below depend on those fields.
        BoundViewHelper.boundView(this, LayoutInflater.from(context).inflate(R.layout.view_title, this));
    }

    /**
     * Types are applied one by one in any order. An empty call changes nothing, and a repeated
     * type just reapplies the same state.
     */
    public void showType(Type... types) {
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Type.BACK_ONE) {
                showView(back_one);
            } else if (types[i] == Type.BACK_TWO) {
                showView(back_two);
            } else if (types[i] == Type.NAME_ONE) {
                name_one.setVisibility(VISIBLE);
            } else if (types[i] == Type.NAME_TWO) {
                name_two.setVisibility(VISIBLE);
            } else if (types[i] == Type.SCREEN) {
                showView(screen);
            } else if (types[i] == Type.SEARCH_VIEW) {
                // Only the search container is made visible here. Clicks are wired to its search
                // button, not to the container or the keyword field.
                search_view.setVisibility(VISIBLE);
                showView(search_view_search);
            }
        }
    }

    public void showStyle(Style style) {
        // FULL is the only style; a null style leaves the background unchanged.
        if (style == Style.FULL) {
            setBackgroundResource(R.drawable.layer_solid_white_bottom_grey);
        }
    }

    private void showView(View view) {
        view.setVisibility(VISIBLE);
        view.setOnClickListener(this);
    }

    public void setTitleName(String titleName) {
        // Both name labels get the same text, so whichever one showType made visible shows it.
        name_one.setText(titleName);
        name_two.setText(titleName);
    }

    public void setScreenName(String titleName) {
        screen.setText(titleName);
    }

    public void setKeyword(String keyword) {
        search_view_keyword.setText(keyword);
    }

    public void setOnTitleItemClickListener(OnTitleItemClickListener onTitleItemClickListener) {
        this.onTitleItemClickListener = onTitleItemClickListener;
    }

    public OnTitleItemClickListener getOnTitleItemClickListener() {
        return onTitleItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored. This view is registered as click listener only
        // in showView.
        if (onTitleItemClickListener != null) {
            switch (v.getId()) {
                case R.id.title_back_one:
                // Both back buttons lead to the same callback.
                case R.id.title_back_two:
                    onTitleItemClickListener.onBackClick();
                    break;
                case R.id.title_screen:
                    onTitleItemClickListener.onScreenClick();
                    break;
                case R.id.title_search_view_search:
                    // The keyword is read at tap time, so the reported text includes anything
                    // typed after setKeyword.
                    onTitleItemClickListener.onSearchClick(search_view_keyword.getText().toString());
                    break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * A class with empty methods instead of an interface, so callers override only the callbacks
     * they need.
     */
    public static class OnTitleItemClickListener {
        public void onBackClick() {
        }

        public void onSearchClick(String keyword) {
        }

        public void onScreenClick() {
        }
    }

}
