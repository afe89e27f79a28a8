package com.baidu.input_bbk.keyboard;

/**
 * Bounds of one history entry of a CandidateScrollView, in content coordinates.
 */
class CandidateRect {

    float left;
    float top;
    float right;
    float bottom;
    final CandidateScrollView owner;

    CandidateRect(CandidateScrollView owner, float left, float top, float right, float bottom) {
        this.owner = owner;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
