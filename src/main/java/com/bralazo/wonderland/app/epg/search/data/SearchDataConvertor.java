/*
 * Turns server replies into rows for the suggestion list. One path maps each suggested word to an
 * item row of normal data. The other keeps only album and episode entries from a resource reply,
 * titles them for search and attaches the entry to the row. Both always return a new list, empty
 * when the reply has nothing, and never null.
 */
package com.bralazo.wonderland.app.epg.search.data;

import android.support.annotation.NonNull;

import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;

import java.util.ArrayList;
import java.util.List;

public class SearchDataConvertor {
    @NonNull
    public static List<ISuggestData> convert(@NonNull SearchSuggestionResult data){
        List<ISuggestData> result = new ArrayList<>();
        // A reply without words yields an empty list rather than null, so callers can iterate
        // without checks.
        if (data.getWords()==null) {
            return result;
        }
        int defViewType = ISuggestData.VIEW_TYPE_ITEM;
        int defDataType = ISuggestData.DATA_TYPE_NORMAL;
        for (SearchSuggestWord word : data.getWords()) {
            // Only the word's name is kept; it becomes the row keyword, with no ids or channel
            // set.
            result.add(new SimpleSuggestData(defViewType,defDataType,word.getName()));
        }
        return result;
    }

    @NonNull
    public static List<ISuggestData> convertAndFilter(@NonNull ResData data) {
        List<ISuggestData> result = new ArrayList<>();
        if (data.epg == null) {
            return result;
        }
        for (EPGData epg : data.epg) {
            final BuildConstants.MediaType type = BuildUtil.getMediaType(epg);
            // Every other media type is dropped, so an album, an episode and one entry of any
            // other type give two rows.
            if (type==BuildConstants.MediaType.ALBUM || type==BuildConstants.MediaType.EPISODE) {
                String title = BuildUtil.getResTitle(epg,type, BuildConstants.DataInterfaceType.SEARCH);
                SimpleSuggestData suggest = new SimpleSuggestData(
                        ISuggestData.VIEW_TYPE_ITEM,
                        ISuggestData.DATA_TYPE_NORMAL, title);
                suggest.setEPGData(epg);
                result.add(suggest);
            }
        }
        return result;
    }
}
