/*
 * Runnable that flushes the core under its lock, only while SkbEngine.initialized is true; the
 * stored engine is never read.
 */
package com.baidu.input_bbk.compatible.engine;

import com.baidu.input.Global;

class FlushRunnable implements Runnable {
  final SkbEngine engine;

  FlushRunnable(SkbEngine instance) {
    super();
    this.engine = instance;
  }

  @Override
  public void run() {
    synchronized (Global.core) {
      if (SkbEngine.initialized)
        Global.core.PlFlush();
    }
  }
}
