package com.vivo.skin.callback;

/**
 * Holds the listeners told when the active skin resources change.
 */
public interface SkinHost {
    void addListener(SkinListener listener);

    void removeListener(SkinListener listener);

    void notifyListeners();
}
