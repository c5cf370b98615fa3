package com.norlelor.imageprovider;

import com.norlelor.imageprovider.base.IImageProvider;
import com.norlelor.imageprovider.base.ImageProvider;

/**
 * Entry point of the image loader.
 */
public class ImageProviderApi {

    public static IImageProvider getImageProvider() {
        return ImageProvider.get();
    }
}
