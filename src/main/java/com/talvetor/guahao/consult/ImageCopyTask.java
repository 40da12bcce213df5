/*
 * Copies a picked image into the local cache through fragment.copyImg, passing the EXIF rotation,
 * then adds the result to the photo fragment's image list. The rotation is read once when the task
 * is built, and call produces the copy path. On success the new path, or on failure the original
 * path, is inserted just before the last entry of the list, and the grid adapter is notified.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.ExifInterface;

import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.StoragePaths;

import java.io.IOException;
import java.util.UUID;

class ImageCopyTask extends ProgressAsyncTask
{
    final PhotoSelectFragment fragment;
    private String imagePath;
    /**
     * Degrees from readRotation, fixed in the constructor before call runs.
     */
    private int rotation = 0;

    @Override
    public Object call()
    {
        return copyImage();
    }

    @Override
    protected void onSuccess(Object object) throws PackageManager.NameNotFoundException
    {
        String filePath = (String) object;
        onImageCopied(filePath);
    }

    protected ImageCopyTask(PhotoSelectFragment fragment, Activity activity, String imagePath)
    {
        super(activity);
        this.fragment = fragment;
        this.imagePath = imagePath;
        this.rotation = readRotation(imagePath);
    }

    public int readRotation(String path)
    {
        int rotation = 0;
        try
        {
            ExifInterface exif = new ExifInterface(path);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the four listed orientations are mapped; flipped, transposed or undefined
            // values and any IOException leave 0.
            switch (ori)
            {
                case ExifInterface.ORIENTATION_NORMAL:
                    rotation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 360 - 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return rotation;
    }

    public String copyImage()
    {
        String relPath = "";
        String ext = ".jpg";
        try
        {
            // The extension is the text from the last dot, e.g. "/img/a.png" gives ".png". A path
            // with no dot, or with its only dot at index 0, keeps ".jpg", and a null path is
            // caught the same way.
            int pos = imagePath.lastIndexOf(".");
            if (pos > 0)
            {
                ext = imagePath.substring(pos);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // A random UUID name keeps repeated picks of the same source from overwriting each other's
        // copies.
        relPath = StoragePaths.localCacheDir + "/" + UUID.randomUUID() + ext;
        // Copy failures, including OutOfMemoryError, are rethrown so that onException runs instead
        // of onImageCopied.
        try
        {
            relPath = fragment.copyImg(imagePath, relPath, rotation);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        catch (OutOfMemoryError memoryError)
        {
            memoryError.printStackTrace();
            throw new RuntimeException(memoryError);
        }
        return relPath;
    }

    protected void onImageCopied(String filePath) throws PackageManager.NameNotFoundException
    {
        super.onSuccess(filePath);
        // Inserting at size - 1 keeps the current last entry last; the list must not be empty, or
        // the index is -1 and add throws.
        fragment.imgs.add(fragment.imgs.size() - 1, filePath);
        fragment.judgeIsDoctorFragment();
        ((ImageGridAdapter) fragment.gridImg.getAdapter()).notifyDataSetChanged();
    }

    @Override
    protected void onException(Exception e)
    {
        super.onException(e);
        fragment.imgs.add(fragment.imgs.size() - 1, imagePath);
        ((ImageGridAdapter) fragment.gridImg.getAdapter()).notifyDataSetChanged();
    }
}
