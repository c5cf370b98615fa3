package com.norlelor.sdk.plugin;

/** Stand-in for the plugin host's feature type: a function group a plugin offers. */
public interface IFeature {
}
