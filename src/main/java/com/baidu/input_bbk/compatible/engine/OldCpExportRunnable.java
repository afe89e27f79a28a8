package com.baidu.input_bbk.compatible.engine;

import com.baidu.input.Global;

class OldCpExportRunnable implements Runnable {
  OldCpExportRunnable(SkbEngine instance) {
    super();
    this.engine = instance;
  }

  @Override 
  public void run() {
    // The core lock covers only the export. loadExport runs afterwards, once the export call has
    // returned.
    synchronized (Global.core) {
      String rready = "data/data/com.baidu.input_bbk.service/files/Cp.bin";
      String wready = "data/data/com.baidu.input_bbk.service/files/export.txt";
      Global.core.PlOldCpExport(rready, wready);

    }
    this.engine.loadExport();
  }

  final SkbEngine engine;
}
