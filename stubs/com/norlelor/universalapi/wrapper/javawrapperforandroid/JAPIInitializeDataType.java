package com.norlelor.universalapi.wrapper.javawrapperforandroid;

/**
 * Stand-in for the native universal API library's initialize data types (the library can't be had):
 * the HTTP method an API item is registered with.
 */
public class JAPIInitializeDataType {
    public enum APIRequestType {
        APIRequestType_GET,
        APIRequestType_POST,
        APIRequestType_PUT
    }
}
