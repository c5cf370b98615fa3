/*
 * Drives a two-button VIP card for D-pad control: the card container holds real focus, and the
 * D-pad moves a selection between the join button and the VIP-area button. focusIndex is the
 * shared state: focus changes, key handling and the container's click handler all read it, and
 * clicks go to BannerPresenter according to which button is selected. Presenter updates set the
 * background image from EPGData and the join label from the VIP flag. The presenter is stored in
 * onBind and used on attach and detach, so binding must come first.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.view.IViewLifecycle;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.ImageOptionsProvider;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

public class VipView extends FrameLayout implements VipStateView, IViewLifecycle<BannerPresenter>, View.OnClickListener {
    private BannerPresenter presenter;
    private View container;
    private GalaImageView bgImage;
    private TextView joinVipText;
    /**
     * Selectable buttons in D-pad order; index 0 is the join text and index 1 is the VIP-area
     * link.
     */
    private View[] buttons;

    /**
     * Index into buttons of the current selection; it is kept when focus is lost, so regaining
     * focus restores it.
     */
    private int focusIndex = 0;

    public VipView(@NonNull Context context) {
        this(context, null);
    }

    public VipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setClipChildren(false);
        setClickable(true);
        setFocusable(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusableInTouchMode(true);


        container = LayoutInflater.from(getContext()).inflate(R.layout.item_vip_view, this, true);

        bgImage = (GalaImageView) container.findViewById(R.id.iv_vip_bg);
        joinVipText = (TextView) container.findViewById(R.id.tv_join_vip);

        buttons = new View[] {
            joinVipText,
            container.findViewById(R.id.tv_jump_vip_area)
        };

        View containerView = container.findViewById(R.id.vip_container);

        // Gaining focus re-highlights the remembered button. Losing it passes -1, which deselects
        // every button without changing focusIndex.
        containerView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    selectButton(focusIndex);
                } else {
                    selectButton(-1);
                }
            }
        });

        containerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // One click target serves both buttons, so the action depends on the selection:
                // the join button calls onItemShown and the other button calls onBannerClicked.
                if (buttons[focusIndex].getId() == R.id.tv_join_vip) {
                    presenter.onItemShown(view);
                } else {
                    presenter.onBannerClicked(view);
                }
            }
        });
    }

    /**
     * Selects only the button at index and deselects the rest; a negative index deselects all of
     * them and leaves focusIndex unchanged.
     */
    private void selectButton(int index) {
        for (int i = 0; i < buttons.length; i++) {
            if (i == index) {
                setButtonSelected(buttons[i], true);
            } else {
                setButtonSelected(buttons[i], false);
            }
        }
        if (index >= 0) {
            focusIndex = index;
        }
    }

    /**
     * Moves the selection back one. At index 0 the target -1 is out of range, so it returns false
     * and the key goes to normal handling.
     */
    private boolean moveLeft() {
        int index = focusIndex - 1;
        if (index >= 0 && index < buttons.length) {
            selectButton(index);
            return true;
        }
        return false;
    }

    /**
     * Moves the selection forward one. With two buttons, moving on from index 1 gives a target of
     * 2, which fails the bound check and returns false.
     */
    private boolean moveRight() {
        int index = focusIndex + 1;
        if (index >= 0 && index < buttons.length) {
            selectButton(index);
            return true;
        }
        return false;
    }

    private void setButtonSelected(View button, boolean selected) {
        // Animates only on a real change, so repeated calls with the same state start no new scale
        // animation.
        if (button.isSelected() != selected) {
            button.setSelected(selected);
            ViewAnimations.scaleAnimate(button, selected, 1.1f, 200);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only key-down events move the selection; up and left move back, down and right move
        // forward. When a move is impossible the event falls through to super, which lets focus
        // leave the card.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int code = keyEvent.getKeyCode();
            if (code == KeyEvent.KEYCODE_DPAD_UP || code == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (moveLeft()) {
                    return true;
                }
            } else if (code == KeyEvent.KEYCODE_DPAD_DOWN || code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (moveRight()) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtils.d("VipView", "onAttachedToWindow: ");
        super.onAttachedToWindow();
        presenter.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_join_vip) {
            presenter.onItemShown(v);
        } else if (v.getId() == R.id.tv_jump_vip_area) {
            presenter.onBannerClicked(v);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.d("VipView", "onDetachedFromWindow: ");
        super.onDetachedFromWindow();
        presenter.onDetachedFromWindow();
    }

    @Override
    public void onBind(BannerPresenter presenter) {
        LogUtils.d("VipView", "onBind: ");
        presenter.bindData(this);
        this.presenter = presenter;
    }

    @Override
    public void onHide(BannerPresenter presenter) {
        LogUtils.d("VipView", "onHide: ");
    }

    @Override
    public void onShow(BannerPresenter presenter) {
        LogUtils.d("VipView", "onShow: ");
    }

    @Override
    public void onUnbind(BannerPresenter presenter) {
        LogUtils.d("VipView", "onUnbind: ");
    }

    @Override
    public void updateUI(EPGData epgData) {
        LogUtils.d("VipView", "updateUI: epgData: ", epgData);
        // With data, the background URL is resolved for a function-row card on the home page; null
        // data falls back to a bundled drawable.
        if (epgData != null) {
            String url = BuildUtil.getResImage(epgData, BuildUtil.getMediaType(epgData), BuildConstants.CardDataType.CARD_TYPE_FUNCTION_ROW.getValue(), BuildConstants.PageType.HOME, BuildConstants.DataInterfaceType.RESOURCE);
            LogUtils.d("VipView", "url: ", url);
            ImageLoader.getInstance().loadImage(bgImage, url, ImageOptionsProvider.getTitleInOptions());
        } else {
            bgImage.setImageResource(R.drawable.child_vip);
        }
    }

    @Override
    public void updateUI(boolean isVip) {
        LogUtils.d("VipView", "updateUI: isVip: ", isVip);
        // Members get the renew label and everyone else gets the join label.
        if (isVip) {
            joinVipText.setText("立即续费");
        } else {
            joinVipText.setText("开通VIP");
        }
    }
}
