package com.norlelor.annotation.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a module's implementation: its name (value), its API interface, the process it runs in
 * and whether it belongs to the v2 module manager.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Module {
    String value();

    Class<?> api();

    String process() default "ALL";

    boolean v2() default false;
}
