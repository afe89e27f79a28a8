package com.baidu.input_bbk.keyboard;

/** Holds an index with a start and end position for a TabView. */
class TabRange {
  /**
   * All three stay zero until a caller assigns them.
   */
  int index;
  int start;
  int end;

  final TabView tabView;

  TabRange(TabView tabView) {
    this.tabView = tabView;
  }
}
