/*
 * Empties InputTrackManager's shared commit buffer on whichever thread runs it, holding the
 * buffer's lock while it deletes.
 */
package com.baidu.input_bbk.keyevent;

/**
* Clears the commit buffer.
*/
class ClearBufferTask implements Runnable {
    final InputTrackManager owner;

    ClearBufferTask(InputTrackManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner.commitBuffer) {
            owner.commitBuffer.delete(0, owner.commitBuffer.length());
        }
    }
}
