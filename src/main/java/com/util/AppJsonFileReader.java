package com.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取 assets 里的 json 文件。
 */
public class AppJsonFileReader {

	/**
	 * 以 UTF-8 读出 assets 下 fileName 的全部内容；读取失败时返回已读到的部分
	 */
	public static String getLocalJson(Context context, String fileName) {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open(fileName), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Every line gets '\n', so "\r\n" endings become "\n" and non-empty content ends
				// with a newline.
				sb.append(line).append('\n');
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// If the asset cannot be opened, this is an empty string.
		return sb.toString();
	}
}
