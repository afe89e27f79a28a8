/*
 * Counts input statistics for one stream of events. A session opens with startTracking and closes
 * with endTracking. Candidate, cloud and backspace events count only while a session is open,
 * whereas recordChoice counts at any time. Backspaces and the cloud-shown mark are held per
 * session and are folded into the totals only when the session ends with a selection pending.
 */
package com.baidu.input_bbk.keyevent;

import java.util.HashMap;

public class InputTracker {
    @SuppressWarnings("unused")
    private HashMap valueMap = new HashMap();
    private final String TAG = InputTracker.class.getSimpleName();
    private int firstCandidateCount;//选词中选择首选次数
    private int candidateCount;//选词总次数
    private int firstChoiceCount;//联想中选择首选次数
    private int choiceCount;//联想总次数
    private int backspaceCommitCount;//退格过的总输入次数
    /**
     * Backspaces in the open session; they are added to backspaceTotal only if that session
     * commits and are otherwise dropped.
     */
    private int backspaceRunLength;//当前段内退格总次数
    private int backspaceTotal;//退格总次数
    private boolean hasBackspace;
    private int cloudSelectCount;//云词选择次数
    /**
     * Only ever 0 or 1, so cloudWordCount counts committing sessions in which a cloud word showed,
     * not how many times one showed.
     */
    private int cloudShownFlag;//云词显示标志
    private int cloudWordCount;//云词出现的总次数
    private int commitCount;//总输入次数
    /**
     * Set by a selected candidate or by a cloud selection; at endTracking it decides whether the
     * session counts as a commit.
     */
    private boolean pendingSelect = false;
    private boolean tracking = false;

    /*暂时不用*/
    @SuppressWarnings("unused")
    private int associateCount;
    @SuppressWarnings("unused")
    private int associateFirstCount;
    @SuppressWarnings("unused")
    private int associateSelectCount;
    @SuppressWarnings("unused")
    private int associateShownCount;
    @SuppressWarnings("unused")
    private int cloudShownCount;
    @SuppressWarnings("unused")
    private int cloudFirstCount;

    public InputTracker() {
        tracking = false;
        commitCount = 0;
        pendingSelect = false;
        candidateCount = 0;
        firstCandidateCount = 0;
        choiceCount = 0;
        firstChoiceCount = 0;
        associateCount = 0;
        associateFirstCount = 0;
        associateSelectCount = 0;
        associateShownCount = 0;
        cloudShownCount = 0;
        cloudFirstCount = 0;
        backspaceTotal = 0;
        backspaceCommitCount = 0;
        backspaceRunLength = 0;
        hasBackspace = false;
        cloudSelectCount = 0;
        cloudWordCount = 0;
        cloudShownFlag = 0;
    }

    /**
     * Counts without any session check, unlike the other record methods; position 0 marks a
     * first-choice pick.
     */
    public void recordChoice(int position){
        if (position == 0)
            firstChoiceCount++;
        choiceCount++;
    }

    /**
     * Position 0 counts as a first-place pick. A selected value of true marks the session as
     * committing, while false leaves any earlier mark in place.
     */
    public void recordCandidate(int position, boolean selected){
        if(tracking){
            if (position == 0)
                firstCandidateCount++;
            candidateCount++;
            if(selected){
                pendingSelect = true;
            }
        }
    }

    public void endTracking(){
        if (tracking) {
            tracking = false;
            // Example: start, two backspaces, recordCandidate(0, true), then end gives commitCount
            // +1, backspaceTotal +2 and backspaceCommitCount +1. Without the candidate call, only
            // the session fields are cleared.
            if(pendingSelect){
                backspaceTotal += backspaceRunLength;
                if(hasBackspace){
                    backspaceCommitCount++;
                }
                cloudWordCount += cloudShownFlag;
                commitCount++;
                pendingSelect = false;
            }
            // The session fields are cleared whether or not the session committed, so the next
            // session starts from zero.
            hasBackspace = false;
            backspaceRunLength = 0;
            cloudShownFlag = 0;
        }
    }

    public void markCloudWordShown() {
        if(tracking) {
            cloudShownFlag = 1;
        }
    }

    public void recordCloudSelect() {
        if(tracking) {
            cloudSelectCount += 1;
            pendingSelect = true;
        }
    }

    public void recordBackspace(){
        if(tracking){
            backspaceRunLength++;
            hasBackspace = true;
        }
    }

    public void startTracking(){
        // A second start inside an open session keeps that session's backspaces and pending mark.
        if(!tracking){
            tracking = true;
        }
    }

    public HashMap toStatsMap(){
        HashMap statsMap = new HashMap();
        statsMap.put(DataCollector.KEY_TOTAL_INPUT_NUM, commitCount + "");
        statsMap.put(DataCollector.KEY_CANDIDATE_SELECT_NUM, candidateCount + "");
        statsMap.put(DataCollector.KEY_CANDIDATE_FIRST_MATCH_NUM, firstCandidateCount + "");
        statsMap.put(DataCollector.KEY_ASSOSIATE_SELECT_NUM, choiceCount + "");
        statsMap.put(DataCollector.KEY_ASSOSIATE_FIRST_MATCH_NUM, firstChoiceCount + "");
        statsMap.put(DataCollector.KEY_DELETE_INPUT_NUM, backspaceCommitCount + "");
        statsMap.put(DataCollector.KEY_DELETE_NUM, backspaceTotal + "");
        statsMap.put(DataCollector.KEY_CLOUD_SELECT_NUM, cloudSelectCount + "");
        statsMap.put(DataCollector.KEY_CLOUD_APPEAR_NUM, cloudWordCount + "");
        return statsMap;
    }

    /**
     * Zeroes the totals and the backspace run. The tracking flag, pending mark, backspace flag and
     * cloud mark are left as they are, so an open session carries on.
     */
    public void reset(){
        commitCount = 0;
        candidateCount = 0;
        firstCandidateCount = 0;
        choiceCount = 0;
        firstChoiceCount = 0;
        associateCount = 0;
        associateFirstCount = 0;
        associateSelectCount = 0;
        associateShownCount = 0;
        cloudShownCount = 0;
        cloudFirstCount = 0;
        backspaceTotal = 0;
        backspaceCommitCount = 0;
        backspaceRunLength = 0;
        cloudSelectCount = 0;
        cloudWordCount = 0;
    }

    @Override
    public String toString() {
        return "总输入次数 : " + commitCount
                + " ; 退格过的总输入次数 : " + backspaceCommitCount
                + " ; 退格总次数 : " + backspaceTotal
                + " ; 候选词选词总次数 : " + candidateCount
                + " ; 候选词首选次数 : " + firstCandidateCount
                + " ; 联想词选择次数 : " + choiceCount
                + " ; 联想词首选次数 : " + firstChoiceCount
                + " ; 云词出现次数 ： " + cloudWordCount
                + " ; 云词选择次数 : " +cloudSelectCount;
    }
}
