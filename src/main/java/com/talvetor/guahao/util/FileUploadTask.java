package com.talvetor.guahao.util;

import android.app.Activity;

import com.talvetor.guahao.server.entity.FileUploadResult;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Uploads files one after another in the background, then hands the upload results, in the order
 * of the paths, to processUploaded, whose result reaches onSuccess. A failed upload ends the task
 * through onException.
 */
public abstract class FileUploadTask extends ProgressAsyncTask<Object> {

    private final List<String> paths;

    protected FileUploadTask(Activity activity, List<String> paths) {
        super(activity);
        this.paths = paths;
    }

    @Override
    public Object call() throws Exception {
        List<FileUploadResult> uploaded = new ArrayList<FileUploadResult>();
        if (paths != null) {
            for (String path : paths) {
                uploaded.add(uploadImage(path));
            }
        }
        return processUploaded(uploaded);
    }

    /**
     * Uploads one file through the server api.
     */
    public abstract FileUploadResult uploadImage(String path)
            throws OperationFailedException, JSONException;

    public abstract Object processUploaded(List uploaded)
            throws OperationFailedException, JSONException;
}
