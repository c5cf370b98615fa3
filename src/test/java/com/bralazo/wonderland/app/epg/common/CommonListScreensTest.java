package com.bralazo.wonderland.app.epg.common;

import android.widget.TextView;

import com.bralazo.wonderland.app.epg.EpgScreenTest;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.view.GridFragment;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.norlelor.video.albumlist.widget.BlocksView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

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
    public void categoryRouteListsTheResourceAsTabs() throws Exception {
        CategoryActivity screen = open("/common/category", item(-1L, "category", "8002"), CategoryActivity.class);
        GridFragment<?> tabs = fragment(screen, GridFragment.class, 0);
        waitForItems(tabs);
        assertEquals("the five items of resource 8002", 5, shown(tabs));
    }

    @Test
    public void singleListRouteLoadsAResourceOrACollectionByTheItemsQipuId() throws Exception {
        SingleListActivity resource = open("/common/single_list", item(-1L, "singleList", "8003"), SingleListActivity.class);
        GridFragment<?> grid = fragment(resource, GridFragment.class, 0);
        waitForItems(grid);
        assertEquals("resource 8003 holds three songs", 3, shown(grid));

        SingleListActivity collection = open("/common/single_list", item(200102L, null, null), SingleListActivity.class);
        grid = fragment(collection, GridFragment.class, 0);
        waitForItems(grid);
        assertEquals("a qipuId ending in 02 is a collection of four albums", 4, shown(grid));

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
