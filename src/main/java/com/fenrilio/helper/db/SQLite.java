/*
 * Abstract base that opens a database through an SQLiteHelper. The name and version come from a
 * constructor or from the subclass's SQLiteInit annotation. The table list comes from
 * createSQLiteTables.
 */
package com.fenrilio.helper.db;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.db.note.SQLiteInit;

public abstract class SQLite {
    public SQLite(AppApplication app) {
        SQLiteInit ann = this.getClass().getAnnotation(SQLiteInit.class);
        // A subclass without SQLiteInit makes ann null, and reading name() then throws
        // NullPointerException.
        init(app,ann.name(),ann.version());
    }

    public SQLite(AppApplication app, String name, int version){
        init(app,name,version);
    }

    private void init(AppApplication app,String name, int version){
        // The helper is not stored here; each table keeps it through init. createSQLiteTables runs
        // while this constructor is still executing, before subclass field initialisers.
        new SQLiteHelper(app, name, version) {
            @Override
            protected SQLiteTable[] createTables() {
                return createSQLiteTables();
            }
        };
    }
    protected abstract SQLiteTable[] createSQLiteTables();
}
