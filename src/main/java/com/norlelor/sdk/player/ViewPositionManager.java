/*
 * Computes the child index at which a view with a given layer id should be inserted into a
 * ViewGroup, so that children stay in ascending id order. Each child's id is read from a view tag
 * stored under the key given to init, so init must run before getPosition. Children without that
 * tag count as DEFAULT_VIEW_POSITION and sort after every listed constant.
 */
package com.norlelor.sdk.player;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class ViewPositionManager
{
    /**
     * Assumed id for any child that carries no position tag.
     */
    private static final int DEFAULT_VIEW_POSITION = 1001;
    private static final String TAG = "ViewPositionmanager";
    public static final int PLAY_VIEW_POSITION = 0;
    public static final int MULTI_SCENE_POSITION = 1;
    public static final int DANMAKU_POSITION = 2;
    public static final int DANMAKU_ICON_POSITION = 3;
    public static final int WATERMARK_VIEW_POSITION = 4;
    public static final int RECORDNUMBER_VIEW_POSITION = 5;
    public static final int AIRECOGNIZE_GUIDE_VIEW_POSITION = 6;
    public static final int DOLBY_ICON_VIEW_POSITION = 7;
    public static final int AD_VIEW_POSITION = 8;
    public static final int VIEW_BG_NORMAL = 9;
    /**
     * Tag key used with View.getTag(int); it stays -1 until init is called.
     */
    public static int POSITION_TAG = -1;
    
    public static void init(int tag)
    {
        POSITION_TAG = tag;
    }
    
    /**
     * Returns -1 for a null container and 0 for an empty one; otherwise it assumes the existing
     * children are already sorted by id. Example: for children with ids [0,2,4], an id of -1 gives
     * 0, an id of 5 gives 3, and an id of 2 walks the loop until 4 and gives 2.
     */
    public static int getPosition(ViewGroup container, int id)
    {
        int position = -1;
        int count = 0;
        if (null != container)
        {
            count = container.getChildCount();
            if (count == 0)
            {
                position = 0;
            }
            else if (count == 1)
            {
                // With one child, an equal id is placed before that child, so the new view goes in
                // front of it.
                if (id <= getPositionByTag(container.getChildAt(0)))
                {
                    position = 0;
                }
                else
                {
                    position = 1;
                }
            }
            else if (count > 1)
            {
                int firstId = getPositionByTag(container.getChildAt(0));
                int lastId = getPositionByTag(container.getChildAt(count - 1));
                if (id < firstId)
                {
                    position = 0;
                }
                else if (id > lastId)
                {
                    position = count;
                }
                else
                {
                    for (int i = 0; i < count; i++)
                    {
                        // Strict less-than places the new view after every child with an equal id.
                        if (id < getPositionByTag(container.getChildAt(i)))
                        {
                            position = i;
                            Log.d(TAG, "i:" + i + "id:" + getPositionByTag(container.getChildAt(i)));
                            break;
                        }
                    }
                }
            }
        }
        Log.d(TAG, "getPosition position" + position + ", count=" + count+ ", id="+id);
        return position;
    }
    
    private static int getPositionByTag(View view)
    {
        int ret = DEFAULT_VIEW_POSITION;
        // The tag must be an Integer or the cast below throws ClassCastException.
        Object tag = view.getTag(POSITION_TAG);
        if(tag != null)
        {
            ret = (Integer) tag;
        }
		return ret;
    }
}
