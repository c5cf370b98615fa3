package com.norlelor.tvapi.utils;

/**
 * Certificates for the HTTPS stack. The requests here go through OkHttp with the system's trusted
 * certificates, so there is no certificate file to copy.
 */
public class CertUtils {

    public static void copyCertFile() {
        Logger.d("CertUtils", "no certificate file to copy: the system's certificates are used");
    }
}
