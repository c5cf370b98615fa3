package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The value a call returned, sent back from the bridge.
 */
class IPCInvokeResult extends CableParcel implements Parcelable {
    private Object mResult;

    static IPCInvokeResult create(Object result) {
        IPCInvokeResult invokeResult = new IPCInvokeResult();
        invokeResult.mResult = result;
        return invokeResult;
    }

    Object getResult() {
        return mResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        resetFlag();
        writeFlagAndValue(dest, mResult);
    }

    static final Creator<IPCInvokeResult> CREATOR = new Creator<IPCInvokeResult>() {
        @Override
        public IPCInvokeResult createFromParcel(Parcel in) {
            IPCInvokeResult result = new IPCInvokeResult();
            result.mResult = result.readFlagAndValue(in);
            return result;
        }

        @Override
        public IPCInvokeResult[] newArray(int size) {
            return new IPCInvokeResult[size];
        }
    };
}
