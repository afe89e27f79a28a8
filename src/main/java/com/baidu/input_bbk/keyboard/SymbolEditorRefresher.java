package com.baidu.input_bbk.keyboard;

/** Runnable that applies the dialog's soft input visibility. */
class SymbolEditorRefresher implements Runnable {
  final SymbolEditorDialog dialog;

  SymbolEditorRefresher(SymbolEditorDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    // Shows or hides the soft keyboard to match the dialog's current hasFocus flag.
    dialog.setSoftInputVisible(dialog.hasFocus);
  }
}
