/*
 * Serializable recommendation entry pairing ids and a float score with the video's EPGData.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import java.io.Serializable;

public class VideoRecEpgData implements Serializable {
    public long recId;
    public long tvId;
    public float score;
    /**
     * 视频数据
     */
    public EPGData epg;
}
