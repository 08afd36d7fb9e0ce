/*
 * Adds to ViewPager only the public activeView field and the two standard constructors; the
 * AttributeSet one lets layouts inflate it from XML.
 */
package com.games.sexygirls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The pager of the photo viewers. */
public class PhotoViewPager extends ViewPager {

	/** The page view in use; the viewers clear it when another page is selected. */
	public View activeView;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
