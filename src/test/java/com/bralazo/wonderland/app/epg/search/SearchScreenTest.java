package com.bralazo.wonderland.app.epg.search;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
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
import com.norlelor.video.lib.share.uikit2.view.FocusView;
import com.norlelor.video.lib.share.uikit2.view.StandardItemView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * /search/main: letters typed on the keyboard ask the server for suggestions, which the suggest
 * list shows; the keyboard stands six keys a row, BACK takes a letter off and MENU opens the
 * filter. A focused role card is framed; it and a focused suggestion zoom within their lists.
 * Once the page slides to the suggestions, they and every result card, zoomed or not, are on screen,
 * the last row too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-hdpi")
public class SearchScreenTest extends EpgScreenTest {

    @Test
    public void typedLettersBringSuggestionsFromTheServer() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        SearchActivity screen = open("/search/main", null, SearchActivity.class);
        SearchInputFragment input = fragment(screen, SearchInputFragment.class, 0);
        final SearchSuggestFragment suggest = fragment(screen, SearchSuggestFragment.class, 0);
        SearchCursorView text = input.getView().findViewById(R.id.epg_search_text);
        final BlocksView keys = input.getView().findViewById(R.id.epg_search_keyboard);
        // the characters grid for empty text stands next to the keyboard
        final View characters = screen.findViewById(R.id.epg_search_ip);
        final int inputRight = screen.findViewById(R.id.epg_search_input).getRight();
        waitFor("the characters grid", () -> characters.getLeft() == inputRight);

        // six keys a row: DOWN from A lands on G
        waitFor("the keyboard", () -> keys.getChildCount() == 36);
        keys.getChildAt(0).requestFocus();
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        press(screen, KeyEvent.KEYCODE_ENTER);
        assertEquals("G", text.getText().toString());
        press(screen, KeyEvent.KEYCODE_BACK);
        assertEquals("", text.getText().toString());

        assertTrue(text.appendText("r"));
        assertTrue(text.appendText("o"));
        waitFor("suggestions", () -> keywords(suggest).contains("Rocket Friends"));
        press(screen, KeyEvent.KEYCODE_MENU);
        assertEquals(FilterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFocusedRoleCardIsFramedAndAFocusedCardOrSuggestionZoomsWithinItsList() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        SearchActivity screen = open("/search/main", null, SearchActivity.class);
        SearchInputFragment input = fragment(screen, SearchInputFragment.class, 0);
        final SearchSuggestFragment suggest = fragment(screen, SearchSuggestFragment.class, 0);
        final BlocksView keys = input.getView().findViewById(R.id.epg_search_keyboard);
        final BlocksView roles = screen.findViewById(R.id.epg_search_ip).findViewById(R.id.epg_common_vertical_grid_view);
        waitFor("the keyboard and the role cards", () -> keys.getChildCount() == 36 && roles.getChildCount() > 1);
        keys.getChildAt(5).requestFocus();
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertZoomsWithin(screen, roles);
        assertTrue("the role card is framed", ((FocusView) screen.findViewById(R.id.search_result_focus_view)).isFrameVisible());

        for (int key : new int[] {17, 14}) { // R, O
            keys.getChildAt(key).requestFocus();
            press(screen, KeyEvent.KEYCODE_ENTER);
        }
        final BlocksView list = suggest.getView().findViewById(R.id.epg_search_suggest_list);
        waitFor("the suggestions laid out", () -> list.findViewById(R.id.epg_search_suggest_item_text) != null);
        list.findViewById(R.id.epg_search_suggest_item_text).requestFocus();
        assertZoomsWithin(screen, list);
    }

    @Test
    public void afterThePageSlidesTheSuggestionsAndEveryResultCardZoomedOrNotAreOnScreen() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        SearchActivity screen = open("/search/main", null, SearchActivity.class);
        final BlocksView keys = fragment(screen, SearchInputFragment.class, 0).getView().findViewById(R.id.epg_search_keyboard);
        final BlocksView results = screen.findViewById(R.id.epg_search_result_grid_view);
        waitFor("the keyboard", () -> keys.getChildCount() == 36);
        for (int key : new int[] {17, 14}) { // R, O
            keys.getChildAt(key).requestFocus();
            press(screen, KeyEvent.KEYCODE_ENTER);
        }
        final View list = screen.findViewById(R.id.epg_search_suggest_list);
        waitFor("the suggestions", () -> list.findViewById(R.id.epg_search_suggest_item_text) != null);
        keys.getChildAt(17).requestFocus();
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT); // into the suggestions: the page slides
        waitFor("results and guesses", () -> results.getChildCount() > 6);
        drawAfter(screen, 600);
        View last = null;
        for (int i = 0; i < results.getChildCount(); i++) {
            View card = results.getChildAt(i);
            if (card instanceof StandardItemView) {
                assertOnScreen(screen, card, false);
                last = last == null || card.getRight() > last.getRight() ? card : last;
            }
        }
        last.requestFocus();
        drawAfter(screen, 500);
        assertTrue(last.getScaleX() > 1);
        assertOnScreen(screen, last, false);
        assertOnScreen(screen, list, false);

        // RIGHT walks on to the last card: the grid scrolls its row whole into view, zoom and frame included
        for (int i = 0; i < 30 && results.getFocusPosition() < results.getCount() - 1; i++) {
            press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
            drawAfter(screen, 300);
        }
        drawAfter(screen, 500);
        last = results.getFocusView();
        assertTrue(last.hasFocus() && last.getScaleX() > 1);
        for (int i = 0; i < results.getChildCount(); i++) {
            if (results.getChildAt(i).getTop() == last.getTop()) {
                assertOnScreen(screen, results.getChildAt(i), true);
            }
        }
        Rect frame = ((FocusView) screen.findViewById(R.id.search_result_focus_view)).getFocusRect();
        assertTrue("frame " + frame, frame.top >= 0 && frame.bottom <= screen.getWindow().getDecorView().getHeight());
    }

    /** Draws the screen once ms have passed, as a device does each frame (Robolectric lays out but doesn't draw), so the page's slide lands. */
    private static void drawAfter(SearchActivity screen, int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        View decor = screen.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view, as drawn (zoomed or not), lies within the screen's width, and if whole, its height too. */
    private static void assertOnScreen(SearchActivity screen, View view, boolean whole) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        View decor = screen.getWindow().getDecorView();
        float right = at[0] + view.getWidth() * view.getScaleX();
        float bottom = at[1] + view.getHeight() * view.getScaleY();
        assertTrue(view + " at " + at[0] + "," + at[1] + ".." + right + "," + bottom, at[0] >= 0 && right <= decor.getWidth()
                && (!whole || at[1] >= 0 && bottom <= decor.getHeight()));
    }

    /** The focused view, once its zoom has run, lies whole within list, whose left edge the page may slide to the screen's. */
    private static void assertZoomsWithin(SearchActivity screen, BlocksView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View focused = screen.getWindow().getDecorView().findFocus();
        Rect zoomed = new Rect();
        focused.getHitRect(zoomed);
        assertTrue("zoomed to " + zoomed, focused.getParent() == list && zoomed.width() > focused.getWidth()
                && zoomed.left >= 0 && zoomed.right <= list.getWidth());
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
