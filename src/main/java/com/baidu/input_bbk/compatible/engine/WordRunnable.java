/*
 * Runnable that passes one word, captured when it is built, to the engine's addAppPhrase when it
 * runs.
 */
package com.baidu.input_bbk.compatible.engine;

class WordRunnable implements Runnable {
  WordRunnable(SkbEngine engine, String ostring) {
    super();
    this.engine = engine;
    word = ostring;
  }

  @Override
  public void run() {
    engine.addAppPhrase(word);
  }

  final SkbEngine engine;
  final String word;
}
