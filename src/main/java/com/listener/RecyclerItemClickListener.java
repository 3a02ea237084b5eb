/*
 * Turns taps on a RecyclerView's cells into item clicks. Every intercepted event runs through a
 * GestureDetector whose listener answers true on a single tap's lift. Only then is the cell under
 * the finger resolved to its adapter position and passed to the callback. Returning false lets the
 * list keep handling scrolls.
 */
package com.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The grid tap listener. A single tap on a cell
 * reports the cell's view and adapter position; scrolling is left to the list.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

	private OnItemClickListener mListener;
	private GestureDetector mGestureDetector;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
		mListener = listener;
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
		// Null when the touch lands on padding or between cells; no callback is made then.
		View child = view.findChildViewUnder(e.getX(), e.getY());
		// 每个事件都交给手势检测, 单击抬起时才回调
		boolean isTap = mGestureDetector.onTouchEvent(e);
		if (isTap && child != null) {
			int position = view.getChildAdapterPosition(child);
			// 位置无效(正在移除)时不回调
			if (position != RecyclerView.NO_POSITION) {
				mListener.onItemClick(child, position);
			}
		}
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
