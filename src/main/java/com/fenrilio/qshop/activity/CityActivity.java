/*
 * Lets the user pick a city from data loaded by one JsonAreaAsyGet request. The header, adapter,
 * search and side bar are all wired inside its success callback. Groups are letters from
 * info.letters, and their children are the areas in info.areaMap for each letter. Groups stay
 * expanded and group clicks are swallowed, so the side bar and search move through what acts as a
 * flat indexed list. A choice goes to HomeFragment.OnCityChangeCallBack and
 * CreateAddressActivity.OnAddressChangeListener, whichever are set, then the screen closes.
 */
package com.fenrilio.qshop.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.hot.HotListView;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.CityAdapter;
import com.fenrilio.qshop.conn.JsonAreaAsyGet;
import com.fenrilio.qshop.fragment.HomeFragment;
import com.fenrilio.qshop.util.UtilString;
import com.fenrilio.qshop.view.HotCityView;
import com.fenrilio.qshop.view.SideBar;
import com.fenrilio.qshop.view.TitleView;

import java.util.List;

/**
 * 切换城市
 */
public class CityActivity extends QSActivity {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.city_list_view)
    private ExpandableListView expandableListView;
    @BoundView(R.id.city_keyword)
    private EditText keyword;
    @BoundView(R.id.city_search)
    private View search;
    @BoundView(R.id.city_side_bar)
    private SideBar sideBar;
    @BoundView(R.id.city_letter)
    private TextView letterView;
    @BoundView(R.id.city_hot_city_view)
    private HotCityView hotCityView;
    @BoundView(R.id.item_current_city_title)
    private View currentCityTitle;
    @BoundView(R.id.item_current_city_text)
    private TextView currentCityText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName("切换城市");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        new JsonAreaAsyGet("", new AsyCallBack<JsonAreaAsyGet.Info>() {
            @Override
            public void onSuccess(String toast, int type, final JsonAreaAsyGet.Info info) throws Exception {
                // The header is added here, before setAdapter below, because older
                // ExpandableListView versions reject headers added after an adapter.
                expandableListView.addHeaderView(BoundViewHelper.boundView(CityActivity.this, QSApplication.ScaleScreenHelper.loadView((ViewGroup) getLayoutInflater().inflate(R.layout.header_city, null))));
                JsonAreaAsyGet.Area area = QSApplication.QSPreferences.readCity();
                // The current-city row shows when a city is saved and either its name is non-empty
                // or the address screen's listener is set. For example, a saved area with name ""
                // and no address listener keeps the row hidden.
                if (area != null && (!area.name.equals("") || CreateAddressActivity.OnAddressChangeListener != null)) {
                    currentCityTitle.setVisibility(View.VISIBLE);
                    currentCityText.setVisibility(View.VISIBLE);
                    currentCityText.setText(area.name);
                }
                hotCityView.loadList(info.hotAreas);
                hotCityView.setOnItemClickListener(new HotListView.OnItemClickListener<JsonAreaAsyGet.Area>() {
                    @Override
                    public void onItemClick(View v, boolean isCurrent, JsonAreaAsyGet.Area area) {
                        // Taps reported with isCurrent false are ignored.
                        if (isCurrent) {
                            // Only the hot-city path saves the chosen area to preferences; a pick
                            // from the main list below is passed on but not saved.
                            QSApplication.QSPreferences.saveCity(area);
                            if (HomeFragment.OnCityChangeCallBack != null)
                                HomeFragment.OnCityChangeCallBack.onCityChange(area);
                            if (CreateAddressActivity.OnAddressChangeListener != null)
                                CreateAddressActivity.OnAddressChangeListener.onAreaChange(area);
                            finish();
                        }
                    }
                });
                expandableListView.setAdapter(new CityAdapter(CityActivity.this, info) {
                    @Override
                    protected void onItemClick(JsonAreaAsyGet.Area area) {
                        if (HomeFragment.OnCityChangeCallBack != null)
                            HomeFragment.OnCityChangeCallBack.onCityChange(area);
                        if (CreateAddressActivity.OnAddressChangeListener != null)
                            CreateAddressActivity.OnAddressChangeListener.onAreaChange(area);
                        finish();
                    }
                });
                expandableListView.setGroupIndicator(null);
                // Group positions are treated as indexes into info.letters here, in the side bar
                // and in search, so CityAdapter must order its groups the same way.
                for (int i = 0; i < info.letters.size(); i++)
                    expandableListView.expandGroup(i);
                expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        // Returning true consumes the click, so groups can never be collapsed.
                        return true;
                    }
                });
                search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The search button and every text change both run the same search over
                        // the loaded data.
                        search(info, keyword.getText().toString());
                    }
                });
                keyword.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        search(info, s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                sideBar.setOnLetterTouchListener(new SideBar.OnLetterTouchListener() {
                    @Override
                    public void onLetterTouch(String letter, int position) {
                        letterView.setText(letter);
                        letterView.setVisibility(View.VISIBLE);
                        // Letters that have no group only show the overlay letter; the list does
                        // not move.
                        if (info.letters.contains(letter))
                            expandableListView.setSelectedGroup(info.letters.indexOf(letter));
                    }

                    @Override
                    public void onActionUp() {
                        // The overlay letter is hidden once the finger leaves the side bar.
                        letterView.setVisibility(View.GONE);
                    }
                });
            }

            // Empty input returns without moving. Otherwise only the group whose letter equals the
            // first pinyin initial of the input is searched. A child matches when the input's
            // pinyin occurs anywhere in the area name's pinyin.
            private void search(JsonAreaAsyGet.Info info, String cityName) {
                if (cityName.length() > 0) {
                    String letter = UtilString.getPinYinHeadChar(cityName).substring(0, 1);
                    if (info.letters.contains(letter)) {
                        List<JsonAreaAsyGet.Area> areas = info.areaMap.get(letter);
                        String pinYin = UtilString.getPingYin(cityName);
                        // The loop does not stop at a match. If three areas in the group match,
                        // each is selected in turn, and the last one stays selected.
                        for (int i = 0; i < areas.size(); i++) {
                            if (UtilString.getPingYin(areas.get(i).name).contains(pinYin)) {
                                expandableListView.setSelectedChild(info.letters.indexOf(letter), i, false);
                            }
                        }
                    }
                }
            }
        }).execute(this);
    }
}
