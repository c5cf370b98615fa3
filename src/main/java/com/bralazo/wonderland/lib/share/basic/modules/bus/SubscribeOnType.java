/*
 * Runtime retention lets SubscriptionFinder read this annotation with getAnnotation. A subscriber
 * class without it gets the same values as these defaults.
 */
package com.bralazo.wonderland.lib.share.basic.modules.bus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * eventbus订阅者的注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface SubscribeOnType {
    boolean mergeEventsPost() default false;

    boolean sticky() default false;

    boolean executeInOneThread() default false;

    ThreadMode threadMode() default ThreadMode.POSTING;
}
