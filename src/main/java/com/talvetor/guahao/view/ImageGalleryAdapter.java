/*
 * Gallery adapter that shows each Image of a list in a ZoomImageView, decoding the file at its
 * path with a sample size chosen from the view size. setViewSize must be called with non-zero
 * values before any view is requested, since decoding divides by them and new ZoomImageViews take
 * them. A bitmap is decoded again on every getView. The BitmapCache only receives the context and
 * size and is recycled in clear.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.talvetor.guahao.push.chat.Image;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter {
	protected List<Image> images = null;
	protected BitmapCache imageCache = new BitmapCache();
	protected Context context = null;		
	protected int viewHeight = 0;
	protected int viewWidth = 0;
	protected int extraSize = 0;
	
	@Override
	public Object getItem(int position) {
		return getImage(position);
	}

	public ImageGalleryAdapter(
			Context context,
			List<Image> images) {
		
		this.images = images;
		this.context = context;
		this.imageCache.attachContext(context);
	}
	
	public void setViewSize(int width, int height) {
		this.viewWidth = width;
		this.viewHeight = height;
		
		this.imageCache.setSize(width, height);
	}
	
	public void setExtraSize(int size) {
		this.extraSize = size;
	}

	@Override
	public int getCount() {
		return (this.images != null ? this.images.size() : 0);
	}
	
	/**
	 * Returns null when the list is null or the position is at or past the end.
	 */
	public Image getImage(int position) {
		return (this.images != null
				&& this.getCount() > position
				? this.images.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;
		// Reused views carry their holder in the tag; new views are built with the current view
		// size.
		if (convertView == null) {
			holder = new ImageViewHolder();
			holder.imageView = new ZoomImageView(this.context, this.viewWidth, this.viewHeight);
			holder.imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
			convertView = holder.imageView;
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		
		// Unlike getImage, this reads the list directly, so the list must not be null here, for
		// example after clear.
		Image image = this.images.get(position);
		if(image != null) {
			Bitmap bitmap = this.loadBitmap(this.context,
	        		image.getPath());
			holder.imageView.setImageBitmap(bitmap);
		}
		
		return convertView;
	}
	
	public Bitmap loadBitmap(Context context, String url) {
		 
		return decodeSampledBitmap(context, url);
	}
	
	private Bitmap decodeSampledBitmap(Context context, String url) {
		try {
			InputStream inputStream = new FileInputStream(url);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image dimensions without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null, options);
			inputStream.close();
			
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			int originHeight = options.outHeight;
			int originWidth = options.outWidth;
			// Integer ratios of image to view size; for example, a 3000x2000 image in a 1000x800
			// view gives width 3 and height 2, so inSampleSize 3 is requested.
			int temperHeight = originHeight / this.viewHeight;				
			int temperWidth = originWidth / this.viewWidth;
			int execulateHeight;
			int execulateWidth;
			if(temperHeight >1) {
				execulateHeight = temperHeight;
			} else {
				// Ratios below 1 (an image smaller than the view) become 1, meaning full
				// resolution.
				execulateHeight = 1;
			}
			if(temperWidth > 1) {
				execulateWidth = temperWidth;
			} else {
				execulateWidth = 1;
			}
			options2.inSampleSize = Math.max(execulateHeight, execulateWidth);
			// The bounds pass consumed the first stream, so a fresh one is opened for the real
			// decode.
			InputStream is = new FileInputStream(url);
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(is, null, options2);
			} finally {
				is.close();
			}
			return bitmap;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Drops the list and recycles the cache; getCount then reports 0.
	 */
	public void clear() {
		this.images = null;
		if(imageCache != null) {
			imageCache.recycle();
		}
	}
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }
	
}
