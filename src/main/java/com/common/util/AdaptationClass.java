/*
 * Holds the screen size and scales sizes from it: a measure from the 750-wide design becomes
 * screen pixels, and the sticker base size is 300/640 of a given width.
 */
package com.common.util;

/**
 * 屏幕适配：保存当前屏幕宽高，按 750 宽的设计稿换算尺寸，按 640 宽的图片换算贴图基准尺寸。
 */
public class AdaptationClass {
	/** 设计稿宽度 */
	private static final int DESIGN_WIDTH = 750;
	/** 贴图基准：640 宽的图片上贴图为 300 */
	private static final int GRAFFITO_PICTURE_WIDTH = 640;
	private static final int GRAFFITO_SIZE = 300;

	private float mCurWidth;
	private float mCurHeight;

	public AdaptationClass(float curWidth, float curHeight) {
		mCurWidth = curWidth;
		mCurHeight = curHeight;
	}

	public float getCurWidth() {
		return mCurWidth;
	}

	public float getCurHeight() {
		return mCurHeight;
	}

	/**
	 * 设计稿尺寸换算为屏幕像素：屏幕宽 * x / 750
	 */
	public int getZoomX(int x) {
		// Multiplies before dividing and truncates the result; on a 1080-wide screen,
		// getZoomX(100) = 1080 * 100 / 750 = 144.
		return (int) (mCurWidth * x / DESIGN_WIDTH);
	}

	/**
	 * 当前屏幕宽度下的贴图基准尺寸
	 */
	public int getBaseGraffitoSize() {
		return getBaseGraffitoSize((int) mCurWidth);
	}

	/**
	 * 宽为 canvasWidth 的画布上的贴图基准尺寸：canvasWidth * 300 / 640
	 */
	public int getBaseGraffitoSize(int canvasWidth) {
		// Integer math that truncates: 1080 * 300 / 640 = 506.25, returned as 506.
		return canvasWidth * GRAFFITO_SIZE / GRAFFITO_PICTURE_WIDTH;
	}
}
