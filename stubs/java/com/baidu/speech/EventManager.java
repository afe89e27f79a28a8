package com.baidu.speech;

/**
 * Stand-in for the Baidu speech SDK's command channel: commands go in by name with JSON
 * parameters, events come back to the registered listeners.
 */
public interface EventManager {
    void registerListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
