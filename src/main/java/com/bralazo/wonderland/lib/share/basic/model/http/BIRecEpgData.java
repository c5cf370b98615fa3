/*
 * Serializable pairing of a list of EPGData records with an Attribute of four strings: biz,
 * eventId, bucket and recArea.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import java.io.Serializable;
import java.util.List;

public class BIRecEpgData implements Serializable {
    public static class Attribute implements Serializable {
        public String biz;
        public String eventId;
        public String bucket;
        public String recArea;
    }

    public List<EPGData> recData;

    public Attribute attribute;
}
