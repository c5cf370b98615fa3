/*
 * Holds one page of collection results: EPGData entries, a Pingback, a more-pages flag, a total
 * count and a position.
 */
package com.bralazo.wonderland.app.epg.common.data;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;

import java.util.List;

public class CollectionResponse {
    public List<EPGData> data;
    public Pingback pingback;
    public boolean hasMore;
    public int total;
    public int pos;
}
