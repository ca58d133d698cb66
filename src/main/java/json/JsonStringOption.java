/*
 * Annotation kept at run time so reflection can read it; allowUnsafeNonAsciiValues defaults to
 * false.
 */
package json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonStringOption {
    boolean allowUnsafeNonAsciiValues() default false;
}
