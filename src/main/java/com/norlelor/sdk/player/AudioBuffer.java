package com.norlelor.sdk.player;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Decoded PCM audio (UniPlayerSdk.decodePauseAudioData) with its description: a JSON object
 * holding url, sampleRate, sampleBit, channelCount and duration (s).
 */
public class AudioBuffer {
    private final int mLength;
    private final byte[] mBuffer;
    private final String mInfo;
    private final JSONObject mInfoJson;

    public AudioBuffer(int length, byte[] buffer, String info) {
        mLength = length;
        mBuffer = buffer;
        mInfo = info;
        JSONObject json = null;
        try {
            json = JSON.parseObject(info);
        } catch (Exception e) {
            json = null;
        }
        mInfoJson = json != null ? json : new JSONObject();
    }

    public int getLength() {
        return mLength;
    }

    public byte[] getBuffer() {
        return mBuffer;
    }

    public String getInfo() {
        return mInfo;
    }

    public String getUrl() {
        return mInfoJson.getString("url");
    }

    public int getSampleRate() {
        return mInfoJson.getIntValue("sampleRate");
    }

    public int getSampleBit() {
        return mInfoJson.getIntValue("sampleBit");
    }

    public int getChannelCount() {
        return mInfoJson.getIntValue("channelCount");
    }

    public int getDuration() {
        return mInfoJson.getIntValue("duration");
    }

    public boolean isValid() {
        return mBuffer != null && mLength > 0;
    }

    @Override
    public String toString() {
        return "AudioBuffer{length=" + mLength + ", info=" + mInfo + "}";
    }
}
