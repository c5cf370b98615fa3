/*
 * Keeps one shared instance that tracks new-user gift state in a NewGiftModel, fetches gift
 * activity details, claims gifts and shows the matching toasts. refreshNewGiftState runs only when
 * the gift switch and the init-new-device flag both read "1". It then either re-posts cached
 * NewGiftData that was fetched today or calls CommonDataRequest.loadActivityDetail. On success,
 * activityDetailCallback caches the data with a timestamp, runs handleData with the current sign
 * day and may switch the feature off. Each outcome is published as a GiftDataHolder on
 * EventBusImpl, with null on failure. receiveGift claims a gift by id, sends a pingback on success
 * and reports back through GiftReceiveCallback.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.newgift;

import com.norlelor.video.lib.share.utils.TimeUtils;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataRequest;
import com.bralazo.wonderland.lib.share.basic.model.http.GetGiftData;
import com.bralazo.wonderland.lib.share.basic.model.http.NewGiftData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackRequest;
import com.bralazo.wonderland.lib.share.data.GiftDataHolder;
import com.bralazo.wonderland.lib.share.debug.DebugController;
import com.bralazo.wonderland.lib.share.uicomponent.widget.ToastUtils;

public class NewGiftManager {

    /**
     * Because this is FALSE, the && in receiveGift short-circuits and DebugController is never
     * consulted.
     */
    private static final Boolean DEBUG_GIFT_OPEN = Boolean.FALSE;
    private NewGiftModel model;
    /**
     * The field belongs to the singleton, so each getInstance() call inside it reaches this same
     * object. Storing the data and the current time first is what lets refreshNewGiftState serve
     * this data from cache for the rest of the day.
     */
    private CommonDataRequest.NewGiftCallback activityDetailCallback = new CommonDataRequest.NewGiftCallback() {
        @Override
        public void onSuccess(NewGiftData data) {
            NewGiftManager.getInstance().setNewGiftData(data);
            NewGiftManager.getInstance().setGotActivityDetailTimeStamp(DeviceUtils.getCurrentTime());
            data.handleData(NewGiftManager.getInstance().getCurrentSignDay());
            LogUtils2.d("NewGiftManager", "loadActivityDetail NewGiftData handleData: ", data);
            // The model persists the switch value, so writing "0" makes isNewUserGiftEnabled
            // return false on later refreshes, and this holds across restarts.
            if (!data.canJoin) {
                NewGiftManager.getInstance().setNewUserGiftSwitch("0");
            }
            EventBusImpl.getDefault().post(new GiftDataHolder(data));
        }

        @Override
        public void onFail(String msg) {
            // Failure caches nothing, so the next refresh asks the server again; listeners still
            // get an event, holding null.
            EventBusImpl.getDefault().post(new GiftDataHolder(null));
        }
    };

    /**
     * onError gets either the server's bcode or the request's failure message.
     */
    public interface GiftReceiveCallback {
        void onError(String err);
        void onSuccess();
    }

    private NewGiftManager() {
        this.model = new NewGiftModel();
    }

    /**
     * Both flags must equal "1" exactly; the stored default "unknown" or "0" fails. The switch is
     * checked first, and the log names the check that failed.
     */
    private boolean isNewUserGiftEnabled() {
        if (!"1".equals(getInstance().getNewUserGiftSwitch())) {
            LogUtils2.log("NewGiftManager", "getNewUserGiftSwitch false");
            return false;
        }
        if (!"1".equals(getInstance().getInitNewDevice())) {
            LogUtils2.log("NewGiftManager", "getInitNewDevice false");
            return false;
        }
        return true;
    }

    /**
     * The nested holder class creates the instance on first use, and JVM class initialisation
     * makes that creation happen once even with concurrent callers.
     */
    public static NewGiftManager getInstance() {
       return GiftManagerHolder.INSTANCE;
    }

    public long getCurrentSignDay() {
        return this.model.getCurrentSignDay();
    }

    public long getGotActivityDetailTimeStamp() {
        return this.model.getGotActivityDetailTimeStamp();
    }

    public boolean getHasGotFirstGift() {
        return this.model.getHasGotFirstGift();
    }

    public String getInitNewDevice() {
        return this.model.getInitNewDevice();
    }

    public String getNewDevice() {
        return this.model.getNewDevice();
    }

    public NewGiftData getNewGiftData() {
        return this.model.getNewGiftData();
    }

    public String getNewUserGiftSwitch() {
        return this.model.getNewUserGiftSwitch();
    }

    public long getOpenNewGiftDialogTimeStamp() {
        return this.model.getOpenNewGiftDialogTimeStamp();
    }

    /**
     * The model keeps this only in memory, so it is 0 again after a restart, and the cache check
     * then asks for fresh data.
     */
    public void setGotActivityDetailTimeStamp(long timeStamp) {
        this.model.setGotActivityDetailTimeStamp(timeStamp);
    }

    public void setHasGotFirstGift(boolean hasGotFirstGift) {
        this.model.setHasGotFirstGift(hasGotFirstGift);
    }

    /**
     * The Boolean is stored as "1" or "0"; passing null throws NullPointerException on unboxing.
     */
    public void setInitNewDevice(Boolean newDev) {
        this.model.setInitNewDevice(newDev);
    }

    public void setNewDevice(Boolean newDev) {
        LogUtils2.logValue("NewGiftManager", "setNewDevice value: ", newDev);
        this.model.setNewDevice(newDev);
    }

    public void setNewGiftData(NewGiftData data) {
        this.model.setNewGiftData(data);
    }

    public void setNewUserGiftSwitch(String enabled) {
        this.model.setNewUserGiftSwitch(enabled);
    }

    public void setOpenNewGiftDialogTimeStamp(long timeStamp) {
        this.model.setOpenNewGiftDialogTimeStamp(timeStamp);
    }

    public void showGiftLaterToast() {
        ToastUtils.showToast(AppContextHolder.getInstance().getCurrentContext(), "\u7a0d\u540e\u8fd8\u53ef\u4ece\u6d3b\u52a8\u5165\u53e3\u9886\u53d6\u793c\u7269\u54e6~", 2000);
    }

    /**
     * The default hint covers any code not listed, null included; each matched code replaces it
     * with its own text.
     */
    public void showGiftErrorToast(String errorCode) {
        String hint="\u7cfb\u7edf\u6709\u70b9\u5fd9\uff0c\u7a0d\u540e\u53ef\u4ece\u6d3b\u52a8\u5165\u53e3\u9886\u53d6\u793c\u7269\u54e6~";
        if ("Q00382".equals(errorCode)) {
            hint = "\u60a8\u5df2\u7ecf\u53c2\u52a0\u8fc7\u8fd9\u4e2a\u6d3b\u52a8\u5566\uff0c\u656c\u8bf7\u5173\u6ce8\u6211\u4eec\u4e0b\u4e00\u6b21\u6d3b\u52a8\u3002";
        }else if ("Q00601".equals(errorCode)) {
            hint = "\u62b1\u6b49\uff0c\u793c\u7269\u5df2\u7ecf\u9001\u5b8c\u5566\uff0c\u656c\u8bf7\u5173\u6ce8\u6211\u4eec\u4e0b\u4e00\u6b21\u6d3b\u52a8\u3002";
        }else if ("Q00602".equals(errorCode)) {
            hint ="\u62b1\u6b49\uff0c\u4eca\u5929\u7684\u793c\u7269\u5df2\u7ecf\u9001\u5b8c\u5566\u8bf7\u660e\u5929\u518d\u6765\u8bd5\u3002";
        } else if ("Q00603".equals(errorCode)) {
            hint = "\u4e0d\u8981\u8d2a\u5fc3\u54e6\uff0c\u60a8\u5df2\u7ecf\u9886\u8fc7\u8fd9\u4e2a\u793c\u7269\u5566\u3002";
        } else if ("Q00604".equals(errorCode)) {
            hint = "\u4e0d\u8981\u8d2a\u5fc3\u54e6\uff0c\u60a8\u4eca\u5929\u5df2\u7ecf\u9886\u53d6\u8fc7\u8fd9\u4e2a\u793c\u7269\u5566\uff0c\u8bf7\u660e\u5929\u518d\u6765\u8bd5\u8bd5\u3002";
        }else if ("Q00330".equals(errorCode)) {
            hint = "\u62b1\u6b49\uff0c\u6d3b\u52a8\u5df2\u7ecf\u7ed3\u675f\u5566\uff0c\u656c\u8bf7\u5173\u6ce8\u6211\u4eec\u4e0b\u6b21\u6d3b\u52a8\u3002";
        }
        ToastUtils.showToast(AppContextHolder.getInstance().getCurrentContext(), hint, 2000);
    }

    /**
     * Returns without a toast when there is no data or no current gift. On sign day 1 with a gift
     * tomorrow the text is fixed and leaves out copyWriting; without one it is copyWriting plus a
     * suffix. On later days copyWriting sits inside the text, and hasTomorrowGift picks the
     * ending.
     */
    public void showGiftReceivedToast(NewGiftData data) {
        if (data == null || data.currGift == null) {
            return;
        }
        String msg;
        if (data.mCurrSignDays == 1) {
            msg = data.hasTomorrowGift() ? "\u660e\u65e5\u53ef\u9886VIP\u54e6~" : data.currGift.copyWriting + "\u9886\u53d6\u6210\u529f~";
        }
        else {
            msg = "\u606d\u559c\u60a8\u83b7\u5f97" + data.currGift.copyWriting + (data.hasTomorrowGift() ? "\uff0c\u660e\u65e5\u8fd8\u53ef\u518d\u9886\u54e6~" : "~");
        }
        ToastUtils.showToast(AppContextHolder.getInstance().getCurrentContext(), msg, 2000);
    }

    /**
     * Returns without calling the callback when the debug gate blocks.
     */
    public void receiveGift(final long id, final GiftReceiveCallback callback) {
        if (DEBUG_GIFT_OPEN && !DebugController.getInstance().isNewGiftOpen()) {
            LogUtils2.log("NewGiftManager", "DebugPresenter getIsNewGiftOpen false");
            return;
        }
        CommonDataRequest.loadGetGift(id, new CommonDataRequest.GetGiftCallback() {
            @Override
            public void onSuccess(GetGiftData data) {
                String str = data.code;
                // A null, empty or "0" code counts as success; any other code, say "7", goes to
                // onError with data.bcode rather than data.code.
                if (str == null || str.isEmpty() || "0".equals(data.code)) {
                    // The pingback goes out before the caller is told of success. On sign day 3
                    // with id 42 it carries a="rcv_gift_3" and r="42".
                    PingbackRequest.Builder bd = new PingbackRequest.Builder("5");
                    bd.param("a", "rcv_gift_" + NewGiftManager.this.getCurrentSignDay());
                    bd.param("r", String.valueOf(id));
                    bd.build().send();
                    callback.onSuccess();
                    // Returning here keeps onError from also firing after success.
                    return;
                }
                callback.onError(data.bcode);
            }

            @Override
            public void onFail(String errMsg) {
                callback.onError(errMsg);
            }
        });
    }

    /**
     * Synchronized on the singleton, so concurrent callers check and clear the cache one at a
     * time.
     */
    public synchronized void refreshNewGiftState(boolean forceRefresh) {
        if (!isNewUserGiftEnabled()) {
            return;
        }
        // Clearing both the data and the timestamp makes the check below always trigger a load.
        if (forceRefresh) {
            getInstance().setNewGiftData(null);
            getInstance().setGotActivityDetailTimeStamp(0);
        }
        NewGiftData data = getInstance().getNewGiftData();
        // cached data is reused only when it was fetched today
        if (data == null || !TimeUtils.isToday(getInstance().getGotActivityDetailTimeStamp())) {
            CommonDataRequest.loadActivityDetail(this.activityDetailCallback);
        }
        else {
            // A cache hit posts the same event type as a network success, so listeners handle both
            // the same way.
            EventBusImpl.getDefault().post(new GiftDataHolder(data));
        }
    }

    private static class GiftManagerHolder {
        private static final NewGiftManager INSTANCE = new NewGiftManager();
    }
}
