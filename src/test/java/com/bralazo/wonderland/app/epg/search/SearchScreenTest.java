package com.bralazo.wonderland.app.epg.search;

import android.view.KeyEvent;
import android.view.View;

import com.bralazo.wonderland.app.epg.EpgScreenTest;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.filter.FilterActivity;
import com.bralazo.wonderland.app.epg.search.data.ISuggestData;
import com.bralazo.wonderland.app.epg.search.ui.SearchInputFragment;
import com.bralazo.wonderland.app.epg.search.ui.SearchSuggestFragment;
import com.bralazo.wonderland.app.epg.search.widget.SearchCursorView;
import com.norlelor.video.albumlist.widget.BlocksView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * /search/main: letters typed on the keyboard ask the server for suggestions, which the suggest
 * list shows; the keyboard stands six keys a row, BACK takes a letter off and MENU opens the
 * filter.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest extends EpgScreenTest {

    @Test
    public void typedLettersBringSuggestionsFromTheServer() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        SearchActivity screen = open("/search/main", null, SearchActivity.class);
        SearchInputFragment input = fragment(screen, SearchInputFragment.class, 0);
        final SearchSuggestFragment suggest = fragment(screen, SearchSuggestFragment.class, 0);
        SearchCursorView text = input.getView().findViewById(R.id.epg_search_text);
        final BlocksView keys = input.getView().findViewById(R.id.epg_search_keyboard);
        final View characters = screen.findViewById(R.id.epg_search_ip);
        final int inputRight = screen.findViewById(R.id.epg_search_input).getRight();

        // six keys a row: DOWN from A lands on G
        waitFor("the keyboard", () -> keys.getChildCount() == 36);
        keys.getChildAt(0).requestFocus();
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        press(screen, KeyEvent.KEYCODE_ENTER);
        assertEquals("G", text.getText().toString());
        press(screen, KeyEvent.KEYCODE_BACK);
        assertEquals("", text.getText().toString());
        // the characters grid for empty text stands next to the keyboard
        waitFor("the characters grid", () -> characters.getLeft() == inputRight);

        assertTrue(text.appendText("r"));
        assertTrue(text.appendText("o"));
        waitFor("suggestions", () -> keywords(suggest).contains("Rocket Friends"));
        keys.getChildAt(0).requestFocus();
        press(screen, KeyEvent.KEYCODE_BACK);
        assertEquals("r", text.getText().toString());
        press(screen, KeyEvent.KEYCODE_MENU);
        assertEquals(FilterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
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
