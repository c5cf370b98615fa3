/*
 * Serializable holder for page, block and seat identifiers plus source and original-id strings,
 * set either field by field or through the three-argument constructor.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import java.io.Serializable;

public class Pingback implements Serializable {
    /**
     * 页面标识
     */
    public String rpage;
    /**
     * 区域标识
     */
    public String block;
    /**
     * 区域位标识
     */
    public String rseat;


    public Pingback() {
    }

    @Override
    public String toString() {
        // Shows the three identifiers only when all of them are non-null, otherwise a fixed
        // placeholder; r_source and r_originl never appear here.
        if (rpage != null && block != null && rseat != null)
            return "Pingback{" +
                    ", rpage='" + rpage + '\'' +
                    ", block='" + block + '\'' +
                    ", rseat='" + rseat + '\'' +
                    '}';
        else
            return "some params null";
    }

    public Pingback(String rpage, String block, String rseat) {
        this.rpage = rpage;
        this.block = block;
        this.rseat = rseat;
    }

    /**
     * 来源
     */
    public String r_source;
    /**
     * 原始Id
     */
    public String r_originl;
}
