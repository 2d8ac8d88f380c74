/*
 * Builds the shop home screen: a pull-to-refresh list of goods with a header made of a banner
 * carousel, a special-offer image, three rows of category tiles and a group of adverts. One index
 * request object, jsonIndexAsyGet, serves every load, and each caller sets its page, areaid or
 * userid fields before calling execute. The type passed to execute tells onSuccess what to do:
 * types 0 and 1 rebuild the header and replace the list, and type 2 appends a page. Taps on
 * banners, tiles and adverts pass their type ids to ClassifyFragment's static callback and switch
 * to the classify tab. City choice and login changes both reach this screen through callbacks and
 * start a fresh page-1 load.
 */
package com.fenrilio.qshop.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.activity.AppFragment;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.action.LoginAction;
import com.fenrilio.qshop.activity.CityActivity;
import com.fenrilio.qshop.activity.CommodityDetailActivity;
import com.fenrilio.qshop.activity.LoginActivity;
import com.fenrilio.qshop.activity.NavigationActivity;
import com.fenrilio.qshop.activity.SearchActivity;
import com.fenrilio.qshop.adapter.HomeAdapter;
import com.fenrilio.qshop.conn.JsonAreaAsyGet;
import com.fenrilio.qshop.conn.JsonIndexAsyGet;
import com.fenrilio.qshop.conn.JsonShopcartadd_newAsyGet;
import com.fenrilio.qshop.conn.JsonUserAsyGet;
import com.fenrilio.qshop.entity.Good;
import com.fenrilio.qshop.view.HomeBannerView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends AppFragment implements View.OnClickListener {

    @BoundView(R.id.home_address)
    private TextView address;
    @BoundView(R.id.home_search)
    private View search;
    @BoundView(R.id.home_pull_to_refresh)
    private PullToRefreshListView pullToRefresh;

    /**
     * Last index response received. The pull-up handler reads its ispage and nextpage, so a
     * successful load must set it before paging can work.
     */
    private JsonIndexAsyGet.Info info;
    /**
     * Rows shown by homeAdapter, which holds this same list instance. Reset loads clear it and
     * page loads only append, so the list grows across pages until the next refresh.
     */
    private List<JsonIndexAsyGet.GoodDouble> list = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private LoginAction.OnLoginStateListener onLoginStateListener;
    /**
     * The single request object for every home load. Its page, userid and areaid fields persist
     * between calls, so each caller sets page back to "1" before a refresh, or the request would
     * reuse the last next-page value.
     */
    private JsonIndexAsyGet jsonIndexAsyGet = new JsonIndexAsyGet("", "", "", new AsyCallBack<JsonIndexAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, JsonIndexAsyGet.Info info) throws Exception {
            HomeFragment.this.info = info;
            // Set on every reply, including next-page replies, so the offer image always follows
            // the latest response.
            tejia.setImageURI(Uri.parse("http://203.0.113.10/" + info.tejiaImage));
            if (type == 1 || type == 0) {
                // An empty banner list hides the carousel entirely rather than leaving an empty
                // strip.
                if (info.banners.size() == 0) {
                    homeBannerView.setVisibility(View.GONE);
                } else {
                    homeBannerView.setVisibility(View.VISIBLE);
                    homeBannerView.setItems(info.banners);
                }
                // Clearing happens only inside the reset branch, which is why type-2 replies keep
                // the rows already shown.
                list.clear();
                // A banner tap sends its ftypeid and stypeid, with the saved city, to the classify
                // screen if that callback exists. The tap then switches the navigation to
                // classify.
                homeBannerView.setOnItemClickListener(new HomeBannerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(JsonIndexAsyGet.Banner banner) {
                        if (ClassifyFragment.onCityChangeCallBack != null) {
                            ClassifyFragment.onCityChangeCallBack.onChange(QSApplication.QSPreferences.readCity(), banner.ftypeid, banner.stypeid, "1", "1");
                        }
                        NavigationActivity.onFragmentChangeListener.onFragmentToClassify();
                    }
                });
                // Tiles need at least 12 flags, or all three rows are hidden. Row n reads flags
                // from offset 4·n, so child 2 of falgGroup1 shows flags[6]. With four children per
                // row, the rows use flags 0 to 11.
                if (info.flags.size() < 12) {
                    falgGroup.setVisibility(View.GONE);
                    falgGroup1.setVisibility(View.GONE);
                    falgGroup2.setVisibility(View.GONE);
                } else {
                    falgGroup.setVisibility(View.VISIBLE);
                    falgGroup1.setVisibility(View.VISIBLE);
                    falgGroup2.setVisibility(View.VISIBLE);
                    for (int i = 0; i < falgGroup.getChildCount(); i++) {
                        setFalg(info.flags.get(i), (ViewGroup) falgGroup.getChildAt(i));
                    }
                    for (int i = 0; i < falgGroup1.getChildCount(); i++) {
                        setFalg(info.flags.get(i + 4), (ViewGroup) falgGroup1.getChildAt(i));
                    }
                    for (int i = 0; i < falgGroup2.getChildCount(); i++) {
                        setFalg(info.flags.get(i + 8), (ViewGroup) falgGroup2.getChildAt(i));
                    }
                }
                if (info.adverts.size() == 0) {
                    advertGroup.setVisibility(View.GONE);
                } else {
                    advertGroup.setVisibility(View.VISIBLE);
                    // Child i of advertGroup shows adverts[i], for as many adverts as there are.
                    for (int i = 0; i < advertGroup.getChildCount() && i < info.adverts.size(); i++) {
                        setAdverts(info.adverts.get(i), (SimpleDraweeView) advertGroup.getChildAt(i));
                    }
                }
            }
            // Runs for every type, after the optional reset, so a reset reply refills the list it
            // just cleared.
            list.addAll(info.enjoyDoubles);
            if (list.size() == 0) {
            }
            // Reset loads invalidate the adapter so the list redraws from scratch, and page loads
            // only signal changed data.
            if (type == 1 || type == 0) {
                homeAdapter.notifyDataSetInvalidated();
            } else {
                homeAdapter.notifyDataSetChanged();
            }
            // Only a type-0 load, the one the default city callback starts, sets the list visible.
            if (type == 0) {
                pullToRefresh.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Only pull-driven loads (types 1 and 2) show refresh indicators, so only they need
            // stopping. Both indicators are stopped because one handler serves either direction.
            if (type == 1 || type == 2) {
                pullToRefresh.onPullUpRefreshComplete();
                pullToRefresh.onPullDownRefreshComplete();
            }
        }

        // Child 0 of the tile must be a SimpleDraweeView and child 1 a TextView. Any exception
        // here, such as a cast failure, is swallowed and leaves that tile unset. The click
        // forwards parentid and id as the two type ids.
        private void setFalg(final JsonIndexAsyGet.Flag falg, ViewGroup viewGroup) {
            try {
                ((SimpleDraweeView) viewGroup.getChildAt(0)).setImageURI(Uri.parse(falg.picurl));
                ((TextView) viewGroup.getChildAt(1)).setText(falg.name);
                viewGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JsonIndexAsyGet.Flag flag = new JsonIndexAsyGet.Flag();
                        flag.name = falg.name;
                        flag.parentid = falg.parentid;
                        flag.id = falg.id;

                        if (ClassifyFragment.onCityChangeCallBack != null) {
                            ClassifyFragment.onCityChangeCallBack.onChange(QSApplication.QSPreferences.readCity(), flag.parentid, flag.id, "1", "1");
                        }
                        NavigationActivity.onFragmentChangeListener.onFragmentToClassify();
                    }
                });
            } catch (Exception e) {
            }
        }

        // Same pattern as the tiles, but it forwards the advert's ftypeid and stypeid. An
        // exception leaves the advert image without a click handler.
        private void setAdverts(final JsonIndexAsyGet.Advert advert, SimpleDraweeView simpleDraweeView) {
            try {
                simpleDraweeView.setImageURI(Uri.parse(advert.picurl));
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClassifyFragment.onCityChangeCallBack != null) {
                            ClassifyFragment.onCityChangeCallBack.onChange(QSApplication.QSPreferences.readCity(), advert.ftypeid, advert.stypeid, "1", "1");
                        }
                        NavigationActivity.onFragmentChangeListener.onFragmentToClassify();
                    }
                });
            } catch (Exception e) {

            }
        }
    });

    @BoundView(R.id.tejia)
    private SimpleDraweeView tejia;
    @BoundView(R.id.home_banner_view)
    private HomeBannerView homeBannerView;
    @BoundView(R.id.home_falg_group)
    private ViewGroup falgGroup;
    @BoundView(R.id.home_advert_group)
    private ViewGroup advertGroup;
    @BoundView(R.id.home_falg_group1)
    private ViewGroup falgGroup1;
    @BoundView(R.id.home_falg_group2)
    private ViewGroup falgGroup2;

    /**
     * Public and static so code outside this fragment can hand back a chosen city. onCreateView
     * installs a default, and each address tap replaces it with one that also saves the city.
     */
    public static OnCityChangeCallBack OnCityChangeCallBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Fills the @BoundView fields from the scaled layout, so this must run before
        // pullToRefresh is touched. A second boundView call on the header layout below binds the
        // header views.
        View view = BoundViewHelper.boundView(this,
                QSApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.fragment_home, null)));


        pullToRefresh.setPullRefreshEnabled(true);//下拉刷新
        pullToRefresh.setPullLoadEnabled(false);//上拉加载更多
        pullToRefresh.setScrollLoadEnabled(true);//滚动到底自动加载
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1 and uses type 1, so onSuccess replaces the
                // list.
                jsonIndexAsyGet.page = "1";
                jsonIndexAsyGet.execute(getActivity(), false, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // An ispage value of "0" means the server has no further page. The handler shows a
                // toast and stops both indicators itself, because no request runs and so no onEnd
                // arrives.
                if (info.ispage.equals("0")) {
                    UtilToast.show(getActivity(), "没有数据");
                    pullToRefresh.onPullUpRefreshComplete();
                    pullToRefresh.onPullDownRefreshComplete();
                }else {
                    // Requests the server-given next page with type 2, so the reply is appended.
                    jsonIndexAsyGet.page = info.nextpage;
                    jsonIndexAsyGet.execute(getActivity(), false, 2);
                }

            }
        });
        final ListView listView = pullToRefresh.getRefreshableView();
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        // The header is added before setAdapter, and the header views it binds are what onSuccess
        // fills.
        listView.addHeaderView(BoundViewHelper.boundView(this,
                QSApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.header_home, null))));
        //init list

        listView.setAdapter(homeAdapter = new HomeAdapter(getActivity(), list) {
            @Override
            protected void onDetail(Good good) {
                HomeFragment.this.startActivity(new Intent(HomeFragment.this.getActivity(), CommodityDetailActivity.class).putExtra("Good", good));
            }

            @Override
            protected void onAddShop(Good good) {
                if (QSApplication.QSPreferences.readUid().equals("")) {
                    HomeFragment.this.startVerifyActivity(LoginActivity.class);
                } else {
                    @SuppressWarnings("unchecked")
                    AsyCallBack asy = new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            jsonIndexAsyGet.page = "1";
                            jsonIndexAsyGet.execute(HomeFragment.this.getActivity(), false, 1);
                            if (NavigationActivity.onFragmentChangeListener != null) {
                                NavigationActivity.onFragmentChangeListener.setCarCount();
                            }
                            if (ClassifyFragment.onCityChangeCallBack != null) {
                                ClassifyFragment.onCityChangeCallBack.onCityChange(QSApplication.QSPreferences.readCity());
                            }
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            // Shows the server's message once the request ends, whatever the
                            // outcome.
                            UtilToast.show(getContext(), toast);
                        }
                    };
                    new JsonShopcartadd_newAsyGet(QSApplication.QSPreferences.readUid(), good.pid, "1", asy).execute(HomeFragment.this.getActivity());
                }
            }
        });
        // While the finger is down or moving on the carousel, the list is told not to intercept
        // touches, so the banner gets the swipe gesture. On release, the list may intercept again.
        // Returning false leaves the event to the banner's own handling.
        homeBannerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    listView.requestDisallowInterceptTouchEvent(false);
                } else {
                    listView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Both views are handled by this fragment's onClick, which switches on the view id.
        address.setOnClickListener(this);
        search.setOnClickListener(this);

        // Default city callback: a city change restarts at page 1 for that area with type 0, which
        // also makes the list visible. onCarType reloads page 1 with type 1.
        OnCityChangeCallBack = new OnCityChangeCallBack() {
            @Override
            public void onCityChange(JsonAreaAsyGet.Area area) {
                jsonIndexAsyGet.page = "1";
                jsonIndexAsyGet.areaid = area.code;
                jsonIndexAsyGet.execute(getActivity(), 0);

            }

            @Override
            public void onCarType() {
                jsonIndexAsyGet.page = "1";
                jsonIndexAsyGet.execute(getActivity(), false, 1);
            }
        };
        // Removed again in onDestroy.
        QSApplication.LoginAction.addOnLoginStateListener(onLoginStateListener = new LoginAction.OnLoginStateListener() {
            // Reloads for the logged-in user with the saved city, and stores the hotline number
            // from the user info.
            @Override
            public void onLogin(JsonUserAsyGet.Info info) {
                loadDate(info.uid, QSApplication.QSPreferences.readCity());
                QSApplication.QSPreferences.saveTel(info.hotline);
            }

            @Override
            public void onExit() {
                // After logout, the home screen reloads with an empty user id for the same city.
                loadDate("", QSApplication.QSPreferences.readCity());
            }

            // An empty area code means no city has been chosen yet, so the city picker opens
            // through the address click path. Otherwise the call resets the page, sets user and
            // area, and loads without a type argument.
            private void loadDate(String uid, JsonAreaAsyGet.Area area) {
                if (area.code.equals("")) {
                    onClick(address);
                } else {
                    address.setText(area.name);
                    jsonIndexAsyGet.page = "1";
                    jsonIndexAsyGet.userid = uid;
                    jsonIndexAsyGet.areaid = area.code;
                    jsonIndexAsyGet.execute(getActivity());

                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_address:
                // The callback is replaced before the city screen starts, so it is in place when
                // that screen reports a choice. This version saves the city, updates the label,
                // reloads, and passes the area on to the classify screen.
                HomeFragment.OnCityChangeCallBack = new OnCityChangeCallBack() {
                    @Override
                    public void onCityChange(JsonAreaAsyGet.Area area) {
                        QSApplication.QSPreferences.saveCity(area);
                        address.setText(area.name);
                        jsonIndexAsyGet.page = "1";
                        jsonIndexAsyGet.areaid = area.code;
                        jsonIndexAsyGet.execute(getActivity());

                        if (ClassifyFragment.onCityChangeCallBack != null) {
                            ClassifyFragment.onCityChangeCallBack.onCityChange(area);
                        }
                    }

                    @Override
                    public void onCarType() {
                        jsonIndexAsyGet.page = "1";
                        jsonIndexAsyGet.execute(getActivity(), false, 1);
                    }
                };
                startVerifyActivity(CityActivity.class);
                break;
            case R.id.home_search:
                startVerifyActivity(SearchActivity.class);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the login listener added in onCreateView, so later login changes no longer
        // reach this fragment.
        QSApplication.LoginAction.removeOnLoginStateListener(onLoginStateListener);
        super.onDestroy();
    }

    /**
     * Contract for handing a chosen city or a cart change back to the home screen. Both this
     * fragment and ClassifyFragment expose a static instance of such a callback.
     */
    public interface OnCityChangeCallBack {
        void onCityChange(JsonAreaAsyGet.Area area);

        void onCarType();
    }
}
