/*
 * Candidate list callbacks: onScrollIdle fires when scrolling stops, and onRefresh comes from
 * IdleCallbackRunnable.
 */
package com.baidu.input_bbk.keyboard;

public interface CandidateViewListener {
    public void onItemAction(int target, int start, int len, boolean completed);
    public void onRefresh();
    public void onScrollIdle();
}
