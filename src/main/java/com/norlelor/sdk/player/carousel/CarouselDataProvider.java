/*
 * Supplies carousel channel info, per-channel program lists and current programs to listeners.
 * Each request checks an ICarouselCache first and otherwise calls a native fetch, whose callback
 * stores the result in the cache and forwards it. The single lazily created instance enables only
 * the channel cache, so program and current-program requests always reach the native side. Errors
 * from the native side are logged and passed to the listener unchanged.
 */
package com.norlelor.sdk.player.carousel;

import com.norlelor.data.carousel.CarouselChannel;
import com.norlelor.data.carousel.CarouselInfo;
import com.norlelor.data.carousel.CarouselProgram;
import com.norlelor.data.carousel.CarouselTag;
import com.norlelor.data.carousel.ICarouselDataProvider;
import com.norlelor.data.carousel.OnCarouselDataListener;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.carousel.cache.CarouselCacheManager;
import com.norlelor.sdk.player.carousel.cache.ICarouselCache;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.utils.ListUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CarouselDataProvider implements ICarouselDataProvider
{
	private final String TAG;

	private final ICarouselCache mCache;

	/**
	 * Reports false from 03:00 to 06:00 server time, using the default time zone and leaving the
	 * milliseconds of the server time in place.
	 */
	private boolean enableCache()
	{
		long serverTime = UniPlayerSdk.getInstance().getServerTimeMillis();
		Calendar calendar = Calendar
				.getInstance(Locale.CHINA);
		calendar.setTimeInMillis(serverTime);
		calendar.set(Calendar.HOUR_OF_DAY, 3);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		long disableStart = calendar.getTimeInMillis();

		// Example: at 04:30, disableStart is 03:00 of the same day and 04:30 is before 06:00, so
		// the method returns false; at 02:59 or 06:01 it returns true.
		boolean enable = serverTime < disableStart
				|| serverTime > disableStart + 3 * 3600 * 1000l;
		LogUtils.d(TAG, "enableCache(),enable cache=" + enable + ",disable start time=" + disableStart + ",now=" + serverTime);
		return enable;
	}

	public static CarouselDataProvider getInstance()
	{
		return InstanceHolder.instance;
	}

	/**
	 * The holder class is loaded on the first getInstance call, so the instance is created lazily
	 * and once, under the JVM's class-initialisation locking.
	 */
	private static class InstanceHolder
	{
		private static final CarouselDataProvider instance = new CarouselDataProvider(
				new CarouselCacheManager.CacheBuilder().enableChannelCache(true)
						.enableProgramCache(false).enableCurrentProgramCache(false)
						.build());
	}

	private void printCarouselInfoLog(CarouselInfo info)
	{
		List<CarouselTag> tags = info.getTags();
		if (!ListUtils.isEmpty(tags))
		{
			for(CarouselTag tag : tags)
			{
				LogUtils.d(TAG, "getCarouselChannelInfo(server) tag=" + tag);
			}
		}
		List<CarouselChannel> channels = info.getChannels();
		if (!ListUtils.isEmpty(channels))
		{
			for (CarouselChannel channel : channels)
			{
				LogUtils.d(TAG, "getCarouselChannelInfo(server) channel=" + channel);
			}
		}
	}

	/**
	 * Logs only programs that begin within two hours either side of the current server time; null
	 * entries are not skipped and are logged.
	 */
	private void printChannelProgramsLog(List<CarouselProgram> programs)
	{
		if (!ListUtils.isEmpty(programs))
		{
			long currentTime = UniPlayerSdk.getInstance()
					.getServerTimeMillis();
			for (CarouselProgram program : programs)
			{
				if (program != null
						&& (currentTime > program.getBeginTime() + 60 * 60 * 1000 * 2 || currentTime < program
								.getBeginTime() - 60 * 60 * 1000 * 2))
				{
					continue;
				}
				LogUtils.d(TAG,
						"getCarouselProgramsOf(server) program="
								+ program);
			}
		}
	}

	private void printCurrentProgramsLog(Map<String, List<CarouselProgram>> programMap, boolean fromCache)
	{
		if (!ListUtils.isEmpty(programMap))
		{
			String tag = fromCache ? "getCurrentProgramsOf(cache)"
					: "getCurrentProgramsOf(server)";
			for (Map.Entry<String, List<CarouselProgram>> entry : programMap
					.entrySet())
			{
				List<CarouselProgram> value = entry.getValue();
				if (!ListUtils.isEmpty(value))
				{
					LogUtils.d(TAG, tag + " channel=" + entry.getKey()
							+ ";program=" + value.get(0));
				}
			}
		}
	}

	@Override
	public void getCarouselChannelInfo(final OnCarouselDataListener<CarouselInfo> listener)
	{
		// A cached info answers synchronously and skips the native call.
		CarouselInfo cachedInfo = mCache.getCarouselInfo();
		if (cachedInfo != null)
		{
			LogUtils.d(TAG, "getCarouselChannelInfo from cache");
			listener.onSuccess(cachedInfo);
			return;
		}
		native_fetchCarouselInfo(new OnCarouselDataListener<CarouselInfo>()
		{
			@Override
			public void onSuccess(CarouselInfo data)
			{
				LogUtils.d(TAG, "getCarouselChannelInfo from server");
				// A null result from the native side updates nothing, and the listener is never
				// called.
				if (data != null)
				{
					mCache.updateCarouselInfo(data);
					listener.onSuccess(data);
					printCarouselInfoLog(data);
				}
			}

			@Override
			public void onError(ISdkError iSdkError)
			{
				if (iSdkError != null)
				{
					LogUtils.e(TAG, iSdkError.getString());
				}
				listener.onError(iSdkError);
			}
		});
	}

	@Override
	public void getCarouselProgramsOf(final String tagId, final OnCarouselDataListener<List<CarouselProgram>> listener)
	{
		List<CarouselProgram> programs = mCache.getProgramsOf(tagId);
		// With the default instance, NoCache returns an empty list here, so this branch is skipped
		// and the server is always asked.
		if(!ListUtils.isEmpty(programs)){
			LogUtils.d(TAG,"getCarouselProgramsOf " + tagId + " from cache");
			listener.onSuccess(programs);
			return;
		}
		// This flag is true only inside the 03:00 to 06:00 window reported by enableCache, and it
		// is passed through to the native fetch.
		boolean useCache = !enableCache();
		native_fetchChannelPrograms(tagId, new OnCarouselDataListener<List<CarouselProgram>>()
		{
			@Override
			public void onSuccess(List<CarouselProgram> data)
			{
				LogUtils.d(TAG,"getCarouselProgramsOf " + tagId + " from server");
				if (data != null)
				{
					mCache.updateChannelPrograms(tagId, data);
					listener.onSuccess(data);
					printChannelProgramsLog(data);
				}
			}

			@Override
			public void onError(ISdkError iSdkError)
			{
				if (iSdkError != null)
				{
					LogUtils.e(TAG, iSdkError.getString());
				}
				listener.onError(iSdkError);
			}
		}, useCache);
	}

	@Override
	public void getCurrentProgramsOf(List<String> channels, final OnCarouselDataListener<Map<String, List<CarouselProgram>>> listener)
	{
		// For empty or null channels the listener is never called.
		if(ListUtils.isEmpty(channels)){
			LogUtils.e(TAG, "getCurrentProgramsOf(),param channels is null or empty");
		    return;
		}
		Map<String, List<CarouselProgram>> cachePrograms = mCache.getCurrentProgramsOf(channels);
		printCurrentProgramsLog(cachePrograms,true);
		// A partial hit refetches every channel. The sizes are compared, so a list with duplicate
		// ids, such as [a,b,a], gives at most two keys against a size of 3 and always fetches.
		if (ListUtils.isEmpty(cachePrograms) || cachePrograms.size() != channels.size())
		{
			native_fetchCurrentPrograms(channels, new OnCarouselDataListener<Map<String, List<CarouselProgram>>>()
			{
				@Override
				public void onSuccess(Map<String, List<CarouselProgram>> data)
				{
					LogUtils.d(TAG,"getCurrentProgramsOf from server");
					if (!ListUtils.isEmpty(data))
					{
						mCache.updateCurrentPrograms(data);
						listener.onSuccess(data);
						printCurrentProgramsLog(data, false);
					} else {
						// An empty server result is reported as an empty map rather than as an
						// error, and the cache is left untouched.
						listener.onSuccess(new HashMap<String, List<CarouselProgram>>());
					}
				}

				@Override
				public void onError(ISdkError iSdkError) {
					if (iSdkError != null) {
						LogUtils.e(TAG, iSdkError.getString());
					}
					listener.onError(iSdkError);
				}
			});
		}
		else
		{
			LogUtils.d(TAG, "getCurrentProgramsOf from cache");
			listener.onSuccess(cachePrograms);
		}
	}

	private CarouselDataProvider(ICarouselCache cache){
		mCache = cache;
		// The identity hash in the tag tells instances apart in logs.
		TAG = "Carousel/CarouselDataProvider@" + Integer.toHexString(hashCode());
	}

	private native void native_fetchCarouselInfo(OnCarouselDataListener<CarouselInfo> listener);

	private native void native_fetchChannelPrograms(String tagId, OnCarouselDataListener<List<CarouselProgram>> listener, boolean useCache);

	private native void native_fetchCurrentPrograms(List<String> channels, OnCarouselDataListener<Map<String, List<CarouselProgram>>> listener);
}
