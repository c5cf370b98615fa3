/*
 * Serializable card tab: a list of EPGData items plus a nested KvPairs of display strings such as
 * names, icon, tag text and background images, all null until set.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import java.io.Serializable;
import java.util.List;

public class CardTab implements Serializable{
    public List<EPGData> epg;
    public KvPairs kvPairs;

    public static class KvPairs implements Serializable{
        public String complete_id;
        public String num;
        public String name;
        public String tab_name;
        public String platform;
        public String icon;

        public String tag_name;
        public String tag_bg;
        public String tag_bg_webp;
        public String bg_img;
    }
}
