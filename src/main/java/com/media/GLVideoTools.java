/*
 * Builds the video view for the caller: a GLViewTexture when hardware is true, otherwise a
 * GLViewSurface. The listener is attached first, and the result is returned as a plain View.
 */
package com.media;

import android.content.Context;
import android.view.View;

public class GLVideoTools {
    
    public static View createVedeoView( final Context activity, final OnSurfaceListener listener , final boolean hardware )
    {
               
        if( hardware ){
            
            final GLViewTexture hw = new GLViewTexture(activity);
            
            hw.setOnSurfaceListener(listener);
            
            return hw;            
            
        }else{
            final GLViewSurface hw = new GLViewSurface(activity);
            
            hw.setOnSurfaceListener(listener);
            
            return hw;               
        }
        
       
        
    }   
    
}
