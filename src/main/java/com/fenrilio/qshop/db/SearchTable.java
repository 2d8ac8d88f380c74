/*
 * Declares the search SQLite table of Title rows, with title serving as the field for queries,
 * insert filtering, deletion and updates.
 */
package com.fenrilio.qshop.db;

import com.fenrilio.helper.db.SQLiteTable;
import com.fenrilio.helper.db.note.SQLiteTableInit;
import com.fenrilio.qshop.entity.Title;

@SQLiteTableInit(
        model = Title.class,name = "search",
        query_field = "title",insert_filter = "title",
        delete_field = "title",update_field = "title")
public class SearchTable extends SQLiteTable<Title> {
}
