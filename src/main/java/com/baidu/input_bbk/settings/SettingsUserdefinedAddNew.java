/*
 * Editor for one user-defined phrase, opened with the extras key, value and mode, plus pos for
 * edits. initViews fills the two fields from those extras, limits each to 32 characters and
 * attaches text watchers. saveEntry checks the code and text, then adds or edits through the
 * phrase store and finishes. While this screen is in front, onResume sets a keyboard state flag on
 * the input method state manager and onPause clears it.
 */
package com.baidu.input_bbk.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.input.pub.PhraseInfo;
import com.baidu.input_bbk.compatible.EngineFactory;
import com.baidu.input_bbk.compatible.engine.SkbApi;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.widget.BbkTitleView;

public class SettingsUserdefinedAddNew extends BaseSettingsActivity
{
  BbkTitleView titleView = null;

  EditText keyEdit = null;
  EditText valueEdit = null;
  private InputMethodStateManager configManager;
  private String keyText = null;
  private String valueText = null;
  private int mPos;
  private final int phraseType = 3;
  private String mode = "";
  private SkbApi phraseStore = null;

  /**
   * The code must match lowercase letters and digits only, and an empty code fails that check
   * first; an empty text gets its own message. If mode is neither add nor edit, nothing is saved
   * but the screen still finishes. A nonzero store result shows a message before finishing.
   */
  final void saveEntry()
  {
    this.keyText = this.keyEdit.getText().toString();
    this.valueText = this.valueEdit.getText().toString();

    if (!this.keyText.matches("[a-z0-9]+")) {
      Toast.makeText(this, R.string.set_up_userdefined_tips1, 500).show();
    } else if (this.keyText.length() <= 0) {
      Toast.makeText(this, R.string.set_up_userdefined_tips2, 500).show();
    } else if (this.valueText.length() <= 0) {
      Toast.makeText(this, R.string.set_up_userdefined_tips3, 500).show();
    } else {
      PhraseInfo info = new PhraseInfo();
      int code = 0;

      if ("add".equals(this.mode)) {
        code = this.phraseStore.addUserWord(this.valueText, this.keyText, this.phraseType);
      } else if ("edit".equals(this.mode)) {
        code = this.phraseStore.editUserWord(this.valueText, this.keyText, this.mPos, this.phraseType);
      }

      if (code != 0) {
        Toast.makeText(this, R.string.set_up_userdefined_tips4, 200).show();
      }
      finish();
    }
  }

  /**
   * Hides the soft keyboard through the key field's window token, but only when the input method
   * manager reports it active.
   */
  final void hideKeyboard() {
    getBaseContext();
    InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService("input_method");
    if (mInputMethodManager.isActive()) {
      mInputMethodManager.hideSoftInputFromWindow(this.keyEdit.getWindowToken(), 0);
    }
  }

  protected void initViews()
  {
    super.initViews();

    this.titleView = ((BbkTitleView)findViewById(R.id.set_titlebar));
    this.titleView.setCenterText(getString(R.string.set_up_userdefined));

    this.titleView.setLeftButtonIcon(2);
    this.titleView.showLeftButton();
    this.titleView.setLeftButtonClickListener(new SaveAndFinishListener(this));
    this.titleView.setRightButtonText(getString(R.string.set_up_userdefined_save));
    this.titleView.showRightButton();
    this.titleView.setRightButtonClickListener(new SaveListener(this));

    this.keyEdit = ((EditText)findViewById(R.id.key));
    this.keyEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
    this.keyEdit.addTextChangedListener(new LowercaseTextWatcher(this));
    this.keyEdit.requestFocus();

    this.valueEdit = ((EditText)findViewById(R.id.value));
    this.valueEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
    this.valueEdit.addTextChangedListener(new ValueTextWatcher(this));

    // Extras are read after both fields exist; add mode passes empty strings, and a missing pos
    // defaults to 0.
    this.keyText = getIntent().getStringExtra("key");
    this.valueText = getIntent().getStringExtra("value");
    this.mode = getIntent().getStringExtra("mode");
    this.mPos = getIntent().getIntExtra("pos", 0);

    this.keyEdit.setText(this.keyText);
    // Places the cursor after the preset text so typing continues at the end.
    this.keyEdit.setSelection(this.keyEdit.getText().length());

    this.valueEdit.setText(this.valueText);
    this.valueEdit.setSelection(this.valueEdit.getText().length());
  }

  protected void setContentLayout()
  {
    super.setContentLayout();
    setContentView(R.layout.set_userdefined_addnew);
  }

  /**
   * The store is created only after super.onCreate returns, so initViews, which runs inside it,
   * cannot use the store.
   */
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.configManager = InputMethodStateManager.getInstance();
    this.phraseStore = ((SkbApi)EngineFactory.createEngine(EngineFactory.ENGINE_SKB, null));
  }

  protected void onPause()
  {
    super.onPause();
    InputMethodStateManager.setKeyboardStateFlag(false);
  }

  protected void onResume()
  {
    super.onResume();
    InputMethodStateManager.setKeyboardStateFlag(true);
  }
}
