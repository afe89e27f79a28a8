/*
 * Works on the engine's singletons directly rather than through views. type turns letters into key
 * codes and idles the main looper after each key. candidates reads the engine's list, and pick
 * makes a tap's engine calls by index. Each test then checks the composing word, the last
 * committed word or the order of the candidates.
 */
package com.baidu.input_bbk.compatible.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;

import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.model.KeyTouch;
import com.baidu.input_bbk.service.ImeHarness;
import com.baidu.input_bbk.settings.IMESettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The engine rules the typing jobs rest on (segmentation, selection, delete undo, learning), fed
 * at the engine's entry: keys through KeyEventResponser.add, picks with the calls
 * KeyEventResponser.commitSkbCandidate makes. The keyboard runs on 26-key pinyin.
 */
@RunWith(RobolectricTestRunner.class)
public class SkbEngineTest {
    private KeyEventResponser ker;
    private SkbEngine engine;

    @Before
    public void startKeyboard() {
        // The mode is set before start, so the harness comes up on that layout.
        IMESettings.setIntFlag(IMESettings.FlagName.PREF_KEYBOARD_MODE, 1);
        ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        ker = KeyEventResponser.getInstance();
        engine = SkbEngine.getInstance();
    }

    private void type(String keys) {
        for (char c : keys.toCharArray()) {
            // 'a' is code 29 and each later letter is one more, so 'n' is 29+13=42. The apostrophe
            // is -15.
            int code = c == '\'' ? -15 : 29 + c - 'a';
            ker.add(new KeyTouch(code, (short) 10, (short) 10));
            // Idling after each key lets the work that key posted finish before the next key
            // arrives.
            ShadowLooper.idleMainLooper();
        }
    }

    private List candidates() {
        return engine.getHistoryList();
    }

    /** What commitSkbCandidate does with a tap on the candidate. */
    private void pick(String word) {
        int index = candidates().indexOf(word);
        // The message prints the whole list when the word is missing, and the assert stops index
        // -1 from reaching the engine.
        assertTrue(word + " in " + candidates(), index >= 0);
        engine.isLocked(index);
        engine.hasEntry(index);
    }

    @Test
    public void apostropheSplitsTheSyllables() {
        type("xian");
        assertEquals("xian", engine.getCurrentWord());
        // Resets the composition so that xi'an starts fresh.
        engine.clearAll();
        type("xi'an");
        assertEquals("xi'an", engine.getCurrentWord());
        pick("西");
        // Only the first syllable is replaced; "an" stays as pinyin.
        assertEquals("西an", engine.getCurrentWord());
    }

    @Test
    public void deleteUndoesTheChosenCandidateThenKeys() {
        type("nihao");
        pick("你");
        // The first delete undoes the pick and brings back the full pinyin.
        ker.add(new KeyTouch(67, (short) 10, (short) 10));
        assertEquals("ni'hao", engine.getCurrentWord());
        // The second delete removes the last letter.
        ker.add(new KeyTouch(67, (short) 10, (short) 10));
        assertEquals("ni'ha", engine.getCurrentWord());
    }

    @Test
    public void aCommittedWordComesFirstUntilDefaultWordsAreRestored() {
        type("nihao");
        pick("你");
        pick("好");
        assertEquals("你好", engine.getLastWord());
        type("nihao");
        // The committed phrase has been learnt and now ranks first.
        assertEquals("你好", candidates().get(0));
        engine.clearAll();
        // After clearAll, running FlushRunnable and attaching the context again, the learnt phrase
        // is gone from the list entirely, not just moved down.
        new FlushRunnable(engine).run();
        engine.attachContext(RuntimeEnvironment.getApplication());
        type("nihao");
        assertFalse(candidates().contains("你好"));
    }
}
