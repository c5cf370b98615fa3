/*
 * Serves as a factory for service interfaces built on the shared Retrofit client plus extra
 * converter factories, not as a request that is sent itself. create() starts from the shared
 * client's newBuilder(), adds every registered factory in insertion order and builds the service.
 * createObservable() and execute() always throw.
 */
package com.norlelor.tvapi.http.request;

import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.retrofit.Converter;
import com.norlelor.tvapi.retrofit.Retrofit;
import com.norlelor.tvapi.retrofit.RetrofitClient;

import io.reactivex.Observable;

import java.util.ArrayList;

public class CustomRequest extends BaseRequest {

    private final ArrayList<Converter.Factory> converterFactories;

    public CustomRequest() {
        // The empty url is never used, since this type never goes through the BaseRequest send
        // path.
        super("");
        this.converterFactories = new ArrayList<>();
    }

    public CustomRequest addConverterFactory(Converter.Factory factory) {
        this.converterFactories.add(factory);
        return this;
    }

    public <T> T create(Class<T> service) {
        // At least one converter factory is required; with none, create() throws before touching
        // the client.
        if (this.converterFactories.size() == 0) {
            throw new RuntimeException("you must provide converter factory in CustomRequest");
        }
        Retrofit.Builder builder = RetrofitClient.getInstance().getRetrofit().newBuilder();
        for (Converter.Factory factory : this.converterFactories) {
            builder.addConverterFactory(factory);
        }
        return builder.build().create(service);
    }

    public Observable<HttpResponse> createObservable() {
        throw new UnsupportedOperationException("can't call createObservable() of CustomRequest");
    }

    public <T> void execute(CallBack<T> callBack) {
        throw new UnsupportedOperationException("can't call execute() of CustomRequest");
    }
}
