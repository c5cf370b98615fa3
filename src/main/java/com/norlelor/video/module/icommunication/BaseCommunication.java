package com.norlelor.video.module.icommunication;

/**
 * Base of the modules' implementations.
 */
public abstract class BaseCommunication<T> implements ICommunication<T> {
}
