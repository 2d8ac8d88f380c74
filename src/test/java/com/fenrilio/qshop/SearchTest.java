/*
 * Covers search from the home and classify tabs. The search helper types a keyword into the title
 * field, taps search and returns the result screen that opens. The first test shows that a hot
 * word in the grid searches as soon as it is tapped, and that a result row opens the detail of
 * that good. The second test swaps in a search table on a test database through the static
 * QSDataBase.SearchTable field. It checks that repeated words are stored once and that clearing
 * empties both the table and the grid. It resets the field at the end so that later tests start
 * with an unbound table.
 */
package com.fenrilio.qshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrilio.qshop.activity.CommodityDetailActivity;
import com.fenrilio.qshop.activity.NavigationActivity;
import com.fenrilio.qshop.activity.SearchActivity;
import com.fenrilio.qshop.activity.SearchResultActivity;
import com.fenrilio.qshop.db.QSDataBase;
import com.fenrilio.qshop.db.SearchTable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Search from the home or classify tab: hot words, typed keywords, results of the city, history. */
public class SearchTest extends JobTest {

    /**
     * Works on a search screen that stays open, so the same screen can run several searches in
     * turn.
     */
    static SearchResultActivity search(SearchActivity search, String keyword) {
        ((TextView) search.findViewById(R.id.title_search_view_keyword)).setText(keyword);
        tap(search.findViewById(R.id.title_search_view_search));
        return next(SearchResultActivity.class);
    }

    @Test
    public void aTypedOrHotWordListsTheCityGoodsThatOpenTheirDetail() {
        NavigationActivity main = mainScreen();
        tap(main.findViewById(R.id.home_search));
        SearchActivity search = next(SearchActivity.class);
        View words = search.findViewById(R.id.search_grid_view);
        // All four hot words must be in the grid before any search.
        for (String word : new String[]{"苹果", "菠菜", "鸡蛋", "脐橙"}) assertNotNull(find(words, word));

        SearchResultActivity result = search(search, "菠菜");
        ListView list = result.findViewById(R.id.search_result_list_view);
        // Exactly one good matches this keyword.
        assertEquals(1, list.getCount());
        tap(find(list, "有机菠菜"));
        assertEquals("有机菠菜", text(next(CommodityDetailActivity.class), R.id.commodity_detail_title));

        // The hot-word grid is still on the search screen, and tapping a word opens results with
        // no typing.
        tap(find(words, "苹果"));
        list = next(SearchResultActivity.class).findViewById(R.id.search_result_list_view);
        assertNotNull(find(list, "红富士苹果"));
        tap(find(words, "脐橙"));
        // This hot word is listed but matches no goods, so the result list is empty.
        assertEquals(0, ((ListView) next(SearchResultActivity.class).findViewById(R.id.search_result_list_view)).getCount());

        // The classify tab has its own search entry that leads to the same search screen.
        tap(main, "分类");
        tap(main.findViewById(R.id.fragment_classify_search));
        assertNotNull(next(SearchActivity.class));
    }

    @Test
    public void searchedWordsAreKeptAsHistoryUntilCleared() {
        inBeijing();
        SearchActivity search = start(SearchActivity.class, new android.content.Intent());
        // Behind the signature check the table is unbound, as the app starts here: clearing keeps nothing.
        tap(search, "历史搜索");
        tap(search, "清除历史数据");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_whether_yes));
        assertEquals(0, ((android.widget.GridView) search.findViewById(R.id.search_grid_view)).getCount());
        // The test binds the table.
        QSDataBase.SearchTable = new SearchTable();
        // The table is created on "search.db" from its own create statement before any word is
        // saved.
        QSDataBase.SearchTable.init(database("search.db", () -> QSDataBase.SearchTable.createTableSql()));
        // Back to hot words so that "苹果" can be tapped from the grid.
        tap(search, "热门搜索");
        search(search, "菠菜");
        tap(find(search.findViewById(R.id.search_grid_view), "苹果"));
        search(search, "菠菜");
        tap(search, "历史搜索");
        View words = search.findViewById(R.id.search_grid_view);
        // Three searches, with "菠菜" twice, leave two history words, so a repeated word is kept
        // once.
        assertEquals(2, ((android.widget.GridView) words).getCount());
        assertNotNull(find(words, "菠菜"));
        assertNotNull(find(words, "苹果"));
        // The table holds the same two rows the grid shows.
        assertEquals(2, QSDataBase.SearchTable.queryAll().size());
        // The clear button shows only while there is history.
        assertTrue(search.findViewById(R.id.search_delete_all).isShown());

        tap(search, "清除历史数据");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_whether_yes));
        assertEquals(0, QSDataBase.SearchTable.queryAll().size());
        assertEquals(0, ((android.widget.GridView) words).getCount());
        assertNull(find(words, "菠菜"));
        // The static table is replaced so later tests do not share this database.
        QSDataBase.SearchTable = new SearchTable();
    }
}
