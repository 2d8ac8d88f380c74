package com.fenrilio.helper.db.note;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A SQLiteTable's row class, table name and the columns its queries, insert filter, deletes and
 * updates key on. An empty insert_filter inserts every row.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SQLiteTableInit {

    Class<?> model();

    String name();

    String[] query_field() default {};

    String[] insert_filter() default {};

    String[] delete_field() default {};

    String[] update_field() default {};

}
