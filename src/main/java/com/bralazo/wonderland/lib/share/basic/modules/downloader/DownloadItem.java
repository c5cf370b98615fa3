/*
 * Carries one download's request settings, public and set by the caller, and its progress fields,
 * which DownloadManager in the same package writes before handing copies to listeners.
 */
package com.bralazo.wonderland.lib.share.basic.modules.downloader;

//JAVA对象结构存储类
public class DownloadItem extends BaseEntity<DownloadItem>{
	/**
	 * These defaults match what applyDefaults restores when a value is out of range.
	 */
	public long limitSpeed = 500;
	public int readTimeOut = 20* 1000;
	public int connectTimeOut = 20* 1000;
	public int maxRetryCount = 5;
	public String httpUrl;
	public String savePath;
	public String MD5;
	
	/**
	 * Written only from within the package, so outside callers read them through the getters.
	 */
	protected long downloadRate;
	protected long fileSize;
	protected long downloadedSize;
	protected int downloadState = 0;
    protected int errorCode = 4096;
    
	public long getDownloadRate() {
		return downloadRate;
	}
	public long getFileSize() {
		return fileSize;
	}
	public long getDownloadedSize() {
		return downloadedSize;
	}
	public int getDownloadState() {
		return downloadState;
	}
	public int getErrorCode() {
		return errorCode;
	}

	public DownloadItem(String url, String savePath) {
		this.httpUrl = url;
		this.savePath = savePath;
	}

	public DownloadItem(String url, String savePath, long limitSpeed, String MD5) {
		this.httpUrl = url;
		this.savePath = savePath;
		this.limitSpeed = limitSpeed;
		this.MD5 = MD5;
	}
	
	public DownloadItem(String url, String savePath, long limitSpeed, String MD5, int readTimeOut, int connectTimeOut) {
		this.httpUrl = url;
		this.savePath = savePath;
		this.limitSpeed = limitSpeed;
		this.MD5 = MD5;
		this.readTimeOut = readTimeOut;
		this.connectTimeOut = connectTimeOut;
	}
	
	/**
	 * Identity follows httpUrl, so two items for the same URL hash and compare equal whatever
	 * their save paths; without a URL the hash falls back to identity.
	 */
	@Override
	public int hashCode() {
		if(httpUrl != null)
			return httpUrl.hashCode();
		return super.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof DownloadItem){
			DownloadItem entity = (DownloadItem)obj;
			if(this.httpUrl != null && entity.httpUrl != null){
				if(entity.httpUrl.equals(this.httpUrl))
					return true;
			}
		}
		return false;
	}
}
