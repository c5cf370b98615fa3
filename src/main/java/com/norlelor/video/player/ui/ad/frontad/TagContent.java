/*
 * Adds one hidden TextView label showing the ad tag string to the given parent when constructed,
 * at the index AdViewPositionManager reports for the tag id. show() makes it visible only if the
 * current AdItem asks for a badge and its type is not 10. hide() hides the label and clears the
 * item, so setAdItem must run again before the next show(). The other interface callbacks do
 * nothing.
 */
package com.norlelor.video.player.ui.ad.frontad;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.utils.LogUtils;

/**
 * 贴片广告标志内容,显示“广告” 文案
 */
public class TagContent implements IAdContent
{
    /**
     * Static but reassigned in every constructor, so it carries the hash of the most recently
     * built instance and all instances log under that one tag.
     */
    private static String TAG;

    private Context mContext;
    private ViewGroup mView;

    private AdItem mAdItem;

    private TextView mTagTxt;

    public TagContent(Context ctx, ViewGroup parentView){
        mContext = ctx;
        mView = parentView;
        TAG = "TagContent@" + Integer.toHexString(hashCode());
        init();
    }

	/**
	 * Returns false whenever no item is set, including right after hide() has cleared it.
	 */
	private boolean enableShow() {
		if(mAdItem!= null && mAdItem.isNeedAdBadge() && mAdItem.getType() != 10)
		{
			return true;
		}
		return false;
    }

    private void init(){
        // The guard means the label is created and added to the parent only once, even if init()
        // were called again.
        if(mTagTxt==null)
        {
            mTagTxt = new TextView(mContext);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(AdResourceUtils.getDemins(mContext,R.dimen.dimen_53dp),AdResourceUtils.getDemins(mContext,R.dimen.dimen_25dp));

            mTagTxt.setTextColor(Color.parseColor("#F1F1F1"));
            mTagTxt.setGravity(Gravity.CENTER);
            mTagTxt.setBackgroundColor(Color.parseColor("#BF000000"));
            mTagTxt.setText(mContext.getResources().getString(R.string.ad_tag_text));
            // Pixels, so the dimension value is applied without further scaling.
            mTagTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdResourceUtils.getDemins(mContext,R.dimen.dimen_16dp));

            mTagTxt.setId(ViewIDParams.TAG_ID.get());
            int pos = AdViewPositionManager.getInstance().getPosition(mView,ViewIDParams.TAG_ID.get());
            LogUtils.d(TAG,"position:"+pos);
            // A negative position is clamped to 0, so the label is inserted as the first child and
            // draws beneath its later siblings.
            if(pos<0){
                pos = 0;
            }
            mView.addView(mTagTxt,pos,rl);
            // Starts hidden; only show() with a qualifying item reveals it.
            mTagTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void hide(){
        if(mTagTxt!=null)
        {
            mTagTxt.setVisibility(View.GONE);
        }
        // Dropping the item makes enableShow() false, so a later show() keeps the label hidden
        // until a new item is set.
        mAdItem = null;
    }
    @Override
    public void setInvisible(){
    }

    @Override
    public void setAdItem(AdItem item){
        this.mAdItem = item;
    }

    @Override
    public void setVideoRatio(int screenRatio) {
    }

    @Override
    public void show(){
        //显示的时候需要做判断
        LogUtils.d(TAG,"show() enableShow" + enableShow());
        if(enableShow())
        {
        if(mTagTxt!=null)
        {
            mTagTxt.setVisibility(View.VISIBLE);
        }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

	@Override
	public void switchScreen(boolean isFullScreen, float surfaceRatio) {

	}
}
