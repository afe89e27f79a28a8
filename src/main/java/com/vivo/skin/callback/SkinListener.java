package com.vivo.skin.callback;

/**
 * Told by the SkinHost when the active skin changed; the listener reloads its colours and drawables.
 */
public interface SkinListener {
    void onThemeUpdated();
}
