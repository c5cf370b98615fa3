package com.norlelor.tvapi.params;

/**
 * How the universal API sends one item (registered once per url): redirects, url escaping and logging.
 */
public final class ApiItemConfig {
    public boolean bRealTimeResponse = true;
    public boolean bAllowRedirect = true;
    public int nMaxRedirects = 5;
    public boolean bUsePingback = false;
    public boolean bUrlNeedEscape = true;
    public boolean bAllResult = true;
    public boolean bPrintKeyLog = false;
}
