// Stand-in for the Android support library's @RequiresApi annotation (not served by any registry here).
package android.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks code that may only run from the given API level on; documentation only. */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface RequiresApi {
    // Unlike the library's annotation, this one has no value element, so only the api= form
    // compiles.
    int api() default 1;
}
