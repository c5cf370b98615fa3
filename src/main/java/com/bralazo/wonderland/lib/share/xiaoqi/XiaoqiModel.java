/*
 * Produces scenes for the controller. Scenarios 0 and 1 are built locally, others are fetched from
 * the server on a background thread, and some failures are mapped to fixed fallback scenes. Each
 * scene is delivered through the Callback on the main thread, and is posted there when it was
 * produced on another thread. A per-scenario counter, bumped by increase, is sent with each server
 * request as the call count. The controller constructor calls setCallback before any request.
 */
package com.bralazo.wonderland.lib.share.xiaoqi;

import android.os.Looper;
import android.util.SparseIntArray;

import com.norlelor.task.GalaTask;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.NetworkUtils;
import com.bralazo.wonderland.lib.share.MainThreadHandler;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.SpannableHelper;

public class XiaoqiModel {

    // 本地语音文件路径
    public interface LocalAudioPath {
        String INTRODUCE            = "audio/introduce.mp3";
        String MUDDLE               = "audio/muddle.mp3";
        String NET_FAIL             = "audio/net_fail.mp3";
        String EXIT_NET_FAIL        = "audio/exit_no_net.mp3";
    }

    // 动画文件的 JSON 文件名
    public interface AnimationJsonName {
        String DEFAULT              = "Defaults";
        String WAVE_HAND            = "WavingHands";
        String SURPRISE             = "Surprise";
        String SLEEP                = "Sleep";
        String EAT                  = "Eating";
        String LOVE                 = "Love";
        String BRUSH_TEETH          = "Brushingteeth";
        String SMILE                = "Smile";
    }

    private static final String TAG = "XiaoqiModel";

    // 数据请求参数 pageName
    private static final String SERVER_PAGE_HOME = "home_page";
    private static final String SERVER_PAGE_EXIT_DIALOG = "exit_dialog";
    private static final String SERVER_PAGE_TIME_MANAGEMENT = "time_management";

    /**
     * Built once and shared by every instance, so the first-launch text is read from resources and
     * parsed only on the first request for scenario 0.
     */
    private static XiaoqiScene sFirstLaunchScene;

    /**
     * Maps each scenario to its number of increase calls; get returns 0 for a scenario never
     * increased.
     */
    private final SparseIntArray mOperationCounter = new SparseIntArray();

    private XiaoqiData mXiaoqiData;

    private Callback mCallback;

    public interface Callback {
        void onScene(XiaoqiScene scene);
    }

    XiaoqiModel() {
    }

    public void increase(final int scenario) {
        // The increment runs under the array's lock so that concurrent calls do not lose a count.
        synchronized (mOperationCounter) {
            int times = mOperationCounter.get(scenario, 0);
            mOperationCounter.put(scenario, ++times);
        }
    }

    public void request(final int scenario) {
        LogUtils.infoArgs(TAG, "request: ", ScenarioNames.getName(scenario));
        if (isLocalScenario(scenario)) {
            LogUtils.info(TAG, "request: is local scenario");
            // Local scenes skip the network check entirely, so scenarios 0 and 1 are produced even
            // without a network.
            onSceneDetermined(getLocalScene(scenario, mOperationCounter.get(scenario)));
        } else {
            if (!NetworkUtils.isNetworkAvailable()) {
                LogUtils.info(TAG, "request: network unavailable");
                // No network is reported as code 0 and takes the same path as a timeout in
                // onDataFailed.
                onDataFailed(scenario, 0);
            } else {
                GalaTask.runBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread because fetchXiaoqiData blocks until the reply
                        // arrives or the 1-second timeout passed below runs out.
                        XiaoqiDataRequest.fetchXiaoqiData(
                                // 小奇组件pageName
                                getServerPageName(scenario),
                                // 小奇组件调用次数
                                mOperationCounter.get(scenario),
                                1,
                                new DataCallback() {
                                    @Override
                                    public void onDataReady(XiaoqiData result) {
                                        mXiaoqiData = result;
                                        XiaoqiScene scene = new XiaoqiScene(scenario,
                                                mXiaoqiData.actionKey,
                                                mXiaoqiData.content,
                                                String.valueOf(mXiaoqiData.languageId),
                                                mXiaoqiData.content,
                                                mXiaoqiData.isInteract());
                                        // Sets name after construction, so every server scene
                                        // carries the same name whatever actionKey held.
                                        scene.name = "Surprise";
                                        onSceneDetermined(scene);
                                    }

                                    @Override
                                    public void onDataFail(int resultCode) {
                                        onDataFailed(scenario, resultCode);
                                    }
                                }
                        );
                    }
                });
            }
        }
    }

    private void onDataFailed(final int scenario, final int resultCode) {
        XiaoqiScene scene = null;
        // Only codes 0, 4 and 5 in scenarios 2 and 3 build a fallback scene. Any other code or
        // scenario leaves scene null and nothing is delivered, so a cancelled request (code 1)
        // produces no scene at all.
        switch (resultCode) {
            // 网络不可用
            case 0:
                // 请求超时
            case 4:
                if (scenario == 2) {
                    scene = new XiaoqiScene(scenario,
                            AnimationJsonName.SURPRISE,
                            "\u54a6\uff0c\u4fe1\u53f7\u98de\u5230\u5916\u592a\u7a7a\u4e86\uff0c\u68c0\u67e5\u4e00\u4e0b\u7f51\u7edc\u5427",
                            "0102",
                            LocalAudioPath.NET_FAIL,
                            false,
                            true);
                } else if (scenario == 3) {
                    scene = new XiaoqiScene(scenario,
                            AnimationJsonName.SLEEP,
                            "\u5c0f\u670b\u53cb\uff0c\u518d\u89c1\u4e86",
                            "0201",
                            LocalAudioPath.EXIT_NET_FAIL,
                            false,
                            true);
                }
                break;
            case 5: // 请求完成但没有返回数据
                if (scenario == 2) {
                    scene = new XiaoqiScene(scenario,
                            AnimationJsonName.SURPRISE,
                            "\u6709\u70b9\u6655\uff0c\u8ba9\u5c0f\u5947\u53cd\u5e94\u4e00\u4e0b",
                            "0103",
                            LocalAudioPath.MUDDLE,
                            false,
                            true);
                } else if (scenario == 3) {
                    scene = new XiaoqiScene(scenario,
                            AnimationJsonName.SLEEP,
                            "\u5c0f\u670b\u53cb\uff0c\u518d\u89c1\u4e86",
                            "0201",
                            LocalAudioPath.EXIT_NET_FAIL,
                            false,
                            true);
                }
                break;
            default:
        }

        if (scene != null) {
            onSceneDetermined(scene);
        }
    }

    private XiaoqiScene getLocalScene(final int scenario, final int operationCount) {
        XiaoqiScene scene;
        switch (scenario) {
            // Scenario 0 returns the cached first-launch scene, 1 returns a new default-animation
            // scene with empty strings, and any other scenario returns null; request only calls
            // this for 0 and 1.
            case 0:
                if (sFirstLaunchScene == null) {
                    final String text = ResourceHelper.getString(R.string.share_xiaoqi_first_launch_dialogue);
                    final CharSequence schemeText = SpannableHelper.fromHtml(text);
                    sFirstLaunchScene = new XiaoqiScene(scenario, AnimationJsonName.WAVE_HAND, schemeText, "0101", LocalAudioPath.INTRODUCE, false, true);
                }

                scene = sFirstLaunchScene;
                break;
            case 1:
                scene = new XiaoqiScene(scenario, AnimationJsonName.DEFAULT, "", "", null, false, true);
                break;
            default:
                scene = null;
        }

        return scene;
    }

    private void onSceneDetermined(final XiaoqiScene scene) {
        // On the main thread the callback runs at once. From any other thread it is posted, and
        // the null check covers a callback cleared before the post runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mCallback.onScene(scene);
        } else {
            // 数据回调其他线程，切换到主线程处理
            MainThreadHandler.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onScene(scene);
                    }
                }
            });
        }
    }

    public void setCallback(final Callback callback) {
        mCallback = callback;
    }

    /**
     * Scenario 3 maps to the exit-dialog page name and 4 to the time-management one; every other
     * scenario, 2 included, uses the home page name.
     */
    private static String getServerPageName(final int scenario) {
        switch (scenario) {
            case 3:
                return SERVER_PAGE_EXIT_DIALOG;
            case 4:
                return SERVER_PAGE_TIME_MANAGEMENT;
            default:
                return SERVER_PAGE_HOME;
        }
    }

    /**
     * Must stay in step with getLocalScene, because a scenario marked local but not handled there
     * would deliver a null scene.
     */
    private boolean isLocalScenario(final int scenario) {
        return scenario == 0 || scenario == 1;
    }
}
