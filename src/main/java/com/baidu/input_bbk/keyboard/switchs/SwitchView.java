/*
 * Panel that lets the user pick a keyboard type from a four-column grid, with a quick bar beside
 * it. initViews must run first: it finds the quick bar and grid, creates the MenuLoader and
 * computes the quick bar margin. show(1, alignment) then sizes the grid, builds or refreshes the
 * SwitchAdapter with items from createItemList, and positions the quick bar. It also applies the
 * skin background and refreshes the bar. Grid taps reach SwitchActionListener through
 * itemListener.
 */
package com.baidu.input_bbk.keyboard.switchs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.baidu.input_bbk.model.menu.MenuLoader;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.vivo.skin.SkinManager;

public class SwitchView
  extends LinearLayout
{
  public static final int ALIGN_LEFT = 1;
  public static final int ALIGN_RIGHT = 2;
  private SwitchAdapter adapter = null;
  private GridView gridView;
  /**
   * Set by updateGridMargins and passed to the adapter as the row height, so it must be computed
   * before the adapter is built.
   */
  private int gridRowHeight = 0;
  SwitchItemListener itemListener = new SwitchActionListener(this);
  private MenuLoader dataModel;
  private Context mContext;
  private SwitchQuickBarContainer quickBar;
  private int quickBarMargin;
  private int switchBarXml = R.xml.switchbar_common;
  
  public SwitchView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    mContext = context;
  }
  
  public void applyBackground()
  {
    setBackground(SkinManager.getInstance().getDrawable(R.drawable.soft_keyboard_bg));
  }
  
  /**
   * ALIGN_LEFT puts the margin on the right and ALIGN_RIGHT puts it on the left; any other value
   * clears both.
   */
  private void applyQuickBarMargin(int alignment)
  {
    // The quick bar's layout params must be LinearLayout params for this cast.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)quickBar.getLayoutParams();
    switch (alignment)
    {
    case 0: 
      params.leftMargin = 0;
      params.rightMargin = 0;
      break;
    case ALIGN_LEFT: 
      params.leftMargin = 0;
      params.rightMargin = quickBarMargin;
      break;
    case ALIGN_RIGHT: 
      params.leftMargin = quickBarMargin;
      params.rightMargin = 0;
      break;
    default: 
      params.leftMargin = 0;
      params.rightMargin = 0;
      break;
    }
    quickBar.setLayoutParams(params);
  }
  
  /**
   * Input type 8 selects the mms switch bar. Freeform multi-window overrides either choice with
   * the game bar, where a selected value of 3 becomes 2 before it is matched against item types.
   */
  public SwitchItemData createItemList()
  {
    SwitchItemData itemData = new SwitchItemData();
    switch (InputMethodStateManager.getInstance().getInputType())
    {
    case 8: 
      switchBarXml = R.xml.switchbar_common_mms;
      break;
    default: 
      switchBarXml = R.xml.switchbar_common;
      break;
    }
    int selection = dataModel.getKeyboardTypeIndex();
    if (KeyboardUtils.isMultiWindowFreeform())
    {
      switchBarXml = R.xml.switchbar_common_game;
      if (selection == 3) {
        selection = 2;
      }
    }
    itemData.setItems(dataModel.loadMenuItems(switchBarXml));
    itemData.setSelectedKeyboardType(selection);
    return itemData;
  }
  
  public void initViews()
  {
    quickBar = ((SwitchQuickBarContainer)findViewById(R.id.switch_view_quickbar));
    quickBar.initViews();
    gridView = ((GridView)findViewById(R.id.switch_view_grid));
    dataModel = new MenuLoader(getContext());
    // On models that are not special, the edge-suppress padding is subtracted before the int cast;
    // for example, 30.5 minus 10.5 gives 20.
    if (KeyboardUtils.isSpecialModel()) {
      quickBarMargin = ((int)mContext.getResources().getDimension(R.dimen.smallkeyboard_quickbar_padding));
    } else {
      quickBarMargin = ((int)(mContext.getResources().getDimension(R.dimen.smallkeyboard_quickbar_padding) - mContext.getResources().getDimension(R.dimen.keyboard_edge_suppress_padding)));
    }
  }
  
  /**
   * Row height example: input 300, candidates 60, and margins of 10 and 9 leave 221, and integer
   * division gives 110 per row.
   */
  public void updateGridMargins()
  {
    int inputHeight = (int)mContext.getResources().getDimension(R.dimen.input_method_height);
    int candidatesHeight = (int)mContext.getResources().getDimension(R.dimen.candidates_height);
    int marginTop = (int)mContext.getResources().getDimension(R.dimen.switch_grid_margin_top);
    int marginBottom = (int)mContext.getResources().getDimension(R.dimen.switch_grid_margin_bottom);
    int sideMargin = (int)mContext.getResources().getDimension(R.dimen.switch_view_grid_margin_left);
    // Freeform replaces only the top and side margins; the bottom margin stays.
    if (KeyboardUtils.isMultiWindowFreeform())
    {
      marginTop = (int)mContext.getResources().getDimension(R.dimen.switch_grid_margin_top_game);
      sideMargin = (int)mContext.getResources().getDimension(R.dimen.switch_view_grid_margin_game_left);
    }
    // height of one of the two grid rows
    gridRowHeight = ((inputHeight - candidatesHeight - marginTop - marginBottom) / 2);
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)gridView.getLayoutParams();
    // Without existing params, the grid gets MATCH_PARENT in both directions.
    if (params == null)
    {
      params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      params.setMargins(sideMargin, marginTop, sideMargin, marginBottom);
    }
    else
    {
      params.topMargin = marginTop;
      params.leftMargin = sideMargin;
      params.rightMargin = sideMargin;
      params.bottomMargin = marginBottom;
    }
    gridView.setLayoutParams(params);
  }
  
  /**
   * Only mode 1 does anything; alignment selects the quick bar alignment.
   */
  public void show(int mode, int alignment)
  {
    switch (mode)
    {
    case 1: 
      updateGridMargins();
      // The first show builds the adapter, sets the column count and sets the click listener.
      // Later calls reuse it through setData, which also recomputes the text style.
      if (adapter == null)
      {
        adapter = new SwitchAdapter(mContext, createItemList(), gridRowHeight);
        gridView.setNumColumns(4);
        adapter.setItemClickListener(itemListener);
        gridView.setAdapter(adapter);
      }
      else
      {
        adapter.setData(createItemList(), gridRowHeight);
      }
      applyQuickBarMargin(alignment);
      applyBackground();
      quickBar.refresh();
      break;
    default: 
      break;
    }
  }
}
