package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import java.util.Map;
import java.util.Vector;

/**
 * Stand-in for the native universal API library's item callback (the library can't be had): on each
 * call the group asks it, with the call's parameters, for the parts of the request; a null part
 * takes the group's or the item's own.
 */
public interface JAPIItemCallback {
    String buildHostParameters(Vector<String> parameters);

    String buildProtocolParameters(Vector<String> parameters);

    Vector<String> buildUrlParameters(Vector<String> parameters);

    String buildPostParameters(Vector<String> parameters);

    String buildFullUrlParameters(Vector<String> parameters);

    String buildPathParameters(Vector<String> parameters);

    Map<String, String> buildHeaderParameters(Vector<String> parameters, String requestId);

    String buildPutParameters(Vector<String> parameters);

    Map<String, String> buildDownloadParameters(Vector<String> parameters);
}
