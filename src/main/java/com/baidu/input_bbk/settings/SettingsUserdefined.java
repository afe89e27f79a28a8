/*
 * Screen listing user-defined phrases, with the code on the left and the text on the right, read
 * from the engine's phrase store, plus a select mode for bulk deletion. onResume rebuilds the rows
 * from the store, clears the selection and redraws the title bar. In normal mode a row click opens
 * SettingsUserdefinedAddNew to add or edit; in select mode it toggles that row's selection. The
 * mode field, the items list and the allSelected flag are shared state that the title bar, the
 * delete button and the selection helpers keep in step. Mode-switch animations go through the
 * static effectHelper, which holds the list view from onCreate until onDestroy.
 */
package com.baidu.input_bbk.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.input.pub.PhraseInfo;
import com.baidu.input_bbk.compatible.EngineFactory;
import com.baidu.input_bbk.compatible.engine.SkbApi;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.widget.AlertDialog;
import com.baidu.input_bbk.widget.BbkTitleView;
import com.baidu.input_bbk.widget.MarkupView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SettingsUserdefined extends BaseSettingsActivity
{
  /**
   * Mode codes stored in mMode; the code here only compares them for equality.
   */
  public final int MODE_NORMAL = 4096;
  public final int MODE_SELECT = 4098;
  public final int MODE_DELETE = 4097;
  public final int MODE_EDIT = 4099;
  /**
   * Static, so one helper serves every instance; onCreate gives it the list view and onDestroy
   * sets that back to null.
   */
  public static ListEffectHelper effectHelper = new ListEffectHelper();

  /**
   * Passed to every store call on this screen, so only this group of entries is read or changed.
   */
  private final int phraseType = 3;
  /**
   * onResume always resets the mode to MODE_NORMAL.
   */
  int mMode = MODE_NORMAL;
  private BbkTitleView titleView = null;
  ListView mListView = null;

  MarkupView deleteView = null;
  private Button deleteButton = null;
  private AlertDialog.Builder dialogBuilder = null;
  private AlertDialog dialog = null;
  private PhraseInfo phraseInfo = null;
  private SkbApi phraseStore;
  private boolean allSelected = false;
  /**
   * CheckPreference rows kept in the same order as the store's word list, so a row's index is also
   * its position in the store.
   */
  private List items = new ArrayList();
  private final String addItemsKey = "set_userdefined_additems";
  private final String itemsKey = "set_userdefined_items";
  private Preference addItemPreference = null;
  private PreferenceCategory itemsCategory = null;

  protected boolean hasPendingRefresh = false;

  /**
   * Clears both the category and items before adding, so calling it again never duplicates rows.
   * Each row's id is its index, and edit mode later sends that id as pos; for example, the third
   * entry gets id 2.
   */
  private void reloadItems()
  {
    this.itemsCategory.removeAll();
    this.items.clear();
    List tmpList = this.phraseStore.getWordList(this.phraseType);
    for (int i = 0; i < tmpList.size(); i++) {
      CheckPreference pref = new CheckPreference(this);
      pref.setLeftText(((PhraseInfo)tmpList.get(i)).getCode());
      pref.setRightText(((PhraseInfo)tmpList.get(i)).getWord());
      pref.setId(i);
      this.itemsCategory.addItemFromInflater(pref);
      this.items.add(pref);
    }
  }

  /**
   * In select and delete modes the labels and count are refreshed, the right button reads Cancel,
   * and the add row is disabled so no new entry can be started during a selection.
   */
  final void updateTitleBar() {
    // MODE_EDIT uses the same title bar as normal mode.
    if ((this.mMode == MODE_NORMAL) || (this.mMode == MODE_EDIT)) {
      this.titleView.setLeftButtonIcon(2);
      this.titleView.showLeftButton();
      this.titleView.setLeftButtonIcon(2);
      this.titleView.setRightButtonText(getString(R.string.set_edit));
      this.titleView.showRightButton();

      this.addItemPreference.setEnabled(true);

      // An empty list leaves nothing to edit, so the right button is disabled and hidden.
      if (this.items.size() <= 0) {
        this.titleView.getRightButton().setEnabled(false);
        this.titleView.hideRightButton();
      } else {
        this.titleView.setRightButtonEnable(true);
      }
    } else if ((this.mMode == MODE_SELECT) || (this.mMode == MODE_DELETE)) {
      updateDeleteButton();

      this.titleView.getRightButton().setText(R.string.set_cancel);
      this.addItemPreference.setEnabled(false);
    }
  }

  /**
   * Unlike deselectAll, this also resets allSelected, so the next select-all click selects every
   * row instead of clearing them.
   */
  final void clearSelection() {
    for (int i = 0; i < this.items.size(); i++) {
      CheckPreference pref = (CheckPreference)this.items.get(i);
      pref.setSelected(false);
    }
    this.allSelected = false;
    this.deleteButton.setEnabled(false);
  }

  /**
   * Counts selected rows in one full pass; an empty list gives 0.
   */
  private int getSelectedCount()
  {
    int cnt = 0;
    for (int i = 0; i < this.items.size(); i++) {
      CheckPreference pref = (CheckPreference)this.items.get(i);
      if (pref.isSelected()) {
        cnt++;
      }
    }
    return cnt;
  }

  /**
   * Leaves allSelected untouched; onLeftButtonClick sets it before calling.
   */
  private void deselectAll() {
    for (int i = 0; i < this.items.size(); i++) {
      CheckPreference pref = (CheckPreference)this.items.get(i);
      pref.setSelected(false);
    }
    this.deleteButton.setEnabled(false);
  }

  /**
   * Visits rows from last to first and passes each selected row's index to the store, then reloads
   * so that items and the list again match the store.
   */
  final void deleteSelected() {
    for (int i = this.items.size() - 1; i >= 0; i--) {
      CheckPreference pref = (CheckPreference)this.items.get(i);
      if (!pref.isSelected()) {
        continue;
      }
      this.phraseStore.getWordAt(i, this.phraseType);
    }
    reloadItems();
  }

  /**
   * Sets the left title button to select-none or select-all according to allSelected, and sets the
   * delete button to its label followed by the live count in brackets, such as (3) for three
   * selected rows.
   */
  private void updateDeleteButton() {
    if (this.allSelected)
    {
      this.titleView.setLeftButtonText(getString(R.string.set_up_userdefined_selectnone));
      this.titleView.showLeftButton();
    }
    else {
      this.titleView.setLeftButtonText(getString(R.string.set_up_userdefined_selectall));
      this.titleView.showLeftButton();
    }

    this.deleteButton.setText(getString(R.string.set_up_userdefined_delete) + "(" + getSelectedCount() + ")");
  }

  /**
   * In normal mode the left button closes the screen. In select mode it flips allSelected first
   * and then selects or clears all rows. In every non-normal mode the labels are refreshed
   * afterwards.
   */
  final void onLeftButtonClick() {
    if (this.mMode == MODE_NORMAL) {
      finish();
    } else {
      if (this.mMode == MODE_SELECT) {
        if (this.allSelected) {
          this.allSelected = false;
          deselectAll();
        } else {
          this.allSelected = true;
          selectAll();
        }
      }
      updateDeleteButton();
    }
  }

  /**
   * From normal mode this starts the edit transition; from select mode it returns to normal. Both
   * paths clear the selection and redraw the title bar, other modes ignore the click, and mMode
   * itself is not changed here.
   */
  final void onRightButtonClick()
  {
    if (this.mMode == MODE_NORMAL) {
      effectHelper.switchToEditModel();
      clearSelection();
      updateTitleBar();
    } else if (this.mMode == MODE_SELECT) {
      effectHelper.switchToNormal();
      clearSelection();
      updateTitleBar();
    }
  }

  /**
   * Reuses one builder and resets its title and buttons on every call. The message uses the plural
   * text when more than 1 row is selected and the singular text for exactly 1; with 0 selected no
   * message is set here, so the builder keeps any earlier one.
   */
  final void showDeleteDialog() {
    if (this.dialogBuilder == null) {
      this.dialogBuilder = new AlertDialog.Builder(this);
    }
    this.dialogBuilder.setTitle(R.string.set_up_userdefined_dialog_title);
    this.dialogBuilder.setPositiveButton(R.string.set_up_userdefined_dialog_positive, new ConfirmSwitchListener(this));
    this.dialogBuilder.setNegativeButton(R.string.set_up_userdefined_dialog_negative, new EmptyDialogListener(this));

    int cnt = getSelectedCount();
    if (cnt > 1)
      this.dialogBuilder.setMessage(cnt + " " + getString(R.string.set_up_userdefined_dialog_tips2));
    else if (cnt == 1) {
      this.dialogBuilder.setMessage(cnt + " " + getString(R.string.set_up_userdefined_dialog_tips));
    }

    this.dialog = this.dialogBuilder.create();
    this.dialog.show();
  }

  /**
   * Ticks every row, then enables the delete button only if at least one row ended up selected, so
   * an empty list keeps it disabled.
   */
  private void selectAll() {
    for (int i = 0; i < this.items.size(); i++) {
      CheckPreference pref = (CheckPreference)this.items.get(i);
      pref.setSelected(true);
    }
    int cnt = getSelectedCount();
    if (cnt <= 0)
      this.deleteButton.setEnabled(false);
    else
      this.deleteButton.setEnabled(true);
  }

  /**
   * Connects the title bar buttons and the title tap to listener classes, looks up the add row and
   * the item category by their XML keys, and prepares the delete bar and its button.
   */
  protected void initViews()
  {
    super.initViews();

    this.titleView = ((BbkTitleView)findViewById(R.id.set_titlebar));
    this.titleView.setCenterText(getString(R.string.set_up_userdefined));

    this.titleView.setLeftButtonIcon(2);
    this.titleView.showLeftButton();
    this.titleView.setLeftButtonClickListener(new UserdefinedMoveUpListener(this));
    this.titleView.setRightButtonClickListener(new UserdefinedMoveDownListener(this));
    this.titleView.setOnTitleClickListener(new UserdefinedScrollTopListener(this));

    this.addItemPreference = findPreference("set_userdefined_additems");
    this.itemsCategory = ((PreferenceCategory)findPreference("set_userdefined_items"));

    this.deleteView = ((MarkupView)findViewById(R.id.delete_view));
    this.deleteView.initDeleteLayout();

    this.deleteButton = this.deleteView.getLeftButton();
    if (this.deleteButton != null) {
      // The label starts with a count of zero, matching an empty selection.
      this.deleteButton.setText(getString(R.string.set_up_userdefined_delete) + "(0)");
      this.deleteButton.setOnClickListener(new UserdefinedDeleteListener(this));
    }
    this.deleteView.setVisibility(4);

    effectHelper.setAnimationListener(new UserdefinedAnimationListener(this));
  }

  protected void setContentLayout() {
    super.setContentLayout();
    setContentView(R.layout.set_userdefined);
  }

  public void loadPreferences() {
    super.loadPreferences();
    addPreferencesFromResource(R.xml.settings_userdefined);
  }

  /**
   * super.onCreate has already run the layout, preference and view hooks by the time the list view
   * is fetched and handed to effectHelper.
   */
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.mListView = getListView();

    // The spring and edge effect methods are looked up by reflection because ListView may not
    // declare them; if they are missing, the exception is printed and the list keeps its default
    // behaviour.
    try
    {
      Method setSpringEffect = this.mListView.getClass()
        .getMethod("setSpringEffect", new Class[] { Boolean.TYPE });
      Method setEdgeEffect = this.mListView.getClass()
        .getMethod("setEdgeEffect", new Class[] { Boolean.TYPE });
      setSpringEffect.invoke(this.mListView, new Object[] { Boolean.valueOf(true) });
      setEdgeEffect.invoke(this.mListView, new Object[] { Boolean.valueOf(false) });
    } catch (Exception e) {
      e.printStackTrace();
    }

    effectHelper.setListView(this.mListView);

    // Created after super.onCreate; none of the hooks that run inside it use the store, and
    // onResume, which does use it, comes later.
    this.phraseStore = ((SkbApi)EngineFactory.createEngine(EngineFactory.ENGINE_SKB, null));
  }

  /**
   * Drops the list reference held by the static helper before the activity is torn down.
   */
  public void onDestroy()
  {
    effectHelper.setListView(null);
    super.onDestroy();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back (key code 4) in select mode returns to normal mode instead of closing the screen. In
    // MODE_EDIT and MODE_DELETE Back is swallowed.
    if ((keyCode == 4) && (this.mMode == MODE_SELECT)) {
      effectHelper.switchToNormal();
      clearSelection();
      updateTitleBar();
      return true;
    }if ((keyCode == 4) && ((this.mMode == MODE_EDIT) || (this.mMode == MODE_DELETE)))
    {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * The add row opens the editor in add mode with an empty key and value. Any other row is cast to
   * CheckPreference. In normal mode it opens the editor in edit mode with its code, text and index
   * as pos; in select mode it toggles its selection. The superclass handler runs in every case.
   */
  public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
    if (preference == this.addItemPreference) {
      Intent i = new Intent();
      Bundle b = new Bundle();
      b.putString("key", "");
      b.putString("value", "");
      b.putString("mode", "add");
      i.putExtras(b);
      i.setClass(this, SettingsUserdefinedAddNew.class);
      startActivity(i);
    }
    else {
      CheckPreference pref = (CheckPreference)preference;
      if (this.mMode == MODE_NORMAL) {
        Intent i = new Intent();
        i.setClass(this, SettingsUserdefinedAddNew.class);
        Bundle b = new Bundle();
        b.putString("key", pref.getLeftText());
        b.putString("value", pref.getRightText());
        b.putInt("pos", pref.getId());
        b.putString("mode", "edit");
        i.putExtras(b);
        startActivity(i);
      } else if (this.mMode == MODE_SELECT) {
        boolean curr = pref.isSelected();
        pref.setSelected(!curr);

        int cnt = getSelectedCount();
        if (cnt <= 0)
          this.deleteButton.setEnabled(false);
        else
          this.deleteButton.setEnabled(true);
        // allSelected follows the count, so ticking the last unselected row switches the left
        // button to select-none; for example, 3 of 3 selected sets it true and 2 of 3 sets it
        // false.
        if (cnt == this.items.size())
          this.allSelected = true;
        else {
          this.allSelected = false;
        }
        this.deleteButton.setText(getString(R.string.set_up_userdefined_delete) + "(" + cnt + ")");

        updateDeleteButton();
      }
    }
    return super.onPreferenceTreeClick(preferenceScreen, preference);
  }

  /**
   * Rebuilds everything from the store before super.onResume each time the screen returns, so
   * changes saved in the editor appear in the list.
   */
  protected void onResume()
  {
    this.mMode = MODE_NORMAL;

    reloadItems();

    clearSelection();

    updateTitleBar();

    super.onResume();
  }

  /**
   * Closes an open delete dialog and resets the list effect to normal without animation, so a
   * later return starts in a plain state.
   */
  protected void onStop() {
    super.onStop();
    if ((this.dialog != null) && (this.dialog.isShowing())) this.dialog.dismiss();
    effectHelper.switchToNormalDirectly();
  }
}
