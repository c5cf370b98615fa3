/*
 * Loads pages of ResData for an EPGData item, using a collection request when BuildUtil reports
 * the COLLECTION media type and a resource request otherwise, with IP_LIST items going to
 * getRecData. request records the current input and starts a fetch. Each answer is posted to the
 * main looper and dropped if the input has since changed. Otherwise it is merged into the running
 * result, then either re-requested to fill a PAGE_SIZE page or handed to the callback given by
 * setCallback. setCallback must therefore be called before request.
 */
package com.bralazo.wonderland.app.epg.common.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.module.v2.ModuleManager;
import com.bralazo.wonderland.app.epg.common.request.CommonDataApi;
import com.bralazo.wonderland.app.epg.common.request.DataCallback;
import com.bralazo.wonderland.app.epg.common.request.DataLoader;
import com.bralazo.wonderland.app.epg.common.request.WeakDataCallback;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.child.module.api.ChildHomeApi;

public class EPGData2ResDataModel implements DataLoader<EPGData, ResData> {
    private static final String TAG = "EPGData2ResDataModel";
    /**
     * Used both as the size asked of each collection or resource container request and as the
     * least number of items a page must hold before it is delivered while the server still reports
     * more.
     */
    private static final int PAGE_SIZE = 20;
    private CommonDataApi mDataApi = new CommonDataApi();
    private DataCallback<ResData> mDataRequestCallback;
    /**
     * Input of the most recent request, compared by reference in isInputChanged to drop answers
     * for older inputs; written by request and read inside the main-looper runnables.
     */
    private EPGData mCurrentEPGData;
    /**
     * Every API answer, success or error, is re-posted here, so the callback runs on the main
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Function types accepted by isInputSupported for items that are not collections; their order
     * has no effect.
     */
    private static final String[] SUPPORTED_FUNCTION_TYPES = new String[]{
            BuildConstants.ItemFunctionType.CATEGORY.getValue(),
            BuildConstants.ItemFunctionType.CATEGORY_SINGLE.getValue(),
            BuildConstants.ItemFunctionType.SINGLE_LIST.getValue(),
            BuildConstants.ItemFunctionType.IP_LIST.getValue(),
            BuildConstants.ItemFunctionType.ZHISHI_PAY_POP.getValue()
    };


    /**
     * Mode from the ChildHome module, or 0 when that module is not available; passed as the last
     * argument of every API call.
     */
    private int getEnglishMode() {
        ChildHomeApi childHomeApi = ModuleManager.getModule("ChildHome", ChildHomeApi.class);
        if (childHomeApi != null) {
            return childHomeApi.getMode();
        }
        return 0;
    }

    /**
     * Uses reference identity, not equals, so an equal but distinct EPGData counts as a new input.
     * Example: after request(A) and then request(B), A's late answer sees B stored and returns
     * without touching the callback.
     */
    private boolean isInputChanged(EPGData epgData) {
        return mCurrentEPGData != epgData;
    }

    /**
     * 合集类型的数据走合集请求
     */
    private void requestCollectionData(@NonNull final EPGData epgData, int pos,
                                       @Nullable ResData oldResData) {
        LogUtils2.info(TAG, "requestCollectionData: p=", pos);
        long businessId = epgData.qipuId;

        mDataApi.getCollection(new Observer<ResData, Throwable>() {
            @Override
            public void onComplete(ResData resData) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isInputChanged(epgData)) {
                            return;
                        }
                        ResData newData;
                        // oldResData is null on the first call of a chain; on follow-ups it is the
                        // accumulator, and addResData merges the new answer into it so that one
                        // object carries the whole page.
                        if (oldResData == null) {
                            newData = resData;
                        } else {
                            oldResData.addResData(resData);
                            newData = oldResData;
                        }
                        if (newData.hasMore && newData.getEpgSize() < PAGE_SIZE) {
                            // hasMore && 大小没达到 PAGE_SIZE，则认为需要拉新数据拼一页数据给UI
                            LogUtils2.d(TAG, "onComplete: need more data, newData: ", newData);
                            // Continues from newData.pos with the accumulator. Example: a first
                            // answer of 12 items with hasMore triggers another request, and the
                            // callback fires only once the merged size reaches 20 or hasMore turns
                            // false.
                            requestCollectionData(epgData, newData.pos, newData);
                        } else {
                            LogUtils2.d(TAG, "onComplete: invoke callback, newData: ", newData);
                            mDataRequestCallback.onSuccess(newData, null);
                        }
                    }
                });

            }

            @Override
            public void onSubscribe(Observable disposable) {

            }

            @Override
            public void onError(Throwable throwable) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils2.errorCause(TAG, "requestResourceData: ", throwable);
                        // Errors reach the callback whatever the current input, with code
                        // Integer.MIN_VALUE, and any items merged so far in this chain are not
                        // delivered.
                        mDataRequestCallback.onError(Integer.MIN_VALUE + 0);
                    }
                });

            }
        }, businessId, pos, PAGE_SIZE, getEnglishMode());
    }

    /**
     * 资源库类型的数据走资源库请求
     */
    private void requestResourceData(@NonNull final EPGData epgData, int pos,
                                     @Nullable ResData oldResData) {
        // kvPairs supplies both resourceId and functionType on the non-collection path.
        EPGData.KvPairs kvPairs = epgData.kvPairs;
        String resourceId = kvPairs.resourceId;
        // getRecData takes no resourceId, pos or page size. A follow-up for IP_LIST therefore
        // is not requested, since it would only repeat the same call.
        if (kvPairs.functionType.equals(BuildConstants.ItemFunctionType.IP_LIST.getValue())) {
            mDataApi.getRecData(new Observer<ResData, Throwable>() {
                @Override
                public void onComplete(ResData resData) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isInputChanged(epgData)) {
                                return;
                            }
                            ResData newData;
                            if (oldResData == null) {
                                newData = resData;
                            } else {
                                oldResData.addResData(resData);
                                newData = oldResData;
                            }
                            if (newData.hasMore && newData.getEpgSize() < PAGE_SIZE) {
                                // getRecData has no position, so another call would return the
                                // same items; the short page is delivered as it is.
                                LogUtils2.d(TAG, "onComplete: short page without position, newData: ", newData);
                                mDataRequestCallback.onSuccess(newData, null);
                            } else {
                                LogUtils2.d(TAG, "onComplete: invoke callback, newData: ", newData);
                                mDataRequestCallback.onSuccess(newData, null);
                            }
                        }
                    });

                }

                @Override
                public void onSubscribe(Observable disposable) {

                }

                @Override
                public void onError(Throwable throwable) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils2.errorCause(TAG, "requestResourceData: ", throwable);
                            mDataRequestCallback.onError(Integer.MIN_VALUE + 0);
                        }
                    });

                }
            }, getEnglishMode());
        } else {
            // The other supported function types page through getRescontainer by resourceId, pos
            // and PAGE_SIZE.
            mDataApi.getRescontainer(new Observer<ResData, Throwable>() {
                @Override
                public void onComplete(ResData resData) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isInputChanged(epgData)) {
                                return;
                            }
                            ResData newData;
                            if (oldResData == null) {
                                newData = resData;
                            } else {
                                oldResData.addResData(resData);
                                newData = oldResData;
                            }
                            if (newData.hasMore && newData.getEpgSize() < PAGE_SIZE) {
                                // hasMore && 大小没达到 PAGE_SIZE，则认为需要拉新数据拼一页数据给UI
                                LogUtils2.d(TAG, "onComplete: need more data, newData: ", newData);
                                // Same fill-up loop as the collection path, continuing from
                                // newData.pos with the merged result until it holds 20 items or
                                // hasMore is false.
                                requestResourceData(epgData, newData.pos, newData);
                            } else {
                                LogUtils2.d(TAG, "onComplete: invoke callback, newData: ", newData);
                                mDataRequestCallback.onSuccess(newData, null);
                            }
                        }
                    });

                }

                @Override
                public void onSubscribe(Observable disposable) {

                }

                @Override
                public void onError(Throwable throwable) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils2.errorCause(TAG, "requestResourceData: ", throwable);
                            mDataRequestCallback.onError(Integer.MIN_VALUE + 0);
                        }
                    });
                }
            }, resourceId, pos, PAGE_SIZE, getEnglishMode());
        }
    }

    private void setInput(EPGData input) {
        mCurrentEPGData = input;
    }

    @Override
    public void destroy() {
        mDataApi.init();
    }

    @Override
    public void setCallback(DataCallback<ResData> callback) {
        // Every success and error from this loader goes through the wrapper returned by
        // WeakDataCallback.wrap rather than through callback itself.
        mDataRequestCallback = WeakDataCallback.wrap(callback);
    }

    @Override
    public boolean isInputSupported(EPGData request) {
        // A null input is rejected before BuildUtil or kvPairs are touched.
        if (request == null) {
            return false;
        }
        BuildConstants.MediaType mediaType = BuildUtil.getMediaType(request);
        // Collections are accepted whatever their functionType.
        if (mediaType == BuildConstants.MediaType.COLLECTION) {
            // 合集类型，走合集请求
            return true;
        } else {
            String functionType = request.kvPairs.functionType;
            for (String supportType : SUPPORTED_FUNCTION_TYPES) {
                // equals is called on the constant, so a null functionType falls through to false.
                if (supportType.equals(functionType)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Does nothing, so deleting an item through GridPresenter has no effect with this loader.
     */
    @Override
    public void delete(Object item) {
    }

    @Override
    public void request(EPGData input, int pos, @Nullable Bundle ext) {
        BuildConstants.MediaType mediaType = BuildUtil.getMediaType(input);
        LogUtils2.info(TAG, "request: function type: ", input.kvPairs.functionType, ", mediaType: ",
                mediaType);
        // The input is stored before the fetch starts, so any answer still pending for a previous
        // input is discarded when it arrives.
        setInput(input);
        // Each request starts a fresh chain with no accumulator, whichever branch is taken.
        if (mediaType == BuildConstants.MediaType.COLLECTION) {
            // 合集类型，走合集请求
            requestCollectionData(input, pos, null);
        } else {
            requestResourceData(input, pos, null);
        }
    }

    /**
     * Does nothing; mCurrentEPGData stays set, so answers for the last input are still delivered.
     */
    @Override
    public void clear() {

    }
}
