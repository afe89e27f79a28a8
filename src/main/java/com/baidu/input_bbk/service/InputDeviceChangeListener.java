/*
 * Keeps PinyinIME.hasFullKeyboard and the keyboard-attached state in InputMethodStateManager
 * current as input devices come and go. Add and remove events both re-query hasFullKeyboardDevice
 * rather than looking at the device id. They store the answer, then pass it together with the
 * configuration's keyboard value to setKeyboardAttached. Change events are ignored.
 */
package com.baidu.input_bbk.service;

import android.hardware.input.InputManager;

import com.baidu.input_bbk.state.InputMethodStateManager;

/**
 * 输入设备拔插监听器
 */
class InputDeviceChangeListener implements InputManager.InputDeviceListener{
	/** 关联的PinyinIME实例 */
	final PinyinIME pinyinIme;
    /**
     * 输入设备拔插监听器
     * @param pinyinIMEInst {@link PinyinIME}
     */
    InputDeviceChangeListener(PinyinIME pinyinIMEInst) {
        this.pinyinIme = pinyinIMEInst;
    }
    
    @Override
    public void onInputDeviceAdded(int deviceId) {       
        if(InputMethodStateManager.hasFullKeyboardDevice()) {
            pinyinIme.hasFullKeyboard = true;
        } else {
            pinyinIme.hasFullKeyboard = false;
        }
        
        InputMethodStateManager.setKeyboardAttached(
        		pinyinIme.getResources().getConfiguration().keyboard, pinyinIme.hasFullKeyboard);
    	
    }

	@Override
	public void onInputDeviceChanged(int deviceId) {
	}

	@Override
	public void onInputDeviceRemoved(int deviceId) {
		if(InputMethodStateManager.hasFullKeyboardDevice()) {
            pinyinIme.hasFullKeyboard = true;
        } else {
            pinyinIme.hasFullKeyboard = false;
            // When no full keyboard remains and the main container is otg_keyboard, the IME is
            // also hidden with requestHideSelf(0).
            if (InputMethodStateManager.getInstance().getMainContainerId() == R.id.otg_keyboard) {
                pinyinIme.requestHideSelf(0);
            }
        }
		
        InputMethodStateManager.setKeyboardAttached(
        		pinyinIme.getResources().getConfiguration().keyboard, pinyinIme.hasFullKeyboard);
	}
}
