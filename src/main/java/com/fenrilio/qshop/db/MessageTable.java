/*
 * Declares the message SQLite table of Message rows, using title for querying, insert filtering,
 * deletion and updates.
 */
package com.fenrilio.qshop.db;

import com.fenrilio.helper.db.SQLiteTable;
import com.fenrilio.helper.db.note.SQLiteTableInit;

@SQLiteTableInit(
        model = Message.class,name = "message",
        query_field = "title",insert_filter = "title",
        delete_field = "title",update_field = "title")
public class MessageTable extends SQLiteTable<Message> {
}
