/*
 * Serializable content item model with many public fields and nested KvPairs, VipInfo, Tags,
 * Extension and Vids records. copy() makes a deep copy by writing this object to an in-memory byte
 * stream with Java serialization and reading it back. If that round trip fails it returns null.
 * isDataFull() reports false for items flagged as history, app activity or zhishi. toString
 * summarises identifiers and playback fields, and adds four VIP flags when vipInfo is present.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.norlelor.video.lib.share.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class EPGData implements Serializable {
    /**
     * Every nested class is Serializable because copy() serializes the whole object graph; a
     * nested value that could not be serialized would make copy() return null.
     */
    public static class KvPairs implements Serializable {
        public String pic_webp;

        public String market;

        public String current_album;
        public String current_album_ip;
        public String source_type;
        public String functionType;
        public String resourceId;
        public String id;
        public String h5PageUrl;

        public String character_id;

        public String startTime;
        public String endTime;

        public String cardTitle;
        public String bgImage;
        public String button1Image;
        public String characterPic;

        public String vipCardEntranceItem;

        public String price;
        public boolean vip;
        public boolean rotation;

        public boolean isLimit;
        public boolean isVipRenew;
        public String renewImg;
        public String rushToPurchaseImg;
        public boolean needImgH;

        public boolean preVip;

        public String vipBuyCoverPicv2_4;
        public boolean vipContentPage;
        public String vipBuyCoverPicv2_4_size;

        public String threeCategory;//三级分类

        public String platform;
        public String filter;
        public String filtertag_choose;
    }

    /**
     * Flags are longs rather than booleans; toString prints isVip, isTvod, isCoupon and isPkg as
     * their raw numbers.
     */
    public static class VipInfo implements Serializable {
        public long vipType;

        public long isVip;
        public long isTvod;
        public long isCoupon;
        public long orgPrc;
        public long sttlPrc;
        public long isPkg;

        public String payMark;
        public String payMarkUrl;

        public String validTime;
    }

    /**
     * Each tag group is a list of strings, null until set; the list object itself must be
     * serializable for copy() to succeed.
     */
    public static class Tags implements Serializable {
        public List<String> gender;
        public List<String> age;
        public List<String> grade;
        public List<String> subtitle;
        public List<String> publisher;
        public List<String> ability;
        public List<String> emotion;
        public List<String> habit;
        public List<String> place;
        public List<String> style;
        public List<String> subjectMatter;
        public List<String> quality;
        public List<String> scene;
        public List<String> festival;
        public List<String> job;
        public List<String> newType;
        public List<String> mainAge;
        public List<String> language;
    }

    public static class Extension implements Serializable {
        public String albumId;
        public String lang;
        public String age;

        public String mainTitle;
        public String mainTitleClosable;

        public String isVipOnly;
        public String exclusivable;
        public String rank;
        public String weight;
    }

    public static class Vids implements Serializable {
        public String b;
        public String uuid;
    }

    private static final long serialVersionUID = 1L;

    public String tag;
    public String shortName;
    public String name;
    public String chnName;
    public long episodeType;
    public String coverPic;
    public String desc;
    public String posterPic;
    public String resPic;
    public String resPicSpec;

    public String albumPic;
    public KvPairs kvPairs;
    public String description;
    public String img;

    public long chnId;
    public String initIssueTime;
    public String publishTime;

    public String subTitle;
    public long sourceCode;
    public long order;
    public long isExclusive;

    public long type;
    public long dubId;
    public long superId;
    public long len;
    public long is1080;
    public int duration;
    /**
     * copy() rebuilds this list and each Vids element, provided the list implementation is
     * serializable.
     */
    public List<Vids> vids;
    public long superIdDub;
    public long is3D;
    public long isDolby;
    public long contentType;

    public long pCount;
    public long parentId;
    public String resSubName;
    public long count;
    public long mPlaytime;

    public long isDownload;
    public long isPurchase;
    public long qipuId;

    public VipInfo vipInfo;

    //是否是历史记录
    public boolean isHistory = false;

    // 是否来自App活动
    public boolean isFromAppActivity = false;

    public long isSeries;

    public boolean isShowTitle;

    public String resName;
    public Pingback pingback;
    public String resFocus;
    public String resUrl;
    public String resDesc;
    public int language = 0;

    public String focus;
    public String deadLine;
    public long recRank;  //推荐排名
    public String recSource;
    public Tags tags;
    public String headPic;
    public String drm;
    public String hdr;
    public int indiviDemand;
    public String businessTypes;
    /**
     * Elements are untyped; copy() succeeds only if each element is serializable, and otherwise
     * logs and returns null.
     */
    public List<Object> businessType;
    public boolean has_auth;
    public String course_price; //价格
    public Extension extension;

    public long total;
    public long score;
    /**
     * Third flag checked by isDataFull(); any of the three being true marks the item as not full.
     */
    public boolean zhishi = false;

    // 通过序列化做深拷贝，失败时返回 null
    public EPGData copy()
    {
        // Both streams are declared before the try so the finally block can close whichever one
        // was created.
        ObjectOutputStream objOutputStrm = null;
        ByteArrayOutputStream buffer = null;

        try {
            buffer = new ByteArrayOutputStream();
            objOutputStrm = new ObjectOutputStream(buffer);
            // Writes this object and everything reachable through its fields; a
            // NotSerializableException from any nested value goes to the catch below.
            objOutputStrm.writeObject(this);

            // Reading the written bytes back builds fresh instances of every nested object, so
            // later edits to the copy's lists, KvPairs or VipInfo leave this instance untouched.
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);

            EPGData inputAlbumInfo = (EPGData) ois.readObject();

            return inputAlbumInfo;
        } catch (Exception e) {
            LogUtils.e("EPGData", "clone epgData error, e = ", e);
            return null;
        } finally {
            // Each close sits in its own try, so a failure closing one stream still lets the next
            // close run; neither changes the value already returned.
            try {
                if (buffer != null) {
                    buffer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (objOutputStrm != null) {
                    objOutputStrm.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isDataFull() {
        // True only when isHistory, isFromAppActivity and zhishi are all false; e.g.
        // isHistory=false, isFromAppActivity=true gives false.
        return!(isHistory || isFromAppActivity || zhishi);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("EPGData: qipuId=" + qipuId + ", parentId=" + parentId + ", shortName=" + shortName + ", name=" + name
                + ", chnId=" + chnId + ", mPlaytime=" + mPlaytime + ", isFromAppActivity=" + isFromAppActivity);
        // vipInfo is null-checked first, so an item without VIP data prints 'vipInfo is null'
        // instead of throwing.
        if (vipInfo != null) {
            sb.append(", vipInfo is isVip=" + vipInfo.isVip + ", isTvod=" + vipInfo.isTvod
                    + ", isCoupon=" + vipInfo.isCoupon + ", isPkg=" + vipInfo.isPkg);
        } else {
            sb.append(", vipInfo is null");
        }

        return sb.toString();
    }
}
