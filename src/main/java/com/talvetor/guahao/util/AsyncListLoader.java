package com.talvetor.guahao.util;

import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * Loader of one page of a list. A failed load keeps its exception (see getException) and hands the
 * list it was built with back instead of a result.
 */
public abstract class AsyncListLoader<E> extends BaseLoader<List<E>> {

    private final List<E> oldData;
    private Exception exception;

    public AsyncListLoader(Context context, List<E> oldData) {
        super(context);
        this.oldData = oldData;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<E> loadInBackground() {
        // Cleared per load, so only the last load's failure is kept.
        exception = null;
        try {
            return (List<E>) loadData();
        } catch (Exception e) {
            Log.d("AsyncListLoader", "Exception loading data", e);
            exception = e;
            return oldData;
        }
    }

    /**
     * Loads the items in the background; returns a List of them (null when there is nothing more
     * to load).
     */
    public abstract Object loadData() throws Exception;

    /**
     * The exception of the last load, or null when it succeeded.
     */
    public Exception getException() {
        return exception;
    }
}
