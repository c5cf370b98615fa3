/*
 * Serializable record of one watch-history entry: episode and album EPG data, play position,
 * timestamps, cookie and status flags. It derives an album language code from the album's tags,
 * and setLanguageType writes that code back into the album. It reports VIP status from the album's
 * vip info. It picks a display name, preferring the album's text over the episode's.
 */
package com.bralazo.wonderland.lib.share.basic.modules.history;

import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.io.Serializable;
import java.util.List;

public class HistoryData implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public String mVid = "";
    public EPGData mEPGData;
    public EPGData mAlbumData;
    // 播放时间
    public long mPlaytime = 0;
    // 添加时间
    public long mAddTime = 0;
    public String mCookie = "";
    public int mIsCommitted = 0;
    public Boolean mIsStopPlay = false;

    //上传时间.
    public long mUploadTime = 0;

    /**
     * @return 语言类型：tags 为空时取专辑原值；首个语种为英语（且非普通话）时为 1，否则为 0
     */
    private int getLanguageType() {
        if (mAlbumData == null) {
            return 0;
        }
        EPGData.Tags tags = mAlbumData.tags;
        if (tags == null) {
            // Without tags the album's existing language value is returned, so setLanguageType
            // leaves it unchanged.
            return mAlbumData.language;
        }
        int language = 0;
        List<String> dubs = tags.language;
        if (dubs != null && dubs.size() > 0) {
            // Only the first dub counts: ["英语","普通话"] gives 1, ["普通话","英语"] gives 0, and a first
            // entry naming both gives 0 because Mandarin is checked first.
            String lang = tags.language.get(0);
            if (!lang.contains("普通话")) {
                if (lang.contains("英语")) {
                    language = 1;
                }
            }
        }
        return language;
    }

    /**
     * @return 判断历史记录是否是vip
     */
    public boolean isVip() {
        return mAlbumData != null && BuildUtil.isVipMedia(mAlbumData.vipInfo);
    }

    public void setLanguageType() {
        if (mAlbumData == null) {
            return;
        }
        // Overwrites the album's language so the language filters in HistoryUtils, which compare
        // mAlbumData.language, see the derived code.
        mAlbumData.language = getLanguageType();
    }

    public String getName() {
        // Precondition: mAlbumData must be non-null, and so must mEPGData when the album has
        // neither a description nor a short name. Order tried: album resDesc, album shortName,
        // episode resDesc, episode shortName, then "".
        if (!StringUtils2.isEmpty(mAlbumData.resDesc)) {
            return mAlbumData.resDesc;
        } else if (!StringUtils2.isEmpty(mAlbumData.shortName)) {
            return mAlbumData.shortName;
        }
        if (!StringUtils2.isEmpty(mEPGData.resDesc)) {
            return mEPGData.resDesc;
        } else if (!StringUtils2.isEmpty(mEPGData.shortName)) {
            return mEPGData.shortName;
        }
        return "";
    }
}
