package org.velreren.android.pingback.params;

/**
 * Base of the common parameter groups that a contract names.
 */
public abstract class BaseCommonParameterAppender implements PingbackParameterAppender {
}
