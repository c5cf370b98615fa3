/*
 * A Parcelable record of one statistics event: page and event names and types, a click count, a
 * remark and a map of custom extras. Setters return this so calls can be chained, and setFromPage
 * stores its value in extras under "from_page". writeToParcel and the private Parcel constructor
 * must keep the same field order.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback.babel;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.HashMap;

/**
 * @description statics common params
 */
public final class BabelStatics implements Parcelable {
    private String pageName;    //页面名称
    private String pageType;    //页面类型
    private String eventName;   //事件所在位置
    private String eventType;   //事件类型
    private int eventCount;     //点击次数
    private HashMap<String, String> extras;  //自定义参数
    private String remark;      //点击行为结果

    /**
     * Starts with an empty extras map so setFromPage can put into it at once; the other fields
     * stay null or zero until they are set.
     */
    public BabelStatics() {
        extras = new HashMap<String, String>();
    }

    /**
     * Android rebuilds instances through this creator when reading a parcel, delegating to the
     * private Parcel constructor.
     */
    public final static Creator<BabelStatics> CREATOR = new Creator<BabelStatics>() {
        @Override
        public BabelStatics createFromParcel(Parcel source) {
            return new BabelStatics(source);
        }

        @Override
        public BabelStatics[] newArray(int size) {
            return new BabelStatics[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them: pageName, pageType, eventName,
     * eventType, eventCount, extras, remark. Changing one side without the other shifts every
     * later field.
     */
    private BabelStatics(Parcel in) {
        pageName = in.readString();
        pageType = in.readString();
        eventName = in.readString();
        eventType = in.readString();
        eventCount = in.readInt();
        extras = in.readHashMap(HashMap.class.getClassLoader());
        remark = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public BabelStatics setPageName(@NonNull String pageName) {
        this.pageName = pageName;
        return this;
    }

    public BabelStatics setEventName(@NonNull String eventName){
        this.eventName = eventName;
        return this;
    }

    public BabelStatics setFromPage(String fromPage) {
        extras.put("from_page", fromPage);
        return this;
    }

    public String getPageName() {
        return pageName;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventType() {
        return eventType;
    }

    public BabelStatics setEventType(@NonNull String eventType) {
        this.eventType = eventType;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pageName);
        dest.writeString(pageType);
        dest.writeString(eventName);
        dest.writeString(eventType);
        dest.writeInt(eventCount);
        dest.writeMap(extras);
        dest.writeString(remark);
    }
}
