/*
 * Drives SearchUserActivity's user search from a SearchView: each text change either clears
 * results or shows a searching state and searches, while submit searches directly.
 */
package com.lorvario.square;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SearchUserActivity activity;

    SearchQueryListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // isEmpty covers both null and zero-length text, so deleting the last character clears the
        // search instead of querying.
        if (TextUtils.isEmpty(newText)) {
            activity.clearSearch();
        } else {
            activity.showSearching();
            SearchUserActivity.search(activity, newText);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit does not call showSearching.
        SearchUserActivity.search(activity, query);
        return true;
    }
}
