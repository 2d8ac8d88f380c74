/*
 * Maps an AppEntity model class to one SQLite table by reflection. The SQLiteTableInit annotation
 * on the subclass gives the table name, the model class and the field lists. These lists become
 * where clauses for filtering inserts, updating, deleting and querying. Every declared model field
 * becomes a TEXT column, and every value is written as its string form. On read, each value is
 * parsed back by field type. Writes run in a transaction, and every operation closes the database
 * when done, so each call reopens it through the helper.
 */
package com.fenrilio.helper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrilio.helper.db.note.SQLiteTableInit;
import com.fenrilio.helper.entity.AppEntity;
import com.fenrilio.helper.http.Http;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class SQLiteTable<T extends AppEntity> {

    /**
     * Both fields stay null until init is called, and every operation below reads them.
     */
    private SQLiteOpenHelper openHelper;
    private SQLiteTableInit tableInit;

    /**
     * Reads the annotation from the runtime subclass, so it is null if that class lacks
     * SQLiteTableInit. Returns this so calls can chain, as onUpgrade does.
     */
    public SQLiteTable<T> init(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
        this.tableInit = this.getClass().getAnnotation(SQLiteTableInit.class);
        return this;
    }

    public SQLiteOpenHelper getSQLiteOpenHelper() {
        return openHelper;
    }

    public SQLiteTableInit getSQLiteTableInit() {
        return tableInit;
    }

    /**
     * For a model with fields name and age, this builds "CREATE TABLE IF NOT EXISTS t(_ID INTEGER
     * PRIMARY KEY AUTOINCREMENT,name TEXT,age TEXT)". A throwaway model instance is created only
     * to walk its fields.
     */
    public String createTableSql() throws Exception {
        final StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(tableInit.name()).append("(").append("_ID").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        forEachField(newModel(tableInit.model()), new FieldVisitor() {
            @Override
            public void visitField(Object t, Field f) throws Exception {
                sql.append(f.getName()).append(" TEXT,");
            }
        });
        // Swaps the trailing comma for the closing parenthesis. With no model fields, that comma
        // is the one after AUTOINCREMENT, which still gives valid SQL.
        sql.replace(sql.length() - 1, sql.length(), ")");
        return sql.toString();
    }

    public void insert(T... ns) {
        insert(Arrays.asList(ns));
    }

    /**
     * Each candidate is checked by its own query before the transaction starts. Two equal items in
     * one batch therefore both pass the filter, since neither is stored yet when they are checked.
     */
    public void insert(List<T> ns) {
        try {
            String filter = (String) buildWhereClause(tableInit.insert_filter(), null)[0];
            final List<T> inserts = new ArrayList<>();
            // 过滤要插入的数据
            for (int i = 0; i < ns.size(); i++) {
                T n = ns.get(i);
                // With no insert_filter, the short circuit skips the query entirely. Otherwise an
                // item is kept only when no row matches all of its filter field values.
                if (tableInit.insert_filter().length == 0 || query(null, filter, fieldValues(n, tableInit.insert_filter()), null, null, null, null).size() == 0)
                    inserts.add(n);
            }
            // Because runInTransaction catches the body's exception, one failing row rolls back
            // the whole batch, and the outer catch here does not see it.
            runInTransaction(openHelper.getWritableDatabase(), new TransactionBody() {

                private ContentValues values;

                @Override
                public void runBody(SQLiteDatabase d) throws Exception {
                    for (T t : inserts) {
                        values = new ContentValues();
                        forEachField(t, new FieldVisitor() {
                            @Override
                            public void visitField(Object t, Field f) throws Exception {
                                // Concatenating with "" stores a null field as the text "null"
                                // rather than SQL NULL.
                                values.put(f.getName(), f.get(t) + "");
                            }
                        });
                        logOperation("insert", "", t.string());
                        d.insert(tableInit.name(), null, values);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(T... ns) {
        update(Arrays.asList(ns));
    }

    /**
     * Every column is overwritten, including the update_field columns themselves, and rows are
     * matched by those fields' current values. An empty update_field gives an empty where clause,
     * which Android treats as no WHERE, so every row is updated.
     */
    public void update(List<T> ns) {
        try {
            runInTransaction(openHelper.getWritableDatabase(), new TransactionBody() {

                private ContentValues values;

                @Override
                public void runBody(SQLiteDatabase d) throws Exception {
                    String where = (String) buildWhereClause(tableInit.update_field(), null)[0];
                    for (T t : ns) {
                        values = new ContentValues();
                        forEachField(t, new FieldVisitor() {
                            @Override
                            public void visitField(Object t, Field f) throws Exception {
                                values.put(f.getName(), f.get(t) + "");
                            }
                        });
                        logOperation("update", where, t.string());
                        d.update(tableInit.name(), values, where, fieldValues(t, tableInit.update_field()));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure yields an empty list, so callers cannot tell an error from an empty table.
     */
    public List<T> queryAll() {
        List<T> ts = null;
        try {
            ts = query(null, null, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            ts = new ArrayList<>();
        }
        return ts;
    }

    public List<T> queryAllByIDDesc() {
        List<T> ts = null;
        try {
            // SQLite column names are case-insensitive, so "_id" orders by the _ID key column,
            // newest insert first.
            ts = query(null, null, null, null, null, "_id desc", null);
        } catch (Exception e) {
            e.printStackTrace();
            ts = new ArrayList<>();
        }
        return ts;
    }

    /*
    不需要指定where语句，query_field的列名作为字段，values作为值
     */
    public List<T> queryBy(String... values) {
        // Values pair with query_field by position, and null values drop their field. For
        // query_field {name, age} and values ("bob", null), this gives where "name=?" and args
        // ["bob"].
        Object[] objects = buildWhereClause(tableInit.query_field(), values); // query_field作为字段
        String[] selectionArgs = (String[]) objects[1]; // values为值
        String where = (String) objects[0];
        List<T> ts = null;
        try {
            ts = query(null, where, selectionArgs, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            ts = new ArrayList<>();
        }
        return ts;
    }

    /*
    自定义where
     */
    public List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) throws Exception {
        logOperation("query", selection, selectionArgs);
        final List<T> ts = new ArrayList<>();
        // The database is closed in the finally below, so a later call reopens it.
        SQLiteDatabase d = openHelper.getReadableDatabase();
        final Cursor c = d.query(tableInit.name(), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        // Closed even when a value fails to parse.
        try {
            while (c.moveToNext()) {
                T t = (T) newModel(tableInit.model());
                forEachField(t, new FieldVisitor() {
                    @Override
                    public void visitField(Object t, Field f) throws Exception {
                        // Dispatches on the type's string form. Fields of any other type are left
                        // at the value the model's constructor gave them.
                        String clz = f.getGenericType().toString();
                        if (clz.equals("class java.lang.String"))
                            f.set(t, c.getString(c.getColumnIndex(f.getName())));
                        else if (clz.equals("boolean") || clz.equals("class java.lang.Boolean"))
                            f.set(t, Boolean.valueOf(c.getString(c.getColumnIndex(f.getName()))));
                        else if (clz.equals("int") || clz.equals("class java.lang.Integer"))
                            f.set(t, Integer.valueOf(c.getString(c.getColumnIndex(f.getName()))));
                        else if (clz.equals("float") || clz.equals("class java.lang.Float"))
                            f.set(t, Float.valueOf(c.getString(c.getColumnIndex(f.getName()))));
                        else if (clz.equals("double") || clz.equals("class java.lang.Double"))
                            f.set(t, Double.valueOf(c.getString(c.getColumnIndex(f.getName()))));
                        else if (clz.equals("long") || clz.equals("class java.lang.Long"))
                            f.set(t, Long.valueOf(c.getString(c.getColumnIndex(f.getName()))));
                        else if (clz.equals("short") || clz.equals("class java.lang.Short"))
                            f.set(t, Short.valueOf(c.getString(c.getColumnIndex(f.getName()))));
                    }
                });
                ts.add(t);
            }
        } finally {
            c.close();
            d.close();
        }
        return ts;
    }

    public void delete(T... ns) {
        delete(Arrays.asList(ns));
    }

    /**
     * All deletes run in one transaction. If any of them throws, none of them are kept.
     */
    public void delete(List<T> ns) {
        try {
            runInTransaction(openHelper.getWritableDatabase(), new TransactionBody() {
                @Override
                public void runBody(SQLiteDatabase d) throws Exception {
                    String where = (String) buildWhereClause(tableInit.delete_field(), null)[0];
                    for (T t : ns) {
                        String[] params = fieldValues(t, tableInit.delete_field());
                        logOperation("delete", where, params);
                        // The parameters are computed a second time here, giving the same values
                        // as params above.
                        d.delete(tableInit.name(), where, fieldValues(t, tableInit.delete_field()));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all rows but keeps the table. It runs outside a transaction, and a failure is only
     * printed.
     */
    public void deleteAll(){
        try {
            SQLiteDatabase db = openHelper.getWritableDatabase();
            db.delete(tableInit.name(),null,null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The table is not recreated here. createTableSql runs only from the helper's onCreate.
     */
    public void deleteTable() {
        SQLiteDatabase d = openHelper.getWritableDatabase();
        // A missing table is no error: there is nothing to drop.
        d.execSQL("DROP TABLE IF EXISTS " + tableInit.name());
        d.close();
    }

    /**
     * Returns {where, params}. With values null, params stays null and every field is joined. For
     * {a, b}, this gives "a=? and b=?".
     */
    private Object[] buildWhereClause(String[] fields, String[] values) {
        String where = "";
        String[] params = null;
        try {
            if (values == null) {
                // 判断增删改操作的where语句
                String connector = " and ";
                for (int i = 0; i < fields.length; i++) {
                    where += fields[i] + "=?" + connector;
                }
            } else {
                // 判断query操作的where语句
                List<String> compresseds = new ArrayList<>();
                for (int i = 0; i < values.length; i++) {
                    // A null value adds neither a clause nor an argument, so the argument count
                    // always matches the "?" count.
                    if (values[i] != null) {
                        where += fields[i] + "=?" + " and ";
                        compresseds.add(values[i]);
                    }
                }
                params = compresseds.toArray(new String[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Strips the final " and ". An empty field list leaves where as "".
        if (where.length() > 0)
            where = where.substring(0, where.length() - " and ".length());
        return new Object[]{
                where,
                params
        };
    }

    /**
     * Visits only fields declared on the object's own class, not inherited ones. Reflection does
     * not guarantee their order, so column order is not fixed.
     */
    private void forEachField(Object t, FieldVisitor visitor) throws Exception {
        Class<?> clz = t.getClass();
        Field[] fields = clz.getDeclaredFields();
        for (Field f : fields) {
            visitor.visitField(t, f);
        }
    }

    /**
     * A field that cannot be read is printed and leaves its slot null, while the other fields are
     * still filled.
     */
    private String[] fieldValues(Object t, String[] fields) throws Exception {
        String[] params = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            try {
                params[i] = fieldValue(t, fields[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    private String fieldValue(Object m, String field) throws Exception {
        Class<?> clz = m.getClass();
        Field f = clz.getDeclaredField(field);
        // A null value becomes the text "null", matching how insert and update store it.
        return f.get(m) + "";
    }

    /**
     * An exception from the body is printed and swallowed, so the caller continues as if the call
     * succeeded. The database is closed only after endTransaction has committed or rolled back.
     */
    private void runInTransaction(SQLiteDatabase d, TransactionBody p) throws Exception {
        d.beginTransaction();
        try {
            p.runBody(d);
            /*
            必须标记事务成功，否则结束事务时会回滚
             */
            d.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            d.endTransaction();
        }
        d.close();
    }

    /**
     * Requires the model class to have an accessible no-argument constructor.
     */
    private <T> T newModel(Class<T> clz) throws Exception {
        return clz.newInstance();
    }

    /**
     * When params is null, as in queryAll, Arrays.asList throws and nothing is logged for that
     * call.
     */
    private void logOperation(String operation, String where, String[] params) {
        try {
            logOperation(operation, where, Arrays.asList(params).toString());
        } catch (Exception e) {

        }
    }

    private void logOperation(String operation, String where, String all) {
        // The tag is the table class plus the operation, and the message reads "name { where }
        // values".
        Http.getInstance().log(getClass().toString() + " " + operation + "->", tableInit.name()+" { " + where + " } "+all);
    }

    /**
     * Callback used by forEachField, which passes the owning object along with each field.
     */
    private interface FieldVisitor {
        void visitField(Object t, Field f) throws Exception;
    }

    /**
     * Work that runInTransaction runs between beginTransaction and setTransactionSuccessful.
     */
    private interface TransactionBody {
        public void runBody(SQLiteDatabase d) throws Exception;
    }

}
