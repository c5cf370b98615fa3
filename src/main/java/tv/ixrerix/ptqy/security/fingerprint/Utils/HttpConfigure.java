/*
 * Holds HTTP settings with defaults of 5000 for the socket and connect timeouts and 5 retries; the
 * setters accept any int without a range check.
 */
package tv.ixrerix.ptqy.security.fingerprint.Utils;

public class HttpConfigure {
    private int httpSoTimeOutTime = 5000;
    private int httpConnectTimeOutTime = 5000;
    private int httpRetryTimes = 5;

    public void setHttpSoTimeOutTime(int httpSoTimeOutTime) {
        this.httpSoTimeOutTime = httpSoTimeOutTime;
    }

    public int getHttpSoTimeOutTime() {
        return this.httpSoTimeOutTime;
    }

    public void setHttpConnectTimeOutTime(int httpConnectTimeOutTime) {
        this.httpConnectTimeOutTime = httpConnectTimeOutTime;
    }

    public int getHttpConnectTimeOutTime() {
        return this.httpConnectTimeOutTime;
    }

    public void setHttpRetryTimes(int times) {
        this.httpRetryTimes = times;
    }

    public int getHttpRetryTimes() {
        return this.httpRetryTimes;
    }
}
