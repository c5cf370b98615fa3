/*
 * Runs download tasks on one process-wide thread pool, reached through a lazily created singleton.
 */
package com.bralazo.wonderland.lib.share.basic.modules.downloader;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

//使用线程池来管理下载任务,提供私有构造和单例模式来保证数据类唯一性
class DownloadDispatcher 
{
	private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * At least 2 threads, else twice one less than the CPU count: 4 CPUs give 6 core threads and
     * 13 maximum.
     */
    private static final int corePoolSize = Math.max(2, (cpuCount - 1) * 2);
    private static final int maxPoolSize = corePoolSize * 2 + 1;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "DownloadDispatcher #" + counter.getAndIncrement());
        }
    };

    /**
     * Because the queue is unbounded, tasks beyond the busy core threads wait in it rather than
     * starting extra threads; the 5-second keep-alive applies only to threads above the core size.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 5, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), threadFactory);

    private static class DispatcherHolder	//产生一个这个类的静态实例,以便完成DownloadDispatcher的数据类单例模式
    {
    	/**
    	 * Created on the first getInstance call; class initialization runs once, so concurrent
    	 * first calls share the one instance.
    	 */
    	private static final DownloadDispatcher  instance=new DownloadDispatcher();
    }

    public static DownloadDispatcher getInstance() {
        return DispatcherHolder.instance;
    }

    private DownloadDispatcher(){  //提供私有构造函数,防止外部通过new创建多份类实例
		
	}

    public void execute(DownloadTask runnable) {
    	LogUtils2.debug("DownloadDispatcher","add task: " + runnable.toString());
        executor.execute(runnable);
    }
}
