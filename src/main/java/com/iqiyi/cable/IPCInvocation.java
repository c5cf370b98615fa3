package com.iqiyi.cable;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * One call to send to the bridge: the implementation class, the method, its parameter types and
 * values, and for an async call the binder of the caller's callback.
 */
class IPCInvocation extends CableParcel implements Parcelable {
    private String mImplClassName;
    private String mMethodName;
    private Object[] mParameters;
    private Class<?>[] mParameterTypes;
    private IBinder mCallbackBinder;

    static IPCInvocation obtain(String implClassName, String methodName, Object[] parameters,
                                Class<?>[] parameterTypes) {
        return obtain(implClassName, methodName, parameters, parameterTypes, null);
    }

    static IPCInvocation obtain(String implClassName, String methodName, Object[] parameters,
                                Class<?>[] parameterTypes, IPCCallback callback) {
        IPCInvocation invocation = new IPCInvocation();
        invocation.mImplClassName = implClassName;
        invocation.mMethodName = methodName;
        invocation.mParameters = parameters == null ? new Object[0] : parameters;
        invocation.mParameterTypes = parameterTypes == null ? new Class<?>[0] : parameterTypes;
        invocation.mCallbackBinder = callback == null ? null : callback.asBinder();
        return invocation;
    }

    String getImplClassName() {
        return mImplClassName;
    }

    String getMethodName() {
        return mMethodName;
    }

    Object[] getParameters() {
        return mParameters;
    }

    Class<?>[] getParameterTypes() {
        return mParameterTypes;
    }

    IBinder getCallbackBinder() {
        return mCallbackBinder;
    }

    void release() {
        mParameters = null;
        mCallbackBinder = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImplClassName);
        dest.writeString(mMethodName);
        dest.writeStrongBinder(mCallbackBinder);
        dest.writeInt(mParameterTypes.length);
        for (int i = 0; i < mParameterTypes.length; i++) {
            dest.writeString(mParameterTypes[i].getName());
            resetFlag();
            writeFlagAndValue(dest, mParameters[i]);
        }
    }

    static final Creator<IPCInvocation> CREATOR = new Creator<IPCInvocation>() {
        @Override
        public IPCInvocation createFromParcel(Parcel in) {
            IPCInvocation invocation = new IPCInvocation();
            invocation.mImplClassName = in.readString();
            invocation.mMethodName = in.readString();
            invocation.mCallbackBinder = in.readStrongBinder();
            int count = in.readInt();
            invocation.mParameterTypes = new Class<?>[count];
            invocation.mParameters = new Object[count];
            for (int i = 0; i < count; i++) {
                invocation.mParameterTypes[i] = classForName(in.readString());
                invocation.mParameters[i] = invocation.readFlagAndValue(in);
            }
            return invocation;
        }

        @Override
        public IPCInvocation[] newArray(int size) {
            return new IPCInvocation[size];
        }
    };

    private static Class<?> classForName(String name) {
        switch (name) {
            case "int": return int.class;
            case "long": return long.class;
            case "boolean": return boolean.class;
            case "float": return float.class;
            case "double": return double.class;
            case "byte": return byte.class;
            case "short": return short.class;
            case "char": return char.class;
            default:
                try {
                    return Class.forName(name, false, IPCInvocation.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException(e);
                }
        }
    }

    @Override
    public String toString() {
        return mImplClassName + "." + mMethodName + Arrays.toString(mParameters);
    }
}
