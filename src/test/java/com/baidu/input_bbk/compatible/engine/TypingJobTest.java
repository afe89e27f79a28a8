/*
 * Drives the keyboard through ImeHarness as a user would: it taps keys by label, taps candidates
 * at their drawn position and taps rows of the 9-key column. It reads private popup state by
 * reflection. The tests use keyboard mode 1 for 26-key pinyin, 0 for 9-key pinyin, 4 for strokes,
 * 6 for 26-key English and 5 for 9-key English. The cloud tests start CloudInputServer, fake the
 * connected network and poll until the cloud popup shows; afterwards the server is stopped and
 * NetworkUtil's network mode is reset.
 */
package com.baidu.input_bbk.compatible.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.input_bbk.download.NetworkUtil;
import com.baidu.input_bbk.keyboard.CandidateScrollView;
import com.baidu.input_bbk.keyboard.KeyboardPanel;
import com.baidu.input_bbk.keyboard.SymbolListView;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.service.ImeHarness;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.settings.IMESettings.FlagName;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.CloudInputServer;

/**
 * Jobs 2, 3, 4, 5, 13 and 23 from the keyboard's start: keys tapped on the soft keyboard, what the
 * composing popup, the candidate bar, the 9-key column and the field then show.
 */
@RunWith(RobolectricTestRunner.class)
public class TypingJobTest {
    private ImeHarness h;

    @After
    public void stopServer() {
        // Runs after every test, including those that never start the server.
        CloudInputServer.stop();
        // netMode is static, so the reset keeps one test's network state from reaching the next.
        NetworkUtil.netMode = NetworkUtil.NET_NONE;
    }

    /** Starts the keyboard with the layout the settings store holds (its keyboard-mode number). */
    private void start(int keyboardMode, int inputType) {
        IMESettings.setIntFlag(FlagName.PREF_KEYBOARD_MODE, keyboardMode);
        h = ImeHarness.start(inputType);
        // Lets startup work posted with delays run before the first tap.
        pass(100);
    }

    private void pass(long millis) {
        // Advances the main looper's clock by millis, running every task due by then, then lets
        // the harness settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        h.idle();
    }

    private void type(String... keys) {
        for (String key : keys) {
            h.tap(key);
        }
    }

    /** The text of the composing popup, "" when it does not show. */
    private String composing() {
        // Both fields are private and read by name, so a rename in the service fails here at
        // runtime, not at compile time.
        Object popup = ReflectionHelpers.getField(h.ime, "candidatePopup");
        ViewGroup view = ReflectionHelpers.getField(popup, "composingView");
        // Returning "" rather than stale text lets a test assert that committing closed the popup.
        return view.isShown() ? ((TextView) view.getChildAt(0)).getText().toString() : "";
    }

    /** Taps {@code word} on the candidate bar. */
    private void tapCandidate(String word) {
        CandidateScrollView bar = ImeHarness.find(h.container(), CandidateScrollView.class);
        // The index comes from the responder's list, while the rectangle comes from the bar's
        // candidateRects, so the two lists must be in the same order.
        int i = KeyEventResponser.getInstance().getCandidateItems().indexOf(word);
        assertTrue(word + " in " + h.candidates(), i >= 0);
        Object rect = ((java.util.List<?>) ReflectionHelpers.getField(bar, "candidateRects")).get(i);
        float left = ReflectionHelpers.getField(rect, "left");
        float right = ReflectionHelpers.getField(rect, "right");
        // Rectangles are in scrolled content coordinates; subtracting getScrollX gives view
        // coordinates. For example, left 300, right 400 and scroll 250 give x = 350 - 250 = 100.
        ImeHarness.touch(bar, (left + right) / 2f - bar.getScrollX(), bar.getHeight() / 2f);
        h.idle();
    }

    /** Taps the row of the 9-key keyboard's left column that shows {@code text}. */
    private void tapColumn(String text) {
        ListView column = ImeHarness.find(h.container(), SymbolListView.class);
        // Only the rows on screen are children. The adapter position is the first visible position
        // plus the child index, so a row scrolled out of view is not found.
        for (int i = 0; i < column.getChildCount(); i++) {
            if (text.equals(column.getAdapter().getItem(column.getFirstVisiblePosition() + i))) {
                View row = column.getChildAt(i);
                ImeHarness.touch(column, column.getWidth() / 2f, (row.getTop() + row.getBottom()) / 2f);
                // Lets the work posted in the next 200 ms run, so the candidates reflect the
                // tapped row.
                pass(200);
                return;
            }
        }
        // Thrown when the text is not on any visible row, even if the adapter holds it.
        throw new AssertionError("no " + text + " in the column");
    }

    @Test
    public void pinyinOn26KeysComposesOffersCommitsAndFollowsOn() {
        start(1, InputType.TYPE_CLASS_TEXT);
        type("n", "i", "h", "a", "o");
        // The composing text shows the pinyin split into syllables with an apostrophe.
        assertEquals("ni'hao", composing());
        // Two syllables, ni and hao, so the top candidate must have length 2.
        assertEquals("one character per syllable first", 2, h.candidates().get(0).length());
        assertTrue(h.candidates().contains("你"));

        tapCandidate("你");
        // Picking 你 replaces only ni, and hao waits for its own pick.
        assertEquals("你hao", composing());
        tapCandidate("好");
        // Picking the last syllable commits the whole phrase and empties the composing popup.
        assertEquals("你好", h.text());
        assertEquals("", composing());
        type("n", "i");
        tapCandidate("你");
        // After 你 is committed, the bar offers words that can follow it.
        assertTrue("follow-on " + h.candidates(), h.candidates().contains("好"));
    }

    @Test
    public void pinyinOn9KeysOffersSyllablesInTheColumnAndCharacters() {
        start(0, InputType.TYPE_CLASS_TEXT);
        // On a phone keypad, 6 holds m and n and 4 holds i, so both mi and ni match.
        type("6", "4");
        assertTrue(h.candidates().contains("米") && h.candidates().contains("你"));
        // Choosing ni in the column narrows the candidates to that syllable, so 米 drops out.
        tapColumn("ni");
        assertFalse(h.candidates().contains("米"));
        tapCandidate("你");
        assertEquals("你", h.text());
    }

    @Test
    public void strokeKeysGiveCharacters() {
        start(4, InputType.TYPE_CLASS_TEXT);
        // Each stroke key shows its stroke in the composing text.
        type("一", "丨");
        assertEquals("一丨", composing());
        tapCandidate("十");
        assertEquals("十", h.text());
    }

    @Test
    public void englishOn26KeysCapitalisesTheSentenceStartAndShiftLocksCaps() {
        // Auto-capitalisation is on, so the word at the start of the field is offered capitalised.
        IMESettings.setBoolFlag(FlagName.PREF_EN_AUTOUPPER, true);
        start(6, InputType.TYPE_CLASS_TEXT);
        type("h", "e", "l", "l", "o");
        assertEquals("Hello", h.candidates().get(0));
        // The space commits Hello plus a space. One ⇧ keeps both o and k in capitals, so the field
        // ends as "Hello OK ".
        type("空格", "⇧", "o", "k", "⇧", "空格");
        assertEquals("Hello OK ", h.text());
    }

    @Test
    public void englishOn9KeysTakesTheLettersPickedInTheColumn() {
        IMESettings.setBoolFlag(FlagName.PREF_EN_AUTOUPPER, true);
        start(5, InputType.TYPE_CLASS_TEXT);
        // Keys 4, 3, 5, 5 and 6 hold ghi, def, jkl, jkl and mno. The column then picks h, e, l, l,
        // o in turn.
        type("4", "3", "5", "5", "6");
        for (String letter : new String[] {"h", "e", "l", "l", "o"}) {
            tapColumn(letter);
        }
        assertEquals("Hello", h.candidates().get(0));
        type("空格");
        assertEquals("Hello ", h.text());
        // Traced key by key: 3 gives e, 6 and 6 give n and n, 1 gives the apostrophe and 8 gives
        // u.
        type("3", "6", "6", "1", "8"); // key 1 inside a word is the apostrophe
        assertEquals("enn'u", h.candidates().get(0));
    }

    @Test
    public void atAfterANameOffersMailDomainsAndAPickCommitsIt() {
        // The email variation is what makes the @ lead to domain candidates.
        start(6, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        type("h", "i", "@");
        // On failure the message prints the list.
        assertTrue(h.candidates().toString(), h.candidates().contains("163.com"));
        tapCandidate("163.com");
        assertEquals("hi@163.com", h.text());
    }

    @Test
    public void fuzzyZEqualsZhAlsoOffersZhiCharacters() {
        IMESettings.setBoolFlag(FlagName.PREF_CH_FUZZY, true);
        start(1, InputType.TYPE_CLASS_TEXT);
        type("z", "i");
        assertTrue(h.candidates().indexOf("字") >= 0);
        // indexOf gives -1 for a missing word, so this also fails when 知 is absent. It checks that
        // zi words rank above zhi words.
        assertTrue(h.candidates().indexOf("字") < h.candidates().indexOf("知"));
    }

    @Test
    public void doubleSpellTypesTwoKeysPerSyllable() {
        IMESettings.setBoolFlag(FlagName.PREF_CH_DOUBLESPELL, true);
        start(1, InputType.TYPE_CLASS_TEXT);
        // Two keys make each syllable: n i gives ni and h k gives hao.
        type("n", "i", "h", "k");
        assertEquals("ni'hao", composing());
    }

    /** Network state as the system broadcasts it when a network of {@code type} connects. */
    private void connected(int type) {
        ConnectivityManager cm = (ConnectivityManager) h.ime.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the network that the shadow ConnectivityManager reports, then broadcasts the change
        // so that listeners for connectivity changes see it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        h.ime.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        h.idle();
    }

    /** The cloud popup's text view, once the server's answer shows in it (or after 1 s). */
    private TextView cloudCandidate() throws InterruptedException {
        KeyboardPanel popup = ReflectionHelpers.getField(h.ime, "keyboardPopup");
        // At most 50 rounds of 20 ms. The real sleep gives the server time to answer, since it
        // does not run on the paused looper clock; the looper is then advanced by the same amount.
        for (int i = 0; i < 50 && !popup.isShowing(); i++) {
            Thread.sleep(20);
            pass(20);
        }
        // Returned whether or not the popup showed; the callers check isShowing themselves.
        return ReflectionHelpers.getField(popup, "cloudText");
    }

    /** Starts the cloud stand-in; another test JVM on this machine may hold its port for a while. */
    private static void startCloudServer() throws Exception {
        // Up to 101 tries with 200 ms between them, about 20 s in all. The BindException from the
        // last try is then rethrown.
        for (int i = 0; ; i++) {
            try {
                CloudInputServer.start();
                return;
            } catch (java.net.BindException e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    @Test
    public void cloudCandidateShowsInItsPopupAndATapCommitsIt() throws Exception {
        startCloudServer();
        IMESettings.setCnCloudInputOption(0); // WLAN only
        start(1, InputType.TYPE_CLASS_TEXT);
        // Wi-Fi is connected to meet the WLAN-only option.
        connected(ConnectivityManager.TYPE_WIFI);
        type("w", "o", "m", "e", "n");
        TextView cloud = cloudCandidate();
        KeyboardPanel popup = ReflectionHelpers.getField(h.ime, "keyboardPopup");
        // The popup must be up, not only filled with text.
        assertTrue(popup.isShowing());
        assertEquals("我们", cloud.getText().toString());
        // A click on the cloud text commits it to the field.
        cloud.performClick();
        h.idle();
        assertEquals("我们", h.text());
    }

    @Test
    public void allNetworksModeWithConsentOffersTheCloudCandidateOnMobileData() throws Exception {
        startCloudServer();
        IMESettings.enablePermission(); // the network-use consent
        // Consent and the all-networks option together, then checked on mobile data rather than
        // Wi-Fi.
        IMESettings.setCnCloudInputOption(2); // all networks
        start(1, InputType.TYPE_CLASS_TEXT);
        connected(ConnectivityManager.TYPE_MOBILE);
        type("w", "o", "m", "e", "n");
        assertEquals("我们", cloudCandidate().getText().toString());
        assertTrue(((KeyboardPanel) ReflectionHelpers.getField(h.ime, "keyboardPopup")).isShowing());
    }

    @Test
    public void noCloudCandidateWhenTheServerIsSilentOrCloudInputIsOff() throws Exception {
        IMESettings.setCnCloudInputOption(0);
        start(1, InputType.TYPE_CLASS_TEXT);
        connected(ConnectivityManager.TYPE_WIFI);
        type("w", "o");
        // No server runs yet, so after the wait the popup must still be hidden.
        cloudCandidate();
        KeyboardPanel popup = ReflectionHelpers.getField(h.ime, "keyboardPopup");
        assertFalse(popup.isShowing());

        startCloudServer();
        // The server is now up, but cloud input is closed on the running keyboard.
        IMESettings.setCnCloudInputOption(3); // closed
        type("a", "i");
        cloudCandidate();
        assertFalse(popup.isShowing());
        // The composition went on across both checks: wo, then ai.
        assertEquals("wo'ai", composing());
    }
}
