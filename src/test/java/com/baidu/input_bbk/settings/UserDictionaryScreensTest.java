/*
 * Drives the user-dictionary settings screens end to end and checks the result in the keyboard's
 * candidate list. The nested provider serves fixed contact names to the contacts screen, and
 * typed() switches to the 26-key pinyin layout, taps letters and reads back the candidates, so
 * each screen action can be checked against what the keyboard offers. Work hops between the engine
 * thread and the main looper, so the tests idle both before asserting. The engine singleton is
 * torn down before each test so that one test's dictionary does not reach the next. typed() is
 * public and static, so other tests reuse it.
 */
package com.baidu.input_bbk.settings;

import static com.baidu.input_bbk.settings.SettingsMainTest.click;
import static com.baidu.input_bbk.settings.SettingsMainTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceCategory;
import android.provider.ContactsContract;
import android.text.InputType;

import com.baidu.input_bbk.compatible.engine.SkbEngine;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.service.ImeHarness;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.IMESettings.FlagName;
import com.baidu.input_bbk.thread.EngineThread;
import com.baidu.input_bbk.widget.BbkTitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * Jobs 26 and 27: contacts imported from the contacts screen, and user phrases added, edited and
 * deleted on the phrase screens, reach what the keyboard offers.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDictionaryScreensTest {

    /** The phone's contacts, as the contacts provider gives them. */
    public static class Contacts extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; a test must assign it
         * before registering the provider, and an empty array gives a cursor with no rows.
         */
        static String[] names = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI, projection, selection and sort order are all ignored: every query gets one
            // DISPLAY_NAME column with one row per entry in names, in array order.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME});
            for (String name : names) {
                cursor.addRow(new Object[]{name});
            }
            return cursor;
        }

        /**
         * Type lookups, inserts, deletes and updates store nothing and report null or zero rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ImeHarness keyboard;

    @Before
    public void startKeyboard() {
        // The engine singleton outlives a test, so it is destroyed before the harness starts and
        // the test begins from its own session.
        SkbEngine.getInstance().onDestroy();
        keyboard = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
    }

    /** Types the letters on the 26-key pinyin keyboard and gives the candidates it shows. */
    public static List<String> typed(ImeHarness keyboard, String letters) {
        // Clearing pending input first means the candidates come only from these letters, not from
        // what an earlier call typed.
        SkbEngine.getInstance().clearAll();
        KeyEventResponser.getInstance().sendSkbSwitch(R.id.soft_keyboard_parent, R.xml.skb_pinyin_qwerty);
        // Lets the layout switch take effect before the first tap, so the letters land on the
        // pinyin keys.
        keyboard.idle();
        for (char c : letters.toCharArray()) {
            keyboard.tap(String.valueOf(c));
        }
        // Callers read get(0) as the top candidate; contains() is used where only absence matters.
        return keyboard.candidates();
    }

    /**
     * Three rounds, because a task on one thread can post the next step to the other; each round
     * runs the engine looper and then lets the main looper run up to 500 ms of delayed posts.
     */
    private static void idleAll() {
        for (int i = 0; i < 3; i++) {
            shadowOf(EngineThread.getHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    @Test
    public void importedContactsAreOfferedUntilCleared() {
        // Set before the provider is registered; with two names the import below should store
        // exactly 2 contacts.
        Contacts.names = new String[]{"张三", "李四"};
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        SettingsContact screen = SettingsMainTest.open(SettingsContact.class);

        click(screen, "set_up_contacts_import");
        idleAll();
        assertEquals(2, IMESettings.getContactsCount());
        assertTrue(IMESettings.isFlagSet(FlagName.PREF_UP_CONTACTS_HASIMPORTED));
        // After a successful import the import entry is disabled, so importing twice is blocked
        // from the screen.
        assertFalse(screen.findPreference("set_up_contacts_import").isEnabled());
        assertEquals("张三", typed(keyboard, "zhangsan").get(0));
        assertEquals("李四", typed(keyboard, "lisi").get(0));

        click(screen, "set_up_contacts_clear");
        idleAll();
        assertEquals(0, IMESettings.getContactsCount());
        assertFalse(typed(keyboard, "zhangsan").contains("张三"));

        // names still holds both entries, so turning on auto-import reads them back in and 张三
        // returns as the top candidate for zhangsan.
        click(screen, "set_up_contacts_autoimport");
        idleAll();
        assertTrue(IMESettings.isFlagSet(FlagName.PREF_UP_CONTACTS_AUTOIMPORT));
        assertEquals("张三", typed(keyboard, "zhangsan").get(0));
    }

    /**
     * Opens the editor from the intent the list launched, fills in the key and value, and saves
     * with the title bar's right button; the editor finishing shows the entry was accepted.
     */
    private static SettingsUserdefinedAddNew editor(Intent intent, String key, String value) {
        SettingsUserdefinedAddNew editor =
                Robolectric.buildActivity(SettingsUserdefinedAddNew.class, intent).setup().get();
        editor.keyEdit.setText(key);
        editor.valueEdit.setText(value);
        editor.titleView.getRightButton().performClick();
        assertTrue(editor.isFinishing());
        return editor;
    }

    /**
     * The phrase rows are the children of the set_userdefined_items category; index 0 is the first
     * phrase shown.
     */
    private static CheckPreference row(SettingsUserdefined list, int index) {
        return (CheckPreference) ((PreferenceCategory) list.findPreference("set_userdefined_items"))
                .getPreference(index);
    }

    @Test
    public void phraseIsAddedEditedAndDeletedFromItsScreens() {
        ActivityController<SettingsUserdefined> controller =
                Robolectric.buildActivity(SettingsUserdefined.class).setup();
        SettingsUserdefined list = controller.get();

        click(list, "set_userdefined_additems");
        editor(shadowOf(list).getNextStartedActivity(), "BJ", "北京欢迎你");
        // Pausing and resuming makes the list rebuild its rows from the stored phrases; the key
        // typed as BJ is shown lowercased as bj.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bj", row(list, 0).getLeftText());
        assertEquals("北京欢迎你", row(list, 0).getRightText());
        assertEquals("北京欢迎你", typed(keyboard, "bj").get(0));

        // Clicking an existing row opens the editor on that entry; saving under the same key
        // replaces the value, so dictionary 3 still holds 1 word.
        list.onPreferenceTreeClick(list.getPreferenceScreen(), row(list, 0));
        editor(shadowOf(list).getNextStartedActivity(), "bj", "北京欢迎您");
        controller.pause().resume();
        assertEquals("北京欢迎您", row(list, 0).getRightText());
        assertEquals(1, SkbEngine.getInstance().getWordCount(3));

        BbkTitleView title = (BbkTitleView) list.findViewById(R.id.set_titlebar);
        // The title bar's right button moves the list from mode 4096 into mode 4098, where a row
        // click selects it for deletion instead of opening it.
        title.getRightButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4098, list.mMode);
        list.onPreferenceTreeClick(list.getPreferenceScreen(), row(list, 0));
        // The delete bar's left button asks for confirmation; pressing the dialog's positive
        // button removes the selected phrase.
        list.deleteView.getLeftButton().performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // After deleting, the list is back in mode 4096 with no rows and an empty dictionary 3.
        assertEquals(4096, list.mMode);
        assertEquals(0, SkbEngine.getInstance().getWordCount(3));
        assertEquals(0, ((PreferenceCategory) list.findPreference("set_userdefined_items")).getPreferenceCount());
        assertFalse(typed(keyboard, "bj").contains("北京欢迎您"));
    }
}
