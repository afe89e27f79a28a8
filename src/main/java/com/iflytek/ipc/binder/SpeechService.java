/*
 * Declares the binder calls of a speech service that work through a SynthesizerListener:
 * registering and unregistering it, starting synthesis or understanding from an Intent, cancelling
 * a session, and reporting the service's name and whether it is busy. Most calls return an int
 * whose meaning the interface does not define.
 */
package com.iflytek.ipc.binder;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

import com.iflytek.ipc.SynthesizerListener;

public interface SpeechService extends IInterface {

    /**
     * 获取服务的名称
     */
    public String getServiceName() throws RemoteException;

    /**
     * 注册回调接口
     */
    public int registerListener(SynthesizerListener callback) throws RemoteException;

    /**
     * 注销回调接口
     */
    public int unregisterListener(SynthesizerListener callback) throws RemoteException;

    public int startUnderstanding(Intent intent, SynthesizerListener callback) throws RemoteException;

    /**
     * 启动语音合成
     */
    public int startSpeaking(Intent ttsParams, SynthesizerListener callback) throws RemoteException;

    /**
     * 取消语音会话
     */
    public int cancel(SynthesizerListener callback) throws RemoteException;

    /**
     * 返回是否繁忙
     */
    public boolean isBusy() throws RemoteException;
}
