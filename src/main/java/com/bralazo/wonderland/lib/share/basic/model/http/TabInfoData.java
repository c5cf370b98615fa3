/*
 * Tab configuration result: data holds tab groups, each with an id, a name, two lists of tab
 * entries and recommendation attributes kept as a raw fastjson JSONObject. TCont describes one tab
 * and turns its int flags into boolean checks, where the value 1 means yes. A TCont can be passed
 * on through Java serialization, through an Android Parcel via CREATOR, or through a JSON round
 * trip in copy. The Parcel path carries only the fields that writeToParcel writes.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

import java.io.Serializable;
import java.util.List;

public class TabInfoData extends BaseResult {
    public List<TabData> data;

    public static class TabData implements Serializable {
        /**
         * 推荐返回的扩展字段
         */
        public JSONObject recAttributes;
        public int recResult;
        public List<TCont> tconts;

        public List<TCont> tconts2;
        public int tid;
        public String tname;

        public static class TCont implements Serializable, Parcelable {
            public int id;
            public int type;
            /**
             * Starts at -1 and keeps that value when nothing sets a channel.
             */
            public int chnId = -1;

            public int isVipTab;
            public int isFocusTab;
            /**
             * Defaults to 1, so a tab supports sorting unless the data sets another value.
             */
            public int isSupportSort = 1; //1 表示支持排序
            public int isLookTab;
            public int isNewUserTab;
            public String name;
            /**
             * The image and value strings start empty rather than null, but parsing or Parcel
             * reading can still replace them with null.
             */
            public String bgPic = "";
            public String focusIcon = "";
            public String unFocusIcon = "";
            public String subPic = "";
            //tab 对应的资源值
            public String value = "";
            /**
             * tab选中时的图标
             */
            public String selectedIcon = "";
            /**
             * 是否是我的tab
             */
            public int isMyTab;
            public int tabSkinIndex;
            /**
             * tab的类型，3为英文tab，不小于2为双语tab
             */
            public int tabType;
            /**
             * 个性化相关的配置
             */
            public PersonalConf personalConf;
            /**
             * 专辑id
             */
            public int aid;

            /**
             * Only the value 1 counts as the default focus tab.
             */
            public boolean isDefaultFocusTab() {
                return (isFocusTab == 1);
            }

            /**
             * Any value other than 1, including 0, means sorting is not supported.
             */
            public boolean isSupportSort() {
                return (isSupportSort == 1);
            }

            /**
             * These getters map field names to the names callers use, and they do no conversion.
             */
            public String getFocusImage() {
                return focusIcon;
            }

            public String getDefaultImage() {
                return unFocusIcon;
            }

            public String getSelectImage() {
                return selectedIcon;
            }

            public String getTitle() {
                return name;
            }

            public String getResourceId() {
                return value;
            }

            public int getChannelId() {
                return chnId;
            }

            public int getId() {
                return id;
            }

            /**
             * Builds the copy by writing this tab to a JSON string and parsing it into a new
             * TCont, so edits to the copy do not touch this object. Only what fastjson writes and
             * reads back survives the copy.
             */
            public TCont copy() {
                return JSON.parseObject(JSON.toJSONString(this), TCont.class);
            }

            /**
             * The three checks overlap: tabType 3 counts as both English and bilingual, 2 as
             * Chinese and bilingual, and 0 or 1 as Chinese only.
             */
            public boolean isEnglishTab() {
                return tabType == 3;
            }

            public boolean isChineseTab() {
                return tabType != 3;
            }

            public boolean isBiTab() {
                return tabType >= 2;
            }

            public int getTabType() {
                return tabType;
            }

            /**
             * Reports no special contents such as file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes eighteen values in a fixed order that TCont(Parcel) reads back in the same
             * order. personalConf and aid are not carried, so a tab read from a Parcel has them as
             * null and 0. A new field must be written and read at the same position in both
             * methods.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeInt(this.type);
                dest.writeInt(this.chnId);
                dest.writeInt(this.isVipTab);
                dest.writeInt(this.isFocusTab);
                dest.writeInt(this.isSupportSort);
                dest.writeInt(this.isLookTab);
                dest.writeInt(this.isNewUserTab);
                dest.writeString(this.name);
                dest.writeString(this.bgPic);
                dest.writeString(this.focusIcon);
                dest.writeString(this.unFocusIcon);
                dest.writeString(this.subPic);
                dest.writeString(this.value);
                dest.writeString(this.selectedIcon);
                dest.writeInt(this.isMyTab);
                dest.writeInt(this.tabSkinIndex);
                dest.writeInt(this.tabType);
            }

            /**
             * Keeps the field defaults declared above.
             */
            public TCont() {
            }

            /**
             * Reading overwrites the chnId and isSupportSort defaults with whatever values were
             * written.
             */
            protected TCont(Parcel in) {
                this.id = in.readInt();
                this.type = in.readInt();
                this.chnId = in.readInt();
                this.isVipTab = in.readInt();
                this.isFocusTab = in.readInt();
                this.isSupportSort = in.readInt();
                this.isLookTab = in.readInt();
                this.isNewUserTab = in.readInt();
                this.name = in.readString();
                this.bgPic = in.readString();
                this.focusIcon = in.readString();
                this.unFocusIcon = in.readString();
                this.subPic = in.readString();
                this.value = in.readString();
                this.selectedIcon = in.readString();
                this.isMyTab = in.readInt();
                this.tabSkinIndex = in.readInt();
                this.tabType = in.readInt();
            }

            /**
             * Android looks up this static CREATOR to rebuild single TCont objects and arrays of
             * them from a Parcel.
             */
            public static final Creator<TCont> CREATOR = new Creator<TCont>() {
                @Override
                public TCont createFromParcel(Parcel source) {
                    return new TCont(source);
                }

                @Override
                public TCont[] newArray(int size) {
                    return new TCont[size];
                }
            };

            /**
             * Always returns an empty string, so logging a tab or a list of tabs shows no field
             * values.
             */
            @Override
            public String toString() {
                return "";
            }

            /**
             * Personalization settings held as strings; they travel with TCont through Java
             * serialization but are not part of its Parcel form.
             */
            public static class PersonalConf implements Serializable {
                /**
                 * 新tab标识
                 */
                public String new_tab;
                /**
                 * 聚焦时是否显示背景
                 */
                public String needFocusBg;
                /**
                 * 区分二级tab的唯一标识
                 */
                public String tabCode;
            }
        }
    }
}
