/*
 * Describes one row of the search suggestion list: the view type picks the row's layout, and the
 * data type separates history entries from normal ones.
 */
package com.bralazo.wonderland.app.epg.search.data;

public interface ISuggestData {
    int DATA_TYPE_HISTORY = 0;
    int DATA_TYPE_NORMAL = 1;
    int VIEW_TYPE_HEADER = 1;
    int VIEW_TYPE_HISTORY = 4;
    int VIEW_TYPE_ITEM = 2;
    int VIEW_TYPE_MESSAGE = 3;
    int VIEW_TYPE_NONE = 0;

    String getChnId();

    String getChnName();

    int getClickType();

    int getDataType();

    String getKeyword();

    String getQpId();

    int getViewType();
}
