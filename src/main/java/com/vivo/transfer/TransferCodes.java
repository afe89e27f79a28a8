package com.vivo.transfer;

/**
 * Status codes for ITransferCallback.onStart and onEnd; this code only ever passes SUCCESS.
 */
public class TransferCodes {
    /**
     * 操作成功
     */
    public static final int SUCCESS = 0;
    
    /**
     * 操作失败
     */
    public static final int FAILURE = -1;
}
