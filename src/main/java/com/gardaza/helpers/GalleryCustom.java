/*
 * A Gallery whose onFling consumes every fling without calling the parent, so flinging never
 * scrolls it.
 */
package com.gardaza.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class GalleryCustom extends Gallery {
	public GalleryCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override public boolean onFling(MotionEvent eL, MotionEvent eH, float vX, float vY) {
		return true; }

	private boolean isScrollingLeft(MotionEvent eL, MotionEvent eH) {
		return eH.getX() > eL.getX();
	}
}
