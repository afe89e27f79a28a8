/*
 * Base preference screen that fixes the startup order for its subclasses. onCreate applies the
 * theme and a custom title bar, then calls the overridable hooks setContentLayout,
 * loadPreferences, initViews and refreshState in that order. Last, it styles the list: padding and
 * divider are removed and the selector is replaced. The hooks are empty here, so a subclass
 * overrides only the steps it needs.
 */
package com.baidu.input_bbk.settings;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.baidu.input_bbk.service.R;

public class BaseSettingsActivity extends PreferenceActivity
{
  private int mDividerHeight = 0;

  public static void applyListStyle(ListActivity activity)
  {
    if (activity != null)
      applyListStyle(activity, activity.getListView());
  }

  public static void applyListStyle(Context context, ListView list)
  {
    list.setPaddingRelative(0, 0, 0, 0);
    list.setDivider(null);
    list.setSelector(17170445);
  }

  protected void initViews()
  {
  }

  protected void setContentLayout()
  {
  }

  protected void refreshState()
  {
  }

  public void loadPreferences()
  {
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.setTheme(R.style.Theme_vivo_hasTitlebar);
    // The window feature has to be requested before super.onCreate; its result decides whether the
    // title bar layout is installed with the same feature id afterwards.
    boolean bShowActionBar = super.requestWindowFeature(7);
    super.onCreate(savedInstanceState);
    if (bShowActionBar)
    {
      getWindow().setFeatureInt(7, R.layout.set_titlebar);
    }

    this.mDividerHeight = ((int)getResources().getDimension(R.dimen.preference_divider_height));
    setContentLayout();

    loadPreferences();
    initViews();
    refreshState();
    applyListStyle(this);
  }
}
