/*
 * Plays a media source onto a Surface with two independent decode loops, one for the first video
 * track and one for the first audio track, each using its own MediaExtractor and MediaCodec. The
 * video loop renders frames to the surface and the audio loop writes PCM to a streaming
 * AudioTrack. Both threads start as soon as surface, context and uri are all set, in whichever
 * order the setters run. The shared volatile playing flag gates both loops. Each loop paces output
 * by comparing presentation time with wall-clock time since that loop began. destroy interrupts
 * both loops so they release their resources.
 */
package com.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoPlayer
{
	/**
	 * All callbacks run on the video decode thread, not the caller's thread; the audio thread
	 * never calls them.
	 */
	public interface OnVideoListener
	{
		void onCompletion(VideoPlayer player);

		void onError(VideoPlayer player);

		void onSizeChanged(VideoPlayer player, int width, int height);
	}

	private OnVideoListener listener;
	private Context context;
	private Uri uri;
	private Surface surface;
	/**
	 * Written by the caller's thread and read by both decode threads, so it is volatile.
	 */
	private volatile boolean playing;
	private VideoDecodeThread videoThread;
	private AudioDecodeThread audioThread;

	public VideoPlayer()
	{
	}

	public void setSurface(Surface surface)
	{
		this.surface = surface;
		startThreadsIfReady();
	}

	public void setDataSource(Context context, Uri uri)
	{
		this.uri = uri;
		this.context = context;
		startThreadsIfReady();
	}

	public void setDataSource(Context context, int resId)
	{
		String path = "android.resource://" + context.getPackageName() + "/" + resId;
		setDataSource(context, Uri.parse(path));
	}

	public void setOnVideoListener(OnVideoListener videoListener)
	{
		listener = videoListener;
	}

	public boolean isPlaying()
	{
		return playing;
	}

	public void play()
	{
		// Only sets the flag; the decode threads are already running and start decoding on their
		// next loop pass.
		playing = true;
	}

	public void stop()
	{
		playing = false;
	}

	public void destroy()
	{
		// Clearing playing first keeps the loops from decoding further, and the interrupt makes
		// their Thread.interrupted() check exit so they release codecs. The thread fields stay
		// set, so this instance never starts new threads afterwards.
		stop();
		if (audioThread != null)
		{
			audioThread.interrupt();
		}
		if (videoThread != null)
		{
			videoThread.interrupt();
		}
	}

	private void startThreadsIfReady()
	{
		// Nothing starts until all three are set, and each thread is created at most once per
		// instance.
		if (surface == null || context == null || uri == null)
			return;

		if (videoThread == null)
		{
			videoThread = new VideoDecodeThread();
			videoThread.start();
		}

		if (audioThread == null)
		{
			audioThread = new AudioDecodeThread();
			audioThread.start();
		}
	}

	/**
	 * Waits up to 10 ms (10000 µs) for a free input slot; if none is free, no sample is consumed
	 * and false is returned. Returns true only once the extractor has run out of samples and an
	 * empty end-of-stream buffer was queued, after which callers stop feeding.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private boolean feedInputBuffer(MediaExtractor extractor, MediaCodec codec,
									ByteBuffer[] inputBuffers)
	{
		boolean isEos = false;
		int inIndex = codec.dequeueInputBuffer(10000);
		if (inIndex >= 0)
		{
			ByteBuffer buffer = inputBuffers[inIndex];
			int sampleSize = extractor.readSampleData(buffer, 0);
			if (sampleSize < 0)
			{
				// Pass the EOS flag to the decoder; it comes back from
				// dequeueOutputBuffer
				codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
				isEos = true;
				Log.v("TAG", "media eos");
			} else
			{
				codec.queueInputBuffer(inIndex, 0, sampleSize, extractor.getSampleTime(), 0);
				extractor.advance();
			}
		}
		return isEos;
	}

	/**
	 * Returns the first track whose MIME type starts with prefix, or -1 when none matches.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private int findTrackIndex(MediaExtractor extractor, String prefix)
	{
		for (int i = 0; i < extractor.getTrackCount(); i++)
		{
			MediaFormat format = extractor.getTrackFormat(i);
			String mime = format.getString(MediaFormat.KEY_MIME);
			if (mime.startsWith(prefix))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Sleeps in 10 ms steps until the elapsed milliseconds reach presentationTimeUs / 1000. For
	 * example, with 2500000 µs and 2400 ms elapsed, it sleeps about ten times. On interrupt it
	 * restores the flag so the caller's Thread.interrupted() check sees it and ends the loop.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void waitForPresentationTime(MediaCodec.BufferInfo info, long startTime)
	{
		while (info.presentationTimeUs / 1000 > System.currentTimeMillis() - startTime)
		{
			try
			{
				Thread.sleep(10);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
				Thread.currentThread().interrupt();
				break;
			}
		}
	}

	class VideoDecodeThread extends Thread
	{
		private VideoDecodeThread()
		{
		}

		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void run()
		{
			MediaCodec codec = null;
			MediaExtractor extractor = new MediaExtractor();
			try
			{
				extractor.setDataSource(context, uri, null);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			int trackIndex = findTrackIndex(extractor, "video/");
			if (trackIndex >= 0)
			{
				MediaFormat format = extractor.getTrackFormat(trackIndex);
				int width = format.getInteger(MediaFormat.KEY_WIDTH);
				int height = format.getInteger(MediaFormat.KEY_HEIGHT);
				// Reports the track's width and height before any decoder exists.
				if (listener != null)
				{
					listener.onSizeChanged(VideoPlayer.this, width, height);
				}
				extractor.selectTrack(trackIndex);
				try
				{
					codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
					// Passing the surface here is what lets releaseOutputBuffer(..., true) render
					// frames onto it.
					codec.configure(format, surface, null, 0);
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (codec != null)
			{
				codec.start();
				MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
				ByteBuffer[] inputBuffers = codec.getInputBuffers();
				boolean isEos = false;
				// Baseline for waitForPresentationTime.
				long startTime = System.currentTimeMillis();
				while (!Thread.interrupted())
				{
					if (!playing)
					{
						continue;
					}
					if (!isEos)
					{
						isEos = feedInputBuffer(extractor, codec, inputBuffers);
					}
					// Waits up to 10 ms for output; the negative status codes need no action in
					// this loop.
					int outIndex = codec.dequeueOutputBuffer(info, 10000);
					switch (outIndex)
					{
						case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
						case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
						case MediaCodec.INFO_TRY_AGAIN_LATER:
							break;
						default:
							// Holds the frame until its presentation time, then renders it.
							waitForPresentationTime(info, startTime);
							codec.releaseOutputBuffer(outIndex, true);
							break;
					}

					// All decoded frames have been rendered, we can stop playing now
					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
					{
						Log.v("TAG", "buffer stream end");
						break;
					}
				}
				// Reached on end of stream or interrupt, and onCompletion fires in both cases.
				codec.stop();
				codec.release();
				extractor.release();
				if (listener != null)
				{
					listener.onCompletion(VideoPlayer.this);
				}
			} else
			{
				// Reached when there is no video track or the decoder could not be created or
				// configured.
				Log.v("TAG", "MediaCodec null");
				if (listener != null)
				{
					listener.onError(VideoPlayer.this);
				}
			}
		}
	}

	/**
	 * No listener callbacks come from this thread.
	 */
	class AudioDecodeThread extends Thread
	{
		private AudioTrack audioTrack;
		private int bufferSize;

		private AudioDecodeThread()
		{
		}

		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void run()
		{
			MediaCodec codec = null;
			MediaExtractor extractor = new MediaExtractor();
			try
			{
				extractor.setDataSource(context, uri, null);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			for (int i = 0; i < extractor.getTrackCount(); i++)
			{
				MediaFormat format = extractor.getTrackFormat(i);
				String mime = format.getString(MediaFormat.KEY_MIME);
				if (mime.startsWith("audio/"))
				{
					extractor.selectTrack(i);
					int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
					int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
					// Minimum buffer for 16-bit PCM; one channel maps to mono and any other count
					// to stereo.
					int bufferSize = AudioTrack.getMinBufferSize(sampleRate,
							channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
							AudioFormat.ENCODING_PCM_16BIT);
					int maxInputSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
							? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : bufferSize;
					// Uses four times the minimum, or the max input size when the minimum query
					// returned a non-positive value.
					AudioDecodeThread.this.bufferSize = bufferSize > 0 ? bufferSize * 4 : maxInputSize;
					// Rounds down to whole frames of channels * 2 bytes; for example, stereo with
					// 4097 bytes gives 4096.
					AudioDecodeThread.this.bufferSize = AudioDecodeThread.this.bufferSize /
							(channels * 2) * (channels * 2);
					audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
							channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
							AudioFormat.ENCODING_PCM_16BIT, AudioDecodeThread.this.bufferSize,
							AudioTrack.MODE_STREAM);
					audioTrack.play();
					Log.v("TAG", "audio play");

					try
					{
						codec = MediaCodec.createDecoderByType(mime);
						codec.configure(format, null, null, 0);
					} catch (IOException e)
					{
						e.printStackTrace();
					}
					// Only the first audio track is used.
					break;
				}
			}

			if (codec != null)
			{
				codec.start();

				// Sizes the copy array from the first output buffer's capacity, falling back to
				// bufferSize; it grows later if a decoded buffer is larger.
				int maxAudioSize = codec.getOutputBuffers()[0].capacity();
				byte[] audioData = new byte[maxAudioSize > 0 ? maxAudioSize : bufferSize];
				MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
				boolean isEos = false;
				ByteBuffer[] inputBuffers = codec.getInputBuffers();
				ByteBuffer[] outputBuffers = codec.getOutputBuffers();
				long startTime = System.currentTimeMillis();
				while (!Thread.interrupted())
				{
					if (!playing)
					{
						continue;
					}
					if (!isEos)
					{
						isEos = feedInputBuffer(extractor, codec, inputBuffers);
					}
					int outIndex = codec.dequeueOutputBuffer(info, 10000);
					switch (outIndex)
					{
						case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
							// Indices from dequeueOutputBuffer refer to the new array after this
							// status, so the cached one is replaced.
							outputBuffers = codec.getOutputBuffers();
							Log.v("TAG", "output buffers changed");
							break;
						case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
							Log.v("TAG", "format changed");
							break;
						case MediaCodec.INFO_TRY_AGAIN_LATER:
							Log.v("TAG", "超时");
							break;
						default:
							ByteBuffer buffer = outputBuffers[outIndex];
							waitForPresentationTime(info, startTime);

							if (info.size > 0)
							{
								if (audioData.length < info.size)
								{
									audioData = new byte[info.size];
								}
								((Buffer) buffer).position(0);
								buffer.get(audioData, 0, info.size);
								((Buffer) buffer).clear();

								if (audioTrack != null)
									audioTrack.write(audioData, 0, info.size);
							}

							// false because audio output goes to the AudioTrack, not to a surface.
							codec.releaseOutputBuffer(outIndex, false);
							break;
					}

					// All decoded samples have been written, we can stop playing now
					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
					{
						Log.v("TAG", "buffer stream end");
						break;
					}
				}
				codec.stop();
				codec.release();
				extractor.release();
				audioTrack.stop();
				audioTrack.release();
			} else
			{
				// Without an audio decoder, video still plays silently and no listener is told.
				Log.v("TAG", "audio decoder null");
			}
		}
	}
}
