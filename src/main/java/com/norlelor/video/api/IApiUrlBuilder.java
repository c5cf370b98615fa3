package com.norlelor.video.api;

import java.util.List;

/**
 * Builds an API's address from the call's parameters, and its headers ("Name: value").
 */
public interface IApiUrlBuilder {
    String build(String... params);

    List<String> header();
}
