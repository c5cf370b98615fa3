/*
 * Shows the user's viewing history in a paged five-column GridFragment fed by HistoryListModel,
 * and lets the user delete entries with the remote. MENU slides in a bottom panel holding a
 * single-delete button and a clear-all button. Single delete puts the grid into delete mode, where
 * clicking an item removes it. Clear-all swaps in a confirm dialog whose OK clears all data. Grid
 * update callbacks set dataEmptyState, which controls the login prompt and which keys act. The
 * panel and dialog visibility, deleteMode and animating are shared by dispatchKeyEvent, onClick
 * and the animation listener.
 */
package com.bralazo.wonderland.app.epg.history;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.item.ChildStandardItem;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.ItemBinder;
import com.bralazo.wonderland.app.epg.common.j.DefaultItemClickListener;
import com.bralazo.wonderland.app.epg.common.j.ItemClickListener;
import com.bralazo.wonderland.app.epg.common.k.EpgViewHolder;
import com.bralazo.wonderland.app.epg.common.view.GridFragment;
import com.bralazo.wonderland.app.epg.common.view.GridFragmentParameters;
import com.bralazo.wonderland.app.epg.common.view.GridFragmentParametersFactory;
import com.bralazo.wonderland.app.epg.common.view.GridFragmentUpdateListener;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.image.ImageConfig;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.SpannableHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalButtonView;

@Route(
        path = "/history/list"
)
public class HistoryListActivity extends QBaseActivity implements View.OnClickListener {
    private GridFragment<Object> gridFragment;
    private View loginContainer;
    private View bottomDeletePanel;
    private GlobalButtonView singleDeleteButton;
    private GlobalButtonView clearAllButton;
    /**
     * clearAllDialog and deleteDialog are always swapped as a pair by toggleClearAllDialog, and
     * initViews starts them opposite, so exactly one of them is visible inside the panel at any
     * time.
     */
    private View clearAllDialog;
    private View deleteDialog;
    private GlobalButtonView okButton;
    private GlobalButtonView cancelButton;
    /**
     * Has three states: -1 before any grid update, 1 when the grid reported no data, and 0 when it
     * has data. Only 0 lets MENU open the panel, and only 1 lets ENTER close the screen.
     */
    private int dataEmptyState = -1;
    /**
     * While true, an item click removes that item instead of opening it, and bound cards show
     * their delete icon.
     */
    private boolean deleteMode = false;
    /**
     * Stays true from the start to the end of a panel slide. toggleDeletePanel ignores calls while
     * it is set, so a key press during the animation is dropped.
     */
    private boolean animating = false;
    /**
     * Handles item clicks whenever delete mode is off.
     */
    private DefaultItemClickListener itemClickHandler = new DefaultItemClickListener("8");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils2.info("HistoryListActivity", "onCreate: ");
        this.setContentView(R.layout.epg_history_list_activity);
        // initViews must run before updateEmptyState, which uses loginContainer. Starting in the
        // empty state keeps the login prompt hidden until the grid reports its first result.
        this.initViews();
        this.initGrid();
        this.updateEmptyState(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils2.info("HistoryListActivity", "onResume: ");
        // Runs on every resume, including the first, so the grid reloads each time the screen
        // returns to the foreground.
        this.refreshHistory();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils2.info("HistoryListActivity", "onStart: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils2.info("HistoryListActivity", "onPause: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils2.info("HistoryListActivity", "onStop: ");
    }

    private void initViews() {
        this.loginContainer = this.findViewById(R.id.epg_history_login_container);
        this.findViewById(R.id.epg_history_login_button).setOnClickListener(this);
        this.bottomDeletePanel = this.findViewById(R.id.epg_history_bottom_delete_panel);
        this.bottomDeletePanel.setVisibility(View.GONE);
        this.singleDeleteButton = (GlobalButtonView)this.findViewById(R.id.epg_history_single_delete_button);
        this.singleDeleteButton.setOnClickListener(this);
        // Copies the button's focus onto the selected state of its companion image, so the icon
        // highlights together with the button; the clear-all button below is wired the same way.
        this.singleDeleteButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                HistoryListActivity.this.findViewById(R.id.epg_history_single_delete_button_image).setSelected(hasFocus);
            }
        });
        this.clearAllButton = (GlobalButtonView)this.findViewById(R.id.epg_history_clear_all_button);
        this.clearAllButton.setOnClickListener(this);
        this.clearAllButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                HistoryListActivity.this.findViewById(R.id.epg_history_clear_all_button_image).setSelected(hasFocus);
            }
        });
        this.clearAllDialog = this.findViewById(R.id.epg_history_clear_all_dialog);
        this.clearAllDialog.setVisibility(View.GONE);
        this.deleteDialog = this.findViewById(R.id.epg_history_delete_dialog);
        // The delete dialog is the panel's default content; the clear-all confirmation replaces it
        // only while it is toggled on.
        this.deleteDialog.setVisibility(View.VISIBLE);
        this.okButton = (GlobalButtonView)this.findViewById(R.id.epg_history_ok_button);
        this.okButton.setOnClickListener(this);
        this.cancelButton = (GlobalButtonView)this.findViewById(R.id.epg_history_cancel_button);
        this.cancelButton.setOnClickListener(this);
    }

    private void initGrid() {
        GridFragmentParameters parameters = GridFragmentParametersFactory.createParameters(0);
        parameters.setPadding(ResourceHelper.getDimenPixelSize(R.dimen.dimen_60dp));
        parameters.paddingTop = 0;
        // Stops focus from leaving the grid to the left or right.
        parameters.focusForbidden = View.FOCUS_LEFT | View.FOCUS_RIGHT;
        parameters.lineCount = 5;
        parameters.hasTitle = true;
        parameters.hasPaging = true;
        parameters.dataInterfaceType = BuildConstants.DataInterfaceType.RESOURCE;
        // In delete mode a click removes the clicked entry from the grid; otherwise the shared
        // click handler opens it.
        parameters.itemClickAction = new ItemClickListener() {
            @Override
            public void onItemClick(Context context, ItemInfoModel itemInfo, EPGData epgData, BlocksView.ViewHolder viewHolder) {
                if (HistoryListActivity.this.deleteMode) {
                    HistoryListActivity.this.gridFragment.removeItem(epgData);
                } else {
                    HistoryListActivity.this.itemClickHandler.onItemClick(context, itemInfo, epgData, viewHolder);
                }

            }
        };
        parameters.gridFragmentUpdateListener = new GridFragmentUpdateListener() {
            @Override
            public void onDataUpdated(boolean dataEmpty, int itemCount, int dataCount) {
                HistoryListActivity.this.updateEmptyState(itemCount == 0);
            }

            @Override
            public void onCountChanged(int dataCount, int dataTotal) {
                HistoryListActivity.this.updateEmptyState(dataTotal == 0);
            }
        };
        parameters.onItemFocusChangedListener = new BlocksView.OnItemFocusChangedListener() {
            @Override
            public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder viewHolder, boolean hasFocus) {
                // Passes the focus state to setDeleteMode only on DeletableHistoryCard holders;
                // other holders are left unchanged.
                if (viewHolder instanceof DeletableHistoryCard) {
                    ((DeletableHistoryCard)viewHolder).setDeleteMode(hasFocus);
                }

            }
        };
        parameters.itemViewHolderInterface = new ItemBinder() {
            private ImageConfig imageConfig;

            @Override
            public EpgViewHolder createItemHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(HistoryListActivity.this);
                EpgViewHolder holder = null;
                View itemView = null;
                if (viewType == 2) {
                    View itemLayout = inflater.inflate(DeletableHistoryCard.LAYOUT_ID, parent, false);
                    holder = new DeletableHistoryCard(itemLayout);
                } else {
                    if (viewType == 0) {
                        itemView = inflater.inflate(R.layout.epg_history_list_header, parent, false);
                        ((TextView)itemView.findViewById(R.id.epg_history_hint_text)).setText(SpannableHelper.fromHtml(ResourceHelper.getString(R.string.epg_history_hint_how_to_delete)));
                    } else if (viewType == 1) {
                        itemView = inflater.inflate(R.layout.epg_history_empty_message_view, parent, false);
                        ((TextView)itemView.findViewById(R.id.epg_history_empty_message_text_view)).setText(SpannableHelper.fromHtml(ResourceHelper.getString(R.string.epg_history_hint_no_data)));
                    }

                    if (itemView != null) {
                        holder = new EpgViewHolder(itemView);
                    }
                }

                return holder;
            }

            @Override
            public boolean bindItem(EpgViewHolder holder, int position, EPGData data, ChildStandardItem item, Bundle bundle) {
                View itemView = holder.itemView;
                // Position 0 reads the count from "total" in the bundle, or uses 0 when there is
                // no bundle. The deletion hint shows only for a logged-in user with at least one
                // entry.
                if (position == 0) {
                    LogUtils2.debugMessage("HistoryListActivity", "onBindView: bind custom header");
                    TextView countTextView = (TextView)itemView.findViewById(R.id.epg_history_list_header_data_count_text);
                    int count = 0;
                    if (bundle != null) {
                        count = bundle.getInt("total");
                    }

                    countTextView.setText(ResourceHelper.getFormattedString(R.string.epg_history_data_count, new Object[]{count}));
                    TextView hintTextView = (TextView)itemView.findViewById(R.id.epg_history_hint_text);
                    hintTextView.setVisibility(UserManager.getInstance().isLoggedIn() && count > 0 ? View.VISIBLE : View.GONE);
                    return true;
                } else if (position == 1) {
                    // The empty message text was already set when the view was created, so there
                    // is nothing left to bind.
                    LogUtils2.debugMessage("HistoryListActivity", "onBindView: bind custom empty view");
                    return true;
                } else if (position == 2) {
                    LogUtils2.debugMessage("HistoryListActivity", "onBindView: bind custom item view");
                    // The image config is built on the first card bind and reused for every later
                    // card of this binder.
                    if (this.imageConfig == null) {
                        this.imageConfig = ImageLoader.getInstance().getConfig();
                        this.imageConfig.resId = com.bralazo.wonderland.lib.share.R.drawable.uk_titleout_img_dft_val;
                        this.imageConfig.placeholderResId = com.bralazo.wonderland.lib.share.R.drawable.uk_titleout_img_dft_val;
                        this.imageConfig.setCornerPairs(true, false);
                    }

                    DeletableHistoryCard itemHolder = (DeletableHistoryCard)holder;
                    // The delete icon follows deleteMode, which is why setDeleteMode refreshes the
                    // grid.
                    itemHolder.deleteIcon.setVisibility(HistoryListActivity.this.deleteMode ? View.VISIBLE : View.GONE);
                    BuildConstants.MediaType mediaType = BuildUtil.getMediaType(data);
                    String imageUrl = BuildUtil.getResImage(data, mediaType, (String)null, BuildConstants.PageType.SINGLE_TOPIC, BuildConstants.DataInterfaceType.RESOURCE);
                    String resTitle;
                    ImageLoader.getInstance().loadImage(itemHolder.posterView, imageUrl, this.imageConfig);
                    resTitle = BuildUtil.getResTitle(data, mediaType, BuildConstants.DataInterfaceType.RESOURCE);
                    itemHolder.titleView.setText(resTitle);
                    // The education check comes first, so an education album shows the knowledge
                    // corner even when it is also VIP. The VIP corner shows only otherwise, and
                    // any other item hides the corner.
                    if (BuildUtil.isEduAlbum(data)) {
                        itemHolder.cornerView.setVisibility(View.VISIBLE);
                        itemHolder.cornerView.setBackgroundResource(com.bralazo.wonderland.lib.share.R.drawable.share_corner_knowledge);
                    } else if (BuildUtil.isVipMedia(data.vipInfo)) {
                        itemHolder.cornerView.setVisibility(View.VISIBLE);
                        itemHolder.cornerView.setBackgroundResource(com.bralazo.wonderland.lib.share.R.drawable.share_corner_vip);
                    } else {
                        itemHolder.cornerView.setVisibility(View.GONE);
                    }

                    return true;
                } else {
                    return false;
                }
            }
        };
        // Reuses a fragment already registered under "grid", for example after the activity is
        // recreated, and gives it a fresh model and parameters instead of adding a second
        // fragment.
        this.gridFragment = (GridFragment)this.getSupportFragmentManager().findFragmentByTag("grid");
        if (this.gridFragment == null) {
            this.gridFragment = GridFragment.newInstance(new HistoryListModel(), (String)null, parameters);
            this.getSupportFragmentManager().beginTransaction().add(R.id.epg_history_list_container, this.gridFragment, "grid").commit();
        } else {
            this.gridFragment.setDataSource(new HistoryListModel());
            this.gridFragment.setParameters(parameters);
        }

    }

    private void refreshHistory() {
        Object data = new Object();
        // Asks the grid to reload; a new plain Object is passed as the update argument.
        this.gridFragment.updateData(data);
    }

    private void updateEmptyState(boolean isEmpty) {
        this.dataEmptyState = isEmpty ? 1 : 0;
        // The login prompt appears only when there is data and the user is not logged in, and it
        // then takes focus. An empty list never shows it.
        boolean showLogin = !isEmpty && !UserManager.getInstance().isLoggedIn();
        this.loginContainer.setVisibility(showLogin ? View.VISIBLE : View.GONE);
        if (showLogin) {
            this.loginContainer.requestFocus();
        }

    }

    private void toggleDeletePanel() {
        LogUtils2.info("HistoryListActivity", "toggleDeleteBottomPanel: animating=" + this.animating);
        // A request that arrives during a running slide is dropped, not queued.
        if (this.animating) {
            LogUtils2.info("HistoryListActivity", "dispatchKeyEvent: skip");
        } else {
            // Direction follows the current visibility. Showing takes 300 ms and hiding 150 ms.
            boolean willShow = this.bottomDeletePanel.getVisibility() != View.VISIBLE;
            int duration = willShow ? 300 : 150;
            LogUtils2.info("HistoryListActivity", "toggleDeleteBottomPanel: show=" + willShow);
            ViewAnimations.slideAndFade(this.bottomDeletePanel, willShow, duration, 0.5F, new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    HistoryListActivity.this.animating = false;
                    // Visibility is applied only when the animation ends, so during the hide
                    // animation the panel still counts as visible to the key handling.
                    HistoryListActivity.this.bottomDeletePanel.setVisibility(willShow ? View.VISIBLE : View.GONE);
                    if (willShow) {
                        HistoryListActivity.this.singleDeleteButton.requestFocus();
                    } else if (HistoryListActivity.this.clearAllDialog.getVisibility() == View.VISIBLE) {
                        HistoryListActivity.this.toggleClearAllDialog();
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    HistoryListActivity.this.animating = true;
                }
            });
        }
    }

    private void toggleClearAllDialog() {
        // Focus moves while the panel is visible: to the clear-all button when the confirmation
        // closes, and to OK when it opens. The dialog visibility is swapped afterwards.
        if (this.clearAllDialog.getVisibility() == View.VISIBLE) {
            if (this.bottomDeletePanel.getVisibility() == View.VISIBLE) {
                this.clearAllButton.requestFocus();
            }

            this.clearAllDialog.setVisibility(View.GONE);
            this.deleteDialog.setVisibility(View.VISIBLE);
        } else {
            if (this.bottomDeletePanel.getVisibility() == View.VISIBLE) {
                this.okButton.requestFocus();
            }

            this.clearAllDialog.setVisibility(View.VISIBLE);
            this.deleteDialog.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every event, including key-up, is recorded before any handling.
        this.recordKeyEvent(event);
        // Only key-down events are handled; key-up events always pass to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            LogUtils2.info("HistoryListActivity", "onKeyDown: " + keyCode);
            LogUtils2.info("HistoryListActivity", "dispatchKeyEvent: mIsDataEmpty=" + this.dataEmptyState);
            // On an empty list ENTER or DPAD_CENTER closes the screen.
            if (this.dataEmptyState == 1 && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                this.finish();
                return true;
            }

            // MENU opens the panel only for a logged-in user with data, outside delete
            // mode, and only while it is hidden.
            if (keyCode == KeyEvent.KEYCODE_MENU && this.bottomDeletePanel.getVisibility() != View.VISIBLE && UserManager.getInstance().isLoggedIn() && this.dataEmptyState == 0 && !this.deleteMode) {
                LogUtils2.info("HistoryListActivity", "onKeyDown: show menu");
                this.toggleDeletePanel();
                return true;
            }

            // BACK with the panel open first closes the clear-all confirmation if it is showing,
            // and otherwise hides the panel. With the panel closed, BACK leaves delete mode. In
            // any other case it falls through to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (this.bottomDeletePanel.getVisibility() == View.VISIBLE) {
                    if (this.clearAllDialog.getVisibility() == View.VISIBLE) {
                        this.toggleClearAllDialog();
                    } else {
                        this.toggleDeletePanel();
                    }

                    return true;
                }

                if (this.deleteMode) {
                    this.setDeleteMode(false);
                    return true;
                }
            }

            // DPAD_UP or DPAD_DOWN while the panel is visible hides it and is consumed.
            if (this.bottomDeletePanel.getVisibility() == View.VISIBLE && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                this.toggleDeletePanel();
                return true;
            }
        }

        // Unhandled keys, including BACK outside the panel and outside delete mode, get the
        // default activity behaviour.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.epg_history_login_button) {
            // Opens the login web page through JumpAction.
            JumpAction.openWebPageByType(this, 0, -1);
        } else if (id == R.id.epg_history_single_delete_button) {
            // The button sits in the visible panel, so this enters delete mode and the toggle then
            // hides the panel.
            this.setDeleteMode(true);
            this.toggleDeletePanel();
        } else if (id == R.id.epg_history_clear_all_button) {
            this.toggleClearAllDialog();
        } else if (id == R.id.epg_history_ok_button) {
            // OK clears all history and then hides the panel. The end of that animation also swaps
            // the confirmation back to the delete dialog.
            this.confirmDelete();
            this.toggleDeletePanel();
        } else if (id == R.id.epg_history_cancel_button) {
            // Cancel only swaps the confirmation back to the delete dialog and leaves the panel
            // open.
            this.toggleClearAllDialog();
        }

    }

    private void setDeleteMode(boolean enabled) {
        this.deleteMode = enabled;
        // Refreshing the grid re-runs bindItem, so each card's delete icon follows the new mode.
        this.gridFragment.refreshGrid();
    }

    private void confirmDelete() {
        // Clears all data held by the grid fragment.
        this.gridFragment.clearData();
    }
}
