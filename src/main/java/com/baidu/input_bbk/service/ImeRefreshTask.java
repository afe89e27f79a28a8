/*
 * Runnable wrapper whose run only calls importContacts on the PinyinIME it was built with, so that
 * call can be posted or scheduled.
 */
package com.baidu.input_bbk.service;

class ImeRefreshTask implements Runnable {
    /** 关联的PinyinIME实例 */
    final PinyinIME pinyinIme;
    
    /**
     * 导入联系人任务
     * @param pinyinIMEInst {@link PinyinIME}
     */
    ImeRefreshTask(PinyinIME pinyinIMEInst) {
        this.pinyinIme = pinyinIMEInst;
    }
    
    @Override
    public void run() {
        pinyinIme.importContacts();
    }
}
