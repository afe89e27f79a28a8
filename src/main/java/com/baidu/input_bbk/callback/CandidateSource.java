/*
 * Supplies candidate items and highlights, and reports composing and just-spaced input state.
 */
package com.baidu.input_bbk.callback;

import java.util.List;

public interface CandidateSource {
    List getCandidateItems();

    List getCandidateHighlights();

    void setSortOrder(int index);

    boolean isComposing();

    boolean isJustSpaced();
}
