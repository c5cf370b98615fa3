/*
 * Names the stages of loading an image whose times ElapsedTimeTracker records. tracked decides
 * whether markPoint and logElapsed act on a point at all. clearsRecord makes a successful
 * logElapsed ending at that point drop the id's record.
 */
package com.norlelor.imageprovider.internal;

/**
 * ElapsedTimeTracker用来表示标志阶段的标记
 */
public enum TrackPoint {

    /**
     * 加载开始
     */
    LOAD_BEGIN(false),

    /**
     * 加载结束
     */
    LOAD_END,

    /**
     * 从磁盘缓存取数据开始
     */
    READ_DISK_CACHE_BEGIN,

    /**
     * 从磁盘缓存取数据结束
     */
    READ_DISK_CACHE_END,

    FIND_DISK_CACHE_BEGIN,
    /**
     * A log that ends here also discards the id's timestamps, closing that measurement group.
     */
    FIND_DISK_CACHE_END(true, true),

    /**
     * 下载开始
     */
    DOWNLOAD_BEGIN,

    /**
     * 下载结束
     */
    DOWNLOAD_END,

    /**
     * 建立连接开始
     */
    ESTABLISH_CONNECT_BEGIN,

    /**
     * 建立连接结束
     */
    ESTABLISH_CONNECT_END,

    /**
     * 读取数据开始
     */
    READ_DATAGRAM_BEGIN,

    /**
     * 读取数据结束
     */
    READ_DATAGRAM_END,

    /**
     * 开启流开始
     */
    OPEN_STREAM_BEGIN,

    /**
     * 开启流结束
     */
    OPEN_STREAM_END,

    /**
     * 关闭文件流或网络流开始
     */
    CLOSE_IO_BEGIN,

    /**
     * 关闭文件流或网络流结束
     */
    CLOSE_IO_END,

    /**
     * 解码开始
     */
    DECODE_BEGIN(false),

    /**
     * 解码结束
     */
    DECODE_END(false),

    WRITE_DISK_BEGIN(false),
    /**
     * Because this point is untracked, logElapsed returns before its clearsRecord flag is ever
     * checked.
     */
    WRITE_DISK_END(false,true);

    /**
     * 是否需要记录时间戳到tracking的hashmap中
     */
    public boolean tracked = true;

    /**
     * 是否需要清除tracking的记录数组中的记录（一般在一组统计记录的最后一项）
     */
    public boolean clearsRecord = false;

    /**
     * The field initializers already give tracked true and clearsRecord false, so this and the
     * one-argument form differ only where stated.
     */
    TrackPoint(){
        tracked = true;
    }

    TrackPoint(boolean tracked){
        this.tracked = tracked;
    }

    TrackPoint(boolean tracked, boolean clearsRecord){
        this.tracked = tracked;
        this.clearsRecord = clearsRecord;
    }

}
