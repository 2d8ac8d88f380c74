/*
 * Tests HistoryTable and SearchTable over SQLiteHelper under Robolectric, with the tables the
 * helper makes given by createTables. The first test shows the signature check failing there and
 * both tables left without a helper. The others therefore bind each table with init directly
 * before inserting, querying, updating, deleting, and upgrading the database version.
 */
package com.fenrilio.helper.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.fenrilio.helper.sign.SignatureVerifier;
import com.fenrilio.qshop.db.HistoryTable;
import com.fenrilio.qshop.db.SearchTable;
import com.fenrilio.qshop.entity.Good;
import com.fenrilio.qshop.entity.Title;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SQLiteTableTest {

    /**
     * The same instances go to createTables and to bind, so what init sets is what the queries
     * use.
     */
    private HistoryTable history = new HistoryTable();
    private SearchTable search = new SearchTable();
    private SQLiteHelper helper;

    @Before
    public void setUp() {
        helper = new SQLiteHelper(RuntimeEnvironment.getApplication(), "test.db", 1) {
            @Override
            protected SQLiteTable[] createTables() {
                return new SQLiteTable[]{history, search};
            }
        };
    }

    @Test
    public void signatureCheckRefusesAndLeavesTablesUnbound() {
        // Under Robolectric verify returns false, and neither table ends up with a helper.
        assertFalse(SignatureVerifier.verify(RuntimeEnvironment.getApplication(), helper));
        assertNull(history.getSQLiteOpenHelper());
        assertNull(search.getSQLiteTableInit());
    }

    @Test
    public void searchHistoryInsertSkipsStoredTitlesAndDeleteAllEmpties() {
        bind();
        search.insert(title("苹果"));
        // The stored 苹果 is skipped, leaving two rows. Descending id order puts the newer 梨 first,
        // read back with isSelect false.
        search.insert(title("苹果"), title("梨"));
        List<Title> titles = search.queryAllByIDDesc();
        assertEquals(2, titles.size());
        assertEquals("梨", titles.get(0).title);
        assertFalse(titles.get(0).isSelect);
        search.deleteAll();
        assertEquals(0, search.queryAll().size());
    }

    @Test
    public void historyQueriesDeletesAndUpdatesByItsKeys() {
        bind();
        history.insert(good("1", "c1"), good("2", "c2"));
        // A null code queries every row, while c2 selects by code.
        assertEquals(2, history.queryBy((String) null).size());
        assertEquals("2", history.queryBy("c2").get(0).pid);
        Good changed = good("1", "c1");
        changed.title = "new";
        changed.shopcart_number = 3;
        history.update(changed);
        // Row pid 2 goes although code c1 is passed, so delete matches on pid. Update likewise
        // found row pid 1.
        history.delete(good("2", "c1"));
        List<Good> goods = history.queryAll();
        assertEquals(1, goods.size());
        assertEquals("new", goods.get(0).title);
        assertEquals(3, goods.get(0).shopcart_number);
    }

    @Test
    public void anUpgradeDropsTheStoredTablesAndMakesEveryTableAnew() {
        SQLiteHelper first = helper(1, search);
        search.init(first);
        search.insert(title("苹果"));
        // The new version adds the history table, which the device does not hold yet.
        SQLiteHelper upgraded = helper(2, history, search);
        // Opening the same file at version 2 runs the upgrade. The emptied search table and the
        // working history table show every table was dropped and made again.
        upgraded.getWritableDatabase();
        bind(upgraded);
        assertEquals(0, search.queryAll().size());
        history.insert(good("1", "c1"));
        assertEquals(1, history.queryAll().size());
    }

    private static SQLiteHelper helper(int version, SQLiteTable... tables) {
        // A file apart from setUp's test.db, so the two versions in the upgrade test share one
        // database.
        return new SQLiteHelper(RuntimeEnvironment.getApplication(), "upgrade.db", version) {
            @Override
            protected SQLiteTable[] createTables() {
                return tables;
            }
        };
    }

    /* What SQLiteHelper would do if the signature check passed. */
    private void bind() {
        bind(helper);
    }

    private void bind(SQLiteHelper helper) {
        history.init(helper);
        search.init(helper);
    }

    private Title title(String text) {
        Title title = new Title();
        title.title = text;
        return title;
    }

    private Good good(String pid, String code) {
        Good good = new Good();
        good.pid = pid;
        good.code = code;
        return good;
    }
}
