/*
 * Reports local and network QoS events as business-error pingbacks. reportLocalQos and
 * reportNetQos pass the prefix, type and code plus their own strings to sendQosDiy. sendQosDiy
 * builds a diy_type key and numbered diy_string entries and hands the map to
 * BabelPingback.sendBizError only while the network is available. Both report methods print
 * exceptions instead of throwing them.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback.babel;

import android.net.Uri;

import com.bralazo.wonderland.lib.framework.core.utils.NetworkUtils;

import java.util.HashMap;

public class QosPingbackUtils {

    /**
     * 纯本地接口统计
     *
     * @param type      业务类型
     * @param errorCode 错误码
     */
    public static void reportLocalQos(@QosTypeConstants.QosBizType String type,
                                      @QosTypeConstants.QosBizErrorType String errorCode,
                                      String diyString1,
                                      String diyString2,
                                      String diyString3,
                                      String diyString4) {
        try {
            // The prefix, type and code are also passed as the first three messages, so they
            // repeat in diy_string1 to diy_string3 and the caller's four strings land in
            // diy_string4 to diy_string7.
            sendQosDiy("local", type, errorCode, "local", type, errorCode,
                    diyString1, diyString2, diyString3, diyString4);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 网络接口统计
     *
     * @param type      业务类型
     * @param errorCode 错误码
     * @param url       接口地址
     */
    public static void reportNetQos(@QosTypeConstants.QosBizType String type,
                                    @QosTypeConstants.QosBizErrorType String errorCode,
                                    String url,
                                    String diyString1,
                                    String stringKey) {
        // A null URL sends nothing; otherwise the URL, its host and its path fill diy_string4 to
        // diy_string6, followed by diyString1 and stringKey in diy_string7 and diy_string8.
        if (url == null) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            sendQosDiy("net", type, errorCode, "net", type, errorCode,
                    url, uri.getHost(), uri.getPath(), diyString1, stringKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送qos 统计
     *
     * @param prefix type类型前缀
     * @param type   业务类型
     * @param code   错误码
     * @param msg    diy_string1,diy_string2 ,diy_string3 ，diy_string4
     */
    public static void sendQosDiy(@QosTypeConstants.QosTypePrefix String prefix,
                                  @QosTypeConstants.QosBizType String type,
                                  @QosTypeConstants.QosBizErrorType String code,
                                  String... msg) {
        // For prefix "net", type "t" and code "c", diy_type is "net_t_c", and the messages are
        // numbered from 1 in the order given.
        HashMap<String, String> bizParams = new HashMap<>();
        // 用于区分统计事件
        bizParams.put("diy_type", prefix + "_" + type + "_" + code);
        // diy_string1,diy_string2 ,diy_string3 ，diy_string4
        for (int i = 0; i < msg.length; i++) {
            bizParams.put("diy_string" + (i + 1), msg[i]);
        }
        // When the network is unavailable the event is dropped, not queued.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        BabelPingback.sendBizError(bizParams);
    }

}
