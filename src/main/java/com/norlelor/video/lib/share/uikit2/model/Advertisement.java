package com.norlelor.video.lib.share.uikit2.model;

import java.io.Serializable;

/**
 * An advertisement slot of a card.
 */
public class Advertisement implements Serializable {
    private static final long serialVersionUID = 1L;
}
