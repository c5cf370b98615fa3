package com.bralazo.wonderland.app.epg.search.data;

/**
 * One suggested word of a search/suggest answer.
 */
public class SearchSuggestWord {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
