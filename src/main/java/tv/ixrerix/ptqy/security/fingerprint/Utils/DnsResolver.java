/*
 * Resolves a domain to one IP address over HTTP in two stages. The first call asks a bootstrap
 * host for the bootstrap domain's address and caches it in resolvedHost. That address is then
 * asked for the requested domain. Each query sends a random Check-Number header, and it fails if
 * the Check-Number or Query-Result header in the reply differs from what was sent or from the
 * body.
 */
package tv.ixrerix.ptqy.security.fingerprint.Utils;

import java.io.IOException;
import java.util.Random;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import tv.ixrerix.ptqy.security.fingerprint.LogMgr;

public class DnsResolver {
    private String bootstrapHost;
    private String bootstrapDomain;
    /**
     * Set by the first getDomainIp call and reused afterwards; if fetching it throws, it stays
     * null and the next call tries again.
     */
    private String resolvedHost;
    private Random random;

    public DnsResolver(String bootstrapHost, String bootstrapDomain) {
        this.bootstrapHost = bootstrapHost;
        this.bootstrapDomain = bootstrapDomain;
        this.resolvedHost = null;
        this.random = new Random();
    }

    private String fetchIpList(String urlToGet) throws Exception{
        LogMgr.i("urlToGet: " + urlToGet);
        // Random token sent with the request; an echoed Check-Number header must carry the same
        // value.
        int checkNumber = random.nextInt();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(urlToGet))
                .header("Check-Number", Integer.toString(checkNumber))
                .build();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful())
            throw new IOException("Unexpected code " + response);
        // Read into a string once, because the body can be consumed only once and is needed both
        // for the header check and for the split.
        String responseBody = response.body().string();
        Headers responseHeaders = response.headers();
        // Both headers are optional here: only one that is present with a mismatching value makes
        // the call fail.
        for (int i = 0; i < responseHeaders.size(); i++){
            if (responseHeaders.name(i) != null && responseHeaders.name(i).equalsIgnoreCase("Check-Number")){
                if (!responseHeaders.value(i).trim().equals(Integer.toString(checkNumber)))
                    throw new Exception("Check-Number not match.");
            }else if (responseHeaders.name(i) != null && responseHeaders.name(i).equalsIgnoreCase("Query-Result")) {
                String queryResult = responseHeaders.value(i);
                // The header must match the whole body text exactly.
                if (!responseBody.toString().equals(queryResult))
                    throw new Exception("Query-Result not match");
            }
        }
        LogMgr.i("ip_list: " + responseBody);

        // Pick one address at random from the semicolon-separated list
        String[] ips = responseBody.split(";");
        // For a body "a;b;c", the length is 3 and the index is 0 to 2. An empty body splits to one
        // empty string, so "" is returned.
        String ip = "";
        if (ips != null && ips.length > 0)
            ip = ips[(int) (ips.length * Math.random())];

        return ip;
    }

    public String getDomainIp(String domain) throws Exception{
        if (domain == null || domain.length() == 0)
            return null;
        String ip = null;
        if (resolvedHost == null) {
            //fetch resolved host ip
            String urlToGet = String.format("http://%s/d?dn=%s", bootstrapHost, bootstrapDomain);
            resolvedHost = fetchIpList(urlToGet);
        }
        //fetch resolved ip
        String urlToGet = String.format("http://%s/d?dn=%s", resolvedHost, domain);
        String ips = fetchIpList(urlToGet);
        // Null or empty becomes null, which lets the caller fall back to another lookup.
        if (ips == null || ips.length() == 0)
            return null;
        String[] ipArray = ips.split(";");
        if (ipArray != null && ipArray.length > 0)
            ip = ipArray[(int) (ipArray.length * Math.random())];
        return ip;
    }
}
