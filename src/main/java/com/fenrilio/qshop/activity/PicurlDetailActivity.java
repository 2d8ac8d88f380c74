/*
 * Shows a goods item's pictures in a swipeable banner with a page counter. The Info object comes
 * from the "Info" extra; its picurls list feeds the banner, and each selection event rewrites the
 * counter as one-based position over list size.
 */
package com.fenrilio.qshop.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.pager.Carousel;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonGoodinfoAsyGet;
import com.fenrilio.qshop.view.PicurlDetailBannerView;
import com.fenrilio.qshop.view.TitleView;

public class PicurlDetailActivity extends QSActivity {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.picurl_detail_banner_view)
    private PicurlDetailBannerView picurlDetailBannerView;
    @BoundView(R.id.picurl_detail_count)
    private TextView count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picurl_detail);

        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName("图片详情");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // Final so the selection listener below can read picurls.size() each time.
        final JsonGoodinfoAsyGet.Info info = (JsonGoodinfoAsyGet.Info) getIntent().getSerializableExtra("Info");
        picurlDetailBannerView.setItemList(info.picurls);
        picurlDetailBannerView.setOnCarouselItemListener(new Carousel.OnCarouselItemListener<JsonGoodinfoAsyGet.Info.Picurl>() {
            @Override
            public void onCarouselItemSelected(int position, JsonGoodinfoAsyGet.Info.Picurl picurl) {
                // Position is zero-based, so with three pictures selecting index 2 shows "3/3".
                count.setText((position + 1) + "/" + info.picurls.size());
            }
        });
        // Set once up front because the counter is otherwise written only when a selection event
        // fires.
        count.setText("1/" + info.picurls.size());
    }
}
