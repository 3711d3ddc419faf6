package com.dorlera.automobile;

import android.content.SearchRecentSuggestionsProvider;

/**
 * The recent searches the search screens keep (SearchRecentSuggestions under this authority, two
 * lines: the second tells the car type search's entries from the keyword search's).
 */
public class MainSuggestionProvider extends SearchRecentSuggestionsProvider {

    public MainSuggestionProvider() {
        setupSuggestions("com.dorlera.automobile.MainSuggestionProvider", DATABASE_MODE_QUERIES | DATABASE_MODE_2LINES);
    }
}
