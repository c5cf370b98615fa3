package com.bralazo.wonderland.app.epg.common;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.wonderland.app.epg.EpgScreenTest;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.view.GridFragment;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.EduMergeRowCardView;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The category, single list and multiple list screens, each opened by its route with the item a
 * home card hands on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-hdpi")
public class CommonListScreensTest extends EpgScreenTest {

    private static void waitForItems(final GridFragment<?> grid) throws Exception {
        waitFor("the grid's items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(grid) > 0;
            }
        });
    }

    @Test
    public void categoryTabsSitAboveTheContentAndAnotherTabLoadsItsCardsBelow() throws Exception {
        BuildUtil.initCardStyle(); // as the app's start does before any page
        final CategoryActivity screen = open("/common/category", item(-6002L, "category", "8301"), CategoryActivity.class);
        GridFragment<?> tabs = fragment(screen, GridFragment.class, 0);
        GridFragment<?> songs = fragment(screen, GridFragment.class, 1);
        waitForItems(songs);
        assertEquals("the two items of resource 8301", 2, shown(tabs));
        assertEquals("the first tab's five songs", 5, shown(songs));
        Rect tab = onScreen(screen.getWindow().getDecorView().findFocus());
        Rect card = onScreen(((ViewGroup) songs.getView().findViewById(songs.getParameters().blocksViewId)).getChildAt(0));
        assertTrue("the first song below the focused tab, on screen: " + tab + " " + card,
                card.top >= tab.bottom && card.right <= screen.getWindow().getDecorView().getWidth());

        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor("the Learning tab's cards (group 9003)", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MultipleListFragment learning = fragment(screen, MultipleListFragment.class, 0);
                return learning != null && learning.isVisible() && !songs.isVisible()
                        && ((ViewGroup) learning.getView().findViewById(R.id.epg_page)).getChildCount() > 1;
            }
        });
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        View lesson = screen.getWindow().getDecorView().findFocus();
        assertTrue("DOWN reaches the lesson card: " + lesson, lesson instanceof EduMergeRowCardView);
        ImageView picture = lesson.findViewById(R.id.item_bg);
        assertTrue("the lesson's picture fills its card", picture.getDrawable() != null
                && picture.getWidth() == lesson.getWidth() && picture.getHeight() == lesson.getHeight());
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        View song = screen.getWindow().getDecorView().findFocus();
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        View next = screen.getWindow().getDecorView().findFocus();
        assertTrue("DOWN, then RIGHT, reach the songs below it: " + song + " " + next,
                song.getTop() >= lesson.getBottom() && next.getTop() == song.getTop() && next.getLeft() > song.getLeft());
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void singleListRouteLoadsAResourceOrACollectionByTheItemsQipuId() throws Exception {
        SingleListActivity resource = open("/common/single_list", item(-1L, "singleList", "8003"), SingleListActivity.class);
        GridFragment<?> grid = fragment(resource, GridFragment.class, 0);
        waitForItems(grid);
        assertEquals("resource 8003 holds five songs", 5, shown(grid));

        SingleListActivity collection = open("/common/single_list", item(200102L, null, null), SingleListActivity.class);
        grid = fragment(collection, GridFragment.class, 0);
        waitForItems(grid);
        assertEquals("a qipuId ending in 02 is a collection of five albums", 5, shown(grid));

        SingleListActivity characters = open("/common/single_list", item(-5001L, "iplist", "5001"), SingleListActivity.class);
        grid = fragment(characters, GridFragment.class, 0);
        waitForItems(grid);
        assertEquals("the IP list shows each character as an album", 3, shown(grid));
    }

    @Test
    public void multipleListRouteShowsTheGroupsCardsUnderItsTitle() throws Exception {
        EPGData group = item(-1L, "multiPlst", "9002");
        group.resDesc = "Cartoons";
        final MultipleListActivity screen = open("/common/multiple_list", group, MultipleListActivity.class);
        waitFor("the page's cards", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BlocksView page = screen.findViewById(R.id.epg_page);
                return page != null && page.getCount() > 0;
            }
        });
        TextView title = screen.findViewById(R.id.epg_common_title_text);
        assertEquals("Cartoons", title.getText().toString());
    }
}
