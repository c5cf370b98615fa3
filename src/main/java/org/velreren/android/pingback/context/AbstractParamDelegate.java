/*
 * Empty abstract base that ParamDelegate implementations such as ParamDelegateWrapper extend.
 */
package org.velreren.android.pingback.context;

public abstract class AbstractParamDelegate implements ParamDelegate {
    protected AbstractParamDelegate() {}
}
