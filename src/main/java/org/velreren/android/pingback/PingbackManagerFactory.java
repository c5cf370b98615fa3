package org.velreren.android.pingback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.android.pingback.context.ParamDelegateWrapper;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.filter.PingbackFilter;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.params.CommonParams.ParamStore;
import org.velreren.android.pingback.pipeline.PingbackProcessor;
import org.velreren.android.pingback.pipeline.PingbackProcessors;

/**
 * Registry of managers keyed by biz key.
 */
public class PingbackManagerFactory {
    private static final ConcurrentHashMap<String, PingbackManager>
            managers = new ConcurrentHashMap<>();

    @Nullable
    static PingbackManager createManager(String bizKey, Context context,
                                         ParameterDelegate paramDelegate,
                                         PingbackProcessor pingbackProcessor) {

        // An empty key gives null and registers nothing.
        if (TextUtils.isEmpty(bizKey)) return null;

        PingbackManager manager = new PingbackManagerImpl(
                context, bizKey, paramDelegate);

        manager.setPingbackProcessor(pingbackProcessor);

        // Replaces any manager already held under the same key.
        managers.put(bizKey, manager);

        return manager;
    }

    static boolean hasManager(String bizKey) {
        return !TextUtils.isEmpty(bizKey) && managers.containsKey(bizKey);
    }


    /**
     * 获取指定bizKey的PingbackManager，不存在时返回null。
     *
     * @param bizKey 业务key
     * @return PingbackManager
     */
    @Nullable
    public static PingbackManager findManager(String bizKey) {

        // Runs the init checker first so a lookup can trigger creation of the manager.
        PingbackFacade.runInitChecker();

        // An empty key throws in debug builds and gives null otherwise.
        if (TextUtils.isEmpty(bizKey)) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("Null biz key for PingbackManager!!!");
            } else {
                return null;
            }
        }
        return managers.get(bizKey);
    }


    private static class EmptyPingbackManager implements PingbackManager {
        private static volatile EmptyPingbackManager instance;

        public static EmptyPingbackManager getInstance() {
            if (instance == null) {
                synchronized (EmptyPingbackManager.class) {
                    if (instance == null) {
                        instance = new EmptyPingbackManager();
                    }
                }
            }
            // Throws on every call in debug builds, so there getManager never actually hands out
            // the empty manager.
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("Getting an EMPTY PingbackManager!");
            }
            return instance;
        }

        private void reportMisuse() {
            if (PingbackLog.isDebug() || PingbackLog.isStrictMode()) {
                throw new PingbackRuntimeException("EmptyPingbackManager used.");
            } else {
                PingbackLog.reportException("PingbackManager.PingbackManagerFactory",
                        new PingbackRuntimeException("EmptyPingbackManager used."));
            }
        }

        @Override
        public void setPingbackPool(PingbackPool<Pingback> pool) {
            reportMisuse();
        }

        @Override
        public ParameterDelegate getParameterDelegate() {
            reportMisuse();
            return ParamDelegateWrapper.defaultDelegate;
        }

        @Override
        public void addParameters(Map<String, String> builder) {
            reportMisuse();
        }

        @Override
        public PingbackProcessor getPingbackProcessor() {
            reportMisuse();
            return PingbackProcessors.getDefault();
        }

        @Override
        public void setPingbackProcessor(PingbackProcessor parameterDelegate) {
            reportMisuse();
        }

        @Override
        public ParamStore getParamStore() {
            reportMisuse();
            return null;
        }

        @Override
        public void addParameter(String key, String value) {
            reportMisuse();

        }

        @Override
        public void addFilter(PingbackFilter interceptor) {
            reportMisuse();
        }

        @Override
        public void send(Pingback pingback) {
            reportMisuse();
        }

        @Override
        public void start() {
            reportMisuse();
        }
    }

    /**
     * 获取指定bizKey的PingbackManager，不存在时返回空实现。
     *
     * @param bizKey 业务key
     * @return PingbackManager
     */
    @NonNull
    public static PingbackManager getManager(String bizKey) {
        // Never null: other builds get the empty manager when the key is unknown.
        PingbackManager result = findManager(bizKey);

        if (result == null) {
            PingbackLog.warn("PingbackManager.PingbackManagerFactory",
                    "Getting empty instance, requiring bizKey: ",
                    bizKey,
                    ", Available keys: ",
                    managers.keySet());
            if (PingbackLog.isDebug()) {
                PingbackLog.printStackTrace("PingbackManager.PingbackManagerFactory",
                        new RuntimeException());
            }
            return EmptyPingbackManager.getInstance();
        } else {
            return result;
        }
    }
}
