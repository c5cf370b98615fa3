package com.norlelor.universalapi.wrapper.javawrapperforandroid;

/**
 * Stand-in for the native universal API library's call result (the library can't be had), filled by
 * {@link JAPIGroup#callSync}.
 */
public class JAPIResult {
    int httpCode;
    String response = "";
    String requestHeader = "";
    String url = "";
    JAPINetCode apiCode;
    final JAPIExcutionData executionData = new JAPIExcutionData();

    public int getHttpCode() {
        return httpCode;
    }

    public String getResponse() {
        return response;
    }

    public String getRequestHeader() {
        return requestHeader;
    }

    public String getUrl() {
        return url;
    }

    public JAPINetCode getApiCode() {
        return apiCode;
    }

    public JAPIExcutionData getExecutionData() {
        return executionData;
    }
}
