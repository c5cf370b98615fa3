package org.velreren.android.pingback;

import android.net.Uri;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.velreren.android.pingback.annotations.PingbackKeep;
import org.velreren.android.pingback.params.GlobalExtraParameters;
import org.velreren.android.pingback.params.PingbackParameterAppender;

/**
 * One event: its url, parameters and the flags that tell the scheduler and senders how to deliver
 * it. Instances are stored in pingback.db as serialized objects, so the appenders are transient.
 */
@PingbackKeep
public class Pingback implements Serializable {
    private static final long serialVersionUID = 1L;

    @IntDef({0, 1})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Priority {
    }

    /**
     * 0 delay, 1 instant, 2 accumulate.
     */
    @IntDef({0, 1, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Transmission {
    }

    /** Default retry count for {@link #enableRetry()}. */
    private static final int DEFAULT_MAX_RETRY = 3;
    /** Base wait before a retry; doubled with each attempt. */
    private static final long RETRY_INTERVAL_MILLIS = 30 * 1000L;

    private long mId = -1;
    private String mUuid;
    private int mState = 0;
    private int mTimingPolicy = 1;
    private long mCreateAt;
    private long mDelayTimeMillis = 0L;
    private long mSendTargetTimeMillis;
    private int mRetryCount = 0;
    private int mMaxRetry = 0;
    private String mUrl;
    private String mName;
    private String mSignature;
    private String mBizKey;
    private String mSchemaEventId;
    private boolean mPost = true;
    private boolean mSupportBatch = true;
    private boolean mAddDefaultParams = true;
    private boolean mAddNetSecurityParams = false;
    private boolean mSupportCompress = false;
    private boolean mGuarantee = false;
    private boolean mHighPriority = false;
    private boolean mEnableSchema = false;
    private LinkedHashMap<String, String> mParams = new LinkedHashMap<>();
    private transient long mAddTimestamp;
    private transient PingbackParameterAppender mParameterAppender;
    private transient String[] mSignatureKeys;
    private transient Validator mValidator;

    protected Pingback(int timingPolicy, long delayTimeMillis) {
        mTimingPolicy = timingPolicy;
        mDelayTimeMillis = delayTimeMillis;
        mCreateAt = System.currentTimeMillis();
        mSendTargetTimeMillis = mCreateAt + delayTimeMillis;
        mUuid = UUID.randomUUID().toString();
    }

    public static Pingback instantPingback() {
        return new Pingback(1, 0L);
    }

    public static Pingback delayPingback(long delayTimeMillis) {
        return new Pingback(0, delayTimeMillis);
    }

    public static Pingback accumulatePingback() {
        return new Pingback(2, 0L);
    }

    public Pingback initUrl(String url) {
        mUrl = url;
        return this;
    }

    public Pingback initParameters(Map<String, String> params) {
        mParams.clear();
        return addParams(params);
    }

    public Pingback usePostMethod() {
        mPost = true;
        return this;
    }

    public Pingback useGetMethod() {
        mPost = false;
        return this;
    }

    public Pingback addParam(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            mParams.put(key, value == null ? "" : value);
        }
        return this;
    }

    public Pingback addParams(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public Pingback addParamIfNotContains(String key, String value) {
        if (!mParams.containsKey(key)) {
            addParam(key, value);
        }
        return this;
    }

    /**
     * @param override true: the appender runs now; false: it is kept and runs with the automatic
     *                 parameters.
     */
    public Pingback appendParameters(PingbackParameterAppender appender, boolean override) {
        if (appender != null) {
            if (override) {
                appender.appendParameter(this);
            } else {
                mParameterAppender = appender;
            }
        }
        return this;
    }

    public Pingback setParameterAppender(PingbackParameterAppender appender) {
        mParameterAppender = appender;
        return this;
    }

    public Pingback setName(String name) {
        mName = name;
        return this;
    }

    public Pingback setSignature(String signature) {
        mSignature = signature;
        return this;
    }

    /**
     * The signature is the values of these keys joined by "||", taken when automatic parameters
     * are added.
     */
    public Pingback setSignatureKeys(String[] keys) {
        mSignatureKeys = keys;
        return this;
    }

    public Pingback setEnableSchema(boolean enableSchema) {
        mEnableSchema = enableSchema;
        return this;
    }

    public Pingback setSchemaEventId(String eventId) {
        mSchemaEventId = eventId;
        return this;
    }

    public Pingback setGuaranteed(boolean guarantee) {
        mGuarantee = guarantee;
        return this;
    }

    public Pingback enableRetry() {
        return enableRetry(DEFAULT_MAX_RETRY);
    }

    public Pingback enableRetry(int maxRetry) {
        return setMaxRetry(maxRetry);
    }

    public Pingback setMaxRetry(int maxRetry) {
        mMaxRetry = maxRetry;
        return this;
    }

    /**
     * A positive delay makes an instant pingback a delayed one.
     */
    public Pingback setDelayTimeMillis(long delayTimeMillis) {
        if (delayTimeMillis > 0) {
            mDelayTimeMillis = delayTimeMillis;
            mTimingPolicy = 0;
            mSendTargetTimeMillis = System.currentTimeMillis() + delayTimeMillis;
        }
        return this;
    }

    public Pingback setDelayTimeSeconds(long seconds) {
        return setDelayTimeMillis(seconds * 1000L);
    }

    public Pingback setAddDefaultParams(boolean add) {
        mAddDefaultParams = add;
        return this;
    }

    public Pingback disableDefaultParams() {
        return setAddDefaultParams(false);
    }

    public Pingback disableBatch() {
        mSupportBatch = false;
        return this;
    }

    public Pingback setSupportCompress(boolean compress) {
        mSupportCompress = compress;
        return this;
    }

    public Pingback setHighPriority(boolean highPriority) {
        mHighPriority = highPriority;
        return this;
    }

    public Pingback setBizKey(String bizKey) {
        mBizKey = bizKey;
        return this;
    }

    public Pingback setAddNetSecurityParams(boolean add) {
        mAddNetSecurityParams = add;
        return this;
    }

    public void replaceUrl(String url) {
        mUrl = url;
    }

    public void send() {
        myManager().send(this);
    }

    public void recycle() {
        mParameterAppender = null;
        mValidator = null;
    }

    @NonNull
    public IPingbackManager myManager() {
        String bizKey = TextUtils.isEmpty(mBizKey) ? PingbackManager.getDefaultBizKey() : mBizKey;
        return PingbackManagerFactory.requirePingbackManager(bizKey);
    }

    /**
     * Runs before scheduling: the kept appender, then the url's common parameters, the global
     * extras and the network security parameters; then the signature from its keys.
     */
    public void addAutoParameters() {
        if (mParameterAppender != null) {
            mParameterAppender.appendParameter(this);
        }
        if (mAddDefaultParams) {
            PingbackParameterAppender common =
                    PingbackParameterRegistry.getInstance().getCommonParameter(mUrl);
            if (common != null && common != mParameterAppender) {
                common.appendParameter(this);
            }
            myManager().globalExtraParams().append(this);
            GlobalExtraParameters.append(this);
        }
        if (mAddNetSecurityParams) {
            PingbackParameterAppender security =
                    PingbackParameterRegistry.getInstance().getNetworkSecurityParameterAppender();
            if (security != null) {
                security.appendParameter(this);
            }
        }
        if (mSignatureKeys != null && TextUtils.isEmpty(mSignature)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mSignatureKeys.length; i++) {
                if (i > 0) {
                    sb.append("||");
                }
                String value = mParams.get(mSignatureKeys[i]);
                sb.append(value == null ? "" : value);
            }
            mSignature = sb.toString();
        }
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * The url without its query.
     */
    public String getHost() {
        if (mUrl == null) {
            return null;
        }
        int query = mUrl.indexOf('?');
        return query < 0 ? mUrl : mUrl.substring(0, query);
    }

    @NonNull
    public Map<String, String> getParams() {
        return mParams;
    }

    /**
     * Parameters given in the url's query.
     */
    @NonNull
    public Map<String, String> getQueryParams() {
        Map<String, String> ret = new LinkedHashMap<>();
        if (mUrl != null && mUrl.indexOf('?') >= 0) {
            Uri uri = Uri.parse(mUrl);
            for (String key : uri.getQueryParameterNames()) {
                ret.put(key, uri.getQueryParameter(key));
            }
        }
        return ret;
    }

    public String getName() {
        return mName;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getBizKey() {
        return mBizKey;
    }

    public String getUuid() {
        return mUuid;
    }

    public String getUuidValue() {
        return mUuid == null ? "" : mUuid;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    /**
     * A pingback that is handled anew is no longer the stored row it was read from.
     */
    public void resetId() {
        mId = -1;
    }

    public boolean isFromDb() {
        return mId != -1;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public long getCreateAt() {
        return mCreateAt;
    }

    @Transmission
    public int getTimingPolicy() {
        return mTimingPolicy;
    }

    public long getSendTargetTimeMillis() {
        return mSendTargetTimeMillis;
    }

    /**
     * Sets when the pingback is sent: after its delay, or, once a send failed, as a delayed
     * pingback whose wait doubles with each retry.
     */
    public long updateSendTargetTime() {
        if (mRetryCount <= 0) {
            mSendTargetTimeMillis = System.currentTimeMillis() + mDelayTimeMillis;
        } else {
            mTimingPolicy = 0;
            int shift = Math.min(mRetryCount - 1, 10);
            mSendTargetTimeMillis = System.currentTimeMillis() + (RETRY_INTERVAL_MILLIS << shift);
        }
        return mSendTargetTimeMillis;
    }

    public long getDelayTimeMillis() {
        return mDelayTimeMillis;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public int getMaxRetry() {
        return mMaxRetry;
    }

    /**
     * @return true when another attempt is allowed; the attempt is counted.
     */
    public boolean handleRetry() {
        if (mRetryCount < mMaxRetry) {
            mRetryCount++;
            return true;
        }
        return false;
    }

    public void updateRetryTimes() {
        mRetryCount++;
    }

    public boolean isRetryPingback() {
        return mMaxRetry > 0;
    }

    public boolean isGuarantee() {
        return mGuarantee;
    }

    public boolean isHighPriority() {
        return mHighPriority;
    }

    public boolean isDelay() {
        return mTimingPolicy == 0;
    }

    public boolean isAccumulate() {
        return mTimingPolicy == 2;
    }

    public boolean isPost() {
        return mPost;
    }

    public boolean isSupportBatch() {
        return mSupportBatch;
    }

    public boolean isAddDefaultParams() {
        return mAddDefaultParams;
    }

    public boolean isAddNetSecurityParams() {
        return mAddNetSecurityParams;
    }

    public boolean supportCompress() {
        return mSupportCompress;
    }

    public boolean isEnableSchema() {
        return mEnableSchema;
    }

    public boolean isBuiltByEventId() {
        return !TextUtils.isEmpty(mSchemaEventId);
    }

    public Validator getValidator() {
        return mValidator;
    }

    public long getAddTimestamp() {
        return mAddTimestamp;
    }

    public void setAddTimestamp(long addTimestamp) {
        mAddTimestamp = addTimestamp;
    }

    @Override
    public String toString() {
        return "Pingback{" + mUuid + ", " + mUrl + ", " + mParams + "}";
    }
}
