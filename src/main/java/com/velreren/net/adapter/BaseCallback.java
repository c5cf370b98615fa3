package com.velreren.net.adapter;

import java.util.List;
import java.util.Map;

/**
 * onResponse does nothing by default, which leaves onResponseWithHeaders as the one required
 * override.
 */
public abstract class BaseCallback<T> implements Callback2<T>{
    /**
     * if you please care about headers,Please override it, or via the next method {@link BaseCallback#onResponseWithHeaders(T, Map)}
     */
    @Override
    public void onResponse(T res) {
    }


    public abstract void onResponseWithHeaders(T res,Map<String,List<String>> headers);
}
