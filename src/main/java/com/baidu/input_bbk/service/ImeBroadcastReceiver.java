/*
 * Reacts to system broadcasts on behalf of PinyinIME. Contact name changes clear the
 * imported-contacts flag and, when the keyboard is hidden and auto-import is on, queue
 * MSG_P2P_UPDATE on the IME's handler. Package additions and changes, and external apps becoming
 * available, add package names to ime.pendingApps, set appAdded and call updateAppPhrase. Closing
 * system dialogs dismisses the IME's dialogs, and connectivity changes pass the active network
 * info to NetworkUtil.
 */
package com.baidu.input_bbk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.input_bbk.compatible.speech.VoiceEngine;
import com.baidu.input_bbk.download.NetworkUtil;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.settings.IMESettings.FlagName;
import com.baidu.input_bbk.util.Logger;

import java.util.Arrays;

class ImeBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "PinyinIME";

    private final PinyinIME ime;
    ImeBroadcastReceiver(PinyinIME ime) {
        this.ime = ime;
    }

        @Override
        public void onReceive(Context context, Intent intent) {
			/* 联系人数据更新 */
            if(intent.getAction().endsWith("com.android.providers.contacts.ACTION_DISPLAY_NAME_CHANGED")) {
                boolean hasShown = ime.isKeyboardShown();
                Logger.logInfo(TAG, "contacts change when inputview shown : " + hasShown);
                if(hasShown) {
                    // While the keyboard is shown the flag is only cleared and no reimport is
                    // queued.
                    IMESettings.setBoolFlag(FlagName.PREF_UP_CONTACTS_HASIMPORTED, false);
                } else {
                    IMESettings.setBoolFlag(FlagName.PREF_UP_CONTACTS_HASIMPORTED, false);
                    if (IMESettings.isFlagSet(FlagName.PREF_UP_CONTACTS_AUTOIMPORT)){
                        // Removing any pending update first collapses a burst of change broadcasts
                        // into one update, 5000 ms after the last of them.
                        ime.mHandler.removeMessages(ImeMessageHandler.MSG_P2P_UPDATE);
                        ime.mHandler.sendEmptyMessageDelayed(ImeMessageHandler.MSG_P2P_UPDATE, 5 * 1000);
                    }
                }
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                ime.dismissDialogs();
            } else if (Intent.ACTION_PACKAGE_CHANGED.equals(intent.getAction())
                    || intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {

                // Package broadcasts carry a package: URI, so the scheme-specific part is the
                // package name.
                String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
                Logger.logInfo(TAG, "Package add or change : " + schemeSpecificPart);
                if ("com.vivo.offlinevoiceengine".equals(schemeSpecificPart)) {
                    if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                        // When that package is newly added and no engine is available,
                        // MSG_SHOW_OFFLINE_VOICE_KEYBOARD is sent 1000 ms later, which makes
                        // ImeMessageHandler load the voice engine.
                        if (!VoiceEngine.getInstance().checkEngineAvailable()) {
                            ime.mHandler.sendEmptyMessageDelayed(ImeMessageHandler.MSG_SHOW_OFFLINE_VOICE_KEYBOARD, 1000);
                        }
                    }
                }
                ime.appAdded = true;
                ime.pendingApps.add(schemeSpecificPart);
                ime.updateAppPhrase();
            } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE
                    .equals(intent.getAction())) {
                Logger.logInfo(TAG, "external applications change");
                String[] packages = intent
                        .getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);

                // Without a package list the broadcast is ignored and no phrases are updated.
                if (packages != null) {
                    ime.appAdded = true;
                    ime.pendingApps.addAll(Arrays.asList(packages));
                    ime.updateAppPhrase();
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				Logger.logInfo(TAG, "CONNECTIVITY_CHANGE");
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // The active network info is null when no network is connected; it is passed on
                // unchanged.
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                NetworkUtil.refreshNetState(ime.mContext, activeNetInfo);
            }
        }
    }
