/*
 * Receives the result of an asynchronous cross-process call, with an optional failure hook that
 * does nothing by default.
 */
package com.iqiyi.cable;

public abstract class ICallback<ResultType> {

    /**
     * 非必须override，实现了空方法，主进程获取返回值失败，不会回调onFail
     */
    public void onFail(Object error) {
    }

    /**
     * 主进程获取结果后，调用此方法进行回调，如果主进程获取结果失败，那么返回默认值，比如int类型返回0（错误码为0一般也是表示成功，所以慎用）
     */
    public abstract void callback(ResultType response);
}
