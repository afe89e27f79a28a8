/*
 * One list row: length candidates from index start; buildSegments uses lengths 1, 2, 4 or 8.
 */
package com.baidu.input_bbk.keyboard;

class CandidateSegment {
    int start;
    int length;
    final CandidateListAdapter owner;
    
    public CandidateSegment(CandidateListAdapter adapter, int start, int length) {
        owner = adapter;
        this.start = start;
        this.length = length;
    }
}
