package com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle;

import java.util.HashMap;
import java.util.Map;

/**
 * Item styles by name.
 */
public class ItemMap {
    private final Map<String, ItemTemplet> itemMap = new HashMap<String, ItemTemplet>();

    public ItemTemplet get(String styleType) {
        return itemMap.get(styleType);
    }

    public void put(String styleType, ItemTemplet templet) {
        itemMap.put(styleType, templet);
    }
}
