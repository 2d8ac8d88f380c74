/*
 * AsyGet reads this annotation to build the Cache-Control header, such as "max-age=60" for name
 * max-age and time 60, or the name alone when time is 0.
 */
package com.fenrilio.helper.http.note;

import com.fenrilio.helper.http.AsyType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Cache-Control request header: name, plus "=time" unless time is 0.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface HttpCache {
    String name() default AsyType.NO_CACHE;

    int time() default 0;
}
