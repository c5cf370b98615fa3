/*
 * Loads the PCM bytes for one AudioPlayRequest and reports the outcome to the request's load
 * listener. run skips loading when the request already has its data. Otherwise it picks a loader
 * by resource type: either a raw Android resource or a byte array carried on the request. A loader
 * that succeeds stores the bytes with AudioPlayManager through cacheAudioRes and then marks the
 * request loaded with notifyDatasLoadSuccess, so a later run takes the early onLoadSuccess path.
 */
package com.norlelor.video.player.feature.audio.task;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feature.audio.AudioPlayManager;
import com.norlelor.video.player.feature.audio.data.AudioPlayRequest;

import java.io.DataInputStream;
import java.io.IOException;

public class AudioPlayDataLoadTask implements Runnable {
    private AudioPlayRequest mRequest;
    /**
     * Stream for the raw-resource load; it is set to null once closed.
     */
    private DataInputStream mDis;
    private final String TAG = "AudioPlayDataLoadTask@" + Integer.toHexString(hashCode());

    public AudioPlayDataLoadTask(AudioPlayRequest request) {
        this.mRequest = request;
    }

    @Override
    public void run() {
        if(mRequest == null){
            return;
        }

        if(mRequest.isDataReady()){
            if(mRequest.getLoadListener() != null){
                LogUtils.d(TAG, "onLoadSuccess");
                mRequest.getLoadListener().onLoadSuccess();
            }
            return;
        }

        int resType = mRequest.getResType();
        boolean loadResult;
        // Type 100 reads the raw resource and type 101 reads the request's byte array; any other
        // type counts as a failure without trying either loader.
        if (resType != 100) {
            loadResult = resType == 101 && loadAudioDatasFromBytesArray();
        } else {
            loadResult = loadAudioDatasFromResId();
        }

        // With no listener the outcome goes unreported, though a successful load has already
        // cached the data and marked the request ready.
        if(mRequest.getLoadListener() == null){
            return;
        }
        if(loadResult){
            mRequest.getLoadListener().onLoadSuccess();
        }
        else{
            mRequest.getLoadListener().onLoadFail(0);
        }
    }

    private boolean loadAudioDatasFromResId(){
        boolean result = false;
        mDis = new DataInputStream(AppContextHolder.getInstance().getAppContext().getResources().openRawResource(mRequest.getSoundResId()));
        int count = -1;
        try {
            // The buffer is sized from available(); if that call throws, count stays -1, no buffer
            // is made and the method returns false.
            count = mDis.available();
            LogUtils.d(TAG, "initData()->mDis.available() = ", Integer.valueOf(count));
        } catch (IOException e) {
            LogUtils.d(TAG, "mDis.available()", e);
        }

        byte[] mPCMBuffer = null;
        if (count > 0) {
            mPCMBuffer = new byte[count];
            int readCount = 0;
            try {
                readCount = mDis.read(mPCMBuffer);
                LogUtils.d(TAG, "initData() -> mAudioTrack.write() , readCount = ", Integer.valueOf(readCount));

                // Returning here still runs the finally block below, so the stream is closed even
                // when nothing was read.
                if (readCount <= 0) {
                    return result;
                }

                AudioPlayManager.getInstance().cacheAudioRes(mRequest, mPCMBuffer);
                mRequest.notifyDatasLoadSuccess();

                result = true;
            } catch (IOException e) {
                LogUtils.d(TAG, "initData() -> Exception in init PCMBuffer", e);
            } finally {
                try {
                    mDis.close();
                    mDis = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (mPCMBuffer != null) {
            LogUtils.d(TAG, "<<initData-> mPCMBuffer = ", Integer.valueOf(mPCMBuffer.length));
        }

        return result;
    }

    private boolean loadAudioDatasFromBytesArray(){
        byte[] mPCMBuffer = mRequest.getByteBuffer();
        // A null or zero-length array fails the load and nothing is cached.
        if(mPCMBuffer != null && mPCMBuffer.length > 0){
            AudioPlayManager.getInstance().cacheAudioRes(mRequest, mPCMBuffer);
            mRequest.notifyDatasLoadSuccess();
            return true;
        }

        return false;
    }
}
