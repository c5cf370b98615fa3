/*
 * Connects the home screen's tab bar host to a HomeController: page turns call selectTab, clicks
 * on the host call refresh, and focus changes on tab items drive the shared tab background through
 * TabBgHelper. A placeholder view holds focus from construction until the first adapter is bound,
 * and is then removed from its parent. The tab count stored in bindTab decides visibility, since
 * show and isSelected both need at least two tabs. bindPresenter must run before any page-turn or
 * click callback fires, because those callbacks dereference presenter.
 */
package com.bralazo.wonderland.app.home.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bralazo.wonderland.app.home.R;
import com.bralazo.wonderland.app.home.contract.HomeController;
import com.bralazo.wonderland.app.home.contract.TabBarView;
import com.bralazo.wonderland.app.home.ui.widget.tab.BaseTabItemView;
import com.bralazo.wonderland.app.home.ui.widget.tab.ImageTabItemView;
import com.bralazo.wonderland.app.home.ui.widget.tab.TabAdapter;
import com.bralazo.wonderland.app.home.ui.widget.tab.TabBarHost;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.fragment.ModeManager;
import com.bralazo.wonderland.lib.share.fragment.TabBgHelper;
import com.bralazo.wonderland.lib.share.tabs.TabManager;
import com.bralazo.wonderland.lib.share.uicomponent.widget.TabBgView;

public class TabBarPanel implements TabBarView {


    private TabBarHost tabBarHost;
    private View fakeFocusView;
    private ImageView tabBarBg;
    private Context context;
    private int currentTabIndex = 0;
    /**
     * True until the first bindTab call, so fakeFocusView is removed only once.
     */
    private boolean pendingFakeFocusRemoval = true;
    private HomeController presenter;


    public TabBarPanel(Context context, View root) {
        this.context = context;
        TabBgView tabBgCenter = root.findViewById(R.id.home_tab_Bg_view);
        new TabBgHelper(tabBgCenter);// just attach

        tabBarHost = (TabBarHost) root.findViewById(R.id.home_tab_bar);
        tabBarHost.setOnTurnPageListener(new TabBarHost.OnTurnPageListener() {
            @Override
            public void onTurnPage(int position) {
                // presenter is set only by bindPresenter, so a page turn before that call throws
                // NullPointerException.
                presenter.selectTab(position);
            }
        });


        fakeFocusView = root.findViewById(R.id.home_fake_focus_view);
        // Focus parks on this placeholder so that something holds focus before any tab items
        // exist.
        fakeFocusView.requestFocus();

        tabBarHost.setTabHostClickListener(new TabBarHost.OnTabHostClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refresh();
            }
        });


        tabBarHost.addFocusChangeListener(new TabBarHost.OnTabFocusChangeListener() {
            @Override
            public void onFocusChange(int index, View itemView, boolean focused) {
                // connect focus with tab bar bg

                if (itemView instanceof ImageTabItemView) {
                    // Tabs whose personalConf.needFocusBg equals the string "false" return early,
                    // so their focus changes never reach TabBgHelper. Any other value, or a
                    // missing tab info or personalConf, lets the background follow focus.
                    BaseTabItemView imageTabItemView = (ImageTabItemView) itemView;
                    if (imageTabItemView.getTabInfo() != null && imageTabItemView.getTabInfo().personalConf != null && StringUtils2.isEqual(imageTabItemView.getTabInfo().personalConf.needFocusBg, "false")) {
                        return;
                    }
                }
                TabBgHelper.onFocusChange(itemView, focused);
            }
        });

        // Initial visibility comes from TabManager; show later recomputes it from the bound tab
        // count and the mode.
        if (TabManager.getInstance().hasMultipleTabs()) {
            tabBarHost.setVisibility(View.VISIBLE);
        } else {
            tabBarHost.setVisibility(View.GONE);
        }

        tabBarBg = (ImageView) root.findViewById(R.id.home_tab_bar_bg);
    }

    @Override
    public boolean isExpanded() {
        return tabBarHost.onBackpress();
    }

    @Override
    public void bindTab(TabAdapter adapter, int startIndex, boolean lazyLoad) {
        // Stores the adapter's item count, not a position. show and isSelected compare it against
        // 2, so with a single-tab adapter show hides the host.
        currentTabIndex = adapter.getCount();
        tabBarHost.setAdapter(adapter, startIndex, lazyLoad);
        if (pendingFakeFocusRemoval) {// the placeholder focus view is only needed until the first adapter is bound
            ViewParent parent = fakeFocusView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(fakeFocusView);
            }

            pendingFakeFocusRemoval = false;
        }

    }

    @Override
    public void bindPresenter(HomeController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void reset() {
        // Puts focus back on the host's current child.
        tabBarHost.requestChildFocus(tabBarHost.getCurrentChildIndex());
    }


    @Override
    public boolean isReady() {
        return tabBarHost.hasFocus();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void hide() {
        tabBarHost.setVisibility(View.GONE);
        tabBarHost.hideAllChilds();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            // INVISIBLE rather than GONE keeps the background's layout space while disabled.
            tabBarBg.setVisibility(View.VISIBLE);
        } else {
            tabBarBg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isSelected() {
        return (currentTabIndex >= 2 && tabBarHost.getVisibility() == View.VISIBLE);

    }

    @Override
    public void show() {
        // Shows the bar only outside mode one and with two or more tabs; for example, a count of 3
        // in mode one still leads to GONE.
        if (!ModeManager.getInstance().isModeOne() &&currentTabIndex >= 2 ) {
            tabBarHost.setVisibility(View.VISIBLE);
            tabBarHost.showAllChilds();
        } else {
            tabBarHost.setVisibility(View.GONE);
        }
    }
}
