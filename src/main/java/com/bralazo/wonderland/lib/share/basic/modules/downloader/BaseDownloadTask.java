/*
 * Supplies shared connection plumbing for download tasks: timeouts fixed at construction,
 * certificate and hostname checks that delegate to the platform defaults, a probe that resolves
 * where a URL redirects to, and common request headers. setupConnection applies the stored
 * timeouts and headers to a connection passed in.
 */
package com.bralazo.wonderland.lib.share.basic.modules.downloader;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 下载任务　工具类，创建连接客户端 
 * @see DownloadTask
 */
abstract class BaseDownloadTask implements DownloadTask 
{
	protected int connectTimeOut=20000;
	protected int readTimeOut=20000;
	/**
	 * Both values go straight to HttpURLConnection with no check: 0 means wait forever and a
	 * negative value makes setupConnection throw IllegalArgumentException.
	 */
	public BaseDownloadTask(int readTimeOut,int connectTimeOut){
		this.readTimeOut=readTimeOut;
		this.connectTimeOut=connectTimeOut;
	}

	static protected class TrustAllHostnameVerifier implements HostnameVerifier 
	{
		/**
		 * Captured once when the class is initialized, so a default verifier installed later is
		 * not picked up.
		 */
		private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

		@Override
		public boolean verify(String hostname, SSLSession session) {
			return PLATFORM_VERIFIER.verify(hostname, session);
		}
	};
	
	static protected class TrustAllTrustManager implements X509TrustManager { 
        /**
         * Resolved per instance from the default TrustManagerFactory; construction fails with
         * IllegalStateException if no X509 manager exists.
         */
        private final X509TrustManager platform = platformTrustManager();

        private static X509TrustManager platformTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trust store.
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("No X509TrustManager available", e);
            }
            throw new IllegalStateException("No X509TrustManager available");
        }

        // 客户端证书验证（交由系统默认校验）
        @Override  
        public void checkClientTrusted(java.security.cert.X509Certificate[] chain,  
                String authType) {  
            // The override declares no checked exception, so a rejection is rethrown as an
            // unchecked IllegalArgumentException carrying the original cause.
            try {
                platform.checkClientTrusted(chain, authType);
            } catch (CertificateException e) {
                throw new IllegalArgumentException("Client certificate not trusted", e);
            }
        }  
  
        // 服务端证书验证（交由系统默认校验）
        @Override  
        public void checkServerTrusted(java.security.cert.X509Certificate[] chain,  
                String authType) {  
            try {
                platform.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                throw new IllegalArgumentException("Server certificate not trusted", e);
            }
        }  
  
        // 受信任的颁发者
        @Override  
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {  
            return platform.getAcceptedIssuers();  
        }  
    }
	
	protected String getFinalRedirectUrl(String httpUrl) {
		String finalUrl = httpUrl;
		try {
			LogUtils2.debug("BaseDownloadTask","download thread getFinalRedirectUrl begin ，httpUrl= " + httpUrl);
			HttpURLConnection conn = (HttpURLConnection) new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(httpUrl)).openConnection();
			// Requesting the status code forces the request to be sent and redirects followed, so
			// getURL then returns the final location.
			conn.getResponseCode();//ensure connection for redirect
			finalUrl = conn.getURL().toString();
			conn.disconnect();
			LogUtils2.debug("BaseDownloadTask","download thread getFinalRedirectUrl end, httpUrl = "+finalUrl);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return finalUrl;
	}

	protected void setupConnection(HttpURLConnection connection, long downloadedSize, int totalReadTime) {
		// A null connection or URL leaves the connection untouched without error.
		if(connection==null){
			return;
		}
		URL url= connection.getURL();
		if(url==null){
			return;
		}
		
		connection.setConnectTimeout(connectTimeOut);
	    connection.setReadTimeout(readTimeOut);
	    // Follows redirects per connection, matching the probe in getFinalRedirectUrl.
	    connection.setInstanceFollowRedirects(true);	//redirect enable
	    
	    connection.setRequestProperty("Accept", "*/*");
	    connection.setRequestProperty("Accept-Encoding", "*;q=0");
	    connection.setRequestProperty("Connection", "Keep-Alive");
	    connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.0.2; en-us; Galaxy Nexus Build/ICL53F) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
	}
}
