package com.baidu.input.network;

/**
 * Receives the outcome of a network request made through AbsLinkHandler: the request's net code
 * and its result strings (null on failure).
 */
public interface INetListener {
    void toUI(int code, String[] result);
}
