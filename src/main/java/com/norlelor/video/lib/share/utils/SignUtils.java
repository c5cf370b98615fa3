package com.norlelor.video.lib.share.utils;

import android.content.Context;

import com.bralazo.wonderland.lib.framework.core.utils.HexUtils;
import com.bralazo.wonderland.lib.framework.core.utils.RsaUtils;

import java.security.MessageDigest;
import java.util.List;

/**
 * Signs the sign-in requests (qd_sc) and encrypts phone numbers and passwords for them.
 */
public class SignUtils {
    /**
     * Public key of the sign-in service the requests go to (the stand-in's own key pair: the
     * service's real key can't be had).
     */
    private static final String PASSPORT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDFh1M+sTvlUgd13cWhc9A1NPPKXTC+08lEChZ/x8AJdvGj5wj2wd7xStRLOzTA4S2VeLIEekckAclMA5SsFfsMOoFkCD7D0oPHrE1HI5ffcI3DCrRdGmnvqHq4Q/bm65vblEA+39yVKNVfmS4xDqL5RVQ23MlMm+ptYKqqXs2LHQIDAQAB";

    /** The text RSA-encrypted under the sign-in service's key, as hex; agenttype names the caller. */
    public static String getRsa(String text, String agenttype) {
        return RsaUtils.encryptByPublicKey(text == null ? "" : text, PASSPORT_PUBLIC_KEY);
    }

    public static String getCheckUserAccountQdsc(Context context, List<String> params) {
        return sign("check_account", params);
    }

    public static String getPhoneCodeQdsc(Context context, List<String> params) {
        return sign("send_cellphone_authcode", params);
    }

    public static String getPhoneCodeLoginQdsc(Context context, List<String> params) {
        return sign("cellphone_authcode_login", params);
    }

    /** MD5 over the request's name and its parameters in order, joined with '|'. */
    private static String sign(String request, List<String> params) {
        StringBuilder text = new StringBuilder(request);
        for (String param : params) {
            text.append('|').append(param == null ? "" : param);
        }
        try {
            return HexUtils.toHex(MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }
}
