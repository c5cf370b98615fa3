package com.norlelor.tvapi.retrofit;

/**
 * Base of the calls a {@link Retrofit} service hands out.
 */
public abstract class AbstractCall<T> implements Call<T> {
}
