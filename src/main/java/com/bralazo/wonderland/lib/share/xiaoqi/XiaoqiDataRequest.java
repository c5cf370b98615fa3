/*
 * Fetches scene data from the server so that the newest call wins. Each call cancels every task
 * still queued, submits its own task and blocks the calling thread for up to timeout seconds. The
 * outcome is mapped to a single callback: onDataReady with a non-null result, or onDataFail with a
 * code that records how the wait ended. The queue is static, so all callers share it.
 */
package com.bralazo.wonderland.lib.share.xiaoqi;

import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;

import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class XiaoqiDataRequest {

    /**
     * Holds the tasks whose callers are still waiting in get; each caller removes its own task in
     * finally, so the queue only carries requests in flight.
     */
    private static final LinkedBlockingDeque<FutureTask> taskQueue = new LinkedBlockingDeque<>();

    /**
     * 取消taskQueue之前的任务，然后添加新任务到队列的队首并等待结果
     *
     * @param position 小奇组件pageName
     * @param count 小奇组件调用次数
     * @param timeout 小奇请求超时时间，单位：秒
     * @param callback 小奇数据回调
     */
    public static void fetchXiaoqiData(final String position, final int count, final int timeout, final DataCallback callback) {
        // 执行实际的数据请求
        final FutureTask task = new FutureTask<>(new Callable<XiaoqiData>() {
            XiaoqiData result;

            @Override
            public XiaoqiData call() {
                final BaseRequest request = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + "api/ai/xiaoqi/config");
                request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
                request.addBodyParam("count", String.valueOf(count));
                request.addBodyParam("position", position);
                request.setShouldSchedule(false).setCallbackThread(CallbackThread.IO);

                request.execute(new CallBack<XiaoqiData>() {
                    @Override
                    public void onResponse(XiaoqiData response) {
                        result = response;
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        LogUtils.debugArgs("XiaoqiDataRequest", "onFailure ", throwable.toString());
                    }
                });

                return result;
            }
        });

        int resultCode;
        XiaoqiData result = null;
        // Locking the queue makes cancel-all and enqueue one step, so of two concurrent callers
        // only the later survives. The earlier caller's get then throws CancellationException and
        // it reports code 1.
        synchronized (taskQueue) {
            // 把之前的任务都停掉
            Iterator<FutureTask> iterator = taskQueue.iterator();
            while (iterator.hasNext()) {
                FutureTask futureTask = iterator.next();
                futureTask.cancel(true);
            }
            GalaTask.submit(task);
            // 添加到队列的首位
            taskQueue.addFirst(task);
        }
        try {
            // A null result still ends with code 5, so onDataFail(5) means the request finished
            // without data rather than that it failed.
            result = (XiaoqiData) task.get(timeout, TimeUnit.SECONDS);
            // 请求完成，但可能没有返回数据
            resultCode = 5;
        } catch (TimeoutException e) {
            LogUtils.debug("XiaoqiDataRequest", "超时了");
            e.printStackTrace();
            // 请求超时
            resultCode = 4;
        } catch (InterruptedException e) {
            LogUtils.debug("XiaoqiDataRequest", "被打断了");
            e.printStackTrace();
            // 等待被中断
            resultCode = 2;
        } catch (CancellationException e) {
            LogUtils.debug("XiaoqiDataRequest", "被取消了");
            e.printStackTrace();
            // 请求被取消
            resultCode = 1;
        } catch (ExecutionException e) {
            LogUtils.debug("XiaoqiDataRequest", "执行异常");
            e.printStackTrace();
            // 请求执行异常
            resultCode = 3;
        } finally {
            taskQueue.remove(task);
            LogUtils.debugArgs("XiaoqiDataRequest", "taskQueue 的任务大小 = ", taskQueue.size());
        }

        // With a null callback the outcome is discarded; otherwise exactly one of the two methods
        // runs, on the thread that called fetchXiaoqiData.
        if (callback != null) {
            if (result != null) {
                callback.onDataReady(result);
            } else {
                callback.onDataFail(resultCode);
            }
        }
    }
}
