package tv.happy.ptqy.security.fingerprint.Utils;

/**
 * This is a mutable holder with defaults of 5000 for both timeouts and 5 retries. The setters
 * accept any value unchecked.
 */
public class HttpConfigure {

    private int soTimeOutTime = 5000;
    private int connectTimeOutTime = 5000;
    private int retryTimes = 5;

    public void setHttpSoTimeOutTime(int value) {
        soTimeOutTime = value;
    }

    public int getHttpSoTimeOutTime() {
        return soTimeOutTime;
    }

    public void setHttpConnectTimeOutTime(int value) {
        connectTimeOutTime = value;
    }

    public int getHttpConnectTimeOutTime() {
        return connectTimeOutTime;
    }

    public void setHttpRetryTimes(int value) {
        retryTimes = value;
    }

    public int getHttpRetryTimes() {
        return retryTimes;
    }

}
