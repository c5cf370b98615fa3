package com.norlelor.video.lib.share.uikit2.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.Component;
import com.norlelor.video.lib.share.uikit2.UIKitEngine;
import com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy;
import com.norlelor.video.lib.share.uikit2.actionpolicy.PageActionPolicy;
import com.norlelor.video.lib.share.uikit2.adapter.PageAdapter;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.core.BinderViewHolder;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.resolver.BaseItemBinderResolver;
import com.norlelor.video.lib.share.uikit2.resolver.CardResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of one page on a BlocksView: builds cards from the page models, lays out their items
 * (each card's header and block in turn), and passes the list's events to the page's action policy
 * and to the policies users register.
 */
public class Page extends Component {
    private static final int TYPE_LOADING_CARD = 999;
    private static final int TYPE_FOOTER_CARD = 1000;
    private static final int LOADING_HEIGHT = 120;

    private final UIKitEngine mEngine;
    private BlocksView mRoot;
    private PageAdapter mAdapter;
    private final ActionPolicy mActionPolicy;
    private final List<ActionPolicy> mUserActionPolicies = new ArrayList<ActionPolicy>();
    private final List<PageInfoModel> mPageInfoModels = new ArrayList<PageInfoModel>();
    private final List<Card> mCards = new ArrayList<Card>();
    private final List<Item> mItems = new ArrayList<Item>();
    private Card mLoadingCard;
    private Card mFooterCard;
    private boolean mSurportFocusExpand;

    public Page(UIKitEngine engine) {
        this.mEngine = engine;
        this.mActionPolicy = new PageActionPolicy(this);
    }

    public UIKitEngine getEngine() {
        return mEngine;
    }

    public Context getContext() {
        return mEngine.resolve(Context.class);
    }

    public String getTheme() {
        return mPageInfoModels.isEmpty() ? null : mPageInfoModels.get(0).getTheme();
    }

    public String getSkinEndsWith() {
        return mPageInfoModels.isEmpty() ? "" : mPageInfoModels.get(0).getSkinEndsWith();
    }

    public BlocksView getRoot() {
        return mRoot;
    }

    public ActionPolicy getActionPolicy() {
        return mActionPolicy;
    }

    public List<ActionPolicy> getUserActionPolicies() {
        return mUserActionPolicies;
    }

    public void registerActionPolicy(ActionPolicy policy) {
        if (policy != null && !mUserActionPolicies.contains(policy)) {
            mUserActionPolicies.add(policy);
        }
    }

    public void unregisterActionPolicy(ActionPolicy policy) {
        mUserActionPolicies.remove(policy);
    }

    /**
     * Keeps the focused item at the middle of the list while scrolling.
     */
    public void keepFocusCenter(boolean keepFocusCenter) {
        ((PageActionPolicy) mActionPolicy).keepFocusCenter(keepFocusCenter);
    }

    public void setSurportFocusExpand(boolean support) {
        this.mSurportFocusExpand = support;
    }

    public boolean isSurportFocusExpand() {
        return mSurportFocusExpand;
    }

    // ---- binding to the list ----

    public void bindView(BlocksView root) {
        this.mRoot = root;
        mAdapter = new PageAdapter(root.getContext(), mEngine.resolve(BaseItemBinderResolver.class));
        mAdapter.setData(mItems);
        final ActionPolicy p = mActionPolicy;
        root.setOnItemClickListener(new BlocksView.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
                p.onItemClick(parent, holder);
            }
        });
        root.setOnItemFocusChangedListener(new BlocksView.OnItemFocusChangedListener() {
            @Override
            public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {
                p.onItemFocusChanged(parent, holder, hasFocus);
            }
        });
        root.setOnFocusPositionChangedListener(new BlocksView.OnFocusPositionChangedListener() {
            @Override
            public void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus) {
                p.onFocusPositionChanged(parent, position, hasFocus);
            }
        });
        root.setOnItemStateChangeListener(new BlocksView.OnItemStateChangeListener() {
            @Override
            public void onItemAttached(ViewGroup parent, BlocksView.ViewHolder holder) {
                p.onItemAttached(parent, holder);
            }

            @Override
            public void onItemDetached(ViewGroup parent, BlocksView.ViewHolder holder) {
                p.onItemDetached(parent, holder);
            }
        });
        root.setOnFirstLayoutListener(new BlocksView.OnFirstLayoutListener() {
            @Override
            public void onFirstLayout(ViewGroup parent) {
                p.onFirstLayout(parent);
            }
        });
        root.setOnLayoutFinishedListener(new BlocksView.OnLayoutFinishedListener() {
            @Override
            public void onLayoutFinished(ViewGroup parent) {
                p.onLayoutFinished(parent);
            }
        });
        root.setOnFocusLostListener(new BlocksView.OnFocusLostListener() {
            @Override
            public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder holder) {
                p.onFocusLost(parent, holder);
            }
        });
        root.setOnFocusSearchListener(new BlocksView.OnFocusSearchListener() {
            @Override
            public View onFocusSearch(ViewGroup parent, View focused, View result, int direction) {
                return p.onFocusSearch(parent, focused, result, direction);
            }
        });
        root.setOnMoveToTheBorderListener(new BlocksView.OnMoveToTheBorderListener() {
            @Override
            public void onMoveToTheBorder(ViewGroup parent, View focused, int direction) {
                p.onMoveToTheBorder(parent, focused, direction);
            }
        });
        root.setOnItemAnimatorListener(new BlocksView.OnItemAnimatorListener() {
            @Override
            public void onItemAnimatorStart(ViewGroup parent) {
                p.onItemAnimatorStart(parent);
            }

            @Override
            public void onItemAnimatorFinished(ViewGroup parent) {
                p.onItemAnimatorFinished(parent);
            }
        });
        root.setOnScrollListener(new BlocksView.OnScrollListener() {
            @Override
            public void onScrollStart(ViewGroup parent) {
                p.onScrollStart(parent);
            }

            @Override
            public void onScroll(ViewGroup parent, int delta) {
                p.onScroll(parent, delta);
            }

            @Override
            public void onScrollStop(ViewGroup parent) {
                p.onScrollStop(parent);
            }

            @Override
            public void recomputeScrollPlace(ViewGroup parent, BlocksView.ViewHolder holder) {
                p.recomputeScrollPlace(parent, holder);
            }
        });
        root.setOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                p.onViewAttachedToWindow(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                p.onViewDetachedFromWindow(v);
            }
        });
        root.setAdapter(mAdapter);
    }

    // ---- data ----

    public List<PageInfoModel> getModel() {
        return mPageInfoModels;
    }

    public List<Card> getCards() {
        return mCards;
    }

    public List<Card> getCardList() {
        return mCards;
    }

    public Card getCard(int index) {
        return index >= 0 && index < mCards.size() ? mCards.get(index) : null;
    }

    /**
     * The card whose model has the same id as the given model, or null.
     */
    public Card getCard(CardInfoModel model) {
        for (Card card : mCards) {
            if (model != null && card.getModel() != null && card.getModel().getId() == model.getId()) {
                return card;
            }
        }
        return null;
    }

    public Item getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    public int getItemCount() {
        return mItems.size();
    }

    public synchronized void setData(PageInfoModel pageInfoModel) {
        for (Card card : mCards) {
            card.destroy();
        }
        mCards.clear();
        mPageInfoModels.clear();
        mLoadingCard = null;
        mFooterCard = null;
        if (mRoot != null) {
            mRoot.setFocusPosition(0);
            // The page's first layout is that of its data, not of the loading card shown before it.
            mRoot.resetFirstLayout();
        }
        appendData(pageInfoModel);
    }

    public synchronized void appendData(PageInfoModel pageInfoModel) {
        mLoadingCard = null;
        if (pageInfoModel != null) {
            mPageInfoModels.add(pageInfoModel);
            if (pageInfoModel.getCards() != null) {
                for (CardInfoModel cardInfoModel : pageInfoModel.getCards()) {
                    Card card = createCard(cardInfoModel);
                    if (card != null) {
                        mCards.add(card);
                    }
                }
            }
        }
        notifyDataChanged();
    }

    private Card createCard(CardInfoModel model) {
        if (model == null) {
            return null;
        }
        Card card = mEngine.resolve(CardResolver.class).create(model.getType());
        if (card == null) {
            return null;
        }
        card.assignParent(this);
        card.parserItems(model);
        String from = mEngine.getFromPage();
        if (from != null) {
            for (Object item : card.getItems()) {
                ItemInfoModel itemModel = ((Item) item).getModel();
                if (itemModel != null && itemModel.getFrom() == null) {
                    itemModel.setFrom(from);
                }
            }
        }
        if (isStart()) {
            card.start();
        }
        return card;
    }

    /**
     * Replaces the card whose model has the same id with one built from the new model.
     */
    public synchronized void updateCaredModel(CardInfoModel model) {
        for (int i = 0; i < mCards.size(); i++) {
            Card old = mCards.get(i);
            if (old.getModel() != null && model != null && old.getModel().getId() == model.getId()) {
                Card card = createCard(model);
                if (card != null) {
                    old.destroy();
                    mCards.set(i, card);
                    notifyDataChanged();
                }
                return;
            }
        }
    }

    public synchronized void removeCardModel(CardInfoModel model, boolean keepFocus) {
        for (int i = 0; i < mCards.size(); i++) {
            Card card = mCards.get(i);
            if (card.getModel() != null && model != null && card.getModel().getId() == model.getId()) {
                mCards.remove(i);
                card.destroy();
                notifyDataChanged();
                return;
            }
        }
    }

    private Card createOwnCard(int type) {
        CardInfoModel model = new CardInfoModel();
        model.setType(type);
        model.setBodyH(LOADING_HEIGHT);
        return createCard(model);
    }

    public synchronized void showLoading() {
        if (mLoadingCard == null) {
            mLoadingCard = createOwnCard(TYPE_LOADING_CARD);
            notifyDataChanged();
        }
    }

    public synchronized void hideLoading() {
        if (mLoadingCard != null) {
            mLoadingCard = null;
            notifyDataChanged();
        }
    }

    public synchronized void showFooter() {
        if (mFooterCard == null) {
            mFooterCard = createOwnCard(TYPE_FOOTER_CARD);
            notifyDataChanged();
        }
    }

    /**
     * More pages exist when the last page model says so.
     */
    public boolean needLoadMore() {
        if (mPageInfoModels.isEmpty()) {
            return false;
        }
        PageInfoModel last = mPageInfoModels.get(mPageInfoModels.size() - 1);
        return last != null && last.getBase() != null && last.getBase().getHasnext();
    }

    public boolean shouldLoadMore() {
        return needLoadMore() && mFooterCard == null;
    }

    /**
     * Flattens the cards into the list's items and blocks: each card adds its header (when shown)
     * and its items, its header layout and its block layout.
     */
    private void notifyDataChanged() {
        List<Card> all = new ArrayList<Card>(mCards);
        if (mLoadingCard != null) {
            all.add(mLoadingCard);
        }
        if (mFooterCard != null) {
            all.add(mFooterCard);
        }
        mItems.clear();
        List<BlockLayout> layouts = new ArrayList<BlockLayout>();
        for (int line = 0; line < all.size(); line++) {
            Card card = all.get(line);
            card.setLine(line);
            if (card.getHeaderItem() != null) {
                card.getHeaderItem().setLine(0);
                mItems.add(card.getHeaderItem());
                layouts.add(card.getHeaderLayout());
            }
            List<Item> items = card.getItems();
            mItems.addAll(items);
            BlockLayout layout = card.getBlockLayout();
            layout.setItemCount(items.size());
            layouts.add(layout);
        }
        if (mRoot != null) {
            mRoot.getLayoutManager().setLayouts(layouts);
            mAdapter.notifyDataSetChanged();
        }
    }

    // ---- scrolling and showing ----

    public boolean isOnTop() {
        return mRoot == null || mRoot.getLayoutManager().isOnTop() || !mRoot.getLayoutManager().isCanScroll(false);
    }

    public void backToTop(int position) {
        if (mRoot != null) {
            mRoot.setFocusPosition(position, true);
            mRoot.scrollToTop();
            mRoot.setFocusPosition(position);
        }
    }

    /**
     * Shows every attached item view.
     */
    public void show() {
        if (mRoot == null || !isStart()) {
            return;
        }
        for (int i = mRoot.getFirstAttachedPosition(); i >= 0 && i <= mRoot.getLastAttachedPosition(); i++) {
            BlocksView.ViewHolder holder = mRoot.getViewHolderByPosition(i);
            if (holder instanceof BinderViewHolder) {
                ((BinderViewHolder) holder).show();
            }
        }
    }

    public void triggerUpdate() {
    }

    private List<Card> getAttachedCards() {
        List<Card> cards = new ArrayList<Card>();
        if (mRoot == null) {
            return cards;
        }
        for (int i = mRoot.getFirstAttachedPosition(); i >= 0 && i <= mRoot.getLastAttachedPosition(); i++) {
            Item item = getItem(i);
            if (item != null && item.getParent() != null && !cards.contains(item.getParent())) {
                cards.add(item.getParent());
            }
        }
        return cards;
    }

    public void sendOnScrollStartToAttachedCards(ViewGroup parent) {
        for (Card card : getAttachedCards()) {
            if (card.getActionPolicy() != null) {
                card.getActionPolicy().onScrollStart(parent);
            }
        }
    }

    public void sendOnScrollStopToAttachedCards(ViewGroup parent) {
        for (Card card : getAttachedCards()) {
            if (card.getActionPolicy() != null) {
                card.getActionPolicy().onScrollStop(parent);
            }
        }
    }

    public void sendOnFirstLayoutToAttachedCards(ViewGroup parent) {
        for (Card card : getAttachedCards()) {
            if (card.getActionPolicy() != null) {
                card.getActionPolicy().onFirstLayout(parent);
            }
        }
    }

    // ---- user policies ----

    public void dispatchUserOnScrollSync(ViewGroup parent, int dy) {
        for (ActionPolicy policy : new ArrayList<ActionPolicy>(mUserActionPolicies)) {
            policy.onScrollSync(parent, dy);
        }
    }

    public void dispatchUserOnScroll(ViewGroup parent, int dy) {
        for (ActionPolicy policy : new ArrayList<ActionPolicy>(mUserActionPolicies)) {
            policy.onScroll(parent, dy);
        }
    }

    public void dispatchUserOnScrollStart(ViewGroup parent) {
        for (ActionPolicy policy : new ArrayList<ActionPolicy>(mUserActionPolicies)) {
            policy.onScrollStart(parent);
        }
    }

    public void dispatchUserOnScrollStop(ViewGroup parent) {
        for (ActionPolicy policy : new ArrayList<ActionPolicy>(mUserActionPolicies)) {
            policy.onScrollStop(parent);
        }
    }

    public void dispatchUserOnFirstLayout(ViewGroup parent) {
        for (ActionPolicy policy : new ArrayList<ActionPolicy>(mUserActionPolicies)) {
            policy.onFirstLayout(parent);
        }
    }

    public void dispatchUserOnLayoutFinished(ViewGroup parent) {
        for (ActionPolicy policy : new ArrayList<ActionPolicy>(mUserActionPolicies)) {
            policy.onLayoutFinished(parent);
        }
    }

    public void dispatchUserOnItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {
        for (ActionPolicy policy : new ArrayList<ActionPolicy>(mUserActionPolicies)) {
            policy.onItemFocusChanged(parent, holder, hasFocus);
        }
    }

    public void dispatchUserOnItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
        for (ActionPolicy policy : new ArrayList<ActionPolicy>(mUserActionPolicies)) {
            policy.onItemClick(parent, holder);
        }
    }

    public void dispatchUserOnItemAttached(ViewGroup parent, BlocksView.ViewHolder holder) {
        for (ActionPolicy policy : new ArrayList<ActionPolicy>(mUserActionPolicies)) {
            policy.onItemAttached(parent, holder);
        }
    }

    public void dispatchUserOnItemDetached(ViewGroup parent, BlocksView.ViewHolder holder) {
        for (ActionPolicy policy : new ArrayList<ActionPolicy>(mUserActionPolicies)) {
            policy.onItemDetached(parent, holder);
        }
    }

    public void dispatchUserOnFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus) {
        for (ActionPolicy policy : new ArrayList<ActionPolicy>(mUserActionPolicies)) {
            policy.onFocusPositionChanged(parent, position, hasFocus);
        }
    }

    public void dispatchUserOnFocusLost(ViewGroup parent, BlocksView.ViewHolder holder) {
        for (ActionPolicy policy : new ArrayList<ActionPolicy>(mUserActionPolicies)) {
            policy.onFocusLost(parent, holder);
        }
    }

    public void dispatchUserRecomputeScrollPlace(ViewGroup parent, BlocksView.ViewHolder holder) {
        for (ActionPolicy policy : new ArrayList<ActionPolicy>(mUserActionPolicies)) {
            policy.recomputeScrollPlace(parent, holder);
        }
    }

    public void dispatchUserOnItemAnimatorStart(ViewGroup parent) {
        for (ActionPolicy policy : new ArrayList<ActionPolicy>(mUserActionPolicies)) {
            policy.onItemAnimatorStart(parent);
        }
    }

    public void dispatchUseronItemAnimatorFinished(ViewGroup parent) {
        for (ActionPolicy policy : new ArrayList<ActionPolicy>(mUserActionPolicies)) {
            policy.onItemAnimatorFinished(parent);
        }
    }

    // ---- life ----

    @Override
    protected void onStart() {
        for (Card card : mCards) {
            card.start();
        }
        show();
    }

    @Override
    protected void onStop() {
        for (Card card : mCards) {
            card.stop();
        }
    }

    @Override
    protected void onDestroy() {
        for (Card card : mCards) {
            card.destroy();
        }
    }
}
