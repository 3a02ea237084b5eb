/*
 * Callbacks for a camera click and for a choice by type and position.
 */
package com.interfaces;

public interface IVoiceChoose {
	public void onCameraClick();
	public void onVoiceChoose(int type,int pos);
}
