package com.norlelor.tvapi.retrofit;

import com.norlelor.tvapi.http.response.HttpResponse;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes service interfaces callable: each method call becomes a {@link UniversalCall} of its
 * {@link ServiceMethod}. An HttpResponse answer is handed on as it is; other answer types need a
 * converter factory.
 */
public final class Retrofit {
    private static final Converter.Factory HTTP_RESPONSE = new Converter.Factory() {
        @Override
        public Converter<HttpResponse, ?> responseConverter(Type type) {
            if (type != HttpResponse.class) {
                return null;
            }
            return new Converter<HttpResponse, HttpResponse>() {
                @Override
                public HttpResponse convert(HttpResponse value) {
                    return value;
                }
            };
        }
    };

    private final List<Converter.Factory> converterFactories;
    private final Map<Method, ServiceMethod<?, ?>> serviceMethods = new ConcurrentHashMap<>();

    private Retrofit(List<Converter.Factory> converterFactories) {
        this.converterFactories = Collections.unmodifiableList(converterFactories);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                ServiceMethod<Object, Object> serviceMethod = (ServiceMethod<Object, Object>) loadServiceMethod(method);
                return serviceMethod.adapt(new UniversalCall<>(serviceMethod, args));
            }
        });
    }

    private ServiceMethod<?, ?> loadServiceMethod(Method method) {
        ServiceMethod<?, ?> serviceMethod = serviceMethods.get(method);
        if (serviceMethod == null) {
            serviceMethod = new ServiceMethod<>(this, method);
            serviceMethods.put(method, serviceMethod);
        }
        return serviceMethod;
    }

    /**
     * The first converter that a factory gives for the type: the built-in HttpResponse one, then
     * the added factories in their order.
     */
    Converter<HttpResponse, ?> responseConverter(Type type) {
        for (Converter.Factory factory : converterFactories) {
            Converter<HttpResponse, ?> converter = factory.responseConverter(type);
            if (converter != null) {
                return converter;
            }
        }
        throw new IllegalArgumentException("no converter for " + type);
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private final List<Converter.Factory> converterFactories = new ArrayList<>();

        public Builder() {
            converterFactories.add(HTTP_RESPONSE);
        }

        Builder(Retrofit retrofit) {
            converterFactories.addAll(retrofit.converterFactories);
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Retrofit build() {
            return new Retrofit(new ArrayList<>(converterFactories));
        }
    }
}
