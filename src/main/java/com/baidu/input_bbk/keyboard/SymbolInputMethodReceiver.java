/*
 * Closes the symbol editor when an input-method-changed broadcast names an IME id that does not
 * start with the dialog's package name. A missing id leaves the dialog open, and other actions are
 * ignored.
 */
package com.baidu.input_bbk.keyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** BroadcastReceiver that closes the editor if the input method changes to another one. */
class SymbolInputMethodReceiver extends BroadcastReceiver {
  final SymbolEditorDialog dialog;

  SymbolInputMethodReceiver(SymbolEditorDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (Intent.ACTION_INPUT_METHOD_CHANGED.equals(intent.getAction())) {
      String id = intent.getStringExtra("input_method_id");
      String myPackage = dialog.getPackageName();
      if (id != null && !id.startsWith(myPackage)) {
        dialog.finish();
      }
    }
  }
}
