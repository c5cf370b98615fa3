package com.norlelor.video.lib.share.uikit2.resolver;

import com.norlelor.video.lib.share.uikit2.protocol.ControlBinder;

/**
 * Resolves a type id to its registered binder.
 */
public abstract class ControlBinderResolver<T extends ControlBinder> extends InstanceResolver<T> {
}
