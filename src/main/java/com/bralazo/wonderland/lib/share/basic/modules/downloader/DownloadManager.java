/*
 * Accepts download requests, starts one FileDownloadTask per URL on the shared dispatcher, and
 * relays task callbacks to the caller's listener. A concurrent map keyed by URL pairs each running
 * task with a private copy of its item and its listener; each callback looks the entry up by
 * task.getKey(), most update the copy's state fields, and every one passes the listener a fresh
 * copy. Only onCompleted removes the entry, after which the same URL can be submitted again.
 */
package com.bralazo.wonderland.lib.share.basic.modules.downloader;

import android.text.TextUtils;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.modules.downloader.exception.DownloadException;
import com.bralazo.wonderland.lib.share.basic.modules.downloader.listener.DownloadListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

//提供单例模式 管理与配置下载任务
public class DownloadManager implements DownloadTaskListener{

	private DownloadDispatcher dispatcher;
	private Map<String, TaskEntry> taskMap;
	
	private static class TaskEntry{//下载任务结合下载监听器	
	    DownloadItem item;	//　下载任务
	    DownloadListener listener;	//下载监听器
	}
	
	@Override                     //任务队列中任务删除后回调函数
	public void onRemoved(DownloadTask task) {
		String key = task.getKey();
		TaskEntry taskEntry = taskMap.get(key);
		// A missing entry or a null listener makes the callback do nothing, state update included.
		if(taskEntry != null  && taskEntry.listener != null){
			taskEntry.item.downloadState = 4;
			taskEntry.item.errorCode = 4101;
			// Each listener call gets its own copy, so a listener that keeps or edits it cannot
			// change the stored entry.
			taskEntry.listener.onSuccess(taskEntry.item.copy());//告知上层用户成功
		}
	}
	
	@Override						//无异常时回调函数
	public void onProgress(DownloadTask task,long sofar, long total, long speed, boolean firstInvoke) {
		String key = task.getKey();
		TaskEntry taskEntry = taskMap.get(key);
		if(taskEntry != null  && taskEntry.listener != null){//下载进度 返回
			taskEntry.item.downloadRate = speed;
			taskEntry.item.fileSize = total;
			taskEntry.item.downloadedSize = sofar;
			taskEntry.item.downloadState = 1;
			taskEntry.item.errorCode = 4096;
			taskEntry.listener.onProgress(taskEntry.item.copy(),sofar, total, speed, firstInvoke);
		}
	}

	@Override							//下载完成回调函数
	public void onCompleted(DownloadTask task) {
		String key = task.getKey();
		// Removed before notifying, so a resubmit of this URL from inside the listener is
		// accepted.
		TaskEntry taskEntry = taskMap.remove(key);//taskMap中删除下载完的任务
		if(taskEntry != null  && taskEntry.listener != null)
			taskEntry.listener.onStart(taskEntry.item.copy());
	}
	
	@Override							//下载过程出现异常回调函数,*传入的exp参数为具体异常信息
	public void onError(int type, DownloadTask task, DownloadException exp) {
		String key = task.getKey();
		TaskEntry taskEntry = taskMap.get(key);//在taskmap中取taskmap里的上层用户信息
		if(taskEntry != null  && taskEntry.listener != null){
			taskEntry.item.downloadState = 5;
			taskEntry.item.errorCode = exp.getErrorCode();
			taskEntry.listener.onError(type, taskEntry.item.copy(), exp);//上报原始类型、错误码和异常信息
		}
	}

	@Override						//恢复下载回调函数
	public void onResumed(DownloadTask task) {
		String key = task.getKey();
		TaskEntry taskEntry = taskMap.get(key);
		if(taskEntry != null  && taskEntry.listener != null){
			taskEntry.item.downloadState = 1;
			taskEntry.item.errorCode = 4096;
			taskEntry.listener.onWait(taskEntry.item.copy());
		}

	}

	@Override							//下载重试回调函数　其中调用onCancel
	public void onRetrying(DownloadTask task) {
		String key = task.getKey();
		TaskEntry taskEntry = taskMap.get(key);
		if(taskEntry != null  && taskEntry.listener != null){
			taskEntry.item.downloadState = 3;
			taskEntry.item.errorCode = 4096;
			taskEntry.listener.onCancel(taskEntry.item.copy());
		}
	}

	@Override						//下载实际准备开始回调函数
	public void onPrepared(FileDownloadTask task) {
		String key = task.getKey();
		TaskEntry taskEntry = taskMap.get(key);
		if(taskEntry != null  && taskEntry.listener != null){
			taskEntry.item.downloadState = 2;
			taskEntry.item.errorCode = 4096;
			taskEntry.listener.onPause(taskEntry.item.copy());
		}
	}

	private void applyDefaults(DownloadItem downloadItem) { //提供默认下载配置参数
		// A limit of 8 or less becomes 500: 5 turns into 500 while 9 is kept; non-positive
		// timeouts and retry counts get their defaults.
		if(downloadItem.limitSpeed<=8){
			downloadItem.limitSpeed=500;
		}
		if(downloadItem.connectTimeOut<=0){
			downloadItem.connectTimeOut= 20* 1000;
		}
		if(downloadItem.readTimeOut<=0){
			downloadItem.readTimeOut=20* 1000;
		}
		if(downloadItem.maxRetryCount<=0){
			downloadItem.maxRetryCount=5;
		}
	}

	public static DownloadManager getInstance(){
		return ManagerHolder.instance;
	}

	private static class ManagerHolder 
	{
		private static final DownloadManager instance = new DownloadManager();	//产生一个这个类的静态实例,以便完成DownloadManager的数据类单例模式
	}
	
	private DownloadManager() { 	//提供私有构造函数,防止外部通过new创建多份类实例
		dispatcher = DownloadDispatcher.getInstance();
		taskMap = new ConcurrentHashMap<String, TaskEntry>();
	}
    
	public void submit(DownloadItem downloadItem, DownloadListener listener) //上层用户提交下载请求
    {
		// Rejected requests are only logged; the listener is never called.
		if(downloadItem == null || TextUtils.isEmpty(downloadItem.httpUrl) || TextUtils.isEmpty(downloadItem.savePath)){
			LogUtils2.debug("DownloadManager","item/httpUrl/savePath is empty");
			return;
		}
		
		String key = downloadItem.httpUrl;
		
		// The lock makes the duplicate check and the put one step across concurrent submits;
		// callbacks read the map without it.
		synchronized (this) //加锁
		{ 	
			if(taskMap.containsKey(key)){
				LogUtils2.debug("DownloadManager", "there is aready has task with url " + key);
				return;
			}
			// Applied to the caller's own item before it is copied, so the caller sees the
			// filled-in defaults too.
			applyDefaults(downloadItem);	//　使用默认配置
			
			// Whether MD5 is non-empty is passed as a separate flag alongside it; this manager is
			// the task's listener.
			FileDownloadTask downloader = new FileDownloadTask(downloadItem.httpUrl, downloadItem.savePath,downloadItem.maxRetryCount,
					downloadItem.limitSpeed, !TextUtils.isEmpty(downloadItem.MD5), downloadItem.MD5,downloadItem.connectTimeOut,downloadItem.readTimeOut,this);

			//维护下载任务与监听器
			TaskEntry taskEntry = new TaskEntry();
			taskEntry.item = downloadItem.copy();
			taskEntry.listener = listener;
			// Stored before execution so callbacks from the started task can find the entry.
			taskMap.put(downloadItem.httpUrl, taskEntry);
			dispatcher.execute(downloader);//加入线程池调度
		}
	}
}
