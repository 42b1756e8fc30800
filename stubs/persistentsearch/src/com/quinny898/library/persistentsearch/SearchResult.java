// Small replacement of the persistentsearch library's com.quinny898.library.persistentsearch.SearchResult,
// written from its only caller, AffectationDossierActivity (a parameter type of onResultClick).
package com.quinny898.library.persistentsearch;

/** One suggestion of a SearchBox; this replacement never shows any. */
public class SearchResult {
    public String title;

    public SearchResult(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
