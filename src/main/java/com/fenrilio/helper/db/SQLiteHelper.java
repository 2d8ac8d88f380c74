/*
 * Creates and upgrades the tables supplied by createTables. Creation runs each table's
 * createTableSql through onCreate, and an upgrade drops every table by its annotation name and
 * then calls onCreate. Tables are bound to this helper in the constructor, but only when
 * SignatureVerifier.verify returns true.
 */
package com.fenrilio.helper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.sign.SignCheck;
import com.fenrilio.helper.sign.SignatureVerifier;

@SignCheck
abstract class SQLiteHelper extends SQLiteOpenHelper {
    private SQLiteTable[] tables;

    public SQLiteHelper(Context context, String name, int version) {
        super(context, name, null, version);
        // Called from the superclass-free part of construction, so onCreate and onUpgrade later
        // iterate this same array.
        this.tables = createTables();

        if (SignatureVerifier.verify(context, this)) {
            for (SQLiteTable t : tables) {
                t.init(this);
            }
        }

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        for (SQLiteTable t : tables) {
            try {
                // The string returned by Http's log call is what gets executed. A table whose SQL
                // fails is printed and skipped, so the other tables are still created.
                sqLiteDatabase.execSQL(Http.getInstance().log(getClass().toString() + " sql->", t.createTableSql()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        for (SQLiteTable t : tables) {
            // An upgrade drops every table, losing stored rows, and recreates them empty. They are
            // dropped on the database being opened: deleteTable would open it again from here.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + t.init(this).getSQLiteTableInit().name());
        }
        onCreate(sqLiteDatabase);
    }

    protected abstract SQLiteTable[] createTables();
}
