package com.norlelor.video.widget.episode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class EpisodeListView extends AbsEpisodeListView {

    /** The playing icon drawable of selected item, the same below. */
    private Drawable playingIconDrawable,playingIconFocusDrawable;
    /** The playing icon resource id. */
    private int mNoFocusResId, mFocusResId;

    /** The playing icon drawable dimens. */
    private int mIconSize;

    private boolean mIsShown;

    public EpisodeListView(Context context) {
        this(context, null);
    }

    public EpisodeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpisodeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    BaseEpisodeItemView getEpisodeChildItem() {
        LogUtils.d(TAG, "getEpisodeChildItem");
        // Each item gets its own mutated copy, so a state change on one item does not alter the
        // others. setPlayingIconDrawable must be called before any item is created.
        final Drawable childDrawable = playingIconDrawable.getConstantState().newDrawable().mutate();
        final Drawable focusChildDrawable = playingIconFocusDrawable.getConstantState().newDrawable().mutate();
        return new PlayIconEpisodemItemView(mContext, childDrawable, focusChildDrawable, mIconSize);
    }

    @Override
    BaseEpisodeItemView getEpisodeParentItem() {
        // Parent items are built without a playing icon.
        return new PlayIconEpisodemItemView(mContext);
    }
    @Override
    public void setDimens(DimensParamBuilder builder) {
        super.setDimens(builder);
        // Items created before this call keep the previous icon size.
        mIconSize = builder.mChildIconSize;
    }

    /**
     * Set icon which indicates there is a video playing, which it could set icon
     * for normal and focus state respectively.
     */
    public void setPlayingIconDrawable(Drawable normalDrawable, Drawable focusDrawable) {
        playingIconDrawable = normalDrawable;
        playingIconFocusDrawable = focusDrawable;
    }

    /**
     * Set icon which indicates there is a video playing, it could set icon
     * resource for normal and focus state respectively.
     */
    public void setPlayingIconResId(int normalId, int focusId) {
        mNoFocusResId = normalId;
        mFocusResId = focusId;

    }
}
