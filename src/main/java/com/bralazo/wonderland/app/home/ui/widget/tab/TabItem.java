/*
 * Wraps one tab's data in a view chosen from that data. The constructor stores the data,
 * classifies it, then builds and initializes a matching TabFocusable view. A bi-tab gets a rich
 * view. A tab with all three images gets an image view when memory limits allow preloading. Every
 * other tab gets a text view. The focus, separator and width-listener calls forward to that view,
 * and they do nothing when no view was built, which happens when the data is null.
 */
package com.bralazo.wonderland.app.home.ui.widget.tab;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData;
import com.bralazo.wonderland.lib.share.limits.MemoryLimits;

public class TabItem {
    private TabInfoData.TabData.TCont tabData;
    private int tabType = -1;
    private TabFocusable itemView;
    private Context context;

    public TabItem(Context context, TabInfoData.TabData.TCont tabData) {
        this.context = context;
        bindTabData(tabData);
    }

    /**
     * A null tabData leaves tabData null, tabType at -1 and itemView null, so getView returns null
     * and every forwarding method is a no-op. decideTabType must run before createItemView because
     * createItemView switches on tabType.
     */
    private void bindTabData(TabInfoData.TabData.TCont tabData) {
        if (tabData == null) {
            LogUtils.d("TabItemView", "#init, tabData == null");
            return;
        }
        this.tabData = tabData;
        decideTabType();
        createItemView();
    }

    // 19: rich tab, 18: image tab, 17: text tab
    private void decideTabType() {
        // The order of the checks sets priority: a bi-tab that also has all three images is still
        // type 19, not 18.
        if (isBiTab()) {
            tabType = 19;
        } else if (hasAllImages()) {
            tabType = 18;
        } else {
            tabType = 17;
        }
    }

    private boolean hasAllImages() {
        if (tabData == null) {
            return false;
        }
        String defaultImage = tabData.getDefaultImage();
        String selectImage = tabData.getSelectImage();
        String focusImage = tabData.getFocusImage();
        // All three images are required. For example, if the default and focus images are set but
        // the select image is empty, the result is false and the tab falls to text type 17.
        boolean allReady = !StringUtils2.isEmpty(defaultImage) && !StringUtils2.isEmpty(selectImage)
                && !StringUtils2.isEmpty(focusImage);
        return allReady;
    }

    private void createItemView() {
        switch (tabType) {
        case 18:
            // When preloading is not allowed, an image tab gets a text view even though tabType
            // stays 18.
            if (MemoryLimits.getInstance().allowsPreload()) {
                itemView = new ImageTabItemView(context);
            } else {
                itemView = new TextTabItemView(context);
            }
            break;
        case 19:
            itemView = new RichTabItemView(context);
            break;
        case 17:
        default:
            itemView = new TextTabItemView(context);
            break;
        }
        // init receives the same data that chose the view type.
        itemView.init(tabData);
    }

    private boolean isBiTab() {
        if (tabData == null) {
            return false;
        }
        return tabData.isBiTab();
    }

    public TabInfoData.TabData.TCont getTabData() {
        return tabData;
    }

    @Nullable
    public View getView() {
        // Each known view class is returned as a View; an itemView of any other TabFocusable class
        // gives null.
        if (itemView instanceof RichTabItemView) {
            return (RichTabItemView) itemView;
        }
        if (itemView instanceof ImageTabItemView) {
            return (ImageTabItemView) itemView;
        }
        if (itemView instanceof TextTabItemView) {
            return (TextTabItemView) itemView;
        }
        return null;
    }

    public void hideSeparator() {
        if (itemView != null) {
            itemView.hideSeparator();
        }
    }

    public void setFocusState(boolean focused) {
        if (itemView != null) {
            itemView.changeFocusState(focused);
        }
    }

    public void setWidthChangeListener(WidthChangeListener listener) {
        if (itemView != null) {
            itemView.setWidthChangeListener(listener);
        }
    }

    public void showSeparator() {
        if (itemView != null) {
            itemView.showSeparator();
        }
    }
}
