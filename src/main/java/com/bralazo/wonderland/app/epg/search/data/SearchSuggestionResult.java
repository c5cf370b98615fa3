/*
 * Carries a suggestion reply: the site it came from and the suggested words, each a plain field
 * with a getter and a setter. Words may be null, which the convertor treats as no suggestions.
 */
package com.bralazo.wonderland.app.epg.search.data;

import java.util.List;

public class SearchSuggestionResult {
    private String site;
    private List<SearchSuggestWord> words;

    public String getSite() {
        return site;
    }

    public List<SearchSuggestWord> getWords() {
        return words;
    }

    public void setSite(String site) {
        this.site = site;
    }
    
    public void setWords(List<SearchSuggestWord> words) {
        this.words = words;
    }
}
