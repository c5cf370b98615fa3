/*
 * Gives callers the object to treat as the binder; both Wrapper classes return themselves.
 */
package com.bralazo.wonderland.binder;

public interface IBinderWrapper {
    Object getInterface();
}
