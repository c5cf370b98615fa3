package com.alibaba.android.arouter.facade.template;

/**
 * Stand-in for the router fork's marker: true keeps one instance of the interceptor.
 */
public interface ICacheable {
    boolean cacheInstance();
}
