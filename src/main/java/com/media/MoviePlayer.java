/*
 * Wraps either a VideoPlayer or a platform MediaPlayer behind one set of calls; the choice is made
 * once in the constructor, only that kind is ever created, and each method forwards to it. Player
 * events are posted to the Handler of the constructing thread and delivered to one
 * OnVideoStateListener as size change, error or completion. play prepares the source, so
 * setDataSource must come first. After reset, the new player has no callbacks, so
 * setOnVideoStateListener must be called again.
 */
package com.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;

public class MoviePlayer {
	
	/**
	 * True only when requested and the device runs API 16 or later. It is set once, so release and
	 * reset always act on the same kind of player.
	 */
	private boolean useVideoPlayer;
	private VideoPlayer videoPlayer;
	private MediaPlayer mediaPlayer;
	private Handler handler;
	private OnVideoStateListener videoStateListener;
	
	public MoviePlayer(boolean usePlayer) {		
		
		useVideoPlayer = (usePlayer && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN);
		// Every listener callback is posted here, so the OnVideoStateListener runs on the
		// constructing thread.
		handler = new Handler(Looper.myLooper());
		
		reset();
	}
	
	public void reset(){
		// Releases the current player before creating a new one, so a reset never leaves the old
		// player open.
		release();
		
		if (useVideoPlayer && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
    		videoPlayer = new VideoPlayer();   
		} else {
			mediaPlayer = new MediaPlayer();
		}
	}
	
	/**
	 * Attaches to the current player only; a player created later by reset starts without these
	 * callbacks.
	 */
	public void setOnVideoStateListener(OnVideoStateListener listener){
		this.videoStateListener = listener;
		
        if (useVideoPlayer) 
        {
        	videoPlayer.setOnVideoListener(new VideoPlayer.OnVideoListener() {
				public void onSizeChanged(VideoPlayer mediaPlayer, final int width, final int height) 
				{
					handler.post(new Runnable() {
						public void run() 
						{
							if(videoStateListener != null){
								videoStateListener.onSizeChanged(MoviePlayer.this, width, height);
							}
						}
					});
				}
				
				public void onError(VideoPlayer mediaPlayer) 
				{
					handler.post(new Runnable() {
						public void run() 
						{
							if(videoStateListener != null){
								videoStateListener.onError(MoviePlayer.this);
							}
						}
					});
				}
				
				public void onCompletion(VideoPlayer mediaPlayer) 
				{
					handler.post(new Runnable() {
						public void run() 
						{
							if(videoStateListener != null){
								videoStateListener.onCompletion(MoviePlayer.this);
							}
						}
					});
				}
			});
        
        } 
        else 
        {
        	mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer player, int what, int extra) 
                {
                	handler.post(new Runnable() {
						public void run() 
						{
							if(videoStateListener != null){
								videoStateListener.onError(MoviePlayer.this);
							}
						}
					});
                	
                    // Returning false makes MediaPlayer also call its completion listener, so
                    // onError is followed by onCompletion.
                    return false;
                }
            });
        	
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	            public void onCompletion(MediaPlayer player) 
	            {
	                // Detaches the output surface from the finished player before the listener is
	                // told.
	                player.setSurface(null);
	                
                	handler.post(new Runnable() {
						public void run() 
						{
							if(videoStateListener != null){
								videoStateListener.onCompletion(MoviePlayer.this);
							}
						}
					});                
	            
	            }
			});
	        
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
	            public void onVideoSizeChanged(MediaPlayer player, final int width, final int height) 
	            {
                	handler.post(new Runnable() {
						public void run() 
						{
							if(videoStateListener != null){
								videoStateListener.onSizeChanged(MoviePlayer.this, width, height);
							}
						}
					});
	            }
	        });
		}		
	}

	public void setSurface(Surface surface){
	    if (useVideoPlayer) 
	    {
	    	videoPlayer.setSurface(surface);
	    
	    } 
	    else 
	    {
			mediaPlayer.setSurface(surface);
		}
	}
	
	public void setDataSource(Context ctx, Uri uri){
	    if (useVideoPlayer) {
	    	videoPlayer.setDataSource(ctx, uri);
	    } else {	        
            // An IOException is printed and reported to the listener as onError, and the call returns normally.
            try {
                mediaPlayer.setDataSource(ctx, uri);
            } catch (IOException ex) {           
                ex.printStackTrace();
                handler.post(new Runnable() {
					public void run() 
					{
						if(videoStateListener != null){
							videoStateListener.onError(MoviePlayer.this);
						}
					}
				});
            }
		}
	}
	
	public void setDataSource(Context ctx, int resourceId){
		// Turns a resource id into an android.resource URI under this package and goes through the
		// URI path.
		setDataSource(ctx, Uri.parse("android.resource://" + ctx.getPackageName() + "/" + resourceId));
	}
	
	public boolean isPlaying(){
		return useVideoPlayer ? videoPlayer.isPlaying() : mediaPlayer.isPlaying();
	}
	
	public void play(){
	    if (useVideoPlayer) {
	    	videoPlayer.play();
	    } else {
			// Starts playback as soon as async preparation finishes; prepareAsync is valid only
			// after a data source is set or after stop.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
	            public void onPrepared(MediaPlayer player) 
	            {
	                player.start();
	            }
	        });
			
			mediaPlayer.prepareAsync();
		}
	}
	
	public void stop(){
	    if (useVideoPlayer) {
	    	videoPlayer.stop();
	    } else {	    	
	    	mediaPlayer.stop();
		}
	}
	
	public void release(){
	    if (useVideoPlayer) {
	    	// The null checks let a second release pass without effect.
	    	if(videoPlayer != null) {
		    	videoPlayer.destroy();
		    	videoPlayer = null;
	    	}	
	    } else {	    	
	    	if(mediaPlayer != null) {
	    		mediaPlayer.release();
	    		mediaPlayer = null;
	    	}
		}
	}
}
