/*
 * AsyGet puts this value first in the URL, decrypted when a server secret is set, with the inlet
 * appended directly after it.
 */
package com.fenrilio.helper.http.note;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Head of the request URL, e.g. "http://host/interface/".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface HttpServer {
    String value() default "";
}
