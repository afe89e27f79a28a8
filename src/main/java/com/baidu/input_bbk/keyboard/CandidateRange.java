/*
 * Plain record of a start and end index tied to a candidate view. The flag starts at 0, since the
 * constructor leaves it unset.
 */
package com.baidu.input_bbk.keyboard;

class CandidateRange {

    int end;
    int flag;
    final OTGCandidateView candidateView;
    int start;
    CandidateRange(OTGCandidateView candidateView, int start, int end) {
        this.candidateView = candidateView;
        this.start = start;
        this.end = end;
    }

}
