/*
 * Lifecycle that the engine interfaces extend: init with a Context, then onDestroy.
 */
package com.baidu.input_bbk.compatible;

import android.content.Context;

public interface InputEngine {
  public int MAX_CANDIDATES = 300;
  
  void init(Context context);
  void onDestroy();
}
