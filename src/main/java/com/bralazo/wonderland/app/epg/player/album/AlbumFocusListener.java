/*
 * Handles focus changes for items in the IP list. When an item gains focus, it clears the
 * highlight on the previously focused item, draws a palette-colored oval with a white border
 * behind the new one and remembers it. When an item loses focus, the oval is redrawn with a
 * thicker translucent border. Either way the item's image is scaled with an animation and the
 * event is then passed to the wrapped listener. The remembered view, image and playing flag
 * persist between calls, so each reset applies to whichever item last gained focus.
 */
package com.bralazo.wonderland.app.epg.player.album;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

/**
 * IP列表条目的焦点颜色处理
 */
public class AlbumFocusListener implements BlocksView.OnItemFocusChangedListener {
    /**
     * Receives every handled event after this class's own work; may be null.
     */
    private final BlocksView.OnItemFocusChangedListener listener;
    /**
     * Factor the image grows to on focus, also written into the item's focus scale tags.
     */
    private final float scale;
    /**
     * Fill palette cycled by item position; pickColor relies on it holding exactly five entries.
     */
    private static final String[] focusColors = {"#fff264", "#78ddff", "#ff8374", "#9dffb7", "#a679fc"};

    /**
     * Background last given the selected state, kept so the next gained focus can unselect it; it
     * is not cleared when focus leaves.
     */
    private View focusedView = null;
    private ImageView focusedImage = null;
    /**
     * Whether the last focused item was the playing one (qipuId -1), which picks the transparent
     * or translucent white fill when that item is reset.
     */
    private boolean playingFlag = false;

    public AlbumFocusListener(BlocksView.OnItemFocusChangedListener listener, float scale) {
        this.listener = listener;
        this.scale = scale;
    }

    /**
     * Builds an oval filled with color and stroked with borderColor at the given pixel width; if
     * the border string fails to parse, an unstyled GradientDrawable is returned instead of an
     * exception.
     */
    private GradientDrawable createBorder(int color, String borderColor, int width) {
        try {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(color);
            drawable.setStroke(width, Color.parseColor(borderColor));
            return drawable;
        } catch (Exception e) {
            return new GradientDrawable();
        }
    }

    /**
     * Index is position modulo 5, e.g. position 7 gives index 2, "#ff8374".
     */
    private String pickColor(int position) {
        return focusColors[position % 5];
    }

    @Override
    public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder itemHolder, boolean hasFocus) {
        // Any other holder type returns here, before the animation and before the wrapped listener
        // is called.
        if (!(itemHolder instanceof PlayerExitIpAdapter.IpViewHolder)) {
            return;
        }
        View v = itemHolder.itemView;
        PlayerExitIpAdapter.IpViewHolder holder = (PlayerExitIpAdapter.IpViewHolder) itemHolder;
        GalaImageView imageView = holder.image;
        ImageView backgroundView = holder.background;
        EPGData epgData = holder.data;
        // A qipuId of -1 marks the playing item, which gets a transparent fill instead of a
        // palette color.
        boolean isPlaying = epgData != null && -1 == epgData.qipuId;

        // Scale tags and borders are written only when a CardFocusHelper exists for this context;
        // the image animation below runs either way.
        if (CardFocusHelper.get(parent.getContext()) != null) {
            if (hasFocus) {
                v.setTag(R.id.focus_start_scale, 1f);
                v.setTag(R.id.focus_end_scale, scale);
                // focusedImage is always assigned together with focusedView, so it is non-null
                // whenever this branch runs.
                if (focusedView != null) {
                    focusedView.setSelected(false);
                    focusedImage.setImageDrawable(
                            PlayerExitIpAdapter.createColorDrawable(playingFlag ? "#00000000" : "#26FFFFFF"));
                }
                holder.itemBackground.setSelected(true);
                backgroundView.setImageDrawable(createBorder(isPlaying ? Color.parseColor("#00000000") :
                        Color.parseColor(pickColor(holder.position)), "#FFFFFF",
                        ResourceHelper.getDimenPixelSize(com.bralazo.wonderland.app.epg.R.dimen.dimen_5dp)));
                focusedView = holder.itemBackground;
                focusedImage = holder.background;
                playingFlag = isPlaying;
            } else {
                // Losing focus reverses the scale tags and swaps the white 5dp stroke for a
                // translucent 10dp one, keeping the same fill.
                v.setTag(R.id.focus_start_scale, scale);
                v.setTag(R.id.focus_end_scale, 1f);
                backgroundView.setImageDrawable(createBorder(isPlaying ? Color.parseColor("#00000000") :
                        Color.parseColor(pickColor(holder.position)), "#26FFFFFF",
                        ResourceHelper.getDimenPixelSize(com.bralazo.wonderland.app.epg.R.dimen.dimen_10dp)));
            }
        }
        // Only the image is animated, growing over 300 ms on focus and shrinking over 200 ms on
        // blur.
        ViewAnimations.scaleAnimateWithCallback(imageView, hasFocus, scale, hasFocus ? 300 : 200, false, null);
        if (listener != null) {
            listener.onItemFocusChanged(parent, itemHolder, hasFocus);
        }
    }
}
