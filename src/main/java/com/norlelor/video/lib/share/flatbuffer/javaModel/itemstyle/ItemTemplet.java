package com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle;

/**
 * An item style: its name and its blocks.
 */
public class ItemTemplet {
    public String styleType;
    public ItemData[] itemList;
}
