package com.norlelor.video.lib.share.uikit2.item;

/**
 * The "loading more" cell at the end of a page.
 */
public class LoadingItem extends Item {
    @Override
    public int getType() {
        return 2004;
    }
}
