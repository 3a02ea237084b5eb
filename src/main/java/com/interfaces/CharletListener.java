package com.interfaces;

import com.obtevo.SingleTouchView;

/**
 * 编辑状态的监听
 */
public interface CharletListener {
	// 设置为可编辑状态
	public void onStampItemEditable(SingleTouchView touchView);
	// 删除添加的item位图
	public void removeStampItem(SingleTouchView touchView);
}
