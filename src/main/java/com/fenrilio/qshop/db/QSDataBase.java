/*
 * Defines the qshop.db database at schema version 4 and the three tables it registers.
 */
package com.fenrilio.qshop.db;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.db.SQLite;
import com.fenrilio.helper.db.SQLiteTable;
import com.fenrilio.helper.db.note.SQLiteInit;

@SQLiteInit(name = "qshop.db",version = 4)
public class QSDataBase extends SQLite{
    public QSDataBase(AppApplication application) {
        super(application);
    }

    /**
     * Static, so each table object is created once and shared by every QSDataBase and by callers
     * reaching them directly.
     */
    public static SearchTable SearchTable=new SearchTable();
    public static HistoryTable HistoryTable=new HistoryTable();
    public static MessageTable messageTable=new MessageTable();

    /**
     * Returns the shared instances in search, history, message order rather than new copies.
     */
    @Override
    protected SQLiteTable[] createSQLiteTables() {
        return new SQLiteTable[]{SearchTable,HistoryTable,messageTable};
    }
}
