package com.vivo.transfer;

/**
 * Status codes for ITransferCallback.onStart and onEnd.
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
