package com.talvetor.guahao.util;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * AsyncTaskLoader that keeps its last result: a started loader hands the kept result back at once
 * and loads only when it has none or its content changed. Subclasses supply loadInBackground.
 */
public abstract class BaseLoader<D> extends AsyncTaskLoader<D> {

    private D data;

    public BaseLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D data) {
        // A reset loader delivers nothing.
        if (isReset()) {
            return;
        }
        this.data = data;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        data = null;
    }
}
