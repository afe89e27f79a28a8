package com.vivo.skin.listener;

/**
 * The skin listener under the name the keyboard containers import.
 */
public interface SkinListener extends com.vivo.skin.callback.SkinListener {
}
