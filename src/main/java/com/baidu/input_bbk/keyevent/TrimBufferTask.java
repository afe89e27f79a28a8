package com.baidu.input_bbk.keyevent;

/**
* Removes the last trimLength characters of the commit buffer, or all of them if it is shorter.
*/
class TrimBufferTask implements Runnable {
    final InputTrackManager owner;
    final int trimLength;

    TrimBufferTask(InputTrackManager owner, int length) {
        this.owner = owner;
        trimLength = length;
    }

    @Override
    public void run() {
        synchronized(owner.commitBuffer) {
            int bufLength = owner.commitBuffer.length();
            if (bufLength <= 0) return;
            // With a buffer of 5 and a trimLength of 2, the last 2 characters go and 3 remain. A
            // trimLength of 5 or more empties it.
            if(bufLength < trimLength) {
                owner.commitBuffer.delete(0, bufLength);
            } else {
                owner.commitBuffer.delete(bufLength - trimLength, bufLength);
            }
        }
    }
}
