/*
 * Turns speech SDK events, each a name plus a JSON parameter string, into calls on the owning
 * VoiceEngine's SpeechListener. Every branch reads engine.callback and checks it for null, so
 * events that arrive after onDestroy clears it are only logged. The finish and final-result
 * branches also release audio focus through engine.mAudioManager, so VoiceEngine.init must have
 * set that field before recognition events arrive. Result text comes from engine.extractResult.
 */
package com.baidu.input_bbk.compatible.speech;

import com.baidu.input_bbk.util.Logger;
import com.baidu.speech.EventListener;

import org.json.JSONException;
import org.json.JSONObject;

class EngineEventHandler implements EventListener {
    final VoiceEngine engine;

    EngineEventHandler(VoiceEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        String result = "";
        // Names are matched exactly; any name not listed here falls to default and is only logged.
        switch (name) {
            case "asr.ready":
                // 引擎准备就绪，可以开始说话
                if (engine.callback != null) {
                    // The ready event, not asr.begin, triggers onBeginOfSpeech; asr.begin below
                    // only logs.
                    engine.callback.onBeginOfSpeech();
                }
                Logger.logDebug("BaiduVoiceEngine", "onEvent:" + name + "  isEngineClosed==" + engine.isEngineClosed());
                break;
            case "asr.begin":
                // 检测到用户已经开始说话
                Logger.logDebug("BaiduVoiceEngine", "onEvent:" + name + "  isEngineClosed==" + engine.isEngineClosed());
                break;
            case "asr.end":
                // 检测到用户已经停止说话
                if (engine.callback != null) {
                    engine.callback.onEndOfSpeech();
                }
                Logger.logDebug("BaiduVoiceEngine", "onEvent:" + name + "  isEngineClosed==" + engine.isEngineClosed());
                break;
            case "asr.finish":
                // 识别结束
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    // optInt returns 0 when "error" is absent, so a finish event with no error
                    // field still reaches onError, with code 0.
                    int errorCode =  jsonObject.optInt("error");
                    Logger.logDebug("BaiduVoiceEngine", "onEvent:" + name + " errorCode==" + errorCode);
                    if (engine.callback != null) {
                        engine.callback.onError(errorCode);
                    }
                    // Focus is released here whatever the code is; a params string that fails to
                    // parse skips this release and reports CODE_5 instead.
                    engine.mAudioManager.abandonAudioFocus(null);
                } catch (JSONException e) {
                    if (engine.callback != null) {
                        engine.callback.onError(RecognitionConstants.CODE_5);
                    }
                    e.printStackTrace();
                }
                break;
            case "asr.partial":
                // 识别时输出的中间结果或最终结果
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String resultType = jsonObject.optString("result_type");

                    // Maps result_type to 0 for partial, 1 for final and -1 otherwise; -1 matches
                    // no case below, so other result types are dropped.
                    int type;
                    switch (resultType) {
                        case "partial_result":
                            type = 0;
                            break;
                        case "final_result":
                            type = 1;
                            break;
                        default:
                            type = -1;
                    }

                    switch (type) {
                        case 0:
                            result = engine.extractResult(jsonObject);
                            Logger.logDebug("BaiduVoiceEngine", "onEvent:" + name + " resultType==" + resultType + " result==" + result);
                            if (engine.callback != null) {
                                engine.callback.onPartialResult(result);
                            }
                            break;
                        case 1:
                            result = engine.extractResult(jsonObject);
                            Logger.logDebug("BaiduVoiceEngine",  "onEvent:" + name + " resultType==" + resultType + " result==" + result);
                            if (engine.callback != null) {
                                engine.callback.onResults(result, true);
                            }
                            // Only a final result releases focus; partial results leave it held.
                            engine.mAudioManager.abandonAudioFocus(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "asr.error":
                // This event is only logged; error codes reach the listener through asr.finish.
                Logger.logDebug("BaiduVoiceEngine", "onEvent:" + name + "  isEngineClosed==" + engine.isEngineClosed());
                break;
            case "asr.volume":
                // 音量
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    // getInt throws if "volume" is missing or not a number, so that event skips
                    // onVolumeChanged.
                    int volume = jsonObject.getInt("volume");
                    if (engine.callback != null) {
                        engine.callback.onVolumeChanged(volume);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                Logger.logDebug("BaiduVoiceEngine", "onEvent:" + name + "  isEngineClosed==" + engine.isEngineClosed());
                break;
        }
    }
}
