package com.norlelor.imageprovider.internal;

import java.util.HashMap;

/**
 * Resources in use by at least one caller, by memory cache key.
 */
public class ActiveResources extends HashMap<String, BitmapResource> {
}
