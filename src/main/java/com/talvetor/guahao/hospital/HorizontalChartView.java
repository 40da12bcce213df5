/*
 * Custom view that draws a horizontal bar as two stacked bitmaps: first a full-width background,
 * then an unselected background over everything right of the progress point. onSizeChanged
 * supplies the size, and setProgress supplies the fraction and triggers a redraw.
 */
package com.talvetor.guahao.hospital;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talvetor.plat.changzhou.R;

public class HorizontalChartView extends View{
	private int width=0;
	private int height=0;
	/**
	 * Fraction of the width shown as selected, expected in 0..1. The default 1 leaves nothing
	 * covered.
	 */
	private float progress=1;
	private Resources resources;
	public HorizontalChartView(Context context) {
		super(context);
		resources = context.getResources();
	}

	public HorizontalChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resources = context.getResources();
	}

	public HorizontalChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resources = context.getResources();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		Rect drect = new Rect(0,0,width,height);
		canvas.drawRect(drect, paint);
		canvas.drawBitmap(
				BitmapFactory.decodeResource(
						resources,
						R.drawable.hchat_whole_bg),
				null,
				drect,
				paint);
		// cover the part beyond the progress with the unselected background
		drect = new Rect((int)(width*progress),0,width,height);
		canvas.drawBitmap(
				BitmapFactory.decodeResource(
						resources, 
						R.drawable.hchat_unselect_bg),
				null,
				drect,
				paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Kept for onDraw. Until the first size change both are 0, so every rect drawn is empty.
		width = w;
		height = h;
	}
	
	public void setProgress(float pro){
		progress = pro;
		invalidate();
	}
}
