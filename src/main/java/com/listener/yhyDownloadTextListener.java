/*
 * Hands a MenuFontView back through the downloadBack callback.
 */
package com.listener;

import com.obtevo.MenuFontView;

public interface yhyDownloadTextListener {
	public void downloadBack(MenuFontView fontView);
}
