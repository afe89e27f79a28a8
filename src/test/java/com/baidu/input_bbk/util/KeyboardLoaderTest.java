/*
 * Loads the keyboard XML files through KeyboardLoader at a fixed 1000×400 size and checks the
 * geometry and key attributes it produces. Because the size is fixed, every position can be
 * asserted as a plain number: four rows of 100 each, keys placed edge to edge, and a nine-key
 * symbol column that spans rows. The last test goes through ResourceCache to check that it re-lays
 * out a cached keyboard when asked and returns null for a file that has no keyboard element.
 */
package com.baidu.input_bbk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.input_bbk.model.Keyboard;
import com.baidu.input_bbk.model.ResourceCache;
import com.baidu.input_bbk.model.SoftKey;
import com.baidu.input_bbk.service.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The keyboard files' rules as KeyboardLoader reads them: rows stack, keys follow each other across
 * the width, the 9-key grids leave the symbol column, key styles, and labels per shift state.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardLoaderTest {

    /**
     * 1000 wide by 400 high, so a four-row keyboard gets rows 100 high at tops 0, 100, 200 and
     * 300.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private Keyboard load(int id) {
        return new KeyboardLoader(context).loadKeyboard(id, 1000, 400);
    }

    /**
     * getKeys() is not typed as a list of SoftKey, so the cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    private static List<SoftKey> keys(Keyboard keyboard, int row) {
        return (List<SoftKey>) keyboard.getRow(row).getKeys();
    }

    @Test
    public void rowsStackAndKeysFollowEachOther() {
        Keyboard keyboard = load(R.xml.skb_pinyin_qwerty);
        assertEquals(4, keyboard.getRowCount());
        for (int i = 0; i < 4; i++) {
            List<SoftKey> keys = keys(keyboard, i);
            for (int j = 1; j < keys.size(); j++) {
                // A tolerance of 1 allows for rounding when fractional key widths are turned into
                // whole pixels.
                assertEquals(keys.get(j - 1).mRight, keys.get(j).mLeft, 1);
                assertEquals(100 * i, keys.get(j).mTop);
                assertEquals(100, keys.get(j).getKeyHeight());
            }
            // the second row is centred by its gap
            assertEquals(i == 1 ? 950 : 1000, keys.get(keys.size() - 1).mRight, 1);
        }
        SoftKey q = keys(keyboard, 0).get(0);
        assertEquals(45, q.getKeyCode());
        assertEquals(8, q.getLongPressCode());
        assertTrue(q.needsPreview());
        // The second row's gap of 50 on the left puts its first key at 50, and its last key ends
        // at 950 instead of 1000.
        assertEquals("a row's gap moves its first key", 50, keys(keyboard, 1).get(0).mLeft);
        assertEquals("keys without a long-press code repeat their own", 29, keys(keyboard, 1).get(0).getLongPressCode());
    }

    @Test
    public void nineKeyGridsLeaveTheSymbolColumn() {
        Keyboard keyboard = load(R.xml.skb_pinyin_t9);
        assertTrue(keyboard.hasSymbolList());
        SoftKey column = keys(keyboard, 0).get(0);
        assertTrue(column.getSymbolListSize() > 0);
        // The symbol column's key starts in row 0 but its bottom is 300, so it covers rows 0 to 2.
        assertEquals("the column spans three rows", 300, column.mBottom);
        // A point at x 50, y 150 lies in the column's area on row 1, yet findKey returns null
        // there: that area belongs to the symbol list, not to a key.
        assertNull("its keys are the symbol list's", keyboard.findKey(50, 150, true, 0));
        SoftKey four = keys(keyboard, 1).get(0);
        assertEquals(11, four.getKeyCode());
        assertEquals(column.mRight, four.mLeft);
        // Row 1 spans y 100 to 200, so y 150 just inside the 4 key's left edge finds that key.
        assertSame(four, keyboard.findKey(four.mLeft + 5, 150, true, 0));
        assertEquals("4", four.getSubLabel());
        assertEquals("GHI", four.getSubLabelUpper());
    }

    @Test
    public void stylesAndLabelsFollowKeyKindAndShiftState() {
        Keyboard keyboard = load(R.xml.skb_en_qwerty);
        SoftKey letter = keys(keyboard, 0).get(0);
        SoftKey shift = keys(keyboard, 2).get(0);
        List<SoftKey> bottom = keys(keyboard, 3);
        SoftKey space = bottom.get(4);
        SoftKey enter = bottom.get(bottom.size() - 1);
        assertEquals(115, shift.getKeyCode());
        assertNotSame(letter.getIconNormalStyle(), shift.getIconNormalStyle());
        assertEquals(66, enter.getKeyCode());
        assertEquals(2, enter.getStyleIndex());
        assertNotNull("the style's icon for code 66", enter.getIcon());
        assertEquals(context.getString(R.string.kbd_space), space.getLabel());

        letter.changeCase(true);
        assertEquals("Q", letter.getLabel());
        letter.changeCase(false);
        assertEquals("q", letter.getLabel());
        // On the English nine-key layout the third key of the first row shows 2 as its label;
        // shifting changes only its upper sub-label, to ABC.
        SoftKey abc = keys(load(R.xml.skb_en_t9), 0).get(2);
        abc.changeCase(true);
        assertEquals("ABC", abc.getSubLabelUpper());
        assertEquals("2", abc.getLabel());
    }

    @Test
    public void cacheRelaysOutItsKeyboardAndRetriesWhatFailed() {
        ResourceCache cache = ResourceCache.getInstance();
        Keyboard keyboard = cache.getKeyboard(R.xml.skb_num, 1000, 400, context, true);
        // Asking for the same layout at 500×200 with the last argument true gives back the same
        // object, re-laid out so the first row now ends at 500.
        assertSame(keyboard, cache.getKeyboard(R.xml.skb_num, 500, 200, context, true));
        assertEquals(500, keys(keyboard, 0).get(keys(keyboard, 0).size() - 1).mRight, 1);
        // With false the cache returns a different keyboard object.
        assertFalse(keyboard == cache.getKeyboard(R.xml.skb_num, 500, 200, context, false));

        // quickbar_common has no keyboard element, so the loader gives null, and the cache passes
        // that null on.
        assertNull("a file without <keyboard>", new KeyboardLoader(context).loadKeyboard(R.xml.quickbar_common, 100, 100));
        assertNull(cache.getKeyboard(R.xml.quickbar_common, 100, 100, context, true));
    }
}
