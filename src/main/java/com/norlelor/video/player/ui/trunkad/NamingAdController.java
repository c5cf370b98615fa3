/*
 * Keeps one NamingAdContent per placement type (1 bitstream, 2 menu panel, 3 episode) and routes
 * ad items and requests to them. setAdData picks placements by the item's template type, resets
 * them and starts their downloads. requestAd later hands the ready ad to an INamingAdDataProvider,
 * and for the episode placement it reloads or asks the INamingAdFetcher for a new banner when
 * nothing is ready. Only the episode content gets mAdCallback, so only type 3 can be delivered
 * later, once its download finishes. Types 1 and 2 return whatever is ready at request time,
 * possibly null.
 */
package com.norlelor.video.player.ui.trunkad;

import android.content.Context;
import android.graphics.Color;

import com.norlelor.playercore.R;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.INamingAdDataProvider;
import com.norlelor.sdk.player.NamingAdData;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ui.AdRequestType;
import com.norlelor.video.player.ui.INamingAdFetcher;

public class NamingAdController
{
    private static final String TAG = "Player/NamingAdController";
    private INamingAdFetcher mAdFetcher;
    private AdItem mAdItem;
    private NamingAdContent mBitstreamContent;
    private NamingAdContent mEpisodeContent;
    private NamingAdContent mMenuPanelContent;
    /**
     * Provider from the latest requestAd call; onReady delivers to it.
     */
    private INamingAdDataProvider mProvider;
    /**
     * Forwards a finished episode download to the provider; readiness of the other types is never
     * pushed.
     */
    private IAdCallback mAdCallback = new IAdCallback()
    {
        public void onReady(int type)
        {
            LogUtils.d(TAG, "onReady() type=" + type);
            if (mProvider == null) {
                return;
            }
            if ((type == 3) && (mEpisodeContent != null))
            {
                NamingAdData adData = getAdData(type);
                mProvider.setAdData(type, adData);
            }
        }
    };
    private Context mContext;
    
    public NamingAdController(Context context)
    {
        this.mContext = context;
    }
    
    public void clearAd()
    {
        LogUtils.d(TAG, "clearAd()");
        if (this.mBitstreamContent != null) {
            this.mBitstreamContent.clear();
        }
        if (this.mMenuPanelContent != null) {
            this.mMenuPanelContent.clear();
        }
        if (this.mEpisodeContent != null) {
            this.mEpisodeContent.clear();
        }
    }
    
    /**
     * Maps types 1, 2 and 3 to the bitstream, menu panel and episode content; an unknown type or
     * an absent content yields null with a log line.
     */
    public NamingAdData getAdData(int type)
    {
        if (type != 1)
        {
            if (type != 2)
            {
                if (type == 3) {
                    if (this.mEpisodeContent != null) {
                        return this.mEpisodeContent.getPreparedAd();
                    }
                }
            }
            else if (this.mMenuPanelContent != null) {
                return this.mMenuPanelContent.getPreparedAd();
            }
        }
        else if (this.mBitstreamContent != null) {
            return this.mBitstreamContent.getPreparedAd();
        }
        LogUtils.d(TAG, "getAdData() type:" + type + "is null");
        return null;
    }
    
    /**
     * Converts a dimension resource to whole pixels, the unit the tag params are used in.
     */
    public int getDimension(int resId)
    {
        return this.mContext.getResources().getDimensionPixelSize(resId);
    }
    
    /**
     * The provider is stored for every type, so a later episode onReady goes to the last provider
     * seen.
     */
    public void requestAd(int type, INamingAdDataProvider provider)
    {
        LogUtils.d(TAG, "requestNamingAd() mEpisodeContent = " + this.mEpisodeContent);
        this.mProvider = provider;
        if (type != 1)
        {
            if (type != 2)
            {
                if (type == 3) {
                    // No episode ad item has arrived yet, so a selection banner is requested from
                    // mAdFetcher, which must have been set through setAdFetcher.
                    if (this.mEpisodeContent == null) {
                        this.mAdFetcher.requestNamingAd(AdRequestType.REQUESTTYPE_SELECTION_BANNER);
                    } else if ((this.mEpisodeContent != null) && (getAdData(type) == null)) {
                        // A failed previous download is retried from the stored URL. Otherwise the
                        // ad is still loading or was cleared, and a new banner is requested.
                        if (this.mEpisodeContent.isNeedReload()) {
                            this.mEpisodeContent.reLoad();
                        } else {
                            this.mAdFetcher.requestNamingAd(AdRequestType.REQUESTTYPE_SELECTION_BANNER);
                        }
                    } else {
                        // The ad is already loaded, so it is delivered at once; this builds a
                        // second view after the one built by the check above.
                        NamingAdData adData = getAdData(type);
                        this.mProvider.setAdData(type, adData);
                    }
                }
            }
            else
            {
                if (this.mMenuPanelContent != null) {
                    provider.setAdData(type, this.mMenuPanelContent.getPreparedAd());
                }
            }
        }
        else
        {
            // For types 1 and 2 the provider receives null if the image has not loaded yet.
            if (this.mBitstreamContent != null) {
                provider.setAdData(type, this.mBitstreamContent.getPreparedAd());
            }
        }
    }
    
    /**
     * Template type 23 fills both the bitstream and menu panel placements from the same image and
     * id. Type 25 fills the episode placement. Any other template type only replaces mAdItem.
     */
    public void setAdData(AdItem adItem)
    {
        LogUtils.d(TAG, "setAd:" + adItem);
        this.mAdItem = adItem;
        if (adItem.getTemplateType() == 23) {
            if (this.mBitstreamContent == null)
            {
                this.mBitstreamContent = AdFactory.getInstance().createAd(this.mContext);
                this.mBitstreamContent.setType(1);
            }
            NamingAdParams bitstreamParams = new NamingAdParams();
            // Semi-transparent black tag background, with tag text size, width and height in
            // pixels.
            bitstreamParams.setTagBackground(Color.parseColor("#99000000")).setTagSize(getDimension(R.dimen.dimen_10dp)).setTagWidth(getDimension(R.dimen.dimen_33dp)).setTagHeight(getDimension(R.dimen.dimen_16dp));
            // clear must come before initContent, because clear drops the panel params. setID must
            // come before startLoad, because the download carries the id.
            this.mBitstreamContent.clear();
            this.mBitstreamContent.initContent(bitstreamParams);
            this.mBitstreamContent.isNeedShowTag(adItem.isNeedAdBadge());
            this.mBitstreamContent.setID(this.mAdItem.getId());
            this.mBitstreamContent.startLoad(this.mAdItem.getImageUrl());
            this.mBitstreamContent.setText(this.mAdItem.getEndTipContent());
            if (this.mMenuPanelContent == null)
            {
                this.mMenuPanelContent = AdFactory.getInstance().createAd(this.mContext);
                this.mMenuPanelContent.setType(2);
            }
            NamingAdParams params = new NamingAdParams();
            params.setTagBackground(Color.parseColor("#99000000"))
                    .setTagSize(getDimension(R.dimen.dimen_10dp))
                    .setTagWidth(getDimension(R.dimen.dimen_33dp))
                    .setTagHeight(getDimension(R.dimen.dimen_16dp));
            // Same sequence as above but without setText, so this placement's NamingAdData carries
            // null text after clear.
            this.mMenuPanelContent.clear();
            this.mMenuPanelContent.initContent(params);
            this.mMenuPanelContent.isNeedShowTag(adItem.isNeedAdBadge());
            this.mMenuPanelContent.setID(this.mAdItem.getId());
            this.mMenuPanelContent.startLoad(this.mAdItem.getImageUrl());
            this.mMenuPanelContent.setID(this.mAdItem.getId());
        } else if (mAdItem.getTemplateType() == 25) {
            if (mEpisodeContent == null) {
                mEpisodeContent = AdFactory.getInstance().createAd(this.mContext);
                mEpisodeContent.setType(3);
                // Only this content reports readiness through the callback, and the callback is
                // attached once, on creation.
                mEpisodeContent.setAdCallback(mAdCallback);
            }
            NamingAdParams paramsEpisode = new NamingAdParams();
            // Adaptive mode makes the panel scale the image with CENTER_INSIDE instead of FIT_XY.
            paramsEpisode.setTagBackground(Color.parseColor("#99000000"))
                    .setTagSize(getDimension(R.dimen.dimen_10dp))
                    .setTagWidth(getDimension(R.dimen.dimen_33dp))
                    .setTagHeight(getDimension(R.dimen.dimen_16dp))
                    .setEnableAdaptive(true);
            mEpisodeContent.clear();
            mEpisodeContent.initContent(paramsEpisode);
            mEpisodeContent.isNeedShowTag(adItem.isNeedAdBadge());
            mEpisodeContent.setID(mAdItem.getId());
            mEpisodeContent.startLoad(mAdItem.getImageUrl());
        }
    }
    
    public void setAdFetcher(INamingAdFetcher INmingAdFetcher) {
    	LogUtils.d(TAG, "setAdFetcher()");
    	mAdFetcher = INmingAdFetcher;
    }
}
