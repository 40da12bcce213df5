/*
 * Keeps a recent-search history: saveQuery records a query through SearchRecentSuggestions, and
 * the provider serves the saved queries as suggestions under the same authority and database
 * version.
 */
package com.talvetor.guahao.provider;

import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.provider.SearchRecentSuggestions;

/**
 * 历史搜索的建议提供者
 *
 */
public class ChangZhouSearchSuggestionsProvider extends SearchRecentSuggestionsProvider {
    public final static int DATABASE_VERSION = 1;

    public static void saveQuery(Context context, String query) {
        getSuggestions(context).saveRecentQuery(query, null);
    }

    private static SearchRecentSuggestions getSuggestions(Context context) {
        // This authority and version must match those passed to setupSuggestions in the
        // constructor, or saved queries go where the provider does not read.
        return new SearchRecentSuggestions(context,
                "com.talvetor.plat.changzhou.search.suggest.recent", DATABASE_VERSION);
    }

    public ChangZhouSearchSuggestionsProvider() {
        final String AUTHORITY =
                "com.talvetor.plat.changzhou.search.suggest.recent";
        setupSuggestions(AUTHORITY, DATABASE_VERSION);
    }
}
