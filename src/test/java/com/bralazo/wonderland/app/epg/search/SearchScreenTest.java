package com.bralazo.wonderland.app.epg.search;

import com.bralazo.wonderland.app.epg.EpgScreenTest;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.search.data.ISuggestData;
import com.bralazo.wonderland.app.epg.search.ui.SearchInputFragment;
import com.bralazo.wonderland.app.epg.search.ui.SearchSuggestFragment;
import com.bralazo.wonderland.app.epg.search.widget.SearchCursorView;
import com.norlelor.video.albumlist.widget.BlocksView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * /search/main: letters typed on the keyboard ask the server for suggestions, which the suggest
 * list shows; BACK takes a letter off.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest extends EpgScreenTest {

    @Test
    public void typedLettersBringSuggestionsFromTheServer() throws Exception {
        SearchActivity screen = open("/search/main", null, SearchActivity.class);
        SearchInputFragment input = fragment(screen, SearchInputFragment.class, 0);
        final SearchSuggestFragment suggest = fragment(screen, SearchSuggestFragment.class, 0);
        SearchCursorView text = input.getView().findViewById(R.id.epg_search_text);

        assertTrue(text.appendText("r"));
        assertTrue(text.appendText("o"));
        waitFor("suggestions", () -> keywords(suggest).contains("Rocket Friends"));

        input.getView().setFocusable(true);
        input.getView().requestFocus();
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_BACK));
        assertEquals("r", text.getText().toString());
    }

    private static List<String> keywords(SearchSuggestFragment suggest) throws Exception {
        BlocksView list = suggest.getView().findViewById(R.id.epg_search_suggest_list);
        List<String> keywords = new ArrayList<>();
        if (list.getAdapter() == null) {
            return keywords;
        }
        Method getData = list.getAdapter().getClass().getMethod("getData");
        getData.setAccessible(true);
        List<?> data = (List<?>) getData.invoke(list.getAdapter());
        if (data == null) {
            return keywords;
        }
        for (Object item : data) {
            keywords.add(((ISuggestData) item).getKeyword());
        }
        return keywords;
    }
}
