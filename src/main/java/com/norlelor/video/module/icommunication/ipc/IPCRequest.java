package com.norlelor.video.module.icommunication.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.norlelor.video.module.icommunication.ModuleBean;

/**
 * A module call sent to another process's module manager: the request bean and, for a send,
 * the binder of the caller's callback.
 */
public class IPCRequest implements Parcelable {

    private final ModuleBean moduleBean;
    private final IBinder callback;

    public IPCRequest(ModuleBean moduleBean, IBinder callback) {
        this.moduleBean = moduleBean;
        this.callback = callback;
    }

    public ModuleBean getModuleBean() {
        return moduleBean;
    }

    public IBinder getCallback() {
        return callback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(moduleBean);
        dest.writeStrongBinder(callback);
    }

    public static final Creator<IPCRequest> CREATOR = new Creator<IPCRequest>() {
        @Override
        public IPCRequest createFromParcel(Parcel source) {
            return new IPCRequest((ModuleBean) source.readSerializable(), source.readStrongBinder());
        }

        @Override
        public IPCRequest[] newArray(int size) {
            return new IPCRequest[size];
        }
    };
}
