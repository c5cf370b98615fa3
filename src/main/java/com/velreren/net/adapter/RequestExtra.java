/*
 * Empty marker type for extra request data carried by RequestBuilder.
 */
package com.velreren.net.adapter;

public interface RequestExtra {
}
