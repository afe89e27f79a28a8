/*
 * Forwards every touch on the view it is attached to to the PinyinIME it was built with, returning
 * that method's result as the consumed flag.
 */
package com.baidu.input_bbk.service;

import android.view.MotionEvent;
import android.view.View;

class PinyinImeTouchListener implements View.OnTouchListener {
    final PinyinIME ime;

    PinyinImeTouchListener(PinyinIME base) {
        ime = base;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event){
        return ime.onTouchEvent(event);
    }
}
