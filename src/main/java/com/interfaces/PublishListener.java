/*
 * Receives a title, content, five share flags, and audio and video paths.
 */
package com.interfaces;

public interface PublishListener {
	public void publish(String title, String content,boolean isSina,boolean isQQ,boolean isWechat,boolean isQzone,boolean isPyq,String audioPath,String videoPath);
}
