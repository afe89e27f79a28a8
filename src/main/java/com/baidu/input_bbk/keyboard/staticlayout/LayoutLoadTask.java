/*
 * Background job for StaticLayoutManager. It builds layouts for the manager's pendingList using
 * the style fields stored by initLayouts, then sets loading to true and logs the pending count.
 */
package com.baidu.input_bbk.keyboard.staticlayout;

import com.baidu.input_bbk.util.Logger;

class LayoutLoadTask
  implements Runnable
{
  final StaticLayoutManager manager;
  
  LayoutLoadTask(StaticLayoutManager layoutManager)
  {
    manager = layoutManager;
  }
  
  public void run()
  {
    manager.loadLayoutList(manager.pendingList, manager.mWidth, manager.mTextSize, manager.typeface, manager.mColor);
    manager.loading = true;
    Logger.logInfo(manager.TAG, "backgroundload loadlayoutlist finish : " + manager.pendingList.size());
  }
}
