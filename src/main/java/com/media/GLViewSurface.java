/*
 * Presents a SurfaceView that forwards its holder events to one OnSurfaceListener and places
 * itself in a FrameLayout parent using top-left gravity and margins. The last placed rectangle is
 * kept so that surfaceCreated can apply it again to a new surface. Size changes reach the listener
 * as surfaceChanged, either from the holder callback or directly from setLayoutSize when the size
 * is unchanged.
 */
package com.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

public class GLViewSurface extends SurfaceView implements SurfaceHolder.Callback , IGLView{

    private OnSurfaceListener surfaceListener;
    
    /**
     * Last rectangle applied by setViewSize; setLayoutSize also compares against it.
     */
    protected int mSufaceX = 0;
    protected int mSufaceY = 0;
    protected int mSufaceWidth = 0;
    protected int mSufaceHeight = 0;
    
    public GLViewSurface( Context ctx ){
        this(ctx, null);
    }

    @Override
    public View thisView() {
        return this;
    }

    public GLViewSurface( Context ctx, AttributeSet attrs ){
        super( ctx,attrs );
        
        this.clearAnimation();
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);

        setBackgroundColor(Color.TRANSPARENT);
        // Requests a 24-bit RGB surface with no alpha channel.
        getHolder().setFormat(PixelFormat.RGB_888);
        
        // Registers this view for its own holder's created, changed and destroyed callbacks.
        getHolder().addCallback(this);

    }    
   
    @Override
    public void destroyViewCache() {
        
        this.destroyDrawingCache();
    }
    

    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps the screen on while this surface is shown.
        holder.setKeepScreenOn(true);
        
        // A newly created surface gets the stored rectangle again. forceChange bypasses the
        // equality check because the stored values match, and placement is skipped until a size
        // above 1x1 has been stored.
        if( mSufaceWidth > 1 && mSufaceHeight > 1 ){
            setViewSize(true,mSufaceX,mSufaceY,mSufaceWidth,mSufaceHeight);
        }
        
        if (surfaceListener != null) {
            surfaceListener.surfaceCreated(this.getHolder());
        }
    }
    
    @Override
    public void setLayoutSize(int left , int top ,int width , int height ) {
        
        // The comparison must run before setViewSize, which overwrites the stored size. When the
        // size is equal, the listener is told here.
        if( width == mSufaceWidth && height == mSufaceHeight ){
            setViewSize(false,left,top,width,height);
            notifySurfaceViewSizeChanged( width , height );
        }else{
            //在surfaceChanged中响应事件
            setViewSize(false,left,top,width,height);
        }
    
    }    

    
    public void setOnSurfaceListener(final OnSurfaceListener listener)
    {
        surfaceListener = listener;
    }

    public void surfaceDestroyed(SurfaceHolder holder) {

        if (surfaceListener != null) {
            Log.v("cocos", "ooo>>> surfaceDestroyed    " + this.getHolder());
            surfaceListener.surfaceDestroyed(this.getHolder());
        }
    }

    /**
     * 
     * @param holder	SurfaceHolder 句柄
     * @param format	格式
     * @param width		宽度
     * @param height	高度
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {

        Log.v("cocos", "ooo>>> surfaceChanged   " + width + "   " + height);
        
        // Pins the buffer to the reported size before the listener hears of it.
        holder.setFixedSize(width, height);
        
        notifySurfaceViewSizeChanged(width, height);

    }    
    
    protected void setViewSize( boolean forceChange , int left , int top , int width , int height ){
        
        Log.v("cocos", "ooo>>> setRealViewSize >>> start" + "   "
                + width + "   " + height);
        
        // Relayout happens only when the rectangle differs or the caller forces it.
        if (forceChange || left != mSufaceX || top != mSufaceY || width != mSufaceWidth || height != mSufaceHeight) {
            mSufaceX = left;
            mSufaceY = top;
            mSufaceWidth = width;
            mSufaceHeight = height;
            
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    width, height);
            // Top-left gravity makes the left and top margins offset the view from the parent's
            // corner.
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.setMargins(left, top, left + width,
                    top + height);
            
            setLayoutParams(lp);
            
            this.invalidate();// 强制重画surface
            
        }
        
    }
    

    protected void notifySurfaceViewSizeChanged( int width , int height ){

        Log.v("cocos", "ooo>>> notifySurfaceViewChanged >>> start"
                + "   " + width + "   " + height);

        if (surfaceListener != null) {
            surfaceListener.surfaceChanged(this.getHolder(), width, height);
        }        
    
    }
    
    
}
