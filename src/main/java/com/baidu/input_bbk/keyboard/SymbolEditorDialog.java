/*
 * A dialog-styled Activity for editing the symbol list of one input type (phone, number, Chinese
 * or English). Each list lives in its own private SharedPreferences file as entries "symbol0",
 * "symbol1" and so on, plus an "isUserDefi" boolean. On each resume, the type comes from the
 * "InputType" extra and the list is loaded and joined into the edit field. Each symbol is followed
 * by the separator string, and the start offset of each symbol is kept in symbolOffsets. A text
 * watcher, key listener, editor-action listener, touch listener and button listeners are each
 * constructed with this activity. An input-method-change receiver is registered in onCreate and
 * unregistered in onDestroy. Losing window focus finishes the activity.
 */
package com.baidu.input_bbk.keyboard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SymbolEditorDialog extends Activity {

    private List symbols = new ArrayList();

    String symbolText = "";
    private final int maxSymbols = 10;

    FloatingEditText editText;

    String currentText = "";
    /**
     * Start index of each symbol inside the joined text, rebuilt by refreshSymbols.
     */
    List<Integer> symbolOffsets = new ArrayList<Integer>();
    int cursorPos = 0;

    Button yesButton;

    private Button noButton;
    /**
     * Loaded from resources in onCreate. refreshSymbols depends on it, and the lifecycle
     * guarantees onCreate runs before that method is reached through onResume.
     */
    String separator = null;

    String lastText = "";
    int lastSelectionStart = 0;
    int lastSelectionEnd = 0;
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_CHINESE = 2;
    public static final int TYPE_ENGLISH = 3;
    boolean suppressWatcher = false;
    boolean fromUser = false;

    int textLength = 0;
    int selectionEnd = 0;
    public boolean hasFocus = true;

    String cnPrefName = "CnSymbolList";
    String enPrefName = "EnSymbolList";
    String numPrefName = "NumSymbolList";
    String phonePrefName = "PhoneSymbolList";
    int mType = TYPE_CHINESE;

    private BroadcastReceiver mReceiver = new SymbolInputMethodReceiver(this);

    /**
     * A missing "symbolN" key yields an empty string. An empty file has size 0, so the loop runs
     * zero times.
     */
    private List loadSymbols(String fileName) {

        SharedPreferences pref = this.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Map<String, ?> prefMap = pref.getAll();
        List symbols = new ArrayList();
        // one entry of the file is the "isUserDefi" flag, not a symbol
        for (int i = 0; i < prefMap.size() - 1; i++) {
            String symbol = pref.getString("symbol" + i, "");
            symbols.add(symbol);
        }

        return symbols;
    }

    final void setSoftInputVisible(boolean bVisible) {
        Context targetContext = editText.getContext();

        InputMethodManager imm = (InputMethodManager) targetContext
                .getSystemService(INPUT_METHOD_SERVICE);
        if (bVisible) {
            imm.showSoftInput(editText, 0);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Writes the list as "symbol0" through "symbol(n-1)" followed by the flag. A null list stores
     * only the flag.
     */
    final void saveSymbols(String fileName, String[] savedList, boolean isUserDefi) {
        SharedPreferences pref = this.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pref.edit();
        // The file is emptied first so entries left from a longer earlier list cannot survive.
        prefEditor.clear();
        prefEditor.apply();

        if (savedList != null) {
            for (int i = 0; i < savedList.length; i++) {
                prefEditor.putString("symbol" + i, savedList[i]);
            }
        }
        prefEditor.putBoolean("isUserDefi", isUserDefi);
        prefEditor.apply();
    }

    private void refreshSymbols() {
        // Unknown type values fall back to the Chinese list.
        switch (mType) {
            case TYPE_PHONE:
                symbols = loadSymbols(phonePrefName);
                break;
            case TYPE_NUMBER:
                symbols = loadSymbols(numPrefName);
                break;

            case TYPE_CHINESE:
                symbols = loadSymbols(cnPrefName);
                break;

            case TYPE_ENGLISH:
                symbols = loadSymbols(enPrefName);
                break;

            default:
                symbols = loadSymbols(cnPrefName);
                break;
        }

        symbolText = "";
        symbolOffsets.clear();
        // remember where each symbol starts in the joined text
        for (int i = 0; i < symbols.size(); i++) {
            if (i == 0) {
                symbolOffsets.add(0);
            } else {
                symbolOffsets.add(symbolOffsets.get(i - 1)
                        + ((String) symbols.get(i - 1)).length()
                        + separator.length());
            }

            if (i == symbols.size() - 1) {
                symbolText += (String) symbols.get(i) + separator;
            } else {
                symbolText += (String) symbols.get(i) + separator;
            }
        }
        cursorPos = symbolText.length();

        editText.setText(symbolText);

        // The cursor is read back from the field after setText, so the selection matches what the
        // field actually holds.
        cursorPos = editText.getText().length();

        editText.setSelection(cursorPos);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false without calling super means Enter never reaches the edit field or the
        // activity's own key handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setFinishOnTouchOutside(false);

        // Split touch is turned off on the window, the decor view and the editor layout, so only
        // one pointer at a time reaches these views.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SPLIT_TOUCH);

        ((ViewGroup) getWindow().getDecorView()).setMotionEventSplittingEnabled(false);

        getApplicationInfo().flags |= 0x100;

        setContentView(R.layout.symbol_editor);
        ((LinearLayout) findViewById(R.id.floweditor)).setMotionEventSplittingEnabled(false);
        editText = (FloatingEditText) findViewById(R.id.editText);
        editText.setInputType(1000);

        editText.setOnEditorActionListener(editorActionListener);
        editText.addTextChangedListener(textWatcher);
        editText.setOnKeyListener(keyListener);

        separator = this.getString(R.string.symbol_separator);

        editText.setOnTouchListener(new DialogTouchListener(this));

        yesButton = (Button) findViewById(R.id.button_yes);
        noButton = (Button) findViewById(R.id.button_no);

        yesButton.setOnClickListener(new ConfirmClickListener(this));
        noButton.setOnClickListener(new CancelClickListener(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_INPUT_METHOD_CHANGED);
        this.registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(mReceiver);
    }

    void onFocusChange(View view, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (view != null) {
            // The focus state is acted on 200 ms later by focusRunnable rather than immediately.
            view.postDelayed(focusRunnable, 200);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // TYPE_CHINESE is used when the extra is absent.
        mType = getIntent().getIntExtra("InputType", TYPE_CHINESE);
        refreshSymbols();

        if (editText != null) {
            onFocusChange(editText, true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Routing through the focus-loss path finishes the activity, so the dialog never comes
        // back after it is stopped.
        this.onWindowFocusChanged(false);
        ToastUtils.cancelToast();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            onFocusChange(editText, true);
        } else {
            onFocusChange(editText, false);
            // Any loss of window focus closes the dialog.
            finish();
        }
    }

    private Runnable focusRunnable = new SymbolEditorRefresher(this);

    private final TextView.OnEditorActionListener editorActionListener = new EditorActionListener(
            this);

    private TextWatcher textWatcher = new SymbolTextWatcher(this);

    private View.OnKeyListener keyListener = new BackspaceKeyListener(this);
}
