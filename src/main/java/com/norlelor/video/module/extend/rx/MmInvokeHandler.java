/*
 * Acts as the proxy handler for a module interface. Each call is wrapped in an MmInvocation and
 * run through the module's and the global interceptors in front of the actual module call. The
 * result is either returned as an observable or subscribed at once. The module name and id come
 * lazily from the interface's ModuleApi annotation, and a missing annotation makes any call fail
 * with IllegalStateException.
 */
package com.norlelor.video.module.extend.rx;

import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.module.extend.interceptor.InterceptorManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MmInvokeHandler implements InvocationHandler {

    private static final String TAG = "MMV2/MmInvokeHandler";
    private String mProcessName;
    private int mModuleId;
    private String mModuleName;
    private final Class<?> mClazz;

    public MmInvokeHandler(String processName, Class<?> clazz) {
        mProcessName = processName;
        mClazz = clazz;
    }

    // Module-specific interceptors first, then the global ones.
    private List<InterceptObservable<Object, Object>> collectInterceptors() {
        List<InterceptObservable<Object, Object>> obsList = new ArrayList<>();
        List<InterceptObservable<Object, Object>> observables =
                InterceptorManager.getInstance().getInterceptors(getModuleName());
        if (observables != null) {
            obsList.addAll(observables);
        }
        observables =
                InterceptorManager.getInstance().getInterceptors(null);
        if (observables != null) {
            obsList.addAll(observables);
        }
        return obsList;
    }

    private int getModuleId() {
        // Both getters load the name and the id together from the annotation, so whichever runs
        // first fills both fields.
        if (mModuleId == 0) {
            ModuleApi annotation = mClazz.getAnnotation(ModuleApi.class);
            if (annotation != null) {
                mModuleName = annotation.name();
                mModuleId = annotation.id();
            } else {
                throw new IllegalStateException("Annotation ModuleApi can not be null!");
            }
        }
        return mModuleId;
    }

    private String getModuleName() {
        if (mModuleName == null) {
            ModuleApi annotation = mClazz.getAnnotation(ModuleApi.class);
            if (annotation != null) {
                mModuleName = annotation.name();
                mModuleId = annotation.id();
            } else {
                throw new IllegalStateException("Annotation ModuleApi can not be null!");
            }
        }
        return mModuleName;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        MmInvocation mmInvocation = new MmInvocation(mClazz, proxy, method, args, mProcessName,
                getModuleName(), getModuleId());
        Object result;
        // The interceptors wrap MmInvokeObservable, the source that performs the module call, so
        // they run before it.
        MmObservable observable = new MmInvokeObservable(mmInvocation).proceed(collectInterceptors());
        // A method declared to return MmObservable or a subclass gets the chain unsubscribed, so
        // nothing runs until the caller subscribes. Any other return type subscribes now and
        // passes the result through subscribe(Class) for the declared type.
        if (MmObservable.class.isAssignableFrom(method.getReturnType())) {
            result = observable;
        } else {
            result = observable.subscribe(method.getReturnType());
        }
        return result;
    }

}
