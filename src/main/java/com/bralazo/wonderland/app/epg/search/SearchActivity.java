/*
 * Search screen, reached through the "/search/main" route, that places input, suggestion, result
 * and IP-grid fragments side by side in a horizontally scrolling container. A SearchMainPresenter
 * drives it through the SearchPageView methods: it shows or hides fragments, scrolls between the
 * input area (x=0) and the suggestion column, and sets the message text and which focus layer is
 * on top. onCreate must run initViews, then addFragments, then initPresenter, because the
 * presenter binds to the fragments cast to contract interfaces and starts right away. Between
 * onStop and onStart, the stopped flag makes show/hide requests do nothing.
 */
package com.bralazo.wonderland.app.epg.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Scroller;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.view.FocusView;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.view.GridFragment;
import com.bralazo.wonderland.app.epg.search.contract.SearchActivityView;
import com.bralazo.wonderland.app.epg.search.contract.SearchPageView;
import com.bralazo.wonderland.app.epg.search.contract.SearchResultView;
import com.bralazo.wonderland.app.epg.search.contract.SearchResultListView;
import com.bralazo.wonderland.app.epg.search.contract.SearchSuggestListView;
import com.bralazo.wonderland.app.epg.search.presenter.SearchMainPresenter;
import com.bralazo.wonderland.app.epg.search.ui.FragmentProvider;
import com.bralazo.wonderland.app.epg.search.ui.SearchFragmentHolder;
import com.bralazo.wonderland.app.epg.search.ui.SearchInputFragment;
import com.bralazo.wonderland.app.epg.search.ui.SearchResultFragment;
import com.bralazo.wonderland.app.epg.search.ui.SearchSuggestFragment;
import com.bralazo.wonderland.app.epg.search.widget.SearchScrollView;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;

@Route(path = "/search/main")
public class SearchActivity extends QBaseActivity implements SearchPageView
{
    private static final String TAG = "SearchActivity";
    private View messageContainer;
    private TextView messageText;
    private SearchScrollView scrollView;
    private Fragment inputFragment;
    private Fragment suggestFragment;
    private Fragment resultFragment;
    private Fragment ipFragment;
    private SearchActivityView presenter;
    /**
     * Set in onStop and cleared in onStart. While it is true, addSearchView and removeSearchView
     * return without any fragment transaction.
     */
    private boolean stopped;
    private FocusView resultFocusView;
    private CardFocusHelper focusHelper;
    private void addFragments()
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // add input fragment
        inputFragment = getSupportFragmentManager().findFragmentByTag("input");
        if (inputFragment == null){
            inputFragment = new SearchInputFragment();
            transaction.add(R.id.epg_search_input, inputFragment, "input");
        }
        // add suggest fragment
        suggestFragment = getSupportFragmentManager().findFragmentByTag("suggest");
        if (suggestFragment == null) {
            suggestFragment = new SearchSuggestFragment();
            transaction.add(R.id.epg_search_suggest, suggestFragment, "suggest");
        }

        // add result fragment
        resultFragment = getSupportFragmentManager().findFragmentByTag("result");
        if (resultFragment == null)
        {
            resultFragment = new SearchResultFragment();
            transaction.add(R.id.epg_search_result, resultFragment, "result");
        }

        ipFragment = getSupportFragmentManager().findFragmentByTag("ip");
        if (ipFragment == null){
            ipFragment = new GridFragment<>();
            transaction.add(R.id.epg_search_ip,ipFragment,"ip");
        }

        transaction.commit();
        // Executing at once attaches the fragments before initPresenter binds them, so isAdded()
        // checks in addSearchView already pass during showSearchPage.
        getSupportFragmentManager().executePendingTransactions();
    }

    private void initViews()
    {
        setPingbackPage("qygkids_filter");
        resultFocusView = ((FocusView)findViewById(R.id.search_result_focus_view));
        focusHelper = new CardFocusHelper(resultFocusView);
        focusHelper.setVersion(2);
        scrollView = ((SearchScrollView) findViewById(R.id.epg_search_scroll_view));
        messageContainer = findViewById(R.id.epg_search_message_container);
        messageText = (TextView) findViewById(R.id.epg_search_message_text);
    }

    private void initPresenter(){
        presenter = new SearchMainPresenter();
        presenter.setView(this);

        // The casts need each fragment to implement the matching contract interface; otherwise a
        // ClassCastException is thrown. The input fragment is bound as the SearchResultView.
        presenter.bindResultView((SearchResultView) inputFragment);
        presenter.bindSuggestPresenter((SearchSuggestListView) suggestFragment);
        presenter.bindResultListView((SearchResultListView) resultFragment);

        SearchFragmentHolder fragmentHolder = new SearchFragmentHolder();
        // The IP grid fragment is wrapped in a holder and bound as the data view.
        fragmentHolder.setFragment(ipFragment);

        presenter.bindDataView(fragmentHolder);

        presenter.showSearchPage();
    }

    @Override
    public void addSearchView(FragmentProvider provider){
        LogUtils2.d(TAG,"showView: " , provider);
        // A request made while stopped is dropped, not queued, so the fragment keeps its previous
        // visibility until the presenter asks again.
        if (stopped) {
            LogUtils2.w(TAG, "showView: stopped");
            return;
        }
        Fragment fragment = provider.getFragment();
        // Fragments that are not added are skipped, because show() works only on attached
        // fragments.
        if (fragment != null && fragment.isAdded()) {
            LogUtils2.i(TAG, "showView: do fragment operations");
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        }
    }
    @Override
    public void showLoading()
    {
        LogUtils2.i(TAG, "scrollToInput: ");
        scrollView.setCanScroll(true);
        // Scrolls back to x=0, the input column, over 500 ms.
        scrollView.smoothScrollToSlow(0, 0, 500);

    }
    @Override
    public void showKeyword(String keyword){
        messageText.setText(keyword);
    }

    @Override
    public void hideLoading()
    {
        Fragment ipFragment = getSupportFragmentManager().findFragmentByTag("ip");
        // While the IP grid is visible, the view stays where it is and no pingback is sent.
        if (ipFragment != null && ipFragment.isVisible()){
            return;
        }
        // The suggestion container's left edge is the scroll offset that brings that column into
        // view.
        int left = findViewById(R.id.epg_search_suggest).getLeft();
        this.scrollView.setCanScroll(true);
        this.scrollView.smoothScrollToSlow(left, 0, 500);
        LogUtils2.d(TAG,"scrollToSuggest: " , left);
        BabelPingback.sendBlock(getBabelStatics().getEventType(),"qygkids_filter_keyboard");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent key)
    {
        Scroller scroller = this.scrollView.getScroller();
        if ((key.getAction() == KeyEvent.ACTION_DOWN)
                && (!scroller.isFinished()))
        {
            // A key press during a scroll ends the animation. abortAnimation jumps the Scroller to
            // its final position, so focus handling sees the settled layout.
            scroller.abortAnimation();
        }
        return super.dispatchKeyEvent(key);
    }
    @Override
    public void onBackPressed()
    {
        // A positive scrollX means the screen is away from the input column. Back then returns
        // there and shows the result page instead of closing the activity, and only at x=0 does it
        // close.
        if (this.scrollView.getScrollX() > 0)
        {
            ((SearchResultView) this.inputFragment).showResultPage();
            showLoading();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_search_activity);
        initViews();
        addFragments();
        initPresenter();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The presenter is created in onCreate, so it exists here.
        presenter.destroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        PingbackUtil.setCurrentPage(PingbackUtil.PAGE_TYPE.SEARCH.getValue());
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        stopped = false;
    }


    @Override
    protected void onStop()
    {
        super.onStop();
        stopped = true;
    }

    @Override
    public void removeSearchView(FragmentProvider provider)
    {
        LogUtils2.i(TAG, "hideView: ");
        if (this.stopped) {
            LogUtils2.w(TAG, "hideView: stopped");
            return;
        }
        Fragment fragment = provider.getFragment();
        if ((fragment != null) && (fragment.isAdded())) {
            LogUtils2.i(TAG, "hideView: do fragment operations");
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }
    }
    @Override
    public void setVisible(boolean visible)
    {
        // Hidden uses GONE, so the message container takes no layout space.
        this.messageContainer.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorCode(int version)
    {
        // Version 4 puts the scroll container above the result focus view. Any other version
        // brings the focus view to the front instead.
        focusHelper.setVersion(version);
        if (version == 4) {
            if (scrollView == null){
                return;
            }
            this.scrollView.bringToFront();
        }else{
            if (resultFocusView == null){
                return;
            }
            resultFocusView.bringToFront();
        }

    }

}
