/*
 * Both methods lock the holder itself, so the instance is created once per holder until it is
 * released. A null from create is not kept, so each later call tries again.
 */
package com.vivo.upgradelibrary.utils;

/**
 * Lazily created, releasable single instance. Subclasses override create() or newInstance().
 */
public abstract class Singleton {

    private Object mInstance;

    protected Object create() {
        return newInstance();
    }

    protected Object newInstance() {
        return null;
    }

    public final synchronized Object getInstance() {
        if (mInstance == null) {
            mInstance = create();
        }
        return mInstance;
    }

    public final synchronized void releaseInstance() {
        mInstance = null;
    }
}
