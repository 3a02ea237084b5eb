package com.obtevo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The tag pager of ExpressionFragment: a plain
 * ViewPager that can be inflated from XML.
 */
public class CustomViewPager extends ViewPager {

	/**
	 * Only the two-argument constructor exists, so this pager is made only through inflation.
	 */
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
