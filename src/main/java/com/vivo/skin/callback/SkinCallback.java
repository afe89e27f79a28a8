package com.vivo.skin.callback;

/**
 * Progress of one skin load (SkinLoadTask).
 */
public interface SkinCallback {
    void onStart();

    void onSuccess();

    void onFailed();
}
