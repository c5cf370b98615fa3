/*
 * Serializable group of ResData cards with paging fields, a pingback, an id, a title and its own
 * KvPairs type.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import java.io.Serializable;
import java.util.List;

/**
 * 资源组实体类
 */
public class ResGroupData implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 数据 */
    public List<ResData> data;
    public boolean hasMore;
    public long pos;
    public long total;
    //扩展字段
    public KvPairs kvPairs;
    public Pingback pingback;
    public String qipuId;
    public String title;

    /**
     * Declares no fields, so no extension values are kept in it.
     */
    public static class KvPairs implements Serializable {

    }
}
