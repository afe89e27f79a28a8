/*
 * Checks that the dictionary is fed while the keyboard is hidden, both from changed contacts and
 * from a newly installed launcher app. Each test hides the keyboard through requestHideSelf and
 * sends a broadcast. It then advances the main looper, shows the keyboard again and types pinyin
 * through UserDictionaryScreensTest.typed, checking the first candidate. The contacts provider's
 * answers change when its static names array is swapped.
 */
package com.baidu.input_bbk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.InputType;

import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.settings.IMESettings.FlagName;
import com.baidu.input_bbk.settings.UserDictionaryScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Job 19: the phone's contacts reach the dictionary by themselves when they change, and a newly
 * installed app's name is offered as a phrase, both while the keyboard is hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryFeedTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * requestHideSelf reaches the harness's system-side proxy, which posts the hide to the main
     * looper. The 1000 ms wait runs that hide, and the assertion confirms the window is hidden
     * before any broadcast is sent.
     */
    private static ImeHarness hidden() {
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        h.ime.requestHideSelf(0);
        wait(h, 1000);
        assertFalse(h.ime.isInputViewShown());
        return h;
    }

    /**
     * Advances the main looper's clock, then drains the engine loopers, so delayed work due in
     * that span runs completely.
     */
    private static void wait(ImeHarness h, long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        h.idle();
    }

    @Test
    public void changedContactsAreImportedAPauseAfterTheChange() {
        ReflectionHelpers.setStaticField(UserDictionaryScreensTest.Contacts.class, "names", new String[]{"张三"});
        // The provider is registered under the contacts authority and auto-import is switched on
        // before the keyboard starts, so the first import finds exactly one name.
        Robolectric.setupContentProvider(UserDictionaryScreensTest.Contacts.class, ContactsContract.AUTHORITY);
        IMESettings.setBoolFlag(FlagName.PREF_UP_CONTACTS_AUTOIMPORT, true);
        ImeHarness h = hidden();
        assertEquals(1, IMESettings.getContactsCount());

        ReflectionHelpers.setStaticField(UserDictionaryScreensTest.Contacts.class, "names", new String[]{"张三", "李四"});
        app.sendBroadcast(new Intent("com.android.providers.contacts.ACTION_DISPLAY_NAME_CHANGED"));
        // At 4000 ms after the broadcast the count is still 1. By 5500 ms it is 2, so the import
        // runs after a pause of between 4 and 5.5 seconds.
        wait(h, 4000);
        assertEquals(1, IMESettings.getContactsCount());
        wait(h, 1500);
        assertEquals(2, IMESettings.getContactsCount());

        // The keyboard is shown again so typing reaches the candidates; "lisi" must then offer the
        // imported 李四 first.
        h.show();
        assertEquals("李四", UserDictionaryScreensTest.typed(h, "lisi").get(0));
    }

    @Test
    public void anInstalledAppsNameIsOfferedAsAPhrase() {
        RuntimeEnvironment.setQualifiers("zh-rCN");
        ImeHarness h = hidden();
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "com.example.weather";
        info.nonLocalizedLabel = "天气预报";
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = info.packageName;
        pkg.applicationInfo = info;
        // The package is both installed and made to resolve for MAIN/LAUNCHER, so the package
        // manager lists it as a launchable app labelled 天气预报.
        shadowOf(app.getPackageManager()).installPackage(pkg);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = info.packageName;
        launcher.activityInfo.applicationInfo = info;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);

        // The package: URI names the installed app. One second of looper time follows before the
        // keyboard is shown again.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName)));
        wait(h, 1000);
        h.show();
        assertEquals("天气预报", UserDictionaryScreensTest.typed(h, "tianqiyubao").get(0));
    }
}
