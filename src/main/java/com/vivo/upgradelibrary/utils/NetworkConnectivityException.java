/*
 * Checked exception that carries only a message.
 */
package com.vivo.upgradelibrary.utils;

public class NetworkConnectivityException extends Exception {

    public NetworkConnectivityException(String message) {
        super(message);
    }
}
