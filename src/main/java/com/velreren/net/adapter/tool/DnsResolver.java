/*
 * Resolves a domain to IP addresses over HTTP in two steps. It first asks the configured server to
 * look up httpDnsDomain and takes the first entry as a preferred server, then asks that preferred
 * server for the requested domain. Each request sends a random Check-Number header and rejects the
 * reply if the echoed headers disagree, and the body is split on semicolons into entries. The
 * preferred server is cached in the instance after the first successful lookup.
 */
package com.velreren.net.adapter.tool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DnsResolver {
    private String server;
    private String httpDnsDomain;
    /**
     * Null until the first lookup returns a non-empty list; later calls reuse it instead of
     * querying server again.
     */
    private String preferServer;
    private Random rand;
    public DnsResolver(String server, String httpDnsDomain) {
        this.server = server;
        this.httpDnsDomain = httpDnsDomain;
        this.preferServer = null;
        rand = new Random();
    }

    private List<String> httpGet(String urlToGet) throws Exception {
        int check_num = rand.nextInt();
        List<String> result = null;
        StringBuilder s = new StringBuilder();
        URL url;
        // 构造URL对象，简单起见省略部分异常处理
        url = new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(urlToGet));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("Check-Number", Integer.toString(check_num));

        // 读取HttpURLConnection的返回值
        BufferedReader bReader = new BufferedReader(new InputStreamReader(
                connection.getInputStream()));
        String line;
        while ((line = bReader.readLine()) != null) {
            s.append(line);
        }
        bReader.close();

        // 校验返回值
        Map<String, List<String>> map = connection.getHeaderFields();
        // Validation runs only for headers that are present. A Check-Number must match the sent
        // value after trimming, and a Query-Result must equal the whole joined body; otherwise an
        // Exception is thrown.
        for(Map.Entry<String, List<String>> entry : map.entrySet()){
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("Check-Number")){
                String check_num_str = entry.getValue().get(0);
                if (!check_num_str.trim().equals(Integer.toString(check_num))){
                    throw new Exception("Check-Number not match.");
                }
            } else if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("Query-Result")){
                String query_result = entry.getValue().get(0);
                if (!s.toString().equals(query_result)){
                    throw new Exception("Query-Result not match");
                }
            }
        }

        // 将response按;分割
        result = Arrays.asList(s.toString().split(";"));
        return result;
    }

    public List<InetAddress> getDomainIpList(String domain) throws Exception {
        List<InetAddress> addressList = null;

        // 获取域名对应的ip列表
        if (domain != null && domain.length() != 0) {
            List<String> resultList, ipList;
            // 先从HttpDNS系统查出优选IP，不需要每次都获取
            if (preferServer == null) {
                resultList = httpGet(String.format("http://%s/d?dn=%s",
                        server, httpDnsDomain));
                if (resultList != null && resultList.size() > 0) {
                    preferServer = resultList.get(0);
                }
            }
            if (preferServer != null) {
                // 再从HttpDNS系统查出指定Domain的IP列表
                resultList = httpGet(String.format("http://%s/d?dn=%s",
                        preferServer, domain));
                if (resultList != null && resultList.size() > 0) {
                    ipList = resultList;

                    addressList = new ArrayList<>();
                    for (String ip : ipList) {
                        // Each entry goes through InetAddress.getByName; an entry that cannot be
                        // resolved throws, so no partial list is returned.
                        addressList.add(InetAddress.getByName(ip));
                    }
                }
            }
        }
        return addressList;
    }

}
