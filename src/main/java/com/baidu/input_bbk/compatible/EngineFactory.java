/*
 * Turns an engine-type constant into an engine object by calling the matching class's static
 * getInstance. The Context argument is never read, so callers still have to call init on the
 * result. Valid types are 0 to 4.
 */
package com.baidu.input_bbk.compatible;

import android.content.Context;

import com.baidu.input_bbk.compatible.handwriting.HandwritingEngine;
import com.baidu.input_bbk.compatible.engine.SkbEngine;
import com.baidu.input_bbk.compatible.speech.IflytekEngine;
import com.baidu.input_bbk.compatible.speech.IflytekSpeechRecognizer;
import com.baidu.input_bbk.compatible.speech.VoiceEngine;

public class EngineFactory {
  public static final int ENGINE_SKB = 0;
  public static final int ENGINE_NULL = 1;
  public static final int ENGINE_CLOUD = 2;
  public static final int ENGINE_LOCAL = 3;
  public static final int ENGINE_HANDWRITING = 4;
  
  public static InputEngine createEngine(int iEngineType, Context context) {
    InputEngine ret = null;
    switch (iEngineType) {
      case ENGINE_SKB:
        ret = SkbEngine.getInstance();
        break;
      // ENGINE_NULL does not give NullSkbEngine; it returns the getInstance result of a class from
      // the speech package.
      case ENGINE_NULL:
        ret = IflytekSpeechRecognizer.getInstance();
        break;
      case ENGINE_CLOUD:
        ret = IflytekEngine.getInstance();
        break;
      case ENGINE_LOCAL:
        ret = VoiceEngine.getInstance();
        break;
      case ENGINE_HANDWRITING:
        ret = HandwritingEngine.getInstance();
        break;
      default:
        // Any type outside 0 to 4 throws IllegalArgumentException with the message "engineType".
        throw new IllegalArgumentException("engineType");
    }
    return ret;
  }
}
