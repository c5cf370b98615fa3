/*
 * Connects a native video player to one Android surface view, with playback controlled through
 * ids. Native code calls the static staticJni* entry points, which post work to mainHandler's
 * looper, where the last constructed instance applies it. The query entry points block the caller
 * until that looper answers. The instance tracks one current videoId and ignores most per-id
 * commands for any other id, while every call into the native player uses index 0. Playback begins
 * only when a current id, a pending start request, a live surface holder and playerState 2 are all
 * present, so several callbacks retry the start. Player events come back through
 * notifyCocosVideoMsg, which filters them with the sleep and reset flags and forwards the rest to
 * the GL thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class Cocos2dxVideoViewSurface extends Cocos2dxVideoSurface {

	/**
	 * Set by the constructor and used as the context for nativeIntialize and as the target of
	 * runOnGLThread.
	 */
	private static Cocos2dxActivity activity;
	/**
	 * The most recently constructed view, which every posted staticJni* runnable dereferences; it
	 * is null until a view has been constructed.
	 */
	private static Cocos2dxVideoViewSurface instance;
	/**
	 * Bound to the looper of the thread that ran the constructor, so all posted work and all
	 * callInMainThread queries run there; before construction it is null.
	 */
	private static Handler mainHandler;

	/**
	 * Pre-incremented in staticJniViewCreate, so the first id handed out is 1 and 0 can mean "no
	 * current video".
	 */
	private static int videoIdCounter = 0;

	/**
	 * Set on the main looper by staticJniIntializeComplete; player creation and destruction do
	 * nothing until it is true.
	 */
	private static boolean initComplete = false;
	/**
	 * Set when onWaitVideoPlayerReady must first stop a playing or ready video; the next 110 or
	 * 112 message is then answered with 100112 on index -1 and is not forwarded.
	 */
	private static boolean readyWaitPending = false;

	/**
	 * Extra info passed to both nativeIntialize and nativeVideoStart; it defaults to an empty JSON
	 * object.
	 */
	public static String moduleJsonPathStr = "{}";

	private String logTag = "CocVideoSurface";
	/**
	 * Id of the current video; 0 means none, and every id-checked command compares against it.
	 */
	private int videoId = 0;

	/**
	 * Set by onPause and cleared on wake-up or by onClearPlayerState; while it is true,
	 * notifyCocosVideoMsg drops everything except codes 401 to 403.
	 */
	private boolean sleeping = false;

	private boolean fullScreenEnabled = false;
	private boolean playing = false;
	/**
	 * Set when playback starts and on message 107, and cleared by messages 110 and 112;
	 * onWaitVideoPlayerReady reads it together with playing.
	 */
	private boolean ready = false;

	/**
	 * Records a start that could not run yet; onSafeVideoPlayerStart consumes it once all start
	 * conditions hold.
	 */
	private boolean startRequested = false;

	/**
	 * Set by onStartLogin; while it is true, notifyCocosVideoMsg drops messages other than 107 and
	 * 112 until one of those clears it.
	 */
	private boolean skipMessages = false;
	private boolean resetWithLogin = false;

	// 1 : without setVideo,  2 : has setVideo, for Start, 3 : playing,  4 : pause
	private int playerState = 1;

	/**
	 * The live holder; it is null after destroy or sleep, which blocks onSafeVideoPlayerStart.
	 */
	private SurfaceHolder surfaceHolder = null;

	private boolean playerCreated = false;

	/**
	 * The last holder sent to native code; setSurface compares against it to skip redundant
	 * nativeSetSurface calls, and setVideoJson sends it again for a new source.
	 */
	protected SurfaceHolder mCacheSurface = null;

	public Cocos2dxVideoViewSurface(Cocos2dxActivity act) {
		super(act);
		instance = this;
		activity = act;
		// Looper.myLooper() ties the handler to the constructing thread's looper rather than
		// explicitly to the main looper.
		mainHandler = new Handler(Looper.myLooper());
	}

	/**
	 * The last rect accepted by onSurfaceChanged, replayed by setVideoJson; rectWidth and
	 * rectHeight actually hold the right and bottom values as they were received.
	 */
	private int rectX = 0;
	private int rectY = 0;
	private int rectWidth = 0;
	private int rectHeight = 0;

	@Override
	protected void onSurfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;

		Log.v("cocos", "view onSurfaceCreated  " + surfaceHolder);
		// Covers the case where setVideoStart arrived before any surface existed: the pending
		// start runs now that a holder is present.
		onSafeVideoPlayerStart();
	}

	@Override
	protected void onSurfaceDestroyed(SurfaceHolder holder) {
		// Clearing the holder first keeps onSafeVideoPlayerStart from running until a new surface
		// arrives; the stop only acts if a video is playing.
		surfaceHolder = null;

		Log.v("cocos", "view onSurfaceDestroyed  " + surfaceHolder);
		onSafeVideoPlayerStop();
	}

	@Override
	protected void onSurfaceSleep(SurfaceHolder holder) {
		// Because the field is nulled before the branch, the else branch passes null to setSurface
		// and detaches the native surface, unless the cache is already null.
		surfaceHolder = null;

		Log.v("cocos", "view onSurfaceSleep  " + holder);

		// When onPause set sleeping, the native player is put to sleep and keeps its cached
		// surface instead of being detached.
		if (sleeping) {
			nativeVideoSleep(0);
		} else if (videoId != 0) {
			setSurface(surfaceHolder);
		}
	}

	@Override
	protected void onSurfaceWakeUp(SurfaceHolder holder) {
		surfaceHolder = holder;

		Log.v("cocos", "view onSurfaceWakeUp  " + surfaceHolder);

		// Leaving a pause-driven sleep wakes the native player and reattaches the surface without
		// restarting; an ordinary wake-up reattaches and retries any pending start.
		if (sleeping) {
			sleeping = false;
			nativeVideoWakeup(0);
			setSurface(surfaceHolder);
		} else if (videoId != 0) {
			setSurface(surfaceHolder);
			onSafeVideoPlayerStart();
		}
	}

	@Override
	protected void onSurfaceChanged(SurfaceHolder holder, int left, int top, int right, int bottom) {
		Log.v("cocos", "Cocos2dxVideoSurface onSurfaceChanged << >>> " + left + "   " + top + "   " + right + "   " + bottom);

		// The rect is neither stored nor sent while there is no current video or while sleeping,
		// so setVideoJson replays only rects accepted earlier.
		if (videoId != 0 && !sleeping) {
			rectX = left;
			rectY = top;
			rectWidth = right;
			rectHeight = bottom;
			nativeSetRect(0, left, top, right, bottom, fullScreenEnabled);
		}
	}

	/**
	 * Answers a native wait-for-ready request: if nothing is playing or ready it replies 100112 at
	 * once, otherwise it stops playback and leaves the reply to the next 110 or 112 message.
	 */
	protected void onWaitVideoPlayerReady() {
		if (playing || ready) {
			readyWaitPending = true;

			skipMessages = false;
			resetWithLogin = false;

			Log.v("cocos >>>> ", "MyCocos  onWaitVideoPlayerReady  true" + playing + "   " + ready);
			onSafeVideoPlayerStop();
		} else {
			readyWaitPending = false;

			skipMessages = false;
			resetWithLogin = false;

			Log.v("cocos >>>> ", "MyCocos  onWaitVideoPlayerReady false " + playing + "   " + ready);

			notifyCocosVideoMsgOnGlThread(-1, 100112,  "");
		}
	}

	protected void onSafeVideoPlayerCreate() {
		// Guarded by playerCreated, so repeated calls create the native player only once; a
		// setVideoCreate that arrives before init has finished relies on
		// staticJniIntializeComplete to call this again.
		if (!playerCreated && initComplete) {
			nativeCreate(0);
			setSurfaceActive(true);
			playerCreated = true;
			Log.v("cocos >>>> ", "start onSafeCreateVideoPlayer 0");
		}
	}

	protected void onSafeVideoPlayerDestroyed() {
		if (playerCreated && initComplete) {
			nativeDestroy(0);
			setSurfaceActive(false);
			playerCreated = false;
			Log.v("cocos >>>> ", "start onSafeVideoPlayerDestroyed 0");
		}
	}

	protected void onSafeVideoPlayerStart() {
		// Example: setVideoStart arrives with playerState 2 but no holder, so startRequested stays
		// true; a later onSurfaceCreated calls this and playback starts. The surface and view size
		// are set before nativeVideoStart.
		if (videoId != 0 && startRequested && surfaceHolder != null && 2 == playerState) {
			Log.v("cocos ", "checkSafeVideoStart   >> start");
			playerState = 3;
			playing = true;
			ready = true;
			startRequested = false;
			Log.v("cocos >>>> ", "MyCocos  onSafeVideoPlayerStart " + playing + "   " + ready);
			setSurface(surfaceHolder);
			notifyViewSize();
			nativeVideoStart(0, fullScreenEnabled, moduleJsonPathStr);
		}
	}

	protected void onSafeVideoPlayerStop() {
		Log.v("cocos ", "onSafeVideoPlayerStop " + videoId);

		// Acts only while playing; it resets playerState to 1, so a fresh setVideoJson is needed
		// before the next start, and it clears the queued next video with an empty string before
		// stopping; ready is left for the close messages to clear.
		if (videoId != 0) {
			Log.v("cocos ", "onSafeVideoPlayerStop   >> start");

			if (playing) {
				playing = false;
				playerState = 1;
				Log.v("cocos ", "onSafeVideoPlayerStop   >> run");
				Log.v("cocos >>>> ", "MyCocos  onSafeVideoPlayerStop " + playing + "   " + ready);
				setNextVideoJson(videoId, "");
				nativeVideoStop(0);
			}
		}
	}

	public void onPause() {
		if (playerCreated) {
			// sleeping is set before the view is hidden, so any onSurfaceSleep that follows puts
			// the native player to sleep rather than detaching its surface.
			sleeping = true;
			setVisibility(View.GONE);
		}
	}

	public void onResume() {
		if (playerCreated) {
			setVisibility(View.VISIBLE);
		}
	}

	public void onDestroy() {
		// Closes the native side without regard to playerCreated, and the returned int is ignored.
		nativeClose(0);
		setVisibility(View.GONE);
	}

	/**
	 * The parameter shadows the field; a null holder clears the cache and detaches the native
	 * surface, and a holder equal to the cache is not sent again.
	 */
	public void setSurface(SurfaceHolder surfaceHolder) {
		if (surfaceHolder != mCacheSurface) {
			if (surfaceHolder == null) {
				mCacheSurface = null;
				nativeSetSurface(0, null);
			} else {
				mCacheSurface = surfaceHolder;
				nativeSetSurface(0, surfaceHolder);
			}
		}
	}

	/**
	 * No id check: the new id is always adopted. If the previous video is still playing,
	 * playerState and the native player are left as they are and nothing is created.
	 */
	public void setVideoCreate(int id) {
		if (videoId != 0 && playing) {
			videoId = id;
			startRequested = false;
			fullScreenEnabled = false;
			Log.e("cocos >>>> ", "need destroy last player first!!!");
		} else {
			videoId = id;
			startRequested = false;
			fullScreenEnabled = false;
			playerState = 1;

			onSafeVideoPlayerCreate();
			Log.v("cocos >>>> ", "start setVideoCreate " + id);
		}
	}

	public void setVideoDestroy(int id) {

		// Stops through setVideoStop, which acts only while playing, then forgets the id; the
		// native player stays created, so a later setVideoCreate skips nativeCreate.
		if (videoId != 0 && id == videoId) {
			Log.v("cocos >>>> ", "start setVideoDestroy ");
			setVideoStop(id);

			Log.v("cocos >>>> ", "setVideoDestroy 2 ");
			videoId = 0;
			fullScreenEnabled = false;
			playerState = 1;

			Log.v("cocos >>>> ", "setVideoDestroy 3 ");
		}
	}

	/**
	 * Hides and reshows the view within one main-looper pass; notifyCocosVideoMsg calls it for
	 * message 906010 instead of forwarding that message.
	 */
	public void clearSurfaceCanvas() {
		Log.v("cocos >>>> ", "clearSurfaceCanvas start ");
		setVisibility(View.GONE);
		setVisibility(View.VISIBLE);
		Log.v("cocos >>>> ", "clearSurfaceCanvas complete ");
	}

	public void setVideoStart(int id) {
		Log.v("cocos >>>> ", "start setVideoStart  " +  videoId + "  " +  playerState);
		Log.v("cocos >>>> ", "MyCocos  Start Video");
		if (id == videoId) {
			// The request is recorded even when the start conditions fail, so onSurfaceCreated,
			// onSurfaceWakeUp or setVideoResume can still carry it out later.
			startRequested = true;

			onSafeVideoPlayerStart();
		}
	}

	public void setVideoStop(int id) {
		if( id == videoId ) {
			onSafeVideoPlayerStop();
		}
	}

	public void setVideoPause(int id) {
		Log.v("cocos >>>> ", "start setVideoPause  " + videoId + "  " + playerState);
		if (id == videoId) {
			// Both state 3 and state 4 are accepted, so a repeated pause sends nativeVideoPause
			// again; in states 1 and 2 the call is ignored.
			if (3 == playerState || playerState == 4) {
				playerState = 4;
				nativeVideoPause(0);
			}
		}
	}

	public void setVideoResume(int id) {
		Log.v("cocos >>>> ", "start setVideoResume  " + videoId + "  " + playerState);
		if (id == videoId) {
			// Resuming from state 4 returns to state 3; in any other state, a pending start is
			// retried, for example state 2 with startRequested true once a holder exists.
			if (4 == playerState) {
				startRequested = false;
				playerState = 3;
				nativeVideoResume(0);
			} else {
				if (startRequested) {
					onSafeVideoPlayerStart();
				}
			}
		}
	}

	public void setFullScreenEnabled(int id, boolean flag) {
		if (id == videoId) {
			fullScreenEnabled = flag;
		}
	}

	public void setVideoRect(int id, int left, int top, int right, int bottom, boolean flag) {
		Log.v("cocos >>>> ", "start setVideoRect  " + id +"  " +  left + " " + top + " " + right + " " + bottom);

		if (id == videoId) {
			// Only the view size is changed here, through the base class; the native rect is set
			// from onSurfaceChanged and setVideoJson.
			setFixedViewSize(left, top, right, bottom);
		}
	}

	public void setVideoJson(int id, String videoJson) {
		if (id == videoId) {
			// State 2 is the only way to make a start possible; the cached surface and rect are
			// sent directly, not through setSurface's equality check, because a new source is set.
			playerState = 2;
			nativeSetVideo(0, videoJson);

			if (mCacheSurface != null) {
				nativeSetSurface(0, mCacheSurface);
			}

			// The rect is skipped until onSurfaceChanged has stored a nonzero right and bottom.
			if (rectWidth != 0 && rectHeight != 0) {
				nativeSetRect(0, rectX, rectY, rectWidth, rectHeight, fullScreenEnabled);
			}
		}
	}

	public void setNextVideoJson(int id, String videoJson) {
		if ( id == videoId ) {
			// onSafeVideoPlayerStop passes an empty string here to clear any queued next video.
			nativeSetNextVideo(0, videoJson);
		}
	}

	public void setVideoSeek(int id, int pos) {
		if (id == videoId) {
			nativeSeek(0, pos);
		}
	}

	public void setVideoRatio(int id, int ratio) {
		if (id == videoId) {
			nativeSetVideoRatio(0, ratio);
		}
	}

	public void setVideoRate(int id, int rate) {
		if (id == videoId) {
			nativeSetVideoRate(0, rate);
		}
	}

	public void selectBitStream(int id, int whichStream, String definition) {
		if (id == videoId) {
			nativeSelectBitStream(0, whichStream, definition);
		}
	}

	public void setNextVideoPreparing(int id) {
		Log.v("cocos >>>> ", "setNextVideoPreparing  " + id);
		if (id == videoId) {
			nativeNextVideoPreparing(0);
		}
	}

	public int getDuration(int id) {
		if( id == videoId ) {
			// For an id other than the current one, 0 is returned, which matches
			// callInMainThread's default on failure, so callers see the same value in both cases.
			return nativeDuration(0);
		}

		return 0;
	}

	public int getCurrentPos(int id) {
		if( id == videoId ) {
			return nativeGetCurrentPos(0);
		}

		return 0;
	}

	public int getCachePercent(int id) {
		if (id == videoId) {
			return nativeGetCachePercent(0);
		}

		return 0;
	}

	public int getAdCountDown(int id) {
		if (id == videoId) {
			return nativeGetAdCountDown(0);
		}

		return 0;
	}

	/**
	 * Reports the Java-side playing flag, not nativeIsPlaying.
	 */
	public boolean isPlaying(int id) {
		if (id == videoId) {
			return playing;
		} else {
			return false;
		}
	}

	public void onStartLogin(String loginJson) {
		nativeSetLogin(loginJson);

		// skipMessages takes the value of playing in both branches; resetWithLogin is true only
		// while actively playing. Example: paused (playing true, state 4) gives true and false.
		if (playing && 3 == playerState) {
			skipMessages = playing;
			resetWithLogin = true;
		} else {
			skipMessages = playing;
			resetWithLogin = false;
		}

		// These two flags fill nativeVideoReset's forceStop and keepLogin parameters.
		nativeVideoReset(0, skipMessages, resetWithLogin);
	}

	public void onStartSdkInit(String data) {
		nativeIntialize(activity, data, moduleJsonPathStr);
	}

	/**
	 * Resets the instance's playback flags only; videoId, playerCreated, the surfaces and the
	 * static flags keep their values.
	 */
	public void onClearPlayerState() {
		sleeping = false;
		fullScreenEnabled = false;
		playing = false;
		ready = false;
		startRequested = false;
		skipMessages = false;
		resetWithLogin = false;
		playerState = 1;
	}

	public void notifyCocosVideoMsg(final int index, int code, String data) {
		Log.v("cocos >>>> ", "start notifyCocosVideoMsg >> : index " + index + " code " + code + " data " + data);

		// Codes 401 to 403 are forwarded on index -1 before any other check, even while sleeping
		// or without a current video.
		switch (code) {
			case 401:
			case 402:
			case 403:
				notifyCocosVideoMsgOnGlThread(-1, code, data);
				return;
		}

		if (sleeping) {
			Log.v("cocos >>>> ", "stop video by video sleep ...");
			return;
		}

		// Message 107 ends message skipping; if playback was stopped before this arrived, it is
		// not forwarded.
		if (code == 107) {
			ready = true;

			skipMessages = false;
			resetWithLogin = false;

			if (!playing) {
				Log.v("cocos >>>> ", "stop video by video start ...");
				onSafeVideoPlayerStop();
				return;
			}
		} else if (skipMessages) {
			if (code != 112) {
				Log.v("cocos >>>> ", "skip msg by running state ..." + code);
				return;
			} else {
				skipMessages = false;
				resetWithLogin = false;
			}
		}

		// A close message ends playback; if a ready wait is pending, the GL thread gets 100112 on
		// index -1 and this message is not forwarded to the video.
		if (code == 110 || code == 112) {
			playing = false;
			ready = false;

			Log.v("cocos >>>> ", "MyCocos  Close Video");

			if (readyWaitPending) {
				readyWaitPending = false;

				notifyCocosVideoMsgOnGlThread(-1, 100112, "");
				return;
			}
		}

		// With no current video, remaining messages are dropped; otherwise they are forwarded
		// under the current id, not under the index the native side sent.
		if (videoId != 0) {
			if ( code == 906010 ) {
				clearSurfaceCanvas();
			} else {
				notifyCocosVideoMsgOnGlThread(videoId, code, data);
			}
		}
	}

	/**
	 * Runs the engine callback on the GL thread; index -1 marks messages that are not tied to a
	 * video.
	 */
	public void notifyCocosVideoMsgOnGlThread(final int index, final int code, final String data) {
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.v("cocos >>>> ", "start notifyCocosVideoMsgOnGlThread >> : index " + index + " code " + code + " data " + data);

				nativeSurfaceViewExecuteVideoCallback(index, code, data);
			}
		});
	}

	/**
	 * index and code are ignored; only the reported width and height are used, and only while a
	 * video is current.
	 */
	public void notifyCocosVideoSize(int index, int code, int width, int height) {
		if (videoId != 0) {
			setFixedViewSize(width, height);
		}
	}

	/**
	 * Posts the callable and waits in get(), so it needs a caller not on mainHandler's looper; a
	 * null handler, an exception from the callable or an interrupt yields defaultvalue.
	 */
	public static <T> T callInMainThread(Callable<T> call, T defaultvalue) {
		T ret = defaultvalue;
		try {
			FutureTask<T> task = new FutureTask<T>(call);
			mainHandler.post(task);
			ret = task.get();
		} catch (NullPointerException e) {
		} catch (ExecutionException e) {
		} catch (InterruptedException e) {
		}
		return ret;
	}

	public static void staticJniPost(Runnable runnable) {
		mainHandler.post(runnable);
	}

	public static int staticJniViewCreate() {
		// The id is taken on the calling thread and returned before setVideoCreate has run on the
		// looper; the first call returns 1.
		final int id = ++videoIdCounter;

		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.setVideoCreate(id);
			}
		});

		return videoIdCounter;
	}

	/**
	 * Fire-and-forget: like the other void entry points, this returns at once and the id is
	 * checked later on the looper.
	 */
	public static void staticJniSetVideo(final int id, final String path) {
		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.setVideoJson(id, path);
			}
		});
	}

	public static void staticJniSetNextVideo(final int id, final String path) {
		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.setNextVideoJson(id, path);
			}
		});
	}

	public static void staticJniVideoStart(final int id) {
		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.setVideoStart(id);
			}
		});
	}

	public static void staticJniVideoPause(final int id) {
		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.setVideoPause(id);
			}
		});
	}

	public static void staticJniVideoResume(final int id) {
		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.setVideoResume(id);
			}
		});
	}

	public static void staticJniVideoStop(final int id) {
		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.setVideoStop(id);
			}
		});
	}

	public static void staticJniSetVideoSeek(final int id, final int pos) {
		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.setVideoSeek(id, pos);
			}
		});
	}

	public static void staticJniSetNextVideoPreparing(final int id) {
		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.setNextVideoPreparing(id);
			}
		});
	}

	public static void staticJniSetRect(final int id, final int left, final int top,
										final int right, final int bottom, final boolean flag) {
		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.setVideoRect(id, left, top, right, bottom, flag);
			}
		});
	}

	public static void staticJniSetFullScreen(final int id, final boolean isFullScreen ) {
		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.setFullScreenEnabled(id, isFullScreen);
			}
		});
	}

	public static void staticJniSetVideoRatio(final int id, final int ratio) {
		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.setVideoRatio(id, ratio);
			}
		});
	}

	public static void staticJniSetVideoRate(final int id, final int rate) {
		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.setVideoRate(id, rate);
			}
		});
	}

	public static void staticJniSelectBitStream(final int id, final int whichStream, final String  definition) {
		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.selectBitStream(id, whichStream, definition);
			}
		});
	}

	/**
	 * Destruction stops playback and clears the current id but leaves the native player created.
	 */
	public static void staticJniDestroy(final int id) {
		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.setVideoDestroy(id);
			}
		});
	}

	/**
	 * Blocks native code until the looper replies; 0 means either the id was not current or the
	 * call failed.
	 */
	public static int staticJniDuration(final int id) {
		return callInMainThread(new Callable<Integer>() {
			@Override
			public Integer call() {
				return instance.getDuration(id);
			}
		}, 0);
	}

	public static int staticJniGetCurrentPos(final int id) {
		return callInMainThread(new Callable<Integer>() {
			@Override
			public Integer call() {
				return instance.getCurrentPos(id);
			}
		}, 0);
	}

	public static int staticJniGetCachePercent(final int id) {
		return callInMainThread(new Callable<Integer>() {
			@Override
			public Integer call() {
				return instance.getCachePercent(id);
			}
		}, 0);
	}

	public static int staticJniGetAdCountDown(final int id) {
		return callInMainThread(new Callable<Integer>() {
			@Override
			public Integer call() {
				return instance.getAdCountDown(id);
			}
		}, 0);
	}

	public static boolean staticJniIsPlaying(final int id) {
		return callInMainThread(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return instance.isPlaying(id);
			}
		}, false);
	}

	/**
	 * Even this static native query is routed through the looper, and it returns false if the call
	 * fails.
	 */
	public static boolean staticJniIsSupportWindow() {
		return callInMainThread(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return nativeIsSupportWindow();
			}
		}, false);
	}

	public static boolean staticJniIsSupportSlowRate() {
		return callInMainThread(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return nativeIsSupportSlowRate();
			}
		}, false);
	}

	/**
	 * The login is applied on the looper, followed by a native reset whose flags depend on the
	 * playback state at that moment.
	 */
	public static void staticJniSetLogin(final String loginJson) {
		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.onStartLogin(loginJson);
			}
		});
	}

	public static void staticJniIntialize(final String data) {

		Log.v("cocos >>>> ", "start staticJniIntialize msg:" + Thread.currentThread().getName() + " id" + Thread.currentThread().getId());
		Log.v("cocos >>>> ", "start staticJniIntialize : " + data);

		// let intialize on Main Thread
		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.onStartSdkInit(data);
			}
		});
	}

	/**
	 * Setting initComplete on the looper and then creating the player lets a setVideoCreate that
	 * arrived before init take effect.
	 */
	public static void staticJniIntializeComplete() {

		Log.v("cocos >>>> ", "start staticJniIntializeComplete msg:" + Thread.currentThread().getName() + " id" + Thread.currentThread().getId());

		staticJniPost(new Runnable() {
			@Override
			public void run() {
				initComplete = true;
				instance.onSafeVideoPlayerCreate();
			}
		});
	}

	/**
	 * The reply to this request is 100112, sent either at once or after the video closes; see
	 * onWaitVideoPlayerReady.
	 */
	public static void staticJniWaitReadyComplete() {

		Log.v("cocos >>>> ", "start staticJniWaitReadyComplete msg:" + Thread.currentThread().getName() + " id" + Thread.currentThread().getId());

		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.onWaitVideoPlayerReady();
			}
		});
	}

	public static void staticJniClearPlayerState() {

		Log.v("cocos >>>> ", "start staticJniClearPlayerState msg:" + Thread.currentThread().getName() + " id" + Thread.currentThread().getId());

		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.onClearPlayerState();
			}
		});
	}

	/**
	 * Same as staticJniNotifyMsgWithData with empty data.
	 */
	public static void staticJniNotifyMsg(int index, int code) {
		staticJniNotifyMsgWithData(index, code, "");
	}

	/**
	 * Posted through mainHandler, so these flags are read and written on the main looper.
	 */
	public static void staticJniNotifyMsgWithData(final int index, final int code, final String data) {

		Log.v("cocos >>>> ", "start enter msg:" + Thread.currentThread().getName() + " id" + Thread.currentThread().getId());

		Log.v("cocos >>>> ", "start staticJniNotifyMsgWithData : index " + index + " code " + code + " data " + data);
		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.notifyCocosVideoMsg(index, code, data);
			}
		});
	}

	/**
	 * Size reports take a separate path that only resizes the view and sends nothing to the GL
	 * thread.
	 */
	public static void staticJniNotifyMsgWithVideoSize(final int index, final int code, final int width, final int height) {

		Log.v("cocos >>>> ", "start enter msg:" + Thread.currentThread().getName() + " id" + Thread.currentThread().getId());

		Log.v("cocos >>>> ", "start staticJniNotifyMsgWithData : index " + index + " code " + code + " width " + width + " height " + height);
		staticJniPost(new Runnable() {
			@Override
			public void run() {
				instance.notifyCocosVideoSize(index, code, width, height);
			}
		});
	}

    public static native void nativeIntialize(Context ctx, String data, String info);
    /**
     * The instance methods of this class always pass index 0 here and to the other per-index
     * natives.
     */
    public static native void nativeCreate(int index);
    public static native void nativeDestroy(int index);
    public static native void nativeVideoSleep(int index);
    public static native void nativeVideoWakeup(int index);
    public static native int nativeClose(int index);
    public static native void nativeSetSurface(int index, SurfaceHolder surface);

    public static native boolean nativeIsSupportWindow();
    public static native boolean nativeIsSupportSlowRate();
    public static native void nativeSetLogin(String loginJson);
    public static native void nativeSetVideo(int index, String fileName);
    public static native void nativeSetNextVideo(int index, String fileName);
    public static native void nativeSetVideoRatio(int index, int ratio);
    public static native void nativeSetVideoRate(int index, int rate);
    public static native void nativeSelectBitStream(int index, int whichStream, String definition);
    public static native void nativeVideoStart(int index, boolean fullscreen, String playerInfo);
    public static native void nativeVideoStop(int index);
    public static native void nativeVideoPause(int index);
    public static native void nativeVideoResume(int index);
	public static native void nativeVideoReset(int index, boolean forceStop, boolean keepLogin);

    public static native void nativeSeek(int index, int millisec);
	public static native void nativeNextVideoPreparing(int index);
    public static native int nativeDuration(int index);
	public static native int nativeGetCachePercent(int index);
	public static native int nativeGetAdCountDown(int index);
	public static native int nativeGetCurrentPos(int index);
	public static native boolean nativeIsPlaying(int index);
    public static native void nativeSetRect(int index, int left, int top, int right, int bottom, boolean fullScreenEnabled);

    /**
     * Called only on the GL thread through notifyCocosVideoMsgOnGlThread, with the current video
     * id or -1.
     */
    public static native void nativeSurfaceViewExecuteVideoCallback(int index, int code, String data);
}
