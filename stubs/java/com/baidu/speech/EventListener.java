package com.baidu.speech;

/**
 * Stand-in for the Baidu speech SDK's event callback: each event has a name ("asr.ready",
 * "asr.partial", "asr.finish", ...) and JSON parameters.
 */
public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
