package com.baidu.input_bbk.compatible.engine;

import java.util.ArrayList;

class AddListRunnable implements Runnable {
  AddListRunnable(SkbEngine engine, ArrayList arraylist) {
    super();
    this.engine = engine;
    // Keeps the caller's list itself, so changes made before run reach addAppPhrases.
    words = arraylist;
  }

  @Override
  public void run() {
    engine.addAppPhrases(words);
  }

  final SkbEngine engine;
  final ArrayList words;
}
