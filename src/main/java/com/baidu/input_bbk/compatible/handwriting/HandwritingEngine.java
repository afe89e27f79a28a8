/*
 * Wraps the shared core's handwriting recognizer as a lazily built singleton. init loads the
 * recognition data once. Strokes fed through feedStrokes or addStrokes are appended in the core,
 * and findWords reads the matches into two parallel lists of values and emoji flags. Only the
 * first Yan entry is kept in the lists, while yanCount and firstYanIndex record how many were
 * seen, so queryCandidates can turn a shown index back into a core index. Most core calls take the
 * Global.core lock; addStrokes and queryCandidates call the core without it.
 */
package com.baidu.input_bbk.compatible.handwriting;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.input.Global;
import com.baidu.input.pub.CoreString;
import com.baidu.input.pub.IdmapCellInfo;
import com.baidu.input_bbk.compatible.engine.SkbEngine;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.util.Logger;

import java.io.File;
import java.util.ArrayList;

public class HandwritingEngine implements HandwritingApi {

	private String TAG = "AcmeHwEngine";
	private Context mContext;
	public static boolean initialized = false;
	private static HandwritingEngine sInstance = null;
	private ArrayList candidates;
	private ArrayList candidateIsEmoji;
	private final int defaultFlag ;
	private final String dataPath ;
	/**
	 * Core index of the first Yan entry from the last collect, or -1. yanCount counts every Yan
	 * entry seen, kept or skipped.
	 */
	private int firstYanIndex;
	private int yanCount;

	/**
	 * Sent with every stroke batch; starts at 2 and changes only through setRecognizeMode.
	 */
	private int recognizeMode;

	public HandwritingEngine() {
		defaultFlag = 1;
		dataPath = "/data/data/com.baidu.input_bbk.service/files/iptwt_20151202.bin";
		candidates = new ArrayList();
		candidateIsEmoji = new ArrayList();
		recognizeMode = 2;
		firstYanIndex = -1;
		yanCount = 0;
	}

	/**
	 * Fills the given CoreString in place with core entry i and returns that same object, so
	 * collectCandidates reuses one instance across the loop. Yan entries take the idmap data as
	 * their value when the lookup gives non-null. Emoji entries and fast-input entries go to their
	 * managers, fast-input only when a manager exists.
	 */
	private CoreString parseCoreString(int i, CoreString coreString) {
		Global.core.PlGetStr(coreString, i, 0);
		coreString.index = i;
		if (coreString.isNormalCs()) {
			if (coreString.isYan() || coreString.isYanLX()) {
				String d = resolveIdmapData(coreString);
				if (d != null) {
					coreString.value = d;
				}
			}
		} else if (coreString.isCsEmoji() || coreString.isCsEmojiLX()) {
			Global.mEmojiPicsManager.parseEmojiCoreString(coreString);
		} else if (coreString.isCsFastInput()) {
		  if (Global.mFastInputManager != null)
		    Global.mFastInputManager.parseFastInputCoreString(coreString);
		}
		return coreString;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void init(Context context) {
		// The static flag turns later calls into no-ops, even with another Context. It is set
		// whatever initHandWriting returns, so a failed load is not retried.
		if (!initialized) {
			Logger.logInfo(TAG, "init acme hw engine");
			mContext = context;
			initHandWriting(mContext, dataPath);
			initialized = true;
		}
	}

	public static HandwritingEngine getInstance() {
		if (sInstance == null) {
			synchronized (HandwritingEngine.class) {
				if (sInstance == null) {
					sInstance = new HandwritingEngine();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Returns the first UTF-16 unit as 0 to 65535, or -1 for null or empty input, so such strings
	 * never pass the range check.
	 */
	private int getIndex(String str) {
		if (TextUtils.isEmpty(str))
			return -1;
		else
			return str.charAt(0) & 0xffff;
	}
	
	/** 首字符落在 0xa001 到 0xcfff 之间时，从内核取出对应的 idmap 数据 */
	private String resolveIdmapData(CoreString coreString) {
	  String result = null;
	  int data = getIndex(coreString.value);
	  // The upper bound is exclusive, so 0xcfff itself is left as it is.
	  if (data >= 0xa001 && data < 0xcfff) {
            IdmapCellInfo cellInfo = new IdmapCellInfo();
            Global.core.PlIdmapCellGetinfoById(cellInfo, data);
            result = cellInfo.data;
          }
	  return result;
	}

	/**
	 * Returns -1 and does nothing when Global.core is null. A zero result applies the default
	 * config; any other result drops the data file through removeDataFile.
	 */
	private final int initHandWriting(Context context, String basedata) {
		int engineInitState = -1;
		if (Global.core != null) {
			synchronized (Global.core) {
				engineInitState = Global.core.PlHandWritingRefresh(basedata);
				Logger.logInfo(TAG, "initHandWritingCore = " + engineInitState);
				if (engineInitState == 0) {
					setConfig(0);
				} else {
					removeDataFile(basedata);
				}
			}
		}
		return engineInitState;
	}
	
	/** 收集候选词，只保留第一个颜文字，其余颜文字只计数 */
	private void collectCandidates(int limit) {
	  CoreString coreString = new CoreString();
          int yanCount = 0;
          // Example: core entries A, Y1, Y2, B, where Y marks a Yan entry, give the lists A, Y1,
          // B, with firstYanIndex 1 and yanCount 2. The local yanCount only records whether a Yan
          // entry has already been kept in this pass; callers reset the fields first.
          for (int i = 0; i < limit; i++) {
              coreString = parseCoreString(i, coreString);
              if (coreString.isYan() || coreString.isYanLX()) {
                  this.yanCount++;
                  if (yanCount >= 1)
                      continue;
                  if (yanCount == 0) {
                      this.firstYanIndex = i;
                  }
                  yanCount++;
              }

              // The test admits null as well as any non-empty value; only "" is skipped.
              if (coreString.value == null || !"".equals(coreString.value)) {
            	  candidates.add(coreString.value);
            	  candidateIsEmoji.add(Boolean.valueOf(coreString.isEmoji()));
             }
          }
	}
	

	 /** 从内核查询手写候选词 */
	  public void findWords(boolean all) {
	    // Does nothing unless SkbEngine.initialized and Global.core are both set, and then the
	    // previous lists stay. With all false the read is capped at 8 entries; with all true every
	    // match is read, with no 300 cap. Yan state is reset here because collectCandidates only
	    // adds to it.
	    if (SkbEngine.initialized && Global.core != null) {
	      synchronized (Global.core) {
	        byte[] km = new byte[1];
	        Global.core.PlFind(km, 0, 9, InputMethodStateManager.specialKeyFlags);
	        int candnb = Global.core.PlCount(0);
		Logger.logInfo(TAG,"findWordsFromKernel candnb = "+candnb);
		candidates.clear();
		candidateIsEmoji.clear();
		yanCount = 0;
		firstYanIndex = -1;

		if (candnb > 0) {
			collectCandidates(all ? candnb : Math.min(candnb, 8));
		} else { // matches is not occurred.
			// With no matches, only a full query also clears the core's handwriting state.
			if (all == true) {
				clearHandWritingInfo();
			}
		}
	      }
	    }
	  }
	public void addStrokes(short[] strokes) {
		// Called without the core lock; findWords(true) then rebuilds the lists from every match.
		Global.core.PlHandWritingRecognizeAppand(strokes, recognizeMode);
		findWords(true);
	}

	public void setRecognizeMode(int mode) {
		this.recognizeMode = mode;
	}

	@Override
	public void reset() {
		candidates.clear();
		candidateIsEmoji.clear();
		yanCount = 0;
		firstYanIndex = -1;
		clearHandWritingInfo();
	}

	@Override
	public void queryCandidates(int i) {
		int coreIndex = -1;
		// Maps a shown index past the hidden Yan entries: with firstYanIndex 1 and yanCount 3,
		// shown index 2 becomes core index 4. Indexes at or before the first Yan entry pass
		// through unchanged.
		if (firstYanIndex >= 0 && yanCount > 1 && i > firstYanIndex) {
			coreIndex = i + (yanCount - 1);
		} else {
			coreIndex = i;
		}
		// The reset must come after the mapping above, which reads firstYanIndex and yanCount.
		candidates.clear();
		candidateIsEmoji.clear();
		yanCount = 0;
		firstYanIndex = -1;
		Global.core.PlQueryCmd(coreIndex, 41);
		int candnb = Global.core.PlCount(0);
		int maxCount = 300;
		// Caps the read at 300 entries.
		int count = maxCount <= candnb ? maxCount : candnb;
		collectCandidates(count);
	}

	@Override
	public ArrayList getCandidates() {
		// Returns the live list, which the next findWords, queryCandidates or reset clears and
		// refills.
		return candidates;
	}

	@Override
	public ArrayList getCandidateIsEmoji() {
		return candidateIsEmoji;
	}

	@Override
	public void feedStrokes(Object strokesObj) {
		// Throws ClassCastException unless strokesObj is a short[].
		this.addStrokes((short[])strokesObj);
	}
	
	/**
	 * 重新设置手写引擎参数
	 */
	public final void setConfig(int flag) {
		if (Global.core != null) {
			// A flag of 0 keeps the default first config word; any other flag replaces it. The
			// other six words are fixed.
			int configFlag = 0x1FFF;
			if (flag != 0) {
				configFlag = flag;
			}
			int[] config = { configFlag, 0x12, 0, 0, 0, 0, 0 };
			synchronized (Global.core) {
				int setConfigState4HandWritingCore = Global.core.PlHandWritingSetConfig(config);
				Logger.logInfo(TAG, "setConfig4HandWritingCore = " + setConfigState4HandWritingCore);
			}
		}
	}
	
	/**
	 * 清空手写输入结果
	 */
	@Override
	public final void clearHandWritingInfo(){
		// No-op until SkbEngine.initialized is true, so a reset before that clears only the local
		// lists.
		if (SkbEngine.initialized) {
			Logger.logInfo(TAG, "cleanHandWritingInfo");
			if (Global.core != null) {
				synchronized (Global.core) {
					Global.core.PlQueryCmd(0, 43);
				}
			}
		}
	}
	
	/**
	 * 移除手写识别配置文件，停止手写查询内核接口
	 */
	public final synchronized void removeDataFile(String basedata) {
		// The core is refreshed with null before the file is deleted; the result of delete is not
		// checked.
		if (Global.core != null) {
			synchronized (Global.core) {
				Global.core.PlHandWritingRefresh(null);
			}
		}
		File f = new File(basedata);
		f.delete();
	}
}
