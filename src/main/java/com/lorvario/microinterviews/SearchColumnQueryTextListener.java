/*
 * Keeps the search activity's keyword in step with the SearchView. A change to empty text clears
 * the result list, any other change starts a search, and a submit always searches. Both callbacks
 * return true, so the SearchView treats the event as handled.
 */
package com.lorvario.microinterviews;

import android.support.v7.widget.SearchView;

class SearchColumnQueryTextListener implements SearchView.OnQueryTextListener {

    final SearchColumnActivity activity;

    SearchColumnQueryTextListener(SearchColumnActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.keyword = newText;
        if (activity.keyword.length() == 0 || activity.keyword == null) {
            // Setting the items to null and notifying the adapter empties the visible list without
            // running a search.
            activity.adapter.setItems(null);

            activity.adapter.notifyDataSetChanged();
        } else {
            activity.startSearch();
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.keyword = query;
        activity.startSearch();

        return true;
    }


}
