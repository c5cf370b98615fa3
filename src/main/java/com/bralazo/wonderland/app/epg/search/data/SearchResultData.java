/*
 * Holds one page of search results: the media entries and the total count reported with them.
 */
package com.bralazo.wonderland.app.epg.search.data;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

public class SearchResultData {
    public List<EPGData> data;
    public int total;
}
