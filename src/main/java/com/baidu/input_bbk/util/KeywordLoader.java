/*
 * Runnable that refills the keyword cache held by KeyboardUtils from a text file. It prefers
 * collect_keywords.conf in the app's files directory and falls back to the bundled raw resource.
 * Each UTF-8 line is split on '#' and stored with the second field as the key and the first as the
 * value.
 */
package com.baidu.input_bbk.util;

import android.content.Context;

import com.baidu.input_bbk.service.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class KeywordLoader implements Runnable {

	final Context context;

	KeywordLoader(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		InputStream is = null;
		BufferedReader br = null;
		// The cache is cleared before reading, so if the file cannot be opened or read, it stays
		// empty or only partly filled.
		KeyboardUtils.getListenerCache().clear();
		try {
			File file = new File(context.getFilesDir() + "/collect_keywords.conf");
			if (file.exists()) {
				is = new FileInputStream(file);
			} else {
				is = context.getResources().openRawResource(R.raw.collect_keywords);
			}
			br = new BufferedReader(new InputStreamReader(is, "utf-8"));
			String tempString = null;
			while ((tempString = br.readLine()) != null) {
				Logger.logInfo("KeyboardUtils", "tempString : " + tempString);
				if (tempString != null) {
					// For example, "a#b#c" stores key "b" mapped to "a". Third and later fields
					// are ignored, and a line without '#' is skipped.
					String[] strs = tempString.split("#");
					if (strs.length > 1) {
						KeyboardUtils.getListenerCache().put(strs[1], strs[0]);
					}
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e1) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

}
