/*
 * Implements the per-business-key pingback manager: each Pingback is checked, then handed to a
 * preprocessing executor where interceptors, automatic parameters and the schema are applied, and
 * is finally either saved to the data source when offline or passed to the scheduler. The
 * constructor binds a PingbackEnv (context, business key, parameter delegate) and takes the data
 * source and monitor from the scheduler's SharedEnv instead of creating them. start() requires
 * prior initialization and runs its startup sequence once per started state, optionally after a
 * configured delay. stop() clears that state so start() can run again.
 */
package org.velreren.android.pingback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.context.ParameterWithPingbackContext;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextEmptyImpl;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.interceptor.PingbackInterceptor;
import org.velreren.android.pingback.internal.PingbackConfig;
import org.velreren.android.pingback.internal.PingbackMonitor;
import org.velreren.android.pingback.internal.db.PingbackDataSource;
import org.velreren.android.pingback.internal.executor.PingbackExecutorUtil;
import org.velreren.android.pingback.internal.executor.PingbackRunnable;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.qos.QosMonitor;
import org.velreren.android.pingback.internal.schema.FieldInfo;
import org.velreren.android.pingback.internal.schema.Schema;
import org.velreren.android.pingback.internal.schema.SchemaEvent;
import org.velreren.android.pingback.internal.schema.SchemaManager;
import org.velreren.android.pingback.internal.utils.PingbackNetworkUtils;
import org.velreren.android.pingback.internal.utils.StringUtils;
import org.velreren.android.pingback.params.GlobalExtraParameters;
import org.velreren.android.pingback.params.PingbackParameterAppender;
import org.velreren.android.pingback.params.StringParamGetter;

final class PingbackManagerInternal implements IPingbackManager {
    private static final String TAG = "PingbackManager.PingbackManagerTag";

    private PingbackEnv mEnv;
    private InternalScheduler mScheduler;
    private PingbackDataSource mPingbackDataSource;
    private PingbackMonitor mPingbackMonitor;
    /**
     * Volatile so the unlocked fast check in start() sees writes made by stop() or by other
     * threads; the actual claim of the flag happens inside the synchronized block.
     */
    private volatile boolean mStarted = false;

    PingbackManagerInternal(Context context,
                            String bizKey,
                            ParameterDelegate delegate) {
        // A null context fails fast only in debug builds; otherwise it is logged and construction
        // goes on with a null context, which is why handleAdd tests context != null before the
        // network check.
        if (context == null) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("NULL context detected!");
            } else {
                PingbackLog.e(TAG, new PingbackRuntimeException("NULL context detected!"));
            }
        }

        // A missing delegate is replaced by one wrapping the empty PingbackContext, so PingbackEnv
        // is never built with a null delegate.
        if (delegate == null) {
            delegate = new ParameterWithPingbackContext(PingbackContextEmptyImpl.getInstance());
        }

        mEnv = new PingbackEnv(context, bizKey, delegate);
        // The data source and monitor below come from the scheduler's SharedEnv; the data source
        // is whatever was set there and may be null.
        mScheduler = InternalScheduler.getInstance(context);

        SharedEnv sharedEnv = mScheduler.getEnv();
        mPingbackDataSource = sharedEnv.getPingbackDataSource();
        mPingbackMonitor = sharedEnv.getPingbackMonitor();
    }

    @Override
    public void stop() {
        // Clearing the flag first lets a later start() pass its checks and rerun the whole startup
        // sequence; pending scheduled sends, monitor state and QoS auto-dump are then cancelled.
        mStarted = false;
        mScheduler.cancel();
        mPingbackMonitor.reset();

        QosMonitor.getInstance().cancelAutoDump();
    }

    @Override
    public void start() {
        // Returns without starting when checkInitializedOrThrow reports false; that call may also
        // throw instead.
        if (!PingbackManager.checkInitializedOrThrow()) return;

        // Double-checked start: the unlocked read skips the lock once started, and inside the lock
        // the old value is read and the flag set in one step, so among concurrent callers only the
        // one that saw false performs startup.
        if (!mStarted) {
            boolean started;
            synchronized (this) {
                started = mStarted;
                mStarted = true;
            }

            if (!started) {
                //启动监控
                mPingbackMonitor.start();

                //获取首次发送Pingback的延迟时间
                long delayStart = PingbackConfig.getStartDelay();
                // A zero or negative delay starts on the calling thread; otherwise doStart is
                // posted to the DelayManager handler to run after delayStart milliseconds.
                if (delayStart <= 0L) {
                    doStart();
                } else {
                    mScheduler.getEnv()
                            .getDelayManager()
                            .getHandler()
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doStart();
                                }
                            }, delayStart);
                }
            }
        }
    }

    /**
     * Schema loading and cloud configuration are only queued on the misc executor, so they may not
     * have finished when the QoS pingback is sent or client-start scheduling runs; that scheduling
     * is skipped when there is no network.
     */
    private void doStart() {
        //启动时更新Schema
        updateSchema();

        //更新云控配置
        updateCloudConfigurations();

        //发送Qos Pingback
        QosMonitor.getInstance().sendPingback();

        if (PingbackNetworkUtils.isNetAvailable(mEnv.getContext())) {
            mScheduler.scheduleForClientStart();
        }
    }

    @NonNull
    @Override
    @Deprecated
    public PingbackContext getPingbackContext() {
        return mEnv.getPingbackContext();
    }

    @NonNull
    @Override
    public ParameterDelegate getParameterDelegate() {
        return mEnv.getParameterDelegate();
    }

    @Override
    public void send(@NonNull final PingbackAssembler<Pingback> assembler) {
        // A null assembler is ignored. Assembly uses this manager's business key and runs on the
        // misc executor, so send(Pingback) and its debug exceptions run on that thread, and the
        // assembler is recycled only after send returns.
        if (assembler != null) {
            PingbackExecutorUtil.executeMiscTasks(new Runnable() {
                @Override
                public void run() {
                    Pingback pingback = assembler.assemble(mEnv.getBizKey());
                    send(pingback);
                    assembler.recycle();
                }
            });
        }
    }

    @Override
    public void send(@Nullable Pingback pingback) {
        // A null pingback is logged and dropped; debug builds throw instead.
        if (pingback == null) {
            PingbackLog.d(TAG, "Added a null Pingback!");
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("Added a null pingback!");
            }
        } else {
            // Blacklist matching by name and signature happens before any business-key handling,
            // so a matched pingback never reaches handleAdd.
            if (CloudControlManager.isBlackList(pingback.getName(), pingback.getSignature())) {
                PingbackLog.d(TAG, "Dropping pingback due to black list matched: ",
                        pingback.getName(), ", ", pingback.getSignature());
                return;
            }

            String bizKey = pingback.getBizKey();
            String myBizKey = mEnv.getBizKey();
            // An empty business key is filled with this manager's key; a different non-empty key
            // throws only in debug, while release builds keep it and continue.
            if (TextUtils.isEmpty(bizKey)) {
                pingback.setBizKey(myBizKey);
            } else if (!TextUtils.equals(bizKey, myBizKey)){
                if (PingbackLog.isDebug()) {
                    throw new PingbackRuntimeException("Mismatch bizKey: from Pingback: " + bizKey
                            + ", mine is " + myBizKey);
                }
            }

            handleAdd(pingback);
        }
    }

    @Override
    public void addInterceptor(PingbackInterceptor interceptor) {
        // Null interceptors are never stored, so doInterceptPingback can call each entry directly.
        if (interceptor != null) {
            mEnv.addInterceptor(interceptor);
        }
    }

    @Override
    public void setP1CommonParameter(PingbackParameterAppender p1Parameters) {
        mEnv.setP1Parameters(p1Parameters);
    }

    @Override
    public PingbackParameterAppender getP1CommonParameter() {
        return mEnv.getP1Parameters();
    }

    /**
     * 更新Schema
     */
    private void updateSchema() {
        // Nothing is loaded when the environment has no schema manager; loading runs on the misc
        // executor, not the caller's thread.
        SchemaManager mgr = mEnv.getSchemaManager();
        if (mgr != null) {
            final SchemaManager finalMgr = mgr;
            PingbackExecutorUtil.executeMiscTasks(new Runnable() {
                @Override
                public void run() {
                    finalMgr.loadSchema();
                }
            });
        }
    }

    /**
     * 异步更新云控配置
     */
    @Override
    public void updateCloudConfigurations() {
        // Only queues a task that calls the JSON overload with null, which then requests the
        // remote configuration; the enabled flag is checked again inside that overload.
        if (CloudControlManager.isEnabled()) {
            PingbackExecutorUtil.executeMiscTasks(new Runnable() {
                @Override
                public void run() {
                    updateCloudConfigurations(null);
                }
            });
        }
    }

    @Override
    public void updateCloudConfigurations(JSONObject switchObject) {
        if (CloudControlManager.isEnabled()) {
            // A supplied object is applied locally without a request; null means fetch remotely.
            if (switchObject != null) {
                CloudControlManager.updateLocal(switchObject);
            } else {
                CloudControlManager.request();
            }
        }
    }

    @Override
    public void addGlobalParameter(String key, String value) {
        // Global parameters live in the environment's extra parameters; the overloads take a fixed
        // value, a getter or a whole map.
        mEnv.getExtraParameters().add(key, value);
    }

    @Override
    public void addGlobalParameter(String key, StringParamGetter valueGetter) {
        mEnv.getExtraParameters().add(key, valueGetter);
    }

    @Override
    public void addGlobalParameter(Map<String, String> extraMap) {
        mEnv.getExtraParameters().addAll(extraMap);
    }

    @Override
    public void removeGlobalParameter(String key) {
        mEnv.getExtraParameters().remove(key);
    }

    @Override
    public String getBizKey() {
        return mEnv.getBizKey();
    }

    @Override
    public GlobalExtraParameters.ExtraParameters globalExtraParams() {
        return mEnv.getExtraParameters();
    }

    /**
     * Forwards the scheduled-time callback to the scheduler.
     */
    void handlePingbackScheduled(long targetTime) {
        mScheduler.handlePingbackScheduled(targetTime);
    }

    /**
     * @return true: do not intercept; false: intercepted
     */
    private boolean doInterceptPingback(@NonNull Pingback pingback) {
        // Interceptors run in insertion order and the first one returning false stops the loop, so
        // later ones are not consulted; an empty list accepts the pingback.
        ArrayList<PingbackInterceptor> interceptors = mEnv.getInterceptors();
        if (!interceptors.isEmpty()) {
            int count = interceptors.size();
            for (int i = 0; i < count; i++) {
                PingbackInterceptor interceptor = interceptors.get(i);
                if (!interceptor.intercept(pingback)) {
                    PingbackLog.d(TAG, "Interceptor returned false!");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Process pingback with Schema
     */
    private void processPingbackWithSchema(@NonNull Pingback pingback, @NonNull Schema schema) {
        // Applies only to schema-enabled pingbacks not built by event id. The event is chosen by
        // the "t" parameter; with params {t, a, x} and event fields {t, a}, x is removed, debug
        // builds log [x], and "t" itself survives only because the event lists it.
        if (pingback.isEnableSchema() && !pingback.isBuiltByEventId()) {
            Map<String, String> params = pingback.getParams();
            String t = params.get("t");
            SchemaEvent event = schema.findEvent(t);

            if (event != null) {
                Map<String, FieldInfo> eventFields = event.findFields();
                if (eventFields != null && !eventFields.isEmpty()) {
                    Set<String> toRemove = null;
                    if (PingbackLog.isDebug()) {
                        toRemove = new HashSet<>(params.keySet());
                    }
                    // retainAll on the key-set view removes entries from the pingback's parameter
                    // map itself.
                    params.keySet().retainAll(eventFields.keySet());

                    if (PingbackLog.isDebug() && toRemove != null) {
                        toRemove.removeAll(eventFields.keySet());
                        PingbackLog.d(TAG, "Removed keys: ", toRemove);
                    }

                    // Reached only when a matching event has fields, so "pbv" carries the schema
                    // version only for pingbacks actually filtered; otherwise it keeps the empty
                    // preset from handleAdd.
                    pingback.addParam("pbv", schema.version());

                    //Override Url
                    if (!TextUtils.isEmpty(event.url)) {
                        pingback.replaceUrl(event.url);
                    }
                }
            }
        }
    }

    /**
     * 添加一个Pingback
     */
    private void handleAdd(@NonNull final Pingback pingback) {
        // check() may throw in debug builds and recycles empty-URL pingbacks, so a pingback that
        // fails it must not be used afterwards.
        if (check(pingback)) {
            //监控
            mPingbackMonitor.onAdd(pingback);

            //逻辑
            PingbackExecutorUtil.preprocess(
                    new PingbackRunnable(pingback) {
                        @Override
                        public void run() {
                            //拦截器拦截
                            if (!doInterceptPingback(pingback)) {
                                // A rejected pingback is recycled and neither saved nor scheduled.
                                pingback.recycle();
                            } else {

                                // Id reset and automatic parameters come before the schema step,
                                // so schema filtering sees whatever these add to the parameter
                                // map.
                                pingback.resetId();
                                //Add necessary parameters
                                pingback.addAutoParameters();

                                //Process Pingback according to Schema if set
                                SchemaManager mgr = mEnv.getSchemaManager();
                                Schema schema;
                                if (mgr != null) {
                                    schema = mgr.getSchema();
                                } else {
                                    schema = null;
                                }
                                // Presets "pbv" to empty when absent, so pingbacks without a
                                // schema match still carry the key.
                                pingback.addParamIfNotContains("pbv", ""); //预设

                                //Process according to Schema
                                if (schema != null) {
                                    processPingbackWithSchema(pingback, schema);
                                }

                                //Validate if necessary
                                if (PingbackLog.isDebug()) {
                                    // Validation runs only in debug builds and receives a
                                    // read-only view of the parameters.
                                    Validator validator = pingback.getValidator();
                                    if (validator != null) {
                                        String url = pingback.getUrl();
                                        validator.validate(url, Collections.unmodifiableMap(pingback.getParams()));
                                    }
                                }

                                //Scheduling strategy
                                Context context = mEnv.getContext();
                                // Offline pingbacks are persisted through the data source and
                                // recycled here; a null context skips the network test and goes
                                // straight to the scheduler.
                                if (context != null && !PingbackNetworkUtils.isNetAvailable(context)) {
                                    if (PingbackLog.isDebug()) {
                                        PingbackLog.v(TAG, "No network, save ", pingback);
                                    }
                                    mPingbackDataSource.saveOrUpdateOne(pingback);
                                    pingback.recycle();
                                } else {
                                    // Online pingbacks are handed to the scheduler with a zero
                                    // delay.
                                    mScheduler.schedule(
                                            3,
                                            pingback,
                                            0L
                                    );
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * Returns false when not initialized or when the URL is empty; debug builds also throw for an
     * empty URL and for a pingback whose params and query params are both empty, which release
     * builds accept.
     */
    private boolean check(@NonNull Pingback pingback) {
        if (!PingbackManager.checkInitializedOrThrow()) {
            return false;
        }

        if (StringUtils.isEmpty(pingback.getUrl())) {
            PingbackLog.v(TAG, "Pingback with empty url: ", pingback);
            pingback.recycle();

            if (PingbackLog.isDebug()) {
                throw new IllegalArgumentException("PM_empty_url_pingback");
            }
            return false;
        }

        if (PingbackLog.isDebug() && pingback.getParams().isEmpty()) {
            Map<String, String> specialParams = pingback.getQueryParams();
            if (specialParams == null || specialParams.isEmpty()) {
                throw new PingbackRuntimeException("Empty pingback detected!");
            }
        }

        return true;
    }
}
