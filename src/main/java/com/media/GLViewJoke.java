/*
 * Owns one IGLView, chosen by the constructor flag, and keeps two rectangles for it: the requested
 * area with the optional fixed content size, and the rectangle actually shown. Each
 * setFixedViewSize overload changes one half of the input and recomputes only when that half
 * differs. notifyViewSize recomputes from the stored input. Both paths run through
 * _setFixedViewSize and then _setLayoutViewSize, which records the shown rectangle and pushes it
 * to the view.
 */
package com.media;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

// Wraps an IGLView and fits it into the given area, keeping the fixed aspect ratio when one is set.

public class GLViewJoke {

    /**
     * Created once in the constructor, so every method here uses it without a null check.
     */
    protected IGLView mGLView;
    protected boolean mUseTexture;    
    
    /**
     * Last requested area, which the four-argument setFixedViewSize compares against to skip
     * unchanged input.
     */
    protected int mSufaceX = 0;
    protected int mSufaceY = 0;
    protected int mSufaceWidth = 0;
    protected int mSufaceHeight = 0;
    
    /**
     * Content size whose aspect ratio is kept; a value of zero or less in either one turns fitting
     * off.
     */
    protected int mSufaceFixedWidth = 0;
    protected int mSufaceFixedHeight = 0;
    
    /**
     * Rectangle actually handed to the view, as reported by getLeft, getTop, getWidth and
     * getHeight.
     */
    protected int mDisplayX = 0;
    protected int mDisplayY = 0;
    protected int mDisplayWidth = 0;
    protected int mDisplayHeight = 0;
    
    

    public GLViewJoke( Activity activity , boolean useTexture ){
        mUseTexture = useTexture;
       
        if( mUseTexture ){            
            mGLView = new GLViewTexture(activity);
        }else{
            mGLView = new GLViewSurface(activity);
        }        
    }
  
     
    public void destroyViewCache(){        
        mGLView.destroyViewCache();
    }
    
    public void removeViewFrom( FrameLayout view ){
        view.removeView(mGLView.thisView());
    }
    
    public void addViewTo( FrameLayout view ){
        view.addView(mGLView.thisView());
    }
    
    
    public void addViewTo( FrameLayout view  , int index ){
        view.addView(mGLView.thisView() , index);
    }
    
    public void setVisibility( int val ){
        
        mGLView.thisView().setVisibility(val);
    }
    
    public int getLeft(){
        return mDisplayX;
    }
    public int getTop(){
        return mDisplayY;
    }
    
    public int getWidth(){
        return mDisplayWidth;
    }
    
    public int getHeight(){
        return mDisplayHeight;
    }    
    
    public void setOnSurfaceListener(final OnSurfaceListener listener){
        mGLView.setOnSurfaceListener(listener);
    }
    
    /**
     * Unlike the setFixedViewSize overloads, this recomputes and pushes the layout even when
     * nothing changed.
     */
    public void notifyViewSize(){
        _setFixedViewSize(mSufaceX, mSufaceY, mSufaceWidth, mSufaceHeight, mSufaceFixedWidth, mSufaceFixedHeight);
    }
    
    public void setFixedViewSize( int fixedWidth , int fixedHeight ){
          
        if( fixedWidth != mSufaceFixedWidth || fixedHeight != mSufaceFixedHeight ){
            _setFixedViewSize( mSufaceX, mSufaceY, mSufaceWidth, mSufaceHeight, fixedWidth, fixedHeight );
        }
        
    }
           
    public void setFixedViewSize( int left , int top , int width , int height ){
        
        if( left != mSufaceX || top != mSufaceY || width != mSufaceWidth || height != mSufaceHeight ){
            _setFixedViewSize( left, top, width, height, mSufaceFixedWidth, mSufaceFixedHeight );
        }        
        
    }
    
    protected void _setFixedViewSize( int left , int top , int width , int height , int fixedWidth , int fixedHeight ){
        
        Log.v("cocos" , "oo-->> _setFixedViewSize " + left + "  " + top + "   " + width + "   " + height + "   " + fixedWidth + "  " + fixedHeight );

        if( fixedWidth > 0 && fixedHeight > 0 )
        {
            int _layoutWidth = 0;
            int _layoutHeight = 0;
            // Ratios are compared as doubles. For 1920x1080 against 4:3, 1.78 > 1.33, so the
            // height stays 1080 and the width becomes 4*1080/3 = 1440. A zero height gives
            // infinity instead of throwing, and the box then collapses to zero size.
            if( width * 1.0 / height > fixedWidth * 1.0 / fixedHeight )
            {
                _layoutHeight = height;
                _layoutWidth = Math.round( fixedWidth * _layoutHeight / fixedHeight );
            }else{
                _layoutWidth = width;
                _layoutHeight = Math.round( fixedHeight * _layoutWidth / fixedWidth );                                
            }
            
            // Centres the box in the area: for the example above, the x offset is ceil(480*0.5) =
            // 240 plus left, and y gets no offset.
            int _layoutX = (int) Math.ceil( (width-_layoutWidth) * 0.5f) + left;
            int _layoutY = (int) Math.round( (height-_layoutHeight) * 0.5f) + top;
            
            mSufaceFixedWidth = fixedWidth;
            mSufaceFixedHeight = fixedHeight;
            mSufaceX = left;
            mSufaceY = top;
            mSufaceWidth = width;
            mSufaceHeight = height;
            
            _setLayoutViewSize( _layoutX , _layoutY , _layoutWidth , _layoutHeight );
            
        }else{
            // Without a usable fixed size, the box is the whole requested area.
            mSufaceFixedWidth = fixedWidth;
            mSufaceFixedHeight = fixedHeight;
            mSufaceX = left;
            mSufaceY = top;
            mSufaceWidth = width;
            mSufaceHeight = height;
            _setLayoutViewSize( left , top , width , height );
        }
        
    }    
 
    
    protected void _setLayoutViewSize(final int left , final int top,
            final int width, final int height) {

        Log.v("cocos", "oo-->> setLayoutSize   " + left + "   " + top + "   "
                + width + "  " + height);


        mDisplayX = left;
        mDisplayY = top;
        mDisplayWidth = width;
        mDisplayHeight = height;

        mGLView.setLayoutSize(left, top, width, height);
    }
    
    
    
    
}
