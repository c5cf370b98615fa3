/*
 * Shared base for pingback models: it collects extra query parameters, send options and a cached
 * signature, and assemble() turns them into a Pingback. Subclasses supply getUrl() and
 * getSignatureValues(), set their defaults in init() and add their own fields in addParams().
 * assemble() reads the URL, applies the options, stamps the signature and name, then adds the
 * subclass fields followed by the extras. send() routes the model to the manager registered for
 * its business key, and recycle() calls reset() to put every option back to its default.
 */
package org.velreren.android.pingback.contract;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.IPingbackManager;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackAssembler;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.PingbackManagerFactory;
import org.velreren.android.pingback.annotations.PingbackKeep;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.utils.PingbackStringUtils;

public abstract class BasePingbackModel implements PingbackAssembler<Pingback> {
    /*
     * 额外参数
     */
    protected Map<String, String> mExtraParams = null;
    /**
     * Built lazily by getSignature() and cached until reset(), so changing signature fields after
     * the first call does not change it.
     */
    private String mSignature = null;
    /*
     * 重试次数
     */
    protected int mRetry = -1;
    /*
     * 延迟时间
     */
    protected long mDelayTimeInMillis = -1L;
    /*
     * 是否使用POST方式发送
     */
    protected boolean mSupportPost = true;
    /*
     * 是否支持批量
     */
    protected boolean mSupportBatch = true;
    /**
     * 是否支持压缩.
     */
    protected boolean mSupportCompress = false;
    /*
     * 是否禁用内置参数
     */
    protected boolean mDisableAutoParams = false;
    /*
     * 消息是否需要保证送达
     */
    protected boolean mGuarantee = false;

    protected boolean mHighPriority = false;

    protected boolean mSchemaEnabled = false;

    protected String  mEventId = null;

    protected boolean mHttps = false;

    /**
     * Key that send() uses to pick a manager; null means the default key, which is resolved at
     * send time and then stored in this field.
     */
    protected String  mBizKey = null;

    protected BasePingbackModel() {
        // Called for every newly constructed model, which with pooling happens only when the pool
        // is empty.
        PingbackManager.ensureInitialization();
    }

    /**
     * 添加额外参数
     *
     * @param queryString http的请求参数.
     */
    @PingbackKeep
    @SuppressWarnings("unchecked")
    public <T extends BasePingbackModel> T extra(String queryString) {
        // Only a non-empty parsed map is merged, so an empty result leaves mExtraParams
        // unallocated.
        Map<String, String> map = PingbackStringUtils.parseQueryParams(queryString);
        if (!map.isEmpty()) {
            extra(map);
        }

        return (T) this;
    }

    /**
     * 添加额外参数
     *
     * @param extras 存放着额外参数的集合
     */
    @PingbackKeep
    @SuppressWarnings("unchecked")
    public <T extends BasePingbackModel> T extra(Map<String, String> extras) {
        if (extras == null || extras.isEmpty()) {
            return (T) this;
        }

        if (mExtraParams == null) {
            // Sized for the first map merged; later merges reuse and grow the same map, and a
            // repeated key keeps its last value.
            mExtraParams = new HashMap<>(extras.size());
        }

        for (Map.Entry<String, String> entry : extras.entrySet()) {
            String k = entry.getKey();
            // Entries with a null or empty key are skipped silently.
            if (TextUtils.isEmpty(k)) {
                continue;
            }

            // Read as Object because a raw or unchecked map can still hold non-String values
            // despite its declared type. Such a value throws when PingbackLog.isDebug() is true
            // and is otherwise dropped; a null value is stored as an empty string.
            Object value = entry.getValue();
            String v;
            if (value instanceof String) {
                v = (String) value;
            } else if (value != null) {
                if (PingbackLog.isDebug()) {
                    throw new PingbackRuntimeException(
                            "Expecting String value, found: " + value.getClass().getCanonicalName());
                }

                continue;
            } else {
                v = "";
            }

            mExtraParams.put(k, v);
        }

        return (T) this;
    }

    /**
     * 添加单个额外参数
     *
     * @param key 参数名
     * @param value 参数值
     */
    @PingbackKeep
    @SuppressWarnings("unchecked")
    public <T extends BasePingbackModel> T extra(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            if (mExtraParams == null) {
                mExtraParams = new HashMap<>(10);
            }

            // Null becomes an empty string, so the key is still added.
            String v = value == null ? "" : value;
            mExtraParams.put(key, v);
        }

        return (T) this;
    }

    @Deprecated
    public void queryString(String extras) {
        extra(extras);
    }

    @Deprecated
    public <T extends BasePingbackModel> T extraParam(String k, String v) {
        return extra(k, v);
    }

    @PingbackKeep
    public String getName() {
        return "";
    }

    @PingbackKeep
    public String getEventId() {
        return mEventId;
    }

    @PingbackKeep
    public final String getSignature() {
        // Computed only on the first call; reset() clears it, so a recycled model computes it
        // again.
        if (null == mSignature) {
            mSignature = buildSignature();
        }

        return mSignature;
    }

    private String buildSignature() {
        String result;

        String[] fields = getSignatureValues();
        if (fields == null || fields.length <= 0) {
            result = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < fields.length; i++) {
                String item = fields[i];
                if (item != null) {
                    sb.append(item);
                }

                // Every element, null included, appends the separator, so a null keeps its slot:
                // {"a", null, "b"} gives "a||||b||", and "a||||b" once the trailing "||" is cut.
                sb.append("||");
            }

            final int length = sb.length();
            if (length > 1) {
                sb.delete(length - 2, length);
            }

            result = sb.toString();
        }

        return result;
    }

    protected abstract String[] getSignatureValues();

    protected abstract String getUrl();

    protected void init() {
        //no-op
    }

    protected void addParams(@NonNull Pingback trigger) {
        //no-op
    }

    @Override
    public void recycle() {
        reset();
    }

    /**
     * Each subclass override calls this first, then nulls its own fields and releases the instance
     * to its pool.
     */
    protected void reset() {
        mRetry = -1;
        mDelayTimeInMillis = -1L;
        mSupportPost = true;
        mSupportBatch = true;
        mSupportCompress = false;
        mDisableAutoParams = false;
        mGuarantee = false;
        mHighPriority = false;
        mSchemaEnabled = false;

        // The extras map is cleared rather than dropped, so a pooled model reuses its allocation.
        if (mExtraParams != null) {
            mExtraParams.clear();
        }

        mSignature = null;
        mEventId = null;
        mHttps = false;
        mBizKey = null;
    }

    protected boolean supportBatch() {
        return true;
    }

    protected boolean supportPost() {
        return true;
    }

    protected int retryCount() {
        return -1;
    }

    protected long delayInMillis() {
        return -1L;
    }

    protected boolean disableAutoParams() {
        return false;
    }

    protected boolean isGuarantee() {
        return false;
    }

    protected void onAddingParams(@NonNull Pingback target) {
        addParams(target);

        if (mExtraParams != null) {
            target.addParams(mExtraParams);
        }
    }

    @Override
    public final Pingback assemble(String bizKey) {
        String url = getUrl();
        if (mHttps) {
            url = url.replaceFirst("http://", "https://");
        }

        // The bizKey argument comes from the caller of assemble, not from mBizKey.
        Pingback trigger = Pingback.instantPingback().initUrl(url)
                                   .setBizKey(bizKey);
        if (!mSupportBatch) {
            trigger.disableBatch();
        }

        if (mSupportPost) {
            trigger.usePostMethod();
        } else {
            trigger.useGetMethod();
        }

        if (mDisableAutoParams) {
            trigger.disableDefaultParams();
        }

        // Only positive values are applied, so the -1 defaults and the 0 values set by the
        // subclasses leave the Pingback's own retry and delay settings in place.
        if (mRetry > 0) {
            trigger.enableRetry(mRetry);
        }

        if (mDelayTimeInMillis > 0) {
            trigger.setDelayTimeMillis(mDelayTimeInMillis);
        }

        trigger.setSupportCompress(mSupportCompress);

        trigger.setGuaranteed(mGuarantee);
        trigger.setHighPriority(mHighPriority);

        // Signature fields must be set before this point, because the value is cached here.
        trigger.setSignature(getSignature());
        trigger.setName(getName());

        trigger.setSchemaEventId(mEventId);
        trigger.setEnableSchema(mSchemaEnabled);

        // Parameters are added last, after the URL and options are fixed: subclass fields first,
        // then the extra map.
        onAddingParams(trigger);

        return trigger;
    }

    /**
     * 通过对应业务的PingbackManager上报.
     */
    public final void send() {
        // The default key is resolved only when none was set, and it is kept until reset().
        if (mBizKey == null) {
            mBizKey = PingbackManager.getDefaultBizKey();
        }

        IPingbackManager pingbackManager = PingbackManagerFactory.getPingbackManager(mBizKey);
        // If no manager is registered for the key, nothing is sent and no error is raised.
        if (pingbackManager != null) {
            pingbackManager.send(this);
        }
    }

    /**
     * These setters return BasePingbackModel rather than the subclass, so in a chain the subclass
     * field setters must come before them.
     */
    public final BasePingbackModel setRetry(int retry) {
        mRetry = retry;

        return this;
    }

    public final BasePingbackModel setSupportPost(boolean supportPost) {
        mSupportPost = supportPost;

        return this;
    }

    public final BasePingbackModel setSupportBatch(boolean supportBatch) {
        mSupportBatch = supportBatch;

        return this;
    }

    public final BasePingbackModel setDelayTimeInMillis(long delayTimeInMillis) {
        mDelayTimeInMillis = delayTimeInMillis;

        return this;
    }

    public final BasePingbackModel setDisableAutoParams(boolean disableAutoParams) {
        mDisableAutoParams = disableAutoParams;

        return this;
    }

    public final BasePingbackModel setGuarantee(boolean guarantee) {
        mGuarantee = guarantee;

        return this;
    }

    public final BasePingbackModel setHighPriority(boolean highPriority) {
        mHighPriority = highPriority;

        return this;
    }

    public final BasePingbackModel setHttps(boolean isHttps) {
        mHttps = isHttps;

        return this;
    }

    public final BasePingbackModel setEventId(String mEventId) {
        this.mEventId = mEventId;

        return this;
    }

    public final BasePingbackModel setBizKey(String mBizKey) {
        this.mBizKey = mBizKey;

        return this;
    }

    public final BasePingbackModel setSupportCompress(boolean compress) {
        this.mSupportCompress = compress;

        return this;
    }
}
