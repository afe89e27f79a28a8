package com.baidu.input_bbk.keyboard;

/**
 * Horizontal bounds of one history entry of a CandidateScrollView, in content coordinates.
 */
class CandidateRect {

    float left;
    float right;

    CandidateRect(CandidateScrollView owner, float left, float top, float right, float bottom) {
        this.left = left;
        this.right = right;
    }
}
