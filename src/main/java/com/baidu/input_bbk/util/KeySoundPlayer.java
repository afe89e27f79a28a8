/*
 * Plays the standard keypress sound effect through the system AudioManager, skipping it whenever
 * the ringer is not in normal mode. One lazily created instance is shared, and each playKeySound
 * call re-reads the ringer mode first, so a switch to silent or vibrate takes effect on the very
 * next key.
 */
package com.baidu.input_bbk.util;

import android.content.Context;
import android.media.AudioManager;

public class KeySoundPlayer {
	private static KeySoundPlayer instance = null;
	private Context mContext;
	private AudioManager mAudioManager;
	private final float soundVolume = 1.0f;

	private boolean silentMode;

	public static KeySoundPlayer getInstance(Context context) {
		if (instance == null)
			instance = new KeySoundPlayer(context);
		return instance;
	}

	// holds the application context, since the instance is a shared singleton
	private KeySoundPlayer(Context context) {
		mContext = context.getApplicationContext();
		updateRingerState();
	}

	public void playKeySound(int keyCode) {
		updateRingerState();
		if (silentMode)
			return;

		// Every key code falls to the default branch, so each key plays the same sound.
		switch (keyCode) {
		default:
			mAudioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, soundVolume);
			break;
		}
	}

	public void updateRingerState() {
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		}
		// Both vibrate and silent ringer modes count as silent here.
		silentMode = mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
	}

}
