/*
 * Presents a TextureView that reports its SurfaceTexture events to one OnSurfaceListener through
 * the same created, changed and destroyed calls as GLViewSurface. Each listener call is posted to
 * the Handler of the thread that built the view, so it runs after the current callback returns, in
 * posting order.
 */
package com.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

public class GLViewTexture extends TextureView implements TextureView.SurfaceTextureListener , IGLView {

    private OnSurfaceListener surfaceListener;
    /**
     * Only ever assigned null, so listeners of this view always receive a null holder.
     */
    private SurfaceHolder surfaceHolder;
    
    protected int mSufaceX = 0;
    protected int mSufaceY = 0;
    protected int mSufaceWidth = 0;
    protected int mSufaceHeight = 0;
    
    private Handler handler;
    
    
	public GLViewTexture(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Binds to the constructing thread's Looper, so that thread must have one.
		handler = new Handler(Looper.myLooper());
		
		setBackgroundColor(Color.TRANSPARENT);
		this.setSurfaceTextureListener(this);
	}	
	
	public GLViewTexture(Context context) {
		this(context , null);
	}

    @Override
    public View thisView() {
        return this;
    }	
	
    @Override
    public void destroyViewCache(){
        
    }
    
    public void setOnSurfaceListener(final OnSurfaceListener listener)
    {	
        surfaceListener = listener;       
    }

    /**
     * Moves the view first, then posts surfaceChanged with the given size, even when it matches
     * the previous one.
     */
    public void setLayoutSize( final int left , final int top , final int width , final int height ){
        
        setRealViewSize(left,top,width,height);
        
        handler.post(new Runnable() {			
			@Override
			public void run() {
				if( surfaceListener != null ){				
					surfaceListener.surfaceChanged( surfaceHolder , width , height );
				}
			}
		});
    }
	

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface,
			final int width, final int height) {

		handler.post(new Runnable() {			
			@Override
			public void run() {
							
				// Created and changed are posted in one runnable, so the listener sees them in
				// that order, with the initial texture size.
				surfaceHolder = null;
				
				if( surfaceListener != null ){				
					surfaceListener.surfaceCreated( surfaceHolder );
				}
				
				if( surfaceListener != null ){				
					surfaceListener.surfaceChanged( surfaceHolder , width , height );
				}					
				
			}
		});			
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
			final int width, final int height) {

		handler.post(new Runnable() {			
			@Override
			public void run() {
							
				if( surfaceListener != null ){				
					surfaceListener.surfaceChanged( surfaceHolder , width , height );
				}					
				
			}
		});		
		
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		
		handler.post(new Runnable() {			
			@Override
			public void run() {
							
				if( surfaceListener != null ){				
					surfaceListener.surfaceDestroyed( surfaceHolder );
					
					// Cleared only when a listener was set.
					surfaceHolder = null;
				}					
			}
		});
		
	
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		// TextureView latches new frames into its own layer on its render thread.
	}
    
    protected void setRealViewSize( int left , int top , int width , int height ){
        
        // Positions the view by calling layout() directly, not through LayoutParams.
        if (left != mSufaceX || top != mSufaceY || width != mSufaceWidth || height != mSufaceHeight) {
            mSufaceX = left;
            mSufaceY = top;
            this.layout(left, top, left + width, top + height);
            
        }
        
    }      
	
	
	

}
