/*
 * Each test starts the input method in a text field, keeps its decor view as root, and follows
 * every tap with frame(). frame() idles the main looper for a second, idles the harness and draws
 * the window into a bitmap. Helpers turn view bounds into tap points: a fraction of the quick
 * bar's width, the centre of a view, or a cell in the first visible row of the candidate panel's
 * list. Assertions read the panel's mType and visibility, the committed text, the recorded started
 * intents, and state kept in the KeyEventResponser, InputMethodStateManager and ComposingView
 * singletons or statics.
 */
package com.baidu.input_bbk.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethod;
import android.widget.GridView;

import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.service.ImeHarness;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.SettingsMain;
import com.baidu.input_bbk.state.InputMethodStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * Jobs 8 (switch panel), 9 (symbol, emoji and kaomoji panels, the expanded candidate list), 10
 * (symbol editor), 15 (clipboard) and 17 (composing edit mode), driven by taps on the running
 * keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    /**
     * Stays null until start() runs, and every test calls start() before using the helpers.
     */
    private ImeHarness h;
    private View root;

    private void start() {
        h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        root = h.ime.getWindow().getWindow().getDecorView();
        frame();
    }

    /** Lets a second pass, then draws the window once as a frame would. */
    private void frame() {
        // Drawing runs the views' draw code as a real frame would. The root must already have a
        // nonzero size, because Bitmap.createBitmap rejects a zero width or height.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        h.idle();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private void tap(View v, float x, float y) {
        ImeHarness.touch(v, x, y);
        // Each tap is followed by a frame, so the next lookup sees the views that the tap showed
        // or hid.
        frame();
    }

    private void tapCenter(View v) {
        tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    private void key(String name) {
        // Presses the key by its name through the harness and then runs a frame.
        h.tap(name);
        frame();
    }

    /** Taps the quick bar of a container at a fraction of its width (see quickbar_common.xml). */
    private void tapQuickBar(int containerId, float fraction) {
        View bar = root.findViewById(containerId).findViewById(R.id.candidate_quick_view);
        // x is a share of the bar's own width, so a 1000 px bar tapped at 0.7 is hit at x 700. The
        // tests use 0.1 for the emoji panel, 0.3 for settings, 0.7 for the switch panel and 0.9 to
        // hide the keyboard.
        tap(bar, bar.getWidth() * fraction, bar.getHeight() / 2f);
    }

    private CandidateKeyboardContainer panel() {
        return (CandidateKeyboardContainer) root.findViewById(R.id.soft_candidate_keyboard);
    }

    /** Taps cell i of the first visible row of the panel's list. */
    private void tapCell(int i) {
        // The cell's left is measured within the row and the row's top within the list. The tap
        // therefore lands at the cell's centre horizontally and the row's centre vertically, in
        // the list's coordinates.
        ViewGroup row = (ViewGroup) panel().candidateList.getChildAt(0);
        View cell = row.getChildAt(i);
        tap(panel().candidateList, cell.getLeft() + cell.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    @Test
    public void emojiPanelTabsAndCommit() {
        start();
        // The 0.1 share opens the panel as type 1 in an ordinary field; the clipboard test sees
        // type 2 for another package.
        tapQuickBar(R.id.candidate_area_hz, 0.1f);
        assertEquals(View.VISIBLE, panel().getVisibility());
        assertEquals(1, panel().mType);
        TabView tabs = panel().tabView;
        float x = 1;
        // Scans in 1 px steps along y 1 until the tab view reports tab index 1, and then taps that
        // first x.
        while (tabs.getTabIndexAt(x, 1) != 1) {
            x++;
        }
        tap(tabs, x, 1);
        tapCell(0);
        // The committed text must begin with the escaped character. Unlike the kaomoji case, the
        // panel stays open after the commit.
        assertTrue(h.text(), h.text().startsWith("\uD83D\uDC36"));
        assertEquals(View.VISIBLE, panel().getVisibility());
    }

    @Test
    public void symbolPanelPagesLocksAndCommits() {
        start();
        // The key named -14 opens the symbol panel, type 0.
        key("-14");
        CandidateKeyboardContainer panel = panel();
        assertEquals(0, panel.mType);
        // The panel must offer one tab for each entry of the ChoiceItem string array.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.ChoiceItem).length,
                panel.dataManager.getChoiceItemsByType(0).size()); // its tabs
        // A fresh panel shows its first page and has more pages below it; paging down makes paging
        // up possible.
        assertTrue(!panel.candidateList.canPageUp() && panel.candidateList.canPageDown());
        tapCenter(panel.findViewById(R.id.page_next_btn));
        assertTrue(panel.candidateList.canPageUp());
        tapCenter(panel.findViewById(R.id.page_before_btn));
        // The lock state is stored under is_symbol_lock in the default preferences file, named
        // after the package with a _preferences suffix.
        tapCenter(panel.findViewById(R.id.lock_group));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0).getBoolean("is_symbol_lock", false));
        // With the lock on, a commit leaves the panel open; after the second lock tap, the commit
        // of cell 1 closes it.
        tapCell(0);
        assertEquals("，", h.text());
        assertEquals(View.VISIBLE, panel.getVisibility());
        tapCenter(panel.findViewById(R.id.lock_group));
        tapCell(1);
        assertEquals("，。", h.text());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void kaomojiCommitClosesPanel() {
        start();
        tapQuickBar(R.id.candidate_area_hz, 0.1f);
        // This button switches the open panel to type 7, whose first cell commits and closes the
        // panel.
        tapCenter(panel().findViewById(R.id.cand_emoji_quick_view));
        assertEquals(7, panel().mType);
        tapCell(0);
        assertEquals("^_^", h.text());
        assertEquals(View.GONE, panel().getVisibility());
    }

    @Test
    public void moreExpandsCandidatesAndPickCommits() {
        start();
        // Two key presses create composing input so there are candidates. The child with id 0 in
        // the candidate area is the control that opens the expanded list, type 3.
        key("13");
        key("11");
        tapCenter(root.findViewById(R.id.candidate_area_hz).findViewById(0));
        assertEquals(3, panel().mType);
        // The first visible candidate is captured before the tap, because the commit changes the
        // candidate state.
        String first = String.valueOf(KeyEventResponser.getInstance().getVisibleCandidates().get(0));
        tapCell(0);
        assertEquals(first, h.text());
    }

    @Test
    public void quickBarOpensSettingsAndHidesTheKeyboard() {
        start();
        tapQuickBar(R.id.candidate_area_hz, 0.3f);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsMain.class.getName(), settings.getComponent().getClassName());

        // The keyboard is shown again so the 0.9 tap is checked from a visible input view.
        h.show();
        assertTrue(h.ime.isInputViewShown());
        tapQuickBar(R.id.candidate_area_hz, 0.9f);
        assertFalse(h.ime.isInputViewShown());
    }

    @Test
    public void switchPanelToHandwritingAndBack() {
        start();
        tapQuickBar(R.id.candidate_area_hz, 0.7f);
        View panel = root.findViewById(R.id.switch_view_soft);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Child 2 of the soft switch grid leads to handwriting. The way back goes through the
        // handwriting quick bar and the switch_view grid, where child 0 restores the T9 pinyin
        // layout.
        tapCenter(((GridView) panel.findViewById(R.id.switch_view_grid)).getChildAt(2));
        assertEquals(R.id.hand_write_container, InputMethodStateManager.getInstance().getMainContainerId());
        tapQuickBar(R.id.hw_quickbar_area, 0.7f);
        tapCenter(((GridView) root.findViewById(R.id.switch_view).findViewById(R.id.switch_view_grid)).getChildAt(0));
        assertEquals(R.xml.skb_pinyin_t9, InputMethodStateManager.getInstance().getCurrentSkb());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tap is placed by the text's measured width
    public void composingEditModePlacesCursorAndCancelClears() {
        start();
        // Five key presses build the composing text. The popup is read from the input method's
        // candidatePopup field.
        for (String k : new String[] {"13", "11", "11", "9", "13"}) {
            key(k);
        }
        ComposingView composer = ReflectionHelpers.getField(h.ime, "candidatePopup");
        assertTrue(composer.isShowing());
        tapCenter(composer.composingView);
        assertTrue(ComposingView.editMode);
        FloatingEditText editor = composer.editor;
        assertEquals(KeyEventResponser.getInstance().getComposingText(), editor.getText().toString());
        // mi'h'wo: a tap just after the i puts the cursor after the second key
        tap(editor, editor.getPaddingLeft() + editor.getLayout().getPrimaryHorizontal(2), editor.getHeight() / 2f);
        // Three things must agree on the cursor: the static editCursor, the editor's selection and
        // KeyEventResponser's pending count.
        assertEquals(2, ComposingView.editCursor);
        assertEquals(editor.getSelectionStart(), ComposingView.editCursor);
        assertEquals(ComposingView.editCursor, KeyEventResponser.getInstance().getPendingCount());
        tapCenter(((View) editor.getParent()).findViewById(R.id.button_cancel));
        // Cancel must end edit mode, hide the popup and leave no active composing state, all three
        // at once.
        assertFalse(ComposingView.editMode || composer.isShowing() || KeyEventResponser.getInstance().isSkbActive());
    }

    @Test
    public void emojiTapInWechatCopiesPastesAndRestoresClip() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // A known clip is placed before the keyboard starts, so the test can check it is put back
        // after the emoji commit.
        clipboard.setPrimaryClip(ClipData.newPlainText("old", "old"));
        start();
        // The editor's package is changed after the field is up. With this package the quick bar
        // opens panel type 2 instead of type 1.
        h.ime.getCurrentInputEditorInfo().packageName = "com.tencent.mm";
        tapQuickBar(R.id.candidate_area_hz, 0.1f);
        assertEquals(2, panel().mType);
        tapCell(0);
        assertTrue(h.text(), h.text().startsWith("\uD83D\uDE00"));
        // The emoji reached the field, and the clipboard still holds the earlier clip rather than
        // the emoji.
        assertEquals("old", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void symbolEditorSavesIntoNineKeyColumn() {
        start();
        // The first child of keyboard_view is the symbol column. It is scrolled to its last item
        // and a frame lays that item out, so the add cell is the last visible child.
        SymbolListView column = (SymbolListView) ((ViewGroup) root.findViewById(R.id.keyboard_view)).getChildAt(0);
        column.setSelection(column.getCount() - 1);
        frame();
        View add = column.getChildAt(column.getLastVisiblePosition() - column.getFirstVisiblePosition());
        tap(column, add.getLeft() + add.getWidth() / 2f, add.getTop() + add.getHeight() / 2f);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SymbolEditorDialog.class.getName(), intent.getComponent().getClassName());
        // The dialog is built from the recorded intent, since Robolectric does not launch it.
        SymbolEditorDialog dialog = Robolectric.buildActivity(SymbolEditorDialog.class, intent).setup().get();
        dialog.editText.getText().insert(dialog.editText.getSelectionStart(), "★");
        dialog.editText.getText().insert(dialog.editText.getSelectionStart(), "☆");
        // Each insert adds the symbol followed by a space at the cursor, so two inserts append the
        // text ★, space, ☆, space.
        assertEquals(dialog.symbolText + "★ ☆ ", dialog.editText.getText().toString());
        tapCenter(dialog.findViewById(R.id.button_yes));
        // Restarting input through the input method interface makes the column reload. The last
        // saved symbol must then sit just before the column's final entry.
        InputMethod im = h.ime.onCreateInputMethodInterface();
        im.restartInput(h.ime.getCurrentInputConnection(), h.ime.getCurrentInputEditorInfo());
        frame();
        assertEquals("☆", column.adapter.getItem(column.adapter.getCount() - 2));
    }
}
