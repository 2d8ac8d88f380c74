package com.fenrilio.helper.sign;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose work needs the app to be signed with the expected certificate; see
 * SignatureVerifier.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface SignCheck {

    /* SHA-256 fingerprint (hex, colons allowed) of the expected signing certificate */
    String value() default "";

}
