/*
 * A marker contract for the search data pane that adds nothing to FragmentProvider.
 */
package com.bralazo.wonderland.app.epg.search.contract;

import com.bralazo.wonderland.app.epg.search.ui.FragmentProvider;

public interface SearchDataView extends FragmentProvider {
}
