package com.norlelor.video.lib.share.uikit2.card;

import android.content.Context;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.lib.share.uikit2.Component;
import com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.item.HeaderItem;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.CardBody;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;
import com.norlelor.video.lib.share.uikit2.page.Page;
import com.norlelor.video.lib.share.uikit2.resolver.ItemResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * A block of a page: items built from the card model's rows, laid out by the card's BlockLayout,
 * with an optional header line above. Subclasses choose the layout and fill in its counts.
 */
public abstract class Card<T extends BlockLayout> extends Component {
    protected List<Item> mItems = new ArrayList<Item>();
    protected CardInfoModel mCardInfoModel;
    protected ActionPolicy mActionPolicy;
    private Page mParent;
    private T mBlockLayout;
    private HeaderItem mHeaderItem;
    private ListLayout mHeaderLayout;

    public abstract T createBlockLayout();

    public abstract void onUpdateBlockLayout(T layout);

    public void assignParent(Page page) {
        this.mParent = page;
    }

    public Page getParent() {
        return mParent;
    }

    public Context getContext() {
        return mParent == null ? null : mParent.getContext();
    }

    public String getTheme() {
        return mParent == null ? null : mParent.getTheme();
    }

    public String getSkinEndsWith() {
        return mParent == null ? "" : mParent.getSkinEndsWith();
    }

    public CardInfoModel getModel() {
        return mCardInfoModel;
    }

    @Override
    public int getType() {
        return mCardInfoModel == null ? -1 : mCardInfoModel.getType();
    }

    public int getId() {
        return mCardInfoModel == null ? -1 : mCardInfoModel.getId();
    }

    public BuildConstants.SourceType getSourceType() {
        return mCardInfoModel == null ? BuildConstants.SourceType.HOME : mCardInfoModel.mSourceType;
    }

    public ActionPolicy getActionPolicy() {
        return mActionPolicy;
    }

    public List<Item> getItems() {
        return mItems;
    }

    /**
     * Builds one item per non-null item model of each row, of the type the model names, on the
     * row's line.
     */
    public void parserItems(CardInfoModel model) {
        this.mCardInfoModel = model;
        mItems = new ArrayList<Item>();
        if (model == null || model.getRows() == null) {
            return;
        }
        ItemResolver resolver = mParent == null ? null : mParent.getEngine().resolve(ItemResolver.class);
        List<Row> rows = model.getRows();
        for (int line = 0; line < rows.size(); line++) {
            Row row = rows.get(line);
            if (row == null || row.getItems() == null) {
                continue;
            }
            for (ItemInfoModel itemModel : row.getItems()) {
                if (itemModel == null) {
                    continue;
                }
                Item item = resolver == null ? null : resolver.create(itemModel.getType());
                if (item == null) {
                    continue;
                }
                item.setModel(itemModel);
                item.assignParent(this);
                item.setLine(line);
                mItems.add(item);
            }
        }
        if (isHeaderShow()) {
            mHeaderItem = new HeaderItem();
            mHeaderItem.assignParent(this);
            mHeaderItem.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mHeaderItem.setHeight(model.getHeader().getH());
        } else {
            mHeaderItem = null;
        }
    }

    public int getItemCount() {
        return getItems().size();
    }

    public Item getItem(int index) {
        return index >= 0 && index < getItems().size() ? getItems().get(index) : null;
    }

    public boolean isHeaderShow() {
        return mCardInfoModel != null && mCardInfoModel.getHeader() != null && mCardInfoModel.getHeader().getH() > 0;
    }

    public HeaderItem getHeaderItem() {
        return mHeaderItem;
    }

    /**
     * The block layout of the card's items, made once and brought up to date with the model's
     * paddings, margins and spaces on each call.
     */
    public T getBlockLayout() {
        if (mBlockLayout == null) {
            mBlockLayout = createBlockLayout();
        }
        CardBody body = mCardInfoModel == null ? null : mCardInfoModel.getBody();
        if (body != null) {
            mBlockLayout.setPadding(body.getPd_l(), body.getPd_t(), body.getPd_r(), body.getPd_b());
            mBlockLayout.setMargins(body.getMg_l(), body.getMg_t(), body.getMg_r(), body.getMg_b());
        }
        if (mCardInfoModel != null) {
            mBlockLayout.setHorizontalMargin(mCardInfoModel.getSpace_h());
            mBlockLayout.setVerticalMargin(mCardInfoModel.getSpace_v());
        }
        onUpdateBlockLayout(mBlockLayout);
        return mBlockLayout;
    }

    /**
     * The header's own one-item layout, or null when the card shows no header.
     */
    public ListLayout getHeaderLayout() {
        if (mHeaderItem == null) {
            return null;
        }
        if (mHeaderLayout == null) {
            mHeaderLayout = new ListLayout();
        }
        mHeaderLayout.setItemCount(1);
        return mHeaderLayout;
    }

    /**
     * The zoom of a focused item: the item model's scale, else the card's, else none.
     */
    public float getItemScale(Item item) {
        if (item != null && item.getModel() != null && item.getModel().getScale() > 0) {
            return item.getModel().getScale();
        }
        if (mCardInfoModel != null && mCardInfoModel.getScale() > 0) {
            return mCardInfoModel.getScale();
        }
        return 1.0f;
    }

    @Override
    protected void onStart() {
        for (Item item : getItems()) {
            item.start();
        }
    }

    @Override
    protected void onStop() {
        for (Item item : getItems()) {
            item.stop();
        }
    }

    @Override
    protected void onDestroy() {
        for (Item item : getItems()) {
            item.destroy();
        }
    }
}
