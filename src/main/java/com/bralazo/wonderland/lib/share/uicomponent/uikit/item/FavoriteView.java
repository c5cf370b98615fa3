/*
 * Shows one EPG item as an image card. updateUI asks BuildUtil for the item's image URL, treating
 * the item as a local-record card on the home page read from the resource interface, then loads
 * that URL with the title-in options. setView registers the view with its FavoriteViewPresenter
 * through bindData.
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
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.fragment.ImageOptionsProvider;
import com.bralazo.wonderland.lib.share.image.ImageLoader;

public class FavoriteView extends BaseUikitView<FavoriteViewPresenter>implements EpgDataView  {

    private View imageView;
    public FavoriteView(@NonNull Context context) {
        this(context, null);
    }

    public FavoriteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoriteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // With attachToRoot true, inflate returns this view, so imageView refers to the
        // FrameLayout itself and the image is loaded into this container.
        imageView = LayoutInflater.from(getContext()).inflate(R.layout.item_favorite_view, this, true);
    }

    @Override
    protected void setView(FavoriteViewPresenter presenter) {
        presenter.bindData(this);
    }

    @Override
    public void updateUI(EPGData data) {
        // The media type is taken from the same item before the URL lookup; data is passed
        // straight through with no null check here.
        String iconUrl = BuildUtil.getResImage(data, BuildUtil.getMediaType(data),
                BuildConstants.CardDataType.CARD_TYPE_LOCAL_RECORD.getValue(), BuildConstants.PageType.HOME,
                BuildConstants.DataInterfaceType.RESOURCE);
        ImageLoader.getInstance().loadImage(imageView, iconUrl, ImageOptionsProvider.getTitleInOptions());
    }
}
