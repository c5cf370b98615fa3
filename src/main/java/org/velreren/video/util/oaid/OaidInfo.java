package org.velreren.video.util.oaid;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.DeviceId;
import org.velreren.video.util.ApkUtil;

/**
 * The advertising ids that the OAID sources give (OAID, VAID, AAID), with when and by which SDK
 * and app version they were read. Kept in the preferences as JSON.
 */
public class OaidInfo implements Parcelable {
    public String oaid = "";
    public String vaid = "";
    public String aaid = "";
    public boolean isSupport;
    public int sdkInitResult;
    public long timeStamp;
    public String sdkSign = "";

    public OaidInfo() {
    }

    public OaidInfo(JSONObject json) {
        oaid = json.optString("oaid");
        vaid = json.optString("vaid");
        aaid = json.optString("aaid");
        isSupport = json.optBoolean("isSupport");
        sdkInitResult = json.optInt("sdkInitResult");
        timeStamp = json.optLong("timeStamp");
        sdkSign = json.optString("sdkSign");
    }

    /** Which SDK and app version read the ids: a new version reads them again. */
    public static String getSdkSign(Context context) {
        return DeviceId.getSdkVersion() + "_" + ApkUtil.getApkVersion(context);
    }

    public boolean sdkSignChanged(Context context) {
        return !TextUtils.equals(sdkSign, getSdkSign(context));
    }

    public boolean hasId() {
        return !TextUtils.isEmpty(oaid) || !TextUtils.isEmpty(vaid) || !TextUtils.isEmpty(aaid);
    }

    /** Takes the newer facts of another reading; its empty ids leave these as they are. */
    public void update(OaidInfo info) {
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.oaid)) {
            oaid = info.oaid;
        }
        if (!TextUtils.isEmpty(info.vaid)) {
            vaid = info.vaid;
        }
        if (!TextUtils.isEmpty(info.aaid)) {
            aaid = info.aaid;
        }
        isSupport |= info.isSupport;
        if (info.sdkInitResult != 0) {
            sdkInitResult = info.sdkInitResult;
        }
        timeStamp = Math.max(timeStamp, info.timeStamp);
        if (!TextUtils.isEmpty(info.sdkSign)) {
            sdkSign = info.sdkSign;
        }
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("oaid", oaid).put("vaid", vaid).put("aaid", aaid)
                    .put("isSupport", isSupport).put("sdkInitResult", sdkInitResult)
                    .put("timeStamp", timeStamp).put("sdkSign", sdkSign).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toString());
    }

    public static final Creator<OaidInfo> CREATOR = new Creator<OaidInfo>() {
        @Override
        public OaidInfo createFromParcel(Parcel source) {
            try {
                return new OaidInfo(new JSONObject(source.readString()));
            } catch (JSONException e) {
                return new OaidInfo();
            }
        }

        @Override
        public OaidInfo[] newArray(int size) {
            return new OaidInfo[size];
        }
    };
}
