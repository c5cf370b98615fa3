/*
 * Shows one local-record album as a picture with rounded corners, bound to an EpgDataPresenter.
 * setView keeps the presenter and binds this view to it, and updateUI then receives the EPG data.
 * The picture is the model's default pic when one is set; otherwise it is derived from the EPG
 * data.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.ImageOptionsProvider;

/**
 * 历史 本地记录
 */
public class RecordAlbumView extends BaseUikitView<EpgDataPresenter> implements EpgDataView {
    private View contentView;
    /**
     * Kept from setView so updateUI can read the model's default picture; null until setView runs.
     */
    EpgDataPresenter presenter;

    public RecordAlbumView(@NonNull Context context) {
        this(context, null);
    }

    public RecordAlbumView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordAlbumView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout();
    }

    private void initLayout() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // With attachToRoot true, inflate returns the root, so contentView is this view itself and
        // the image below is loaded onto it.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_favorite_view, this, true);
    }

    @Override
    protected void setView(EpgDataPresenter presenter) {
        this.presenter = presenter;
        presenter.bindData(this);
    }

    @Override
    public void updateUI(EPGData epgData) {
        String largeDefaultPic;
        // A non-empty model default pic wins. If the presenter or model is null, or the pic is
        // empty, BuildUtil resolves a picture from epgData using its media type and the
        // local-record card type.
        if(presenter!=null&&presenter.getModel()!=null&&!StringUtils2.isEmpty(presenter.getModel().getDefaultPic())){
            largeDefaultPic = presenter.getModel().getDefaultPic();
        } else {
            largeDefaultPic = BuildUtil.getResImage(epgData, BuildUtil.getMediaType(epgData), BuildConstants.CardDataType.CARD_TYPE_LOCAL_RECORD.getValue(),
                    BuildConstants.PageType.HOME, BuildConstants.DataInterfaceType.RESOURCE);
        }
        // All four corner flags are set on the options from getTitleInOptions just before the same
        // call supplies the options for the load.
        ImageOptionsProvider.getTitleInOptions().setCornerFlags(true, true, true, true);
        ImageLoader.getInstance().loadImage(contentView, largeDefaultPic, ImageOptionsProvider.getTitleInOptions());
    }
}
