/*
 * Front end for input statistics; the record, tracking, buffer and save calls do nothing unless
 * DataCollector reports collection enabled. Per-word events go to one of two InputTracker
 * instances, chosen by the flag that the latest startTracking call with code 1 sets, while
 * endTracking closes both. Committed text builds up in a shared buffer that is changed by tasks
 * posted to the HeavyworkThread handler, and keyword hits found there collect in a list. save
 * writes that list and both trackers' counters, then zeroes the counters.
 */
package com.baidu.input_bbk.keyevent;

import android.content.Context;
import android.util.Log;

import com.baidu.input_bbk.thread.HeavyworkThread;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InputTrackManager {
	public static final String SEPARATOR = "\t";
    private final String TAG = InputTrackManager.class.getSimpleName();
    private InputTracker normalTracker = new InputTracker();
    private InputTracker candidateTracker = new InputTracker();
    /**
     * Stays as set until the next startTracking with code 1, so record calls made in between go to
     * the same tracker.
     */
    private boolean useCandidateTracker = false;
	/**
	 * Shared with the posted tasks, each of which locks on this object before reading or changing
	 * it.
	 */
	StringBuilder commitBuffer = new StringBuilder();
    private final int MAX_BUFFER_LENGTH = 200;
    /**
     * Each entry is a tab-joined string of keyword value, session id and time; adds take the
     * list's lock.
     */
    private ArrayList rememberedInfos = new ArrayList();

	/**
	 * 根据输入的关键词以及弹出关键词的时间
	 */
	final void rememberCurrentInfo(String time , String sessionId){
		if(DataCollector.getInstance().isCollectEnabled()) {
            String formattedTime;
            // A new formatter is built on each call, so no formatter instance is shared between
            // threads.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd/HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            formattedTime = sdf.format(date);
            synchronized (rememberedInfos) {
                rememberedInfos.add(time + "\t" + sessionId + "\t" + formattedTime);
            }
            if (Logger.DEBUG) {
                Log.i(TAG, "rememberCurrentInfo : " + time + "\t" + sessionId + "\t" + formattedTime);
            }
        }
	}

	private void reset(){
		if(normalTracker != null) {
			normalTracker.reset();
		}
		if(candidateTracker != null) {
			candidateTracker.reset();
		}
	}

    public void init(Context ctx){
    	KeyboardUtils.postRefresh(ctx);
    }

    public void recordChoice(int chosenIndex){
        if(DataCollector.getInstance().isCollectEnabled()) {
            if (useCandidateTracker) {
                candidateTracker.recordChoice(chosenIndex);
            } else {
                normalTracker.recordChoice(chosenIndex);
            }
        }
    }

	/**
	 * 如果当前缓存字符串长度大于length，只移除最后的length个字符；否则移除所有字符。
	 * @param length 需要清除字符的长度
	 */
	public void trimBuffer(int length) {
		if (!DataCollector.getInstance().isCollectEnabled()) {
			return;
		}
		// Runs later on the worker handler, so it trims only after any commit tasks posted before
		// it.
		HeavyworkThread.getHandler().post(
                new TrimBufferTask(this, length));
    }

	/**
	 * Event codes other than 1 are ignored, leaving both the flag and the trackers' sessions
	 * untouched.
	 */
	public void startTracking(int eventCode, boolean isCandidateEvent){
        if(DataCollector.getInstance().isCollectEnabled()) {
            if (eventCode == 1) {
				if (isCandidateEvent) {
                    useCandidateTracker = true;
                    candidateTracker.startTracking();
                } else {
                    useCandidateTracker = false;
                    normalTracker.startTracking();
                }
            }
        }
    }

    public void recordCandidate(int position, boolean exceedToday){
        if(DataCollector.getInstance().isCollectEnabled()) {
            if (useCandidateTracker) {
                candidateTracker.recordCandidate(position, exceedToday);
            } else {
                normalTracker.recordCandidate(position, exceedToday);
            }
        }
    }

    /**
     * Closes both trackers' sessions regardless of the flag, so a session started on either one is
     * folded in.
     */
    public void endTracking(){
        if(DataCollector.getInstance().isCollectEnabled()) {
            candidateTracker.endTracking();
            normalTracker.endTracking();
        }
    }

	public void markCloudWordShown() {
        if(DataCollector.getInstance().isCollectEnabled()) {
            if (useCandidateTracker) {
                candidateTracker.markCloudWordShown();
            } else {
                normalTracker.markCloudWordShown();
            }
        }
	}

	public void recordCloudSelect(){
        if(DataCollector.getInstance().isCollectEnabled()) {
            if (useCandidateTracker) {
                candidateTracker.recordCloudSelect();
            } else {
                normalTracker.recordCloudSelect();
            }
        }
    }

    public void recordBackspace(){
        if(DataCollector.getInstance().isCollectEnabled()) {
            if (useCandidateTracker) {
                candidateTracker.recordBackspace();
            } else {
                normalTracker.recordBackspace();
            }
        }
    }

	/**
	 * 清空已提交文本的缓存
	 */
	public void flushBuffer() {
		if (!DataCollector.getInstance().isCollectEnabled()) {
			return;
		}
		// Only queues the clear; text from commit tasks queued earlier is appended before the
		// clear runs.
		HeavyworkThread.getHandler().post(
                new ClearBufferTask(this));
    }

	/**
	 * 根据输入的关键词以及弹出关键词的时间
	 * @param input
	 * @param inputSessionId
	 */
	public void trackInput(String input, String inputSessionId){
		if(!DataCollector.getInstance().isCollectEnabled()){
			return;
		}
		// The append and the keyword scan happen in CommitTask on the worker handler, in posting
		// order.
		HeavyworkThread.getHandler().post(
                new CommitTask(this, input, inputSessionId));
    }

	public void save() {
        if(DataCollector.getInstance().isCollectEnabled()) {
            // Both trackers' counters are written before reset zeroes them; reset does not touch
            // the rememberedInfos list.
            DataCollector.getInstance().writeKeywords(rememberedInfos);
            DataCollector.getInstance().writeEventData("102219", normalTracker.toStatsMap());
            DataCollector.getInstance().writeEventData("102220", candidateTracker.toStatsMap());
            reset();
        }
	}

	@Override
	public String toString(){
		return candidateTracker.toString() + '\n' + normalTracker.toString();
	}
}
