/*
 * Wraps a BlocksView item focus listener, adds a scale effect, then forwards the event to the
 * wrapped listener if there is one. When enableScale is set, it tags the item view with start and
 * end scales (1.0 to scale on focus, the reverse on blur) and triggers CardFocusHelper. The scale
 * animation runs either way, with 300 as the duration argument on focus and 200 on blur.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

public class FocusChangeWrapper implements BlocksView.OnItemFocusChangedListener {

    private final float scale;
    private boolean enableScale;
    private final BlocksView.OnItemFocusChangedListener delegate;

    public FocusChangeWrapper(BlocksView.OnItemFocusChangedListener delegate, float focusScale, boolean enableScale) {
        this.delegate = delegate;
        this.scale = focusScale;
        this.enableScale = enableScale;
    }



    @Override
    public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder child, boolean isFocus) {
        View view = child.itemView;
        if (enableScale) {
            if (isFocus) {
                view.setTag(R.id.focus_start_scale, 1.0f);
                view.setTag(R.id.focus_end_scale, scale);
            } else {
                view.setTag(R.id.focus_start_scale, scale);
                view.setTag(R.id.focus_end_scale, 1.0f);
            }
            CardFocusHelper.triggerFoucs(view, isFocus);
        }
        ViewAnimations.scaleAnimateWithCallback(view, isFocus, scale, isFocus ? 300 : 200, false, null);

        if (delegate != null) {
            delegate.onItemFocusChanged(parent,child, isFocus);
        }
    }
}
