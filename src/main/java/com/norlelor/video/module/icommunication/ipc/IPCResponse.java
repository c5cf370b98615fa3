package com.norlelor.video.module.icommunication.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A module's answer across processes: a Parcelable or a Serializable value.
 */
public class IPCResponse implements Parcelable {

    private final boolean parceType;
    private final Parcelable parcelData;
    private final Serializable serializeableData;

    private IPCResponse(boolean parceType, Parcelable parcelData, Serializable serializeableData) {
        this.parceType = parceType;
        this.parcelData = parcelData;
        this.serializeableData = serializeableData;
    }

    /**
     * A value that is neither Parcelable nor Serializable can't cross: it becomes null.
     */
    public static IPCResponse of(Object value) {
        if (value instanceof Parcelable) {
            return new IPCResponse(true, (Parcelable) value, null);
        }
        return new IPCResponse(false, null, value instanceof Serializable ? (Serializable) value : null);
    }

    public boolean isParceType() {
        return parceType;
    }

    public Parcelable getParcelData() {
        return parcelData;
    }

    public Serializable getSerializeableData() {
        return serializeableData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(parceType ? 1 : 0);
        if (parceType) {
            dest.writeParcelable(parcelData, flags);
        } else {
            dest.writeSerializable(serializeableData);
        }
    }

    public static final Creator<IPCResponse> CREATOR = new Creator<IPCResponse>() {
        @Override
        public IPCResponse createFromParcel(Parcel source) {
            if (source.readInt() == 1) {
                return new IPCResponse(true, source.readParcelable(IPCResponse.class.getClassLoader()), null);
            }
            return new IPCResponse(false, null, source.readSerializable());
        }

        @Override
        public IPCResponse[] newArray(int size) {
            return new IPCResponse[size];
        }
    };
}
