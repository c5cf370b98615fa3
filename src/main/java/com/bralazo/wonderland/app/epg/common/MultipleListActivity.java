/*
 * Shows a titled multiple-list page for the resource in the intent's "epgdata" extra. When the
 * extra, its kvPairs or its resourceId is missing, the activity finishes at once. The fragment's
 * scroll distance slides the title text up, clamped to the title's bottom edge.
 */
package com.bralazo.wonderland.app.epg.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.android.app.core.utils.IntentUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils;

import com.alibaba.android.arouter.facade.annotation.ParamsType;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.view.FocusView;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.fragment.FragmentUtils;
import com.bralazo.wonderland.lib.share.fragment.ViewUtils;
import com.bralazo.wonderland.lib.share.page.PageFragment;
import com.bralazo.wonderland.lib.share.page.PageFragment.PageEventListener;

/**
 * @desc 可复用 页面
 */
@Route(path = "/common/multiple_list")
public class MultipleListActivity extends QBaseActivity {

    /**
     * Assigned in onCreate only after the resourceId check passes; the scroll listener reads it.
     */
    private TextView titleText;
    /**
     * Created before the early finish, so onDestroy can always destroy it.
     */
    private CardFocusHelper focusHelper;
    @ParamsType(Object = "epgdata")
    private EPGData loadEpgData() {
        return IntentUtils.getExtra(getIntent(), "epgdata", EPGData.class);
    }

    private PageEventListener fragmentListener = new PageEventListener() {
        @Override
        public void onPageScrollToTop() {

        }

        @Override
        public void onPageLoadMore() {

        }

        @Override
        public void onPageScrollDistance(ViewGroup viewWrapper, final int offset) {
            // ViewUtils.postIfSafe runs the title move later on the wrapper view's queue instead
            // of inside the scroll callback.
            ViewUtils.postIfSafe(viewWrapper, new Runnable() {
                @Override
                public void run() {
                    // Clamped like CategoryActivity's container, e.g. offset 500 with title bottom
                    // 120 gives translationY -120.
                    int shownOffset = Math.min(offset, titleText.getBottom());
                    titleText.setTranslationY(-shownOffset);
                }
            });
        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_multiplelist_activity);

        FocusView focusView = findViewById(R.id.multi_card_focus);
        focusHelper = new CardFocusHelper(focusView);
        focusHelper.setVersion(2);

        EPGData epgData = loadEpgData();

        // A missing resource id ends the activity, because the fragment is built from it.
        if (epgData == null || epgData.kvPairs == null || StringUtils.isEmpty(epgData.kvPairs.resourceId)) {
            LogUtils2.debug("MultipleListActivity", "resourceId is empty!");
            finish();
            return;
        }

        titleText = findViewById(R.id.epg_common_title_text);
        String text = BuildUtil.getResTitle(epgData, BuildUtil.getMediaType(epgData),
                BuildConstants.DataInterfaceType.RESOURCE);
        // An empty title hides the text view entirely rather than leaving a blank line.
        if (TextUtils.isEmpty(text)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(text);
        }

        // A fragment already in R.id.container after recreation is kept, and in that case no
        // listener is attached here.
        PageFragment f = (PageFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (f == null) {
            f = MultipleListFragment.newInstanceWithCategory(epgData.kvPairs.resourceId, epgData.kvPairs.threeCategory);
            f.setListener(fragmentListener);
            FragmentUtils.addFragment(getSupportFragmentManager(), f, R.id.container);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        focusHelper.destroy();
    }
}
