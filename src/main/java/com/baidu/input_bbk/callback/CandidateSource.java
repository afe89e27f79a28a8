package com.baidu.input_bbk.callback;

import java.util.List;

public interface CandidateSource {
    List getHistoryList();

    List getCandidateList();

    void setSortOrder(int index);

    boolean isComposing();
}
