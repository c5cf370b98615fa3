package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An async call's result on its way back: the hash code of the caller's callback, the value, and
 * the method it came from.
 */
class IPCCallbackResult extends CableParcel implements Parcelable {
    private final int mCallbackHashCode;
    private final Object mResult;
    private final String mMethodTag;

    IPCCallbackResult(int callbackHashCode, Object result, String methodTag) {
        mCallbackHashCode = callbackHashCode;
        mResult = result;
        mMethodTag = methodTag;
    }

    int getCallbackHashCode() {
        return mCallbackHashCode;
    }

    Object getResult() {
        return mResult;
    }

    String getMethodTag() {
        return mMethodTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCallbackHashCode);
        dest.writeString(mMethodTag);
        resetFlag();
        writeFlagAndValue(dest, mResult);
    }

    static final Creator<IPCCallbackResult> CREATOR = new Creator<IPCCallbackResult>() {
        @Override
        public IPCCallbackResult createFromParcel(Parcel in) {
            int hashCode = in.readInt();
            String methodTag = in.readString();
            Object result = new IPCCallbackResult(0, null, null).readFlagAndValue(in);
            return new IPCCallbackResult(hashCode, result, methodTag);
        }

        @Override
        public IPCCallbackResult[] newArray(int size) {
            return new IPCCallbackResult[size];
        }
    };
}
