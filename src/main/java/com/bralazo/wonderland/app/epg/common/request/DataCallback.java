/*
 * Callback contract for loaded data, in which onSuccess receives the result and an optional Bundle
 * and onError receives an error code.
 */
package com.bralazo.wonderland.app.epg.common.request;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface DataCallback<Data> {
    /**
     * 请求结果回调
     */
    void onSuccess(Data result, @Nullable Bundle args);

    /**
     * 请求失败回调
     */
    void onError(int errCode);
}
