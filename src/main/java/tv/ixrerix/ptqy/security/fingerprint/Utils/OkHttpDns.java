/*
 * Plugs into OkHttp as its Dns, with one shared instance. Hostnames resolve through a DnsResolver
 * whose bootstrap host is picked at random from fixed addresses. In cloud mode, addresses stored
 * in preferences are used instead. Any null result falls back to system DNS.
 */
package tv.ixrerix.ptqy.security.fingerprint.Utils;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

import tv.ixrerix.ptqy.security.fingerprint.LogMgr;
import tv.ixrerix.ptqy.security.fingerprint.sharedpreference.PrefUtils;

public class OkHttpDns implements Dns{
    private final static Dns systemDns = Dns.SYSTEM;
    private static OkHttpDns instance = null;
    private static String [] fallbackIps = { "203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4", "203.0.113.5" };
    private DnsResolver resolver;
    private Context context;
    private boolean cloudEnabled;

    private OkHttpDns(Context context){
        // Math.random() times 5 gives 0 to 4.99, which truncates to an index 0 to 4.
        this.resolver = new DnsResolver(fallbackIps[(int) (Math.random() * fallbackIps.length)], "resolver.example");
        this.context = context;
        this.cloudEnabled = false;
    }

    public static OkHttpDns getInstance(Context context, boolean cloudEnabled) {
        if (instance == null)
            instance = new OkHttpDns(context);
        // Later calls only update the flag; the Context from the first call is kept.
        if (instance.cloudEnabled != cloudEnabled)
            instance.cloudEnabled = cloudEnabled;
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        LogMgr.i("lookup hostname: " + hostname);
        String ip = null;
        if (this.cloudEnabled && this.context != null) {
            int ipNum = PrefUtils.getCloudIpNum(this.context);
            if (ipNum > 0) {
                // With ipNum 3, the index is 0, 1 or 2. The stored address is used for every
                // hostname.
                ip = PrefUtils.getCloudIp(this.context, (int)(Math.random() * ipNum));
            } else {
                try {
                    // Exceptions are swallowed so ip stays null and the system lookup below is
                    // used.
                    ip = resolver.getDomainIp(hostname);
                } catch (Exception e) {
                }
            }
        } else {
            try {
                ip = resolver.getDomainIp(hostname);
            } catch (Exception e) {
            }
        }
        LogMgr.i("getDomainIp: " + ip);
        List<InetAddress> inetAddresses = null;
        if (ip != null){
            // ip is a numeric address, so this parses it rather than doing another name lookup.
            inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
            LogMgr.i("inetAddresses:" + inetAddresses);
        }else
            inetAddresses = systemDns.lookup(hostname);
        return inetAddresses;
    }
}
