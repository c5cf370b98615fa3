/*
 * Captures one thread's stack whenever AbstractStackCollector calls doCollect, at the interval
 * given to the superclass. The stack is formatted as a text dump: a process-name header, then
 * priority, id and state, then one "at" line per frame. It is then wrapped by
 * SamplerUtils.constructCommonLog into a JSON log tagged with btype 1. The latest text and JSON
 * replace the previous ones on each collection and are read through the getters, for example by
 * LoggerBlockProvider.
 */
package com.qualafen.crashreporter.core.block;

import android.content.Context;

import com.qualafen.crashreporter.generic.CrashReportParams;
import com.qualafen.crashreporter.utils.CommonUtils;
import com.qualafen.crashreporter.utils.SamplerUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class BlockStackCollector extends AbstractStackCollector {

    private static final String TAG = "BlockSampler";
    private static final int DEFAULT_MAX_ENTRY_COUNT = 100;
    
    private int mMaxEntryCount = DEFAULT_MAX_ENTRY_COUNT;
    private Thread mCurrentThread;
    private Context mContext;
    private String mProcessName;
    private CrashReportParams mParams;
    
    private JSONObject mBlockJson;
    private String mStackString;
    private static final int BLOCK_TYPE_BLOCK = 1;

    private final static LinkedHashMap<Long, String> sStackMap = new LinkedHashMap<>();

    /**
     * Block directory resolved once from the context at construction.
     */
    String blockPath;

    public BlockStackCollector(Context context, String processName, Thread thread,
                               int maxEntryCount, long sampleIntervalMillis, CrashReportParams params, ISamplerStrategy samplerStrategy) {
        super(sampleIntervalMillis);
        mContext = context;
        mProcessName = processName;
        mCurrentThread = thread;
        mMaxEntryCount = maxEntryCount;
        mParams = params;
        setSamplerStrategy(samplerStrategy);
        blockPath = CommonUtils.getBlockDirectory(mContext);
    }

    /**
     * Convenience constructor using a maximum of 100 entries and a sample interval of 0.
     */
    public BlockStackCollector(Context context, String processName, Thread thread,
                                  CrashReportParams params, ISamplerStrategy samplerStrategy) {
        this(context, processName, thread, DEFAULT_MAX_ENTRY_COUNT, 0, params, samplerStrategy);
    }

    public JSONObject getBlockJson() {
        // Returns null until the first doCollect has run.
        return mBlockJson;
    }

    public String getStackString() {
        return mStackString;
    }

    @Override
    protected void doCollect() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\nCmd line: " + mProcessName + "\n");
        // The header always says "main", whatever thread was passed in; priority, id and state
        // come from the real thread.
        stringBuilder.append("\"main\" prio=").append(mCurrentThread.getPriority()).append(" tid=").append(mCurrentThread.getId()).append(" " + mCurrentThread.getState()).append("\n");
        for (StackTraceElement stackTraceElement : mCurrentThread.getStackTrace()) {
            stringBuilder.append("at ").append(stackTraceElement.toString()).append("\n");
        }
        stringBuilder.append("\n");
        // Both results are replaced on every collection, so the getters always give the most
        // recent sample.
        mStackString = stringBuilder.toString();
        mBlockJson = SamplerUtils.constructCommonLog(mContext, mStackString, mProcessName, mParams, 5);
        try {
            // If this put fails, the JSON is still kept, just without btype.
            mBlockJson.put("btype", BLOCK_TYPE_BLOCK);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
