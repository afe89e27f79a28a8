/*
 * Picks a speech recognition engine type from the stored "localEngineType" preference, the
 * NetworkUtil.isUseMobile check and the ROM version, then creates it through EngineFactory and
 * initialises it. getEngine returns null until loadEngine has run.
 */
package com.baidu.input_bbk.engine;

import android.content.Context;

import com.baidu.input_bbk.download.NetworkUtil;
import com.baidu.input_bbk.compatible.EngineFactory;
import com.baidu.input_bbk.compatible.speech.RecognitionEngine;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.vivo.appconfig.AppConfigUtils;

public class EngineLoader{
	private RecognitionEngine engine;
	private Context mContext;
	private AppConfigUtils settings;
	
	public EngineLoader(Context context) {
		engine = null;
		mContext = context;
		settings = new AppConfigUtils(mContext);
	}

	public void loadEngine() {
		String engineType = settings.getSharedPref(mContext, "localEngineType");
		if (NetworkUtil.isUseMobile(mContext)) {
			// Only the exact string "0" selects factory type 1; any other value, including a
			// missing preference, falls through to type 3.
			if ("0".equals(engineType)) {
				engine = (RecognitionEngine) EngineFactory
						.createEngine(1, mContext);
			} else {
				engine = (RecognitionEngine) EngineFactory
						.createEngine(3, mContext);
			}

		} else {
			// ROM versions up to and including 3.0 get type 2; anything newer gets type 3.
			if (KeyboardUtils.getRomVersion() <= 3.0f) {
				engine = (RecognitionEngine) EngineFactory
						.createEngine(2, mContext);
			} else {
				engine = (RecognitionEngine) EngineFactory
						.createEngine(3, mContext);
			}
		}
		// Skipping init on a null result means getEngine then hands back null instead of an
		// uninitialised engine.
		if (engine != null) {
			engine.init(mContext);
		}
	}

	public RecognitionEngine getEngine() {
		return engine;
	}
}
