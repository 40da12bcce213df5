/*
 * Runs loadData for a loader and turns any exception into a log entry and a fallback value, so
 * callers get a result rather than an error.
 */
package com.talvetor.guahao.waittingDiagnose;

import android.content.Context;
import android.util.Log;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.BaseLoader;

import org.json.JSONException;

public abstract class DataLoader<D> extends BaseLoader<D> {
    private final D defaultData;
    private Exception loadException;

    public DataLoader(Context context, D defaultData) {
        super(context);
        this.defaultData = defaultData;
    }

    @Override
    public D loadInBackground() {
        // Cleared first so it only records a failure from this load.
        loadException = null;
        D result;
        try {
            result = loadData();
        } catch (Exception e) {
            loadException = e;
            // bury exception, and retrun default data
            Log.d("ThrowableLoader", "Exception loading data", loadException);
            result = defaultData;
        }
        return result;
    }

    public abstract D loadData() throws OperationFailedException, JSONException;
}
