package com.util;

import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * 求文字放进矩形时的最大字号：文字按矩形宽度折行、居中排版（与调用方的 StaticLayout 相同），
 * 总高度不超过矩形高度。
 */
public class FontSizeUtil {

	private static final int MIN_TEXT_SIZE = 1;

	private String mText;
	private RectF mRect;
	private TextPaint mPaint;

	public FontSizeUtil(String text, RectF rect, TextPaint paint) {
		mText = text;
		mRect = rect;
		// 用副本试字号，不改调用方的画笔
		mPaint = new TextPaint(paint);
	}

	/**
	 * 二分查找放得下的最大整数字号，最小为 1
	 */
	public int resizeText() {
		int width = (int) mRect.width();
		int low = MIN_TEXT_SIZE;
		// A size above the rect's height in pixels cannot fit one line, so that height is the
		// upper bound. It is at least 1 for an empty rect.
		int high = Math.max((int) mRect.height(), MIN_TEXT_SIZE);
		while (low < high) {
			// Rounding up keeps low moving. With low 5 and high 6, mid is 6; rounding down would
			// give 5 and loop forever.
			int mid = (low + high + 1) / 2;
			if (fits(mid, width)) {
				low = mid;
			} else {
				high = mid - 1;
			}
		}
		// This is 1 even when size 1 does not fit.
		return low;
	}

	private boolean fits(int textSize, int width) {
		mPaint.setTextSize(textSize);
		StaticLayout layout = new StaticLayout(mText, mPaint, width,
				Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
		if (layout.getHeight() > mRect.height()) {
			return false;
		}
		// 单个字比矩形还宽时折行也放不下
		for (int i = 0; i < layout.getLineCount(); i++) {
			if (layout.getLineWidth(i) > width) {
				return false;
			}
		}
		return true;
	}
}
