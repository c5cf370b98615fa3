/*
 * A list of EPGData items plus a total count; this class is not Serializable.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import java.util.List;

public class VideoLibraryData {
    public List<EPGData> data;

    public long total;
}
