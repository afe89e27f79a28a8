/*
 * Mutable holder of four float coordinates, two down and two last, tied to a PopupList.
 */
package com.baidu.input_bbk.keyboard;

class PopupPosition {

    float downX;
    float downY;
    float lastX;
    float lastY;
    final PopupList popupList;
    PopupPosition(PopupList popupList) {
        this.popupList = popupList;
    }

}
