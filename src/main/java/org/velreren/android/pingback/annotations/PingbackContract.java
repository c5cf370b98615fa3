package org.velreren.android.pingback.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a pingback kind: its name, path, common parameters and whether a schema applies.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface PingbackContract {
    String name();

    String url();

    Class<?> defaultParamClazz();

    boolean enableSchema() default false;

    boolean isBabel() default true;
}
