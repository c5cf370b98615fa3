package com.nanohttpd.protocols.http.response;

import fi.iki.elonen.NanoHTTPD;

/** Thin stand-in for NanoHTTPD 3's status, as a status of the served nanohttpd 2.3.1. */
public enum Status implements NanoHTTPD.Response.IStatus {
    OK(200, "OK"),
    NOT_FOUND(404, "Not Found");

    private final int mRequestStatus;
    private final String mDescription;

    Status(int requestStatus, String description) {
        mRequestStatus = requestStatus;
        mDescription = description;
    }

    public String getDescription() {
        return mRequestStatus + " " + mDescription;
    }

    public int getRequestStatus() {
        return mRequestStatus;
    }
}
