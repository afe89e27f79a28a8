/*
 * Handles the two alarm broadcasts that drive background upkeep, acting only while this keyboard
 * is the system's default input method. An upgrade alarm loads remote config and asks
 * UpgradeManager for a query-mode check. A word alarm needs phone-state and storage permissions;
 * it prepares the SkbEngine and posts a cell-word download to the HeavyworkThread handler. Each
 * branch ends by booking its next alarm through UpdateAlarmScheduler, so the cycle continues only
 * while each handled broadcast reschedules. Offline runs retry in ten-minute steps, counted in
 * static fields shared by every receiver instance in the process.
 */
package com.vivo.upgrade;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.baidu.input.ImeCore;
import com.baidu.input_bbk.compatible.engine.SkbApi;
import com.baidu.input_bbk.compatible.engine.SkbEngine;
import com.baidu.input_bbk.compatible.permissions.PermissionsUtil;
import com.baidu.input_bbk.download.DictionaryDownloader;
import com.baidu.input_bbk.download.NetworkUtil;
import com.baidu.input_bbk.thread.HeavyworkThread;
import com.baidu.input_bbk.util.Logger;
import com.vivo.appconfig.AppConfigUtils;

import java.lang.ref.SoftReference;

/**
 * 定时触发检测升级和自动更新词库的广播接收类
 */
public class AutoUpdateReceiver extends BroadcastReceiver {

	private final String TAG = "AutoUpdateReceiver";

	/**
	 * Set at the start of each onReceive and read by postCellWordRequest, so the download path
	 * must run after that assignment.
	 */
	private Context mContext;

	/* 启动定时检测任务时用来记录更新失败次数的变量 */
	private static int upgradeRetryCount = 0;
	/**
	 * Static so the count outlives the short-lived receiver object; both counters start again at
	 * zero if the process restarts.
	 */
	private static int wordUpdateRetryCount = 0;

	private final String inputMethodId = "com.baidu.input_bbk.service/.PinyinIME";
	
	/**
	 * 接收广播
	 **/
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		String defaultInputMethodId = Settings.Secure.getString(mContext
				.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

		// Any other default IME, or a null setting, skips the broadcast entirely and books no new
		// alarm.
		if (inputMethodId.equals(defaultInputMethodId)) {
			if (UpdateAlarmScheduler.ACTION_UPGRADE.equals(intent.getAction())) {
				new AppConfigUtils(context).startReadConfigTask();
				// handle upgrade
				if (NetworkUtil.isMobileNetAllowed(context)) {
					Logger.logInfo(TAG, "action received ,online ");
					UpgradeManager.getInstance().checkUpgrade(
							new SoftReference<Context>(context),
							UpgradeManager.CHECK_MODE_QUERY);
					// update scheduler to the next Check
					UpdateAlarmScheduler.getInstance().scheduleCheck(context,
							UpdateAlarmScheduler.ONE_DAY_MILLIS);
				} else {
					Logger.logInfo(TAG, "action received ,offline");
					// Offline retries: counts 0, 1 and 2 each book a ten-minute retry and raise
					// the count; the fourth offline run in a row sees 3, resets to 0 and falls
					// back to a one-day wait.
					if (upgradeRetryCount < 3) {
						upgradeRetryCount++;
						UpdateAlarmScheduler.getInstance().scheduleCheck(
								context,
								UpdateAlarmScheduler.TEN_MINUTES_MILLIS);
					} else {
						upgradeRetryCount = 0;
						UpdateAlarmScheduler.getInstance().scheduleCheck(
								context,
								UpdateAlarmScheduler.ONE_DAY_MILLIS);
					}
				}
			} else if (UpdateAlarmScheduler.ACTION_UPDATE_WORD.equals(intent
					.getAction())) {
	            if (PermissionsUtil.hasAllPermissions(mContext,
            			Manifest.permission.READ_PHONE_STATE,
            			Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // handle auto update word
        		if (NetworkUtil.isMobileNetAllowed(mContext)) {
    				Logger.logDebug(TAG, "action recevied : auto_update -"+ intent.getAction());
    				SkbApi skbEngine = SkbEngine.getInstance();
    				if (skbEngine != null) {
    				    skbEngine.init(mContext.getApplicationContext());
    				    if (!ImeCore.isImeCoreBad) {
                            skbEngine.setLearningEnabled(true);
                            updateCellWords(skbEngine);
    				    }
    				}
    				// The counter is reset and the next run is booked a day ahead even when the
    				// engine is null or marked bad, so those cases wait a full day.
    				wordUpdateRetryCount = 0;
    				UpdateAlarmScheduler.getInstance().scheduleWordUpdate(
    						mContext, UpdateAlarmScheduler.ONE_DAY_MILLIS);
    			} else {
    				Logger.logDebug(TAG, "action received ,offline -"	+ intent.getAction());
    				if (wordUpdateRetryCount < 3) {
    					wordUpdateRetryCount++;
    					UpdateAlarmScheduler.getInstance().scheduleWordUpdate(
    							mContext,
    							UpdateAlarmScheduler.TEN_MINUTES_MILLIS);
    				} else {
    					wordUpdateRetryCount = 0;
    					UpdateAlarmScheduler.getInstance().scheduleWordUpdate(
    							mContext,
    							UpdateAlarmScheduler.ONE_DAY_MILLIS);
    				}
    			}
	            } else {
	                // Without the permissions the retry counter is left as is and the next attempt
	                // is a day away.
	                UpdateAlarmScheduler.getInstance().scheduleWordUpdate(
	                        context, UpdateAlarmScheduler.ONE_DAY_MILLIS);
	            }
			}
		}
	}

	/*
	 * 更新热词
	 * @param skbEngine
	 */

	private void updateCellWords(SkbApi skbEngine) {
		// Element 0 is used as the downloader's wid and element 1 as its version, so the array
		// needs at least two entries.
		int[] wids = skbEngine.getCellIds();
		postCellWordRequest(wids, "updatePopCellWords");
	}

	private void postCellWordRequest(int[] wids, String errorMessage) {
		DictionaryDownloader downloader = new DictionaryDownloader(mContext
				.getApplicationContext(),
				"http://hotwords.example/v4/?c=hw&e=df");
		downloader.setWid(wids[0]);
		downloader.setVersion(wids[1]);
		// The label passed here is only used in the handler's log line when the download reports
		// back.
		downloader.setHandler(new UpdateMessageHandler(this, errorMessage));
		// Posting to the heavy-work handler keeps the network download off the thread running
		// onReceive.
		HeavyworkThread.getHandler().post(downloader);
	}
}
