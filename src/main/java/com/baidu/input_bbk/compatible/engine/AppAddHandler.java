/*
 * Handler that ignores what a message carries and, for each message, passes every name in the
 * engine's appNames list to addEnglishWord on the handler's thread.
 */
package com.baidu.input_bbk.compatible.engine;

import android.os.Handler;
import android.os.Message;

import com.baidu.input_bbk.util.Logger;

import java.util.List;

class AppAddHandler extends Handler {

  AppAddHandler(SkbEngine instance) {
    super();
    this.engine = instance;
  }

  @Override 
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    Logger.logInfo("AcmeSkbEngine", "handleMessage add en app");
    // Locks appNames for the whole loop, so writers that also lock it wait until every name is
    // added.
    synchronized (engine.appNames) {
      for (String name : (List<String>) engine.appNames) {
        engine.addEnglishWord(name);
      }

    }
  }

  final SkbEngine engine;
}
