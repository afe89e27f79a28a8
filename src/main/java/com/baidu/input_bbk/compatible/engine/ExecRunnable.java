/*
 * Runnable that calls the engine's initAppPhrases on whatever thread runs it.
 */
package com.baidu.input_bbk.compatible.engine;

class ExecRunnable implements Runnable {
  final SkbEngine engine;

  ExecRunnable(SkbEngine engine) {
    super();
    this.engine = engine;
  }

  @Override
  public void run() {
    engine.initAppPhrases();
  }
}
