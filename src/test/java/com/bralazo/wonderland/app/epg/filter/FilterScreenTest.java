package com.bralazo.wonderland.app.epg.filter;

import com.bralazo.wonderland.app.epg.EpgScreenTest;
import com.bralazo.wonderland.app.epg.common.view.GridFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * The filter screen, opened by its route, lists the library's videos for the chosen tags.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-hdpi")
public class FilterScreenTest extends EpgScreenTest {

    @Test
    public void filterRouteListsTheLibrarysVideos() throws Exception {
        FilterActivity screen = open("/search/filter", item(-1L, "ageScreening", null), FilterActivity.class);
        final GridFragment<?> grid = fragment(screen, GridFragment.class, 0);
        waitFor("the filtered videos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(grid) > 0;
            }
        });
        assertTrue(shown(grid) > 0);
    }
}
