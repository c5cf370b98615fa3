package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer;

/**
 * A customised interface that hands on to the default one (its delegate).
 */
public interface ICustomerInterface<T> {
    T getDelegate();

    void setDelegate(T delegate);
}
