/*
 * Frames a single value in a Parcel as an int flag word followed by the data, so the reader knows
 * how to decode it. A value whose marshalled size reaches the initializer's large threshold is
 * copied into an anonymous MemoryFile and sent as a duplicated file descriptor plus a byte length,
 * which keeps the payload itself out of the parcel. If that copy fails, the value is written
 * inline and the large bit cleared. The flag word is instance state. The callback bit is only
 * stored and carried here, while readFlagAndValue replaces the whole word with what the writer
 * sent.
 */
package com.iqiyi.cable;

import android.annotation.SuppressLint;
import android.os.MemoryFile;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.iqiyi.cable.util.LogUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;

abstract class CableParcel {
    private static final String TAG = "CableParcel";
    /**
     * Bit flags combined in mFlags; callback and large can be set together.
     */
    private static final int FLAG_CALLBACK = 0x01;
    private static final int FLAG_LARGE = 0x02;
    /**
     * Persists across calls: a second write on the same instance keeps the large bit from an
     * earlier large write unless resetFlag runs in between.
     */
    private int mFlags;//标志位

    void resetFlag() {
        mFlags = 0;
    }

    //添加ICallback
    void addCallbackFlag() {
        mFlags = mFlags | FLAG_CALLBACK;
    }

    //是否存在ICallback
    boolean hasCallbackFlag() {
        return (mFlags & FLAG_CALLBACK) != 0;
    }

    private void addLargeFlag() {
        mFlags = mFlags | FLAG_LARGE;
    }

    private boolean hasLargeFlag() {
        return (mFlags & FLAG_LARGE) != 0;
    }

    /**
     * 包装数据(flag+data)
     */
    void writeFlagAndValue(Parcel dest, Object value) {
        // The value is first written to a scratch parcel purely to learn its marshalled size
        // before choosing a path.
        Parcel temp = Parcel.obtain();
        //任意格式写
        temp.writeValue(value);
        //获得字节流
        int dataSize = temp.dataSize();
        // The comparison is inclusive, so a value of exactly the threshold size goes through
        // shared memory.
        if (dataSize >= CableInitializer.getInitializer().largeThreshold()) {
            addLargeFlag();
        }
        // Remembered so the flag word can be rewritten in place if the shared-memory write fails.
        int flagPos = dest.dataPosition();
        //write flag
        dest.writeInt(mFlags);
        //write value
        if (hasLargeFlag()) {
            int blobPos = dest.dataPosition();
            //MemoryFile共享内存写法
            writeBlobToParcel(dest, temp);
            // writeBlobToParcel swallows its own errors, so an unchanged position is the only sign
            // of failure. The flag is then rewritten without the large bit, leaving the position
            // right after it, and the data is appended inline there.
            if (dest.dataPosition() == blobPos) {
                //共享内存写入失败，改为普通写法
                mFlags = mFlags & ~FLAG_LARGE;
                dest.setDataPosition(flagPos);
                dest.writeInt(mFlags);
                dest.appendFrom(temp, 0, dataSize);
            }
        } else {
            //普通写法
            dest.appendFrom(temp, 0, dataSize);
        }
        // The scratch parcel is recycled on both paths.
        temp.recycle();
    }

    /**
     * 解析数据
     */
    Object readFlagAndValue(Parcel dest) {
        // Overwrites any flags this instance held with the writer's, so hasCallbackFlag reflects
        // the received data afterwards.
        mFlags = dest.readInt();
        if (hasLargeFlag()) {
            return readBlobFromParcel(dest);
        } else {
            // Inline values are read with this library's class loader so its own parcelable types
            // resolve.
            return dest.readValue(CableParcel.class.getClassLoader());
        }
    }

    //MemoryFile写
    void writeBlobToParcel(Parcel dest, Parcel value) {
        LogUtils.d(TAG, "writeBlobToParcel");
        MemoryFile mf = null;
        try {
            byte[] bytes = value.marshall();
            // The region is sized exactly to the marshalled bytes, which the reader relies on via
            // the length written after the descriptor.
            mf = new MemoryFile(null, bytes.length);
            //从头到尾写入
            mf.writeBytes(bytes, 0, 0, mf.length());
            //获取到clientFd 写入parcels（本质dup fd）
            FileDescriptor fd = (FileDescriptor) getFileDescriptorMethod().invoke(mf);
            // The descriptor is duplicated so the parcel holds its own copy, which stays valid
            // after the MemoryFile is closed in finally.
            ParcelFileDescriptor.dup(fd).writeToParcel(dest, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            //写入length
            dest.writeInt(bytes.length);
        } catch (Exception e) {
            LogUtils.e(TAG, "writeBlobToParcel err %s", e);
        } finally {
            if (mf != null) {
                mf.close();
            }
        }
    }

    //MemoryFile读
    Object readBlobFromParcel(Parcel src) {
        // Reads in the writer's order: descriptor first, then length; a null descriptor yields
        // null.
        ParcelFileDescriptor pfd = ParcelFileDescriptor.CREATOR.createFromParcel(src);
        if (pfd == null) {
            LogUtils.w(TAG, "ParcelFileDescriptor null");
            return null;
        }

        //mFd解析
        int length = src.readInt();
        Parcel parcel = Parcel.obtain();
        FileInputStream in = null;
        try {
            in = new FileInputStream(pfd.getFileDescriptor());
            byte[] bytes = new byte[length];
            // A single read of the full length into the buffer.
            in.read(bytes, 0, bytes.length);

            //(1)byte转Parcel
            parcel.unmarshall(bytes, 0, bytes.length);
            // Rewound after unmarshall so readValue starts from the beginning of the copied data.
            parcel.setDataPosition(0);
            //(2)读取parcel

            return parcel.readValue(IPCInvocation.class.getClassLoader());
        } catch (Exception e) {
            LogUtils.e(TAG, "readBlobFromParcel err %s", e);
        } finally {
            try {//mFd
                // The descriptor, stream and scratch parcel are closed or recycled whether
                // decoding succeeded or not; decoding errors end with null.
                pfd.close();
            } catch (IOException e) {
                LogUtils.e(TAG, "readBlobFromParcel err %s", e);
            }
            if (in != null) {
                //释放
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "readBlobFromParcel err %s", e);
                }
            }
            parcel.recycle();
        }
        return null;
    }

    @SuppressLint("PrivateApi")
    private synchronized Method getFileDescriptorMethod() throws NoSuchMethodException {
        if (sGetFileDescriptorMethod == null) {
            sGetFileDescriptorMethod = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
        }
        return sGetFileDescriptorMethod;
    }

    private static Method sGetFileDescriptorMethod;//getFileDescriptor()
}
