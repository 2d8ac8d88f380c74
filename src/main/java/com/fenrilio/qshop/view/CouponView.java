/*
 * Coupon card. The constructor inflates view_coupon into this layout, scales it and binds the
 * background, price, description, time group and end marker. setLoad then fills all of them in one
 * call.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;

/**
 * 优惠卷
 */
public class CouponView extends LinearLayout {

    @BoundView(R.id.view_coupon_backgound)
    private View backgound;

    @BoundView(R.id.view_coupon_price)
    private TextView price;

    @BoundView(R.id.view_coupon_content)
    private TextView content;

    @BoundView(R.id.view_coupon_time)
    private ViewGroup time;

    @BoundView(R.id.view_coupon_is_end)
    private ImageView isEnd;

    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_coupon, this);
        view = QSApplication.ScaleScreenHelper.loadView((ViewGroup) view);
        BoundViewHelper.boundView(this, view);
    }

    /**
     * Price and fullprice are inserted as given. For example, price "10" with fullprice "100" shows
     * ￥10 and 满100元即可使用10元优惠券.
     */
    public void setLoad(String price, String fullprice, String time, boolean start) {
        this.price.setText("￥" + price);
        this.content.setText("满" + fullprice + "元即可使用" + price + "元优惠券");
        ((TextView) this.time.getChildAt(1)).setText(time);
        ((TextView) this.time.getChildAt(1)).setTextColor(Color.parseColor(start ? "#333333" : "#d3d3d3"));
        ((TextView) this.time.getChildAt(0)).setTextColor(Color.parseColor(start ? "#333333" : "#d3d3d3"));
        // With start true the card uses coupon_blue and #333333 time text and hides the end
        // marker. With start false it switches to coupon_gray and #d3d3d3 text and shows the end
        // marker.
        this.isEnd.setVisibility(start ? GONE : VISIBLE);
        this.backgound.setBackgroundResource(start ? R.mipmap.coupon_blue : R.mipmap.coupon_gray);
        // This last step also sets the card's own visibility: it is GONE whenever start is false,
        // so such a call leaves the whole card hidden despite the styling above.
        setVisibility(!start ? GONE : VISIBLE);
    }

}
