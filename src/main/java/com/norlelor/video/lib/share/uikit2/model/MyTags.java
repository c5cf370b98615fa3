package com.norlelor.video.lib.share.uikit2.model;

import java.io.Serializable;

/**
 * Tags an item model carries for its views.
 */
public class MyTags implements Serializable {
    private static final long serialVersionUID = 1L;
}
