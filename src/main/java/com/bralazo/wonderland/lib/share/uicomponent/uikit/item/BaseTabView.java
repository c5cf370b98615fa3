/*
 * Base frame for tab cards. Its constructor inflates the subclass layout into itself and calls
 * initView straight away. The IViewLifecycle callbacks bind a CardTabPresenter and keep its
 * pingback for subclasses. getItemStyle gives the item size and scale used when building lower-row
 * items, and FocusScaleListener wraps a grid's focus listener so focused items are scaled before
 * the event is passed on. The remaining lifecycle methods only log, and updateUI is empty for
 * subclasses to fill.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.view.IViewLifecycle;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.CardTab;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

import java.util.List;

public abstract class BaseTabView extends FrameLayout implements CardTabView, IViewLifecycle<CardTabPresenter> {
    protected View mRootView;
    /**
     * Set in onBind; package-private, so subclasses in this package read presenter and pingback
     * directly.
     */
    CardTabPresenter presenter;
    Pingback pingback;

    public BaseTabView(@NonNull Context context) {
        this(context, null);
    }

    public BaseTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs getLayoutId and initView inside this constructor, before subclass constructors
        // and field initializers. A subclass field with an initializer would overwrite whatever
        // initView assigned, so fields set in initView should have none.
        init();
    }

    private void init() {
        setClipChildren(false);
        setClickable(true);
        setFocusable(true);
        // Descendants get focus first; the frame takes focus itself only if none of them can.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusableInTouchMode(true);
        // Inflating with attachToRoot true returns this frame, so mRootView is the view itself and
        // findViewById searches the inflated children.
        mRootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        initView();
    }

    public BuildUtil.ItemStyle getItemStyle() {
        BuildUtil.ItemStyle style = new BuildUtil.ItemStyle();
        // Pixel sizes are cast to short, so each dimension must fit in 32767.
        style.w = (short) ResourceHelper.getDimenPixelSize(R.dimen.dimen_210dp);
        style.h = (short) ResourceHelper.getDimenPixelSize(R.dimen.dimen_325dp);
        style.style = "item_title_out";
        style.scale = 1.16f;
        return style;
    }


    @Override
    public void onBind(CardTabPresenter object) {
        LogUtils.d("TabAndScrollEpgView", "onBind() called with: object = [" + object + "]");
        // The presenter receives this view before presenter and pingback are assigned below, so
        // any callback it makes synchronously during bindData still sees the previous values.
        object.bindData(this);
        presenter = object;
        pingback = presenter.getPingback();
    }

    @Override
    public void onHide(CardTabPresenter object) {
        LogUtils.d("TabAndScrollEpgView", "onHide() called with: object = [" + object + "]");
    }

    @Override
    public void onShow(CardTabPresenter object) {
        LogUtils.d("TabAndScrollEpgView", "onShow() called with: object = [" + object + "]");
    }

    @Override
    public void onUnbind(CardTabPresenter object) {
        LogUtils.d("TabAndScrollEpgView", "onUnbind() called with: object = [" + object + "]");
    }

    @Override
    public void updateUI(List<CardTab> tabs) {

    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public class FocusScaleListener implements BlocksView.OnItemFocusChangedListener {

        private final BlocksView.OnItemFocusChangedListener delegate;
        private final float focusScale;
        /**
         * When true, start and end scales are stored as view tags and CardFocusHelper is
         * triggered.
         */
        private boolean animateFocus;

        FocusScaleListener(BlocksView.OnItemFocusChangedListener delegate, float focusScale, boolean animateFocus) {
            this.delegate = delegate;
            this.focusScale = focusScale;
            this.animateFocus = animateFocus;
        }

        @Override
        public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder child, final boolean hasFocus) {
            final View itemView = child.itemView;
            if (this.animateFocus) {
                if (hasFocus) {
                    // The tags give the helper the scale range: 1.0 to focusScale on gain, and the
                    // reverse on loss.
                    itemView.setTag(R.id.focus_start_scale, 1.0f);
                    itemView.setTag(R.id.focus_end_scale, focusScale);
                } else {
                    itemView.setTag(R.id.focus_start_scale, focusScale);
                    itemView.setTag(R.id.focus_end_scale, 1.0f);
                }
                CardFocusHelper.triggerFoucs(itemView, hasFocus);
            }

            // The scale animation always runs, 300 ms on gain and 200 ms on loss, before the
            // wrapped listener sees the event.
            ViewAnimations.scaleAnimateWithCallback(itemView, hasFocus, focusScale, hasFocus ? 300 : 200, false, null);
            if (delegate != null) {
                delegate.onItemFocusChanged(parent, child, hasFocus);
            }
        }
    }

}
