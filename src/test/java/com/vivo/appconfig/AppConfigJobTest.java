/*
 * Checks the game whitelist: first the default list filled in at first start, then its replacement
 * by the list the config provider serves. Rows for the whitelist and for the service config are
 * inserted into the provider, and the upgrade alarm broadcast starts the fetch. Inline AsyncTasks
 * and a main-looper idle let the whole update finish before the assertions. The check covers both
 * the package list AppConfigUtils returns and the app names joined by KeyboardUtils, plus the
 * engine type saved from the config.
 */
package com.vivo.appconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.baidu.input_bbk.thread.HeavyworkThread;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.vivo.upgrade.UpdateAlarmScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.UnifiedConfigProvider;

/** Job 32: the default game whitelist at first start, replaced by the one the config provider serves. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigJobTest {

    /**
     * Builds a provider row under AppConfigUtils' own product, type and version, so the query made
     * during the update matches it; the file content is stored as UTF-8 bytes.
     */
    private static ContentValues row(String identifier, String version, String content) throws Exception {
        ContentValues values = new ContentValues();
        values.put(UnifiedConfigProvider.PRODUCT, AppConfigUtils.productName);
        values.put(UnifiedConfigProvider.TYPE, AppConfigUtils.configTypeId);
        values.put(UnifiedConfigProvider.VERSION, AppConfigUtils.configVersionCode);
        values.put("identifier", identifier);
        values.put("fileversion", version);
        values.put("filecontent", content.getBytes("utf-8"));
        return values;
    }

    /**
     * Joins the packageName of each whitelist entry with single spaces, in the order the query
     * returns them.
     */
    private static String games(AppConfigUtils utils) {
        StringBuilder sb = new StringBuilder();
        for (Object o : utils.queryGameWhiteList(RuntimeEnvironment.getApplication().getContentResolver())) {
            sb.append(((ContentValues) o).getAsString("packageName")).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void defaultWhitelistIsReplacedByTheServedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfigUtils utils = new AppConfigUtils(app);
        // The result of this first query is ignored; the heavy-work looper is then run so the work
        // it posted has finished before the default list is read.
        games(utils);
        shadowOf(HeavyworkThread.getHandler().getLooper()).idle();
        assertEquals("com.tencent.tmgp.sgame com.tencent.tmgp.pubgmhd com.netease.hyxd", games(utils));
        assertEquals("王者荣耀,和平精英,荒野行动", KeyboardUtils.joinPackages(","));

        Robolectric.setupContentProvider(UnifiedConfigProvider.class, UnifiedConfigProvider.AUTHORITY);
        // Version 2 of the whitelist with two items; afterwards only these two packages and names
        // remain, with the name changed for the package the two lists share.
        app.getContentResolver().insert(UnifiedConfigProvider.CONTENT_URI, row(
                "com.baidu.input_bbk.service.whitelist", "2", "<Items><Item><componentName>com.netease.hyxd"
                        + "</componentName><appName>荒野行动2</appName></Item><Item><componentName>com.example.game"
                        + "</componentName><appName>Game</appName></Item></Items>"));
        // Service config whose type 1 ends up stored under the local engine type key.
        app.getContentResolver().insert(UnifiedConfigProvider.CONTENT_URI,
                row("com.baidu.input_bbk.service", "3", "<config><type>1</type></config>"));
        // Runs AsyncTask work on the calling thread, so the update finishes within the broadcast's
        // handling and the idle below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the daily upgrade alarm, while this keyboard is the default input method
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.baidu.input_bbk.service/.PinyinIME");
        // The upgrade broadcast drives the update; the default input method is set first to this
        // keyboard's service.
        app.sendBroadcast(new Intent(UpdateAlarmScheduler.ACTION_UPGRADE));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.netease.hyxd com.example.game", games(utils));
        assertEquals("荒野行动2,Game", KeyboardUtils.joinPackages(","));
        assertEquals("1", utils.getSharedPref(app, AppConfigUtils.localEngineTypeKey));
    }
}
