/*
 * Holds bitmaps keyed by string behind soft references, so the garbage collector may reclaim them
 * under memory pressure. recycle frees every bitmap still held. Context and target size are stored
 * alongside.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BitmapCache {
    private Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    private Context context = null;
    private boolean recycled = false;
    private int height = 0;
    private int width = 0;
    private int extraSize = 0;

    public void attachContext(Context context) {
        this.context = context;
        this.recycled = false;
    }
    
    public void setSize(int width, int height) {
    	this.width = width;
    	this.height = height;
    }
    
    /**
     * Skips entries whose reference was cleared or whose bitmap is already recycled. After this
     * call the map field is null, and attachContext only resets the recycled flag.
     */
    public void recycle() {
        this.recycled = true;
        
        if (this.bitmapCache != null) {
            Iterator<Map.Entry<String, SoftReference<Bitmap>>> iter = this.bitmapCache.entrySet().iterator();
            if (iter != null) {
                while (iter.hasNext()) {
                    // get() returns null once the collector has cleared the soft reference, hence
                    // the null check.
                    Bitmap bmp = iter.next().getValue().get();
                    if (bmp != null && !bmp.isRecycled()) {
                    	bmp.recycle();
                    }
                }
            }
            
            this.bitmapCache.clear();
        }
               
        this.bitmapCache = null; 
        
    }
}
