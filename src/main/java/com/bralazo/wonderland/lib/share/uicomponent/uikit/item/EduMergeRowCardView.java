/*
 * Shows a merged-row education card whose background image and price come from the first item of
 * the list delivered through setAllData. setView registers the card with its
 * EpgAllDataSinkPresenter through bindData. The price is prefixed with a yen sign, and any later
 * items in the list are ignored.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.fragment.ImageOptionsProvider;
import com.bralazo.wonderland.lib.share.image.ImageLoader;

import java.util.List;

public class EduMergeRowCardView extends BaseUikitView<EpgAllDataSinkPresenter>implements EpgAllDataSink {
    private View itemView;
    private ImageView bgImage;
    private TextView priceView;
    private List<EPGData> data;
    public EduMergeRowCardView(@NonNull Context context) {
        this(context, null);
    }

    public EduMergeRowCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EduMergeRowCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // inflate returns this view, so itemView is the card and the child lookups run on the
        // inflated layout.
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_edu_merge_row, this, true);
        bgImage = itemView.findViewById(R.id.item_bg);
        priceView = itemView.findViewById(R.id.price);
    }

    private void updateUI(List<EPGData> data) {
        // Null or empty input returns before any change, so the card keeps its last image and
        // price.
        if(data == null || data.size() == 0){
            return;
        }

        // Only the first item feeds the card; the image loads with the no-title options.
        ImageLoader.getInstance().loadImage(bgImage, data.get(0).resPic, ImageOptionsProvider.getNoTitleOptions());
        // When kvPairs or the price is missing, the price view is cleared.
        if(data.get(0).kvPairs != null && !StringUtils2.isEmpty(data.get(0).kvPairs.price)){
            // The price string is used as given, with no number formatting: price "99" shows as
            // "¥99".
            String priceText = "¥"+ data.get(0).kvPairs.price;
            priceView.setText(priceText);
        } else {
            priceView.setText("");
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    protected void setView(EpgAllDataSinkPresenter presenter) {
        presenter.bindData(this);
    }

    @Override
    public void setAllData(List<EPGData> data) {
        this.data = data;
        updateUI(data);
    }

    @Override
    public void updateUI(EPGData data) {

    }
    @Override
    public void onUnbind(EpgAllDataSinkPresenter presenter) {
        super.onUnbind(presenter);
    }
}
