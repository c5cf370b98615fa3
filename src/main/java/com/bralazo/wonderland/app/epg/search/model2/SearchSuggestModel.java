/*
 * Builds the list shown under the search box from history, suggestions and hot words, and hands it
 * to the SearchSuggestView given to the constructor. An empty keyword loads history on a
 * background task, then hot words, and shows history followed by hot words. A non-empty keyword
 * asks for suggestions. If there are some, they are shown alone; otherwise a no-suggestion hint is
 * added and hot words are fetched and appended. mLoadingKeyword marks the current keyword, and
 * each main-thread step returns early when it no longer matches, so replies for older keywords
 * never touch the shared lists or the view.
 */
package com.bralazo.wonderland.app.epg.search.model2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.task.GalaTask;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.search.contract.SearchSuggestView;
import com.bralazo.wonderland.app.epg.search.data.ISuggestData;
import com.bralazo.wonderland.app.epg.search.data.SearchDataConvertor;
import com.bralazo.wonderland.app.epg.search.data.SearchSuggestionResult;
import com.bralazo.wonderland.app.epg.search.data.SimpleSuggestData;
import com.bralazo.wonderland.app.epg.search.model.SearchInteractor;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestModel {
    private static final String TAG = "SearchSuggestModel";

    private Handler mMainHandler;
    private SearchInteractor mSearchInteractor;
    /**
     * Reused list passed to showSuggestData. It is cleared and refilled on the main thread for
     * each display, so the view receives the same instance every time.
     */
    private List<ISuggestData> mAllData;
    /**
     * Replaced, not cleared, with each getAll result; starts empty.
     */
    private List<ISuggestData> mHistoryDataList;
    private List<ISuggestData> mHotWordsDataList;
    private List<ISuggestData> mSuggestDataList;
    private SearchSuggestView mPresenter;
    /**
     * Set only by requestSearchHistory and requestSuggest at the start of a load. Each posted step
     * compares its own keyword against it.
     */
    private String mLoadingKeyword;

    private static final boolean USE_FAKE_DATA = false;

    public SearchSuggestModel(SearchSuggestView presenter) {
        mAllData = new ArrayList<>();
        mHistoryDataList = new ArrayList<>();
        mHotWordsDataList = new ArrayList<>();
        mSuggestDataList = new ArrayList<>();
        mMainHandler = new Handler(Looper.getMainLooper());
        mSearchInteractor = new SearchInteractor();
        mPresenter = presenter;
    }

    /**
     * Builds a fixed sample of 30 items: 3 leading items, 6 keywords keyword.0 to keyword.5, one
     * label, then 20 keywords keyword.10 to keyword.29.
     */
    private List<ISuggestData> generateFakeData(String keyword) {
        ArrayList<ISuggestData> list = new ArrayList<>();

        SimpleSuggestData historyHeader = new SimpleSuggestData();
        historyHeader.setKeyword("搜索历史");
        historyHeader.setViewType(4);
        list.add(historyHeader);

        SimpleSuggestData emptyMessage = new SimpleSuggestData();
        emptyMessage.setKeyword("暂无内容哦～\n下面内容你感兴趣吗？");
        emptyMessage.setViewType(3);
        list.add(emptyMessage);

        SimpleSuggestData hotHeader = new SimpleSuggestData();
        hotHeader.setKeyword("热门搜索");
        hotHeader.setViewType(1);
        list.add(hotHeader);

        for (int i = 0; i < 6; i++) {
            SimpleSuggestData hotWord = new SimpleSuggestData();
            hotWord.setKeyword(keyword + "." + i);
            hotWord.setViewType(2);
            list.add(hotWord);
        }

        SimpleSuggestData guessHeader = new SimpleSuggestData();
        guessHeader.setKeyword("猜你所想");
        guessHeader.setViewType(1);
        list.add(guessHeader);

        for (int i = 10; i < 30; i++) {
            SimpleSuggestData guessWord = new SimpleSuggestData();
            guessWord.setKeyword(keyword + "." + i);
            guessWord.setViewType(2);
            list.add(guessWord);
        }

        return list;
    }

    /**
     * TextUtils.equals counts two nulls as equal, but an empty string and null as different.
     */
    private boolean isLoadingKeywordChanged(String keyword) {
        return !TextUtils.equals(keyword, mLoadingKeyword);
    }

    /**
     * Does not set mLoadingKeyword itself; callers set it first, and the keyword here is the value
     * each posted step checks against.
     */
    private void requestHotWords(final String keyword) {
        mSearchInteractor.requestSearchHotWords(new Observer<ResData, Throwable>() {
            @Override
            public void onSubscribe(Observable observable) {
                LogUtils2.debug(TAG, "HotWords.onSubscribe: ");
            }

            @Override
            public void onError(Throwable th) {
                LogUtils2.error(TAG, "HotWords.onError: ", th);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoadingKeywordChanged(keyword)) {
                            return;
                        }
                        // On failure the hot-word part shrinks to its header only and the view is
                        // asked to focus with 1. showSuggestData is not called, so no new list is
                        // handed to the view.
                        mHotWordsDataList.clear();
                        mHotWordsDataList.add(new SimpleSuggestData(1, 1, ResourceHelper.getString(R.string.epg_search_hot)));
                        mPresenter.showSuggestFocus(1);
                    }
                });
            }

            @Override
            public void onComplete(ResData resData) {
                LogUtils2.info(TAG, "HotWords.onComplete: ");
                if (resData == null) {
                    // A null response is treated as a failure, reusing the error path above.
                    onError(new ApiException("data result is null."));
                    return;
                }
                // Conversion runs on the callback thread; only the list updates happen on the main
                // thread.
                final List<ISuggestData> convertAndFilter = SearchDataConvertor.convertAndFilter(resData);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoadingKeywordChanged(keyword)) {
                            return;
                        }
                        mHotWordsDataList.clear();
                        mHotWordsDataList.add(new SimpleSuggestData(1, 1, ResourceHelper.getString(R.string.epg_search_hot)));
                        mHotWordsDataList.addAll(convertAndFilter);
                        mAllData.clear();
                        // History is shown for an empty keyword, suggestions otherwise
                        if (TextUtils.isEmpty(keyword)) {
                            mAllData.addAll(mHistoryDataList);
                        } else {
                            mAllData.addAll(mSuggestDataList);
                        }
                        mAllData.addAll(mHotWordsDataList);
                        mPresenter.showSuggestData(mAllData);
                    }
                });
            }
        });
    }

    /**
     * History is read off the main thread with GalaTask.runBackground. It is then stored on the
     * main thread and followed by the hot-word request, so the hot words always come after the
     * history is in place.
     */
    private void requestSearchHistory(final String keyword) {
        setLoadingKeyword(keyword);
        GalaTask.runBackground(new Runnable() {
            @Override
            public void run() {
                final List<ISuggestData> allHistory = SearchHistoryModel.getInstance().getAll();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoadingKeywordChanged(keyword)) {
                            return;
                        }
                        mHistoryDataList = allHistory;
                        requestHotWords(keyword);
                    }
                });
            }
        });
    }

    /**
     * Example: typing "ab" then "abc" sets mLoadingKeyword to "abc". If the "ab" reply lands
     * later, its posted step sees a different keyword and returns without changing anything.
     */
    private void requestSuggest(final String keyword) {
        setLoadingKeyword(keyword);
        mSearchInteractor.requestSearchSuggestion(new Observer<SearchSuggestionResult, Throwable>() {
            @Override
            public void onSubscribe(Observable observable) {
                LogUtils2.debug(TAG, "Suggest.onSubscribe: ");
            }

            @Override
            public void onComplete(SearchSuggestionResult searchSuggestionResult) {
                LogUtils2.info(TAG, "Suggest.onComplete: ");
                final List<ISuggestData> convert = SearchDataConvertor.convert(searchSuggestionResult);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoadingKeywordChanged(keyword)) {
                            return;
                        }
                        mSuggestDataList.clear();
                        mSuggestDataList.add(new SimpleSuggestData(1, 1, ResourceHelper.getString(R.string.epg_search_guess_what_you_want)));
                        mSuggestDataList.addAll(convert);
                        // Without suggestions, show a hint followed by the hot words
                        if (convert.isEmpty()) {
                            // The hint is appended after the header, and the combined list is
                            // shown only once the hot words arrive in requestHotWords.
                            mPresenter.hideSuggest();
                            mSuggestDataList.add(new SimpleSuggestData(3, 1, ResourceHelper.getString(R.string.epg_search_hint_no_suggest)));
                            requestHotWords(keyword);
                            return;
                        }
                        // With suggestions present, the hot words are left out and only the header
                        // plus the suggestions are shown.
                        mAllData.clear();
                        mAllData.addAll(mSuggestDataList);
                        mPresenter.showSuggestData(mAllData);
                    }
                });
            }

            @Override
            public void onError(Throwable th) {
                LogUtils2.error(TAG, "Suggest.onError: ", th);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoadingKeywordChanged(keyword)) {
                            return;
                        }
                        // As with hot words, a failure leaves just the header and asks the view to
                        // focus with 1 instead of showing data.
                        mSuggestDataList.clear();
                        mSuggestDataList.add(new SimpleSuggestData(1, 1, ResourceHelper.getString(R.string.epg_search_guess_what_you_want)));
                        mPresenter.showSuggestFocus(1);
                    }
                });
            }
        }, keyword);
    }

    private void setLoadingKeyword(String keyword) {
        LogUtils2.logInfo(TAG, "setLoadingKeyword: ", keyword);
        mLoadingKeyword = keyword;
    }

    /**
     * Only the interactor is cleared; runnables already posted to mMainHandler are not removed.
     */
    public void destroy() {
        mSearchInteractor.clear();
    }

    /**
     * Null and "" both count as empty and take the history path.
     */
    public void request(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            requestSearchHistory(keyword);
        } else {
            requestSuggest(keyword);
        }
    }
}
