package com.norlelor.video.lib.share.uikit2.item;

/**
 * A poster item shown by StandardItemView: picture, title and corner marks from its model.
 */
public class StandardItem extends Item {
}
