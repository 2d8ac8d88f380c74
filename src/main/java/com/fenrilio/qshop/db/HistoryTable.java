/*
 * Declares the history SQLite table of Good rows, queried by code while insert filtering, deletion
 * and updates go by pid.
 */
package com.fenrilio.qshop.db;

import com.fenrilio.helper.db.SQLiteTable;
import com.fenrilio.helper.db.note.SQLiteTableInit;
import com.fenrilio.qshop.entity.Good;

@SQLiteTableInit(
        model = Good.class, name = "history",
        query_field = "code", insert_filter = "pid",
        delete_field = "pid", update_field = "pid")
public class HistoryTable extends SQLiteTable<Good> {
}
