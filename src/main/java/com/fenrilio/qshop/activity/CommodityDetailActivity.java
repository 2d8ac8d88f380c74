/*
 * Shows one good, identified by the pid in the "Good" extra: its banner images, title, price,
 * unit, sales count, description, reviews and an HTML detail page. All loading sits in the static
 * onCommodityDetailChangeListener, which holds a single goods-info request and re-runs it with the
 * current uid each time it fires. It fires first at the end of onCreate, and other code can fire
 * it again to refresh the page. A successful load fills the views and attaches the click handlers
 * that read info. It also records the good in the history table, starts the web page and fetches
 * the reviews. onDestroy clears the static reference.
 */
package com.fenrilio.qshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.CommodityDetailAdapter;
import com.fenrilio.qshop.conn.JsonCollectaddAsyGet;
import com.fenrilio.qshop.conn.JsonEvaluatelistAsyGet;
import com.fenrilio.qshop.conn.JsonGoodinfoAsyGet;
import com.fenrilio.qshop.db.QSDataBase;
import com.fenrilio.qshop.entity.Good;
import com.fenrilio.qshop.view.CacheWebView;
import com.fenrilio.qshop.view.CommodityDetailBannerView;
import com.fenrilio.qshop.view.CommodityDetailBar;

public class CommodityDetailActivity extends QSActivity implements View.OnClickListener {
    /**
     * Static so other screens can ask the open detail page to reload; each onCreate overwrites it
     * and onDestroy sets it to null.
     */
    public static OnCommodityDetailChangeListener onCommodityDetailChangeListener;

    @BoundView(R.id.commodity_detail_back)
    private View back;
    @BoundView(R.id.commodity_detail_shop_car)
    private View chopCar;

    @BoundView(R.id.commodity_detail_scroll)
    private ScrollView scrollView;
    @BoundView(R.id.commodity_detail_banner_view)
    private CommodityDetailBannerView commodityDetailBannerView;
    @BoundView(R.id.commodity_detail_title)
    private TextView title;
    @BoundView(R.id.commodity_detail_attribute)
    private View attribute;
    @BoundView(R.id.commodity_detail_collect)
    private ViewGroup collect;
    @BoundView(R.id.commodity_detail_add_shop_car)
    private View addShopCar;
    @BoundView(R.id.commodity_detail_buy)
    private View buy;
    @BoundView(R.id.commodity_detail_price)
    private TextView price;
    @BoundView(R.id.commodity_detail_unit)
    private TextView unit;
    @BoundView(R.id.commodity_detail_number)
    private TextView number;
    @BoundView(R.id.commodity_detail_description)
    private TextView description;
    @BoundView(R.id.commodity_detail_bar)
    private CommodityDetailBar commodityDetailBar;
    @BoundView(R.id.commodity_detail_list_view)
    private ListView listView;

    @BoundView(R.id.commodity_detail_web_backgound)
    private View webBackgound;
    @BoundView(R.id.commodity_detail_web_layout)
    private View webLayout;
    @BoundView(R.id.commodity_detail_web_view)
    private CacheWebView cacheWebView;
    @BoundView(R.id.commodity_detail_web_open)
    private View webOpen;

    private Good good;
    /**
     * Null until the first goods request succeeds; every handler that reads it is attached only
     * inside that success callback.
     */
    private JsonGoodinfoAsyGet.Info info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);

        // The bar switches between the web detail page and the reviews list. The grey background
        // shows only while the web view itself is still hidden, that is, until the open button is
        // tapped.
        commodityDetailBar.setOnItemClickListener(new CommodityDetailBar.OnItemClickListener() {
            @Override
            public void onWebClick() {
                webLayout.setVisibility(View.VISIBLE);
                webBackgound.setVisibility(cacheWebView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onListClick() {
                webLayout.setVisibility(View.GONE);
                webBackgound.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        });
        // Must be assigned before the listener below is built, because that listener's field
        // initializer reads good.pid at construction time.
        good = (Good) getIntent().getSerializableExtra("Good");

        back.setOnClickListener(this);
        chopCar.setOnClickListener(this);

        onCommodityDetailChangeListener = new OnCommodityDetailChangeListener() {
            // Created once with an empty uid; onCommodityDetailChange fills in the current uid
            // before each execute, so the same request object serves every refresh.
            JsonGoodinfoAsyGet jsonGoodinfoAsyGet = new JsonGoodinfoAsyGet("", good.pid, new AsyCallBack<JsonGoodinfoAsyGet.Info>() {
                @Override
                public void onSuccess(String toast, int type, final JsonGoodinfoAsyGet.Info info) throws Exception {
                    CommodityDetailActivity.this.info = info;

                    title.setText(info.title);
                    commodityDetailBannerView.setItems(info.picurls);
                    commodityDetailBannerView.setOnItemClickListener(new CommodityDetailBannerView.OnItemClickListener() {
                        @Override
                        public void onItemClick(JsonGoodinfoAsyGet.Info.Picurl banner) {
                            startVerifyActivity(PicurlDetailActivity.class, new Intent().putExtra("Info", info));
                        }
                    });
                    // While a finger is down or moving on the banner, the scroll view is told not
                    // to intercept, so horizontal swipes reach the banner; ACTION_UP releases it.
                    // Returning false leaves the banner's own touch handling in place.
                    commodityDetailBannerView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP)
                                scrollView.requestDisallowInterceptTouchEvent(false);
                            else
                                scrollView.requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    price.setText("￥" + info.price);
                    unit.setText("元/" + info.unit);
                    number.setText("销量 " + info.number);
                    description.setText(Html.fromHtml(info.description));
                    // An empty description hides the text view entirely.
                    description.setVisibility(info.description.equals("") ? View.GONE : View.VISIBLE);
                    commodityDetailBar.setCount(info.renumber);

                    // Add-to-cart is visible for a type of null, "" or "1". Any other value, e.g.
                    // "2", makes it INVISIBLE, which keeps its layout space.
                    addShopCar.setVisibility(info.type == null || info.type.equals("") || info.type.equals("1") ? View.VISIBLE : View.INVISIBLE);

                    attribute.setOnClickListener(CommodityDetailActivity.this);
                    webOpen.setOnClickListener(CommodityDetailActivity.this);
                    collect.setOnClickListener(CommodityDetailActivity.this);
                    addShopCar.setOnClickListener(CommodityDetailActivity.this);
                    buy.setOnClickListener(CommodityDetailActivity.this);

                    ((ImageView) collect.getChildAt(0)).setImageResource(info.isshoucang.equals("0") ? R.mipmap.commodity_detail_collection : R.mipmap.commodity_detail_collection_select);

                    // The good gets the current city code, price and unit before it is written to
                    // history, and every refresh writes it again.
                    good.code = QSApplication.QSPreferences.readCity().code;
                    good.price = info.price;
                    good.unit = info.unit;
                    QSDataBase.HistoryTable.insert(good);

                    // The detail page starts loading here even while the web view is hidden;
                    // tapping the open button loads the same URL again.
                    cacheWebView.loadUrl("http://203.0.113.1/interface/json_goodcontent.php?gid=" + good.pid);

                    // Reviews are requested only after the goods info has loaded, so an unknown
                    // pid never reaches this request.
                    new JsonEvaluatelistAsyGet(good.pid, new AsyCallBack<JsonEvaluatelistAsyGet.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, JsonEvaluatelistAsyGet.Info info) throws Exception {
                            listView.setAdapter(new CommodityDetailAdapter(CommodityDetailActivity.this, info.evaluates));
                        }
                    }).execute(CommodityDetailActivity.this);
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    UtilToast.show(CommodityDetailActivity.this, "该商品不存在");
                    finish();
                }
            });

            @Override
            public void onCommodityDetailChange() {
                // The uid is read again on every refresh, so a login between refreshes is
                // reflected in the isshoucang flag that comes back.
                jsonGoodinfoAsyGet.uid = QSApplication.QSPreferences.readUid();
                jsonGoodinfoAsyGet.execute(CommodityDetailActivity.this);
            }
        };

        onCommodityDetailChangeListener.onCommodityDetailChange();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commodity_detail_back:
                finish();
                break;
            case R.id.commodity_detail_shop_car:
                // Closes the listing and search screens that may sit underneath, asks the
                // navigation host to switch to its cart tab, then closes this screen.
                QSApplication.INSTANCE.finishActivity(ActivitvActivity.class, ThreeListActivity.class, TwoListActivity.class, CollectionActivity.class, HistoryActivity.class, SearchResultActivity.class, SearchActivity.class);
                if (NavigationActivity.onFragmentChangeListener != null)
                    NavigationActivity.onFragmentChangeListener.onFragmentToShopCar();
                finish();
                break;
            case R.id.commodity_detail_web_open:
                // The open button and the grey background are hidden and the web view is shown and
                // reloaded, which also hides the background in later onWebClick calls.
                v.setVisibility(View.GONE);
                webBackgound.setVisibility(View.GONE);
                cacheWebView.setVisibility(View.VISIBLE);
                cacheWebView.loadUrl("http://203.0.113.1/interface/json_goodcontent.php?gid=" + good.pid);
                break;
            // All three buttons open the same attribute picker for this pid; whether the good is
            // added to the cart or bought is decided there.
            case R.id.commodity_detail_attribute:
            case R.id.commodity_detail_add_shop_car:
            case R.id.commodity_detail_buy:
                QSApplication.ShoppingAction.showAttribute(CommodityDetailActivity.this, good.pid);
                break;
            case R.id.commodity_detail_collect:
                // A user who is not logged in is sent to the login screen and no request is made.
                if (!QSApplication.LoginAction.isLogin()) {
                    startVerifyActivity(LoginActivity.class);
                    break;
                }

                // The server flag "1" means the good is already collected, so only a toast is
                // shown.
                if (info.isshoucang.equals("1")) {
                    UtilToast.show(this, "已收藏");
                    break;
                }
                new JsonCollectaddAsyGet(QSApplication.QSPreferences.readUid(), good.pid, new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        // The flag is updated locally so a second tap hits the already-collected
                        // branch without another request.
                        info.isshoucang = "1";
                        ((ImageView) collect.getChildAt(0)).setImageResource(R.mipmap.commodity_detail_collection_select);
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        // The toast text passed to onEnd is shown on the screen.
                        UtilToast.show(CommodityDetailActivity.this, toast);
                    }
                }).execute(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared so that nothing keeps calling into a finished activity through the static field.
        onCommodityDetailChangeListener = null;
        super.onDestroy();
    }

    /**
     * Implemented in onCreate with the goods-info request; calling it reloads the whole page.
     */
    public interface OnCommodityDetailChangeListener {
        void onCommodityDetailChange();
    }
}
