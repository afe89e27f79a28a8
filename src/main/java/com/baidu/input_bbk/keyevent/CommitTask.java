/*
 * Appends one committed piece of text to the manager's buffer, then searches the buffer for any
 * cached keyword. On a hit it records that keyword's mapped value with the detail string and
 * empties the buffer. It also flushes once the buffer passes 200 characters.
 */
package com.baidu.input_bbk.keyevent;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

class CommitTask implements Runnable {
    final InputTrackManager owner;
    final String input;
    final String detail;

    CommitTask(InputTrackManager owner, String input, String detail) {
        this.owner = owner;
        this.input = input;
        this.detail = detail;
    }

	@Override
	public void run() {
		ConcurrentHashMap<String, String> keywords = KeyboardUtils.getListenerCache();
		String bufferStr;
		synchronized (owner.commitBuffer) {
			owner.commitBuffer.append(input);
			// A snapshot is taken under the lock so that the keyword scan runs without holding it.
			bufferStr = owner.commitBuffer.toString();
		}
		if (Logger.DEBUG) {
			Log.i("InputTrackManager", "mCommitBuffer : " + bufferStr);
		}
		boolean containInputKeyword = false;
		String inputKey = "";
		Iterator it = keywords.keySet().iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			if (bufferStr.toLowerCase().contains(key)) {
				containInputKeyword = true;
				// This keeps the longest chain of matches. With keys "ab" then "abc" both present,
				// "abc" replaces "ab" because it contains it; in the reverse order "abc" stays.
				if (key != null && (key.contains(inputKey) || TextUtils.isEmpty(inputKey))) {
					inputKey = key;
				}
			}
		}

		if (containInputKeyword) {
			String keywordNum = keywords.get(inputKey);
			owner.rememberCurrentInfo(keywordNum, detail);
			// flushBuffer only posts a ClearBufferTask, so the buffer is also cleared here at once.
			synchronized (owner.commitBuffer) {
				owner.commitBuffer.setLength(0);
			}
			owner.flushBuffer();
		}
		synchronized (owner.commitBuffer) {
			if (owner.commitBuffer.length() > 200) {
				owner.flushBuffer();
			}
		}
    }
}
