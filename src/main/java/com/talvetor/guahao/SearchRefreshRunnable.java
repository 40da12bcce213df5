package com.talvetor.guahao;

class SearchRefreshRunnable implements Runnable {
    final SearchActivity activity;

    SearchRefreshRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Calls the activity's searchFromInput on whichever thread runs this runnable.
        activity.searchFromInput();
    }
}
