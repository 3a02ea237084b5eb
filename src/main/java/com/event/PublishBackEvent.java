/*
 * Carries an int status, set once and exposed as a public final field.
 */
package com.event;

/**
 * 发布动态成功 返回
 */
public class PublishBackEvent {
	public final int status;

	public PublishBackEvent(int status) {
		this.status = status;
	}
}
