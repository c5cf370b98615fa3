package com.norlelor.cloudui.imp;

/**
 * A view drawn from blocks (background, image, text) of an item style.
 */
public interface ICloudViewGala {
}
