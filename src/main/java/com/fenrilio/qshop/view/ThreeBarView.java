/*
 * Horizontally scrolling row of category titles built from a TypeTwo list, with a divider between
 * neighbours. Each Title carries its TypeTwo as its tag. setSelect greys every Title, colours the
 * chosen one blue and passes its tag to the listener. setTypeThrees selects the first title at
 * once, and an empty list hides the bar and reports a new empty TypeTwo. Either way, the listener
 * must be set before setTypeThrees is called.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.entity.TypeTwo;

import java.util.List;

public class ThreeBarView extends HorizontalScrollView {

    @BoundView(R.id.three_bar_layout)
    private LinearLayout layout;

    private OnItemClickListener onItemClickListener;

    public ThreeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BoundViewHelper.boundView(this, QSApplication.ScaleScreenHelper.loadView((ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_three_bar, this)));
    }

    public void setTypeThrees(List<TypeTwo> typeThrees) {
        if (typeThrees.size() > 0) {
            // 设置Title
            int dividerCount = typeThrees.size() - 1;
            // Splits 720 minus one per divider among at most four visible titles. With 3 items
            // each width is (720 - 2) / 3 = 239. With 6 items it is (720 - 3) / 4 = 179, and the
            // other titles are reached by scrolling.
            int titleWidth = (720 - (typeThrees.size() > 4 ? 3 : typeThrees.size() - 1)) / (typeThrees.size() > 4 ? 4 :
                    typeThrees.size());
            // dividerCount counts down from size - 1, so every title but the last is followed by a
            // divider. With 3 items it goes 2, 1, 0, which adds two dividers.
            for (int i = 0; i < typeThrees.size(); i++, --dividerCount) {
                final TypeTwo typeThree = typeThrees.get(i);
                Title title = new Title(getContext());
                title.setTag(typeThree);
                title.setText(typeThree.nexttile);
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelect((Title) v);
                    }
                });
                layout.addView(title);
                // Width, a height of 91 and a text size of 28 are applied through the screen
                // scaling helper after the title has been added to the layout.
                QSApplication.ScaleScreenHelper.loadViewWidthHeightSize(title, titleWidth, 91, 28);
                if (dividerCount > 0) {
                    Divider divider = new Divider(getContext());
                    layout.addView(divider);
                    QSApplication.ScaleScreenHelper.loadViewWidthHeight(divider, 0, 76);
                }
            }
            // Child 0 is always a Title, because a title is added before any divider.
            setSelect((Title) layout.getChildAt(0));
        } else {
            setVisibility(GONE);
            onItemClickListener.onItemClick(new TypeTwo());
        }
    }

    /**
     * 设置Title选中样式
     */
    private void setSelect(Title title) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            // Dividers share the same layout, so only Title children are recoloured.
            if (view instanceof Title) {
                ((Title) view).setTextColor(Color.parseColor("#999999"));
            }
        }
        title.setTextColor(Color.parseColor("#3a9df5"));
        onItemClickListener.onItemClick((TypeTwo) title.getTag());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(TypeTwo typeThree);
    }

    /**
     * Title样式
     */
    private class Title extends TextView {

        public Title(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT));
        }

    }

    /**
     * 分割线样式
     */
    private class Divider extends View {

        public Divider(Context context) {
            super(context);
            setBackgroundResource(R.drawable.shape_divider_gray);
            // One pixel wide; its height is set afterwards through the scaling helper in
            // setTypeThrees.
            setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

}
