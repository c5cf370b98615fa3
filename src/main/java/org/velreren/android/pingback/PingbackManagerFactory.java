/*
 * Keeps one IPingbackManager per business key in a concurrent map. createManager builds a
 * PingbackManagerInternal and registers it, replacing any manager already under that key.
 * getPingbackManager first calls PingbackManager.ensureInitialization and then looks the key up,
 * returning null when it is absent. requirePingbackManager never returns null: on a miss it logs
 * the requested and available keys and falls back to EmptyPingbackManager, whose methods report
 * misuse (throwing in debug builds, logging an error otherwise) and return empty objects where a
 * value is needed.
 */
package org.velreren.android.pingback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.context.ParameterWithPingbackContext;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextEmptyImpl;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.interceptor.PingbackInterceptor;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.params.GlobalExtraParameters;
import org.velreren.android.pingback.params.PingbackParameterAppender;
import org.velreren.android.pingback.params.StringParamGetter;

public class PingbackManagerFactory {
    /**
     * Keys are non-empty business keys; the empty-key checks before each map access also keep null
     * away from ConcurrentHashMap, which rejects null keys.
     */
    private static final ConcurrentHashMap<String, IPingbackManager>
            managers = new ConcurrentHashMap<>();

    @Nullable
    static IPingbackManager createManager(String bizKey, Context context,
                                          ParameterDelegate paramDelegate) {

        // An empty or null key registers nothing and yields null.
        if (TextUtils.isEmpty(bizKey)) return null;

        IPingbackManager manager = new PingbackManagerInternal(
                context, bizKey, paramDelegate);

        // put replaces an earlier manager registered under the same key.
        managers.put(bizKey, manager);

        return manager;
    }

    /**
     * Unlike getPingbackManager, this does not call PingbackManager.ensureInitialization and never
     * throws for an empty key.
     */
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
    public static IPingbackManager getPingbackManager(String bizKey) {

        // Initialization is ensured on every lookup, before the key is checked; an empty key then
        // throws in debug builds and returns null in release builds.
        PingbackManager.ensureInitialization();

        if (TextUtils.isEmpty(bizKey)) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("Null biz key for PingbackManager!!!");
            } else {
                return null;
            }
        }
        return managers.get(bizKey);
    }


    /**
     * Null-object manager used when a key has no registered manager; it is a lazily created
     * singleton built with double-checked locking on a volatile field.
     */
    private static class EmptyPingbackManager implements IPingbackManager {
        private static volatile EmptyPingbackManager instance;

        public static EmptyPingbackManager getInstance() {
            if (instance == null) {
                synchronized (EmptyPingbackManager.class) {
                    if (instance == null) {
                        instance = new EmptyPingbackManager();
                    }
                }
            }
            // Throws on every call in debug builds, so there requirePingbackManager never actually
            // hands out the empty manager.
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("Getting an EMPTY PingbackManager!");
            }
            return instance;
        }

        /**
         * Misuse report shared by every method except getBizKey: it throws in debug builds and
         * logs an error otherwise, after which the calling method returns its default value.
         */
        private void reportMisuse() {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("EmptyPingbackManager used.");
            } else {
                PingbackLog.e("PingbackManager.PingbackManagerFactory",
                        new PingbackRuntimeException("EmptyPingbackManager used."));
            }
        }

        @Override
        public void start() {
            reportMisuse();
        }

        @Override
        public void stop() {
            reportMisuse();
        }

        @Override
        public PingbackContext getPingbackContext() {
            reportMisuse();
            return PingbackContextEmptyImpl.getInstance();
        }

        @Override
        public ParameterDelegate getParameterDelegate() {
            reportMisuse();
            return ParameterWithPingbackContext.EMPTY_INSTANCE;
        }

        @Override
        public void send(@NonNull PingbackAssembler<Pingback> assembler) {
            reportMisuse();
        }

        @Override
        public void send(@Nullable Pingback pingback) {
            reportMisuse();
        }

        @Override
        public void addInterceptor(PingbackInterceptor interceptor) {
            reportMisuse();
        }

        @Override
        public void setP1CommonParameter(PingbackParameterAppender p1Parameters) {
            reportMisuse();
        }

        /**
         * In release builds this returns null, unlike the other getters, which return empty
         * objects.
         */
        @Override
        public PingbackParameterAppender getP1CommonParameter() {
            reportMisuse();
            return null;
        }

        @Override
        public void updateCloudConfigurations() {
            reportMisuse();
        }

        @Override
        public void updateCloudConfigurations(JSONObject switchObject) {
            reportMisuse();
        }

        @Override
        public void addGlobalParameter(String key, String value) {
            reportMisuse();
        }

        @Override
        public void addGlobalParameter(String key, StringParamGetter valueGetter) {
            reportMisuse();
        }

        @Override
        public void addGlobalParameter(Map<String, String> extraMap) {
            reportMisuse();
        }

        @Override
        public void removeGlobalParameter(String key) {
            reportMisuse();
        }

        /**
         * The one method here that does not report misuse.
         */
        @Override
        public String getBizKey() {
            return "";
        }

        /**
         * A fresh ExtraParameters on each call, so anything written to it is not kept by this
         * manager.
         */
        @Override
        public GlobalExtraParameters.ExtraParameters globalExtraParams() {
            reportMisuse();
            return new GlobalExtraParameters.ExtraParameters();
        }
    }

    /**
     * 获取指定bizKey的PingbackManager，不存在时返回空实现。
     *
     * @param bizKey 业务key
     * @return PingbackManager
     */
    @NonNull
    public static IPingbackManager requirePingbackManager(String bizKey) {
        // In debug builds an empty key already throws inside getPingbackManager, and a missing
        // manager throws inside getInstance after the warning below is logged.
        IPingbackManager result = getPingbackManager(bizKey);

        if (result == null) {
            PingbackLog.w("PingbackManager.PingbackManagerFactory",
                    "Getting empty instance, requiring bizKey: ",
                    bizKey,
                    ", Available keys: ",
                    managers.keySet());
            return EmptyPingbackManager.getInstance();
        } else {
            return result;
        }
    }
}
