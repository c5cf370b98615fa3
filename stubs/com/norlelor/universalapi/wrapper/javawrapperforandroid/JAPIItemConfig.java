package com.norlelor.universalapi.wrapper.javawrapperforandroid;

/**
 * Stand-in for the native universal API library's API item settings (the library can't be had): the
 * url template and method of an item; the stand-in follows redirects or not and escapes the url
 * parameters or not, and takes no notice of the other settings.
 */
public class JAPIItemConfig {
    final String url;
    final JAPIInitializeDataType.APIRequestType requestType;
    final boolean allowRedirect;
    final boolean urlNeedEscape;

    public JAPIItemConfig(String url, JAPIInitializeDataType.APIRequestType requestType, boolean realTimeResponse,
                          boolean allowRedirect, int maxRedirects, boolean usePingback, boolean urlNeedEscape,
                          boolean allResult, boolean printKeyLog) {
        this.url = url;
        this.requestType = requestType;
        this.allowRedirect = allowRedirect;
        this.urlNeedEscape = urlNeedEscape;
    }
}
