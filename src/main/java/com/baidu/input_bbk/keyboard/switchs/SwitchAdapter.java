package com.baidu.input_bbk.keyboard.switchs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.input_bbk.model.menu.MenuItem;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.vivo.skin.SkinManager;

import java.util.Locale;

public class SwitchAdapter
  extends BaseAdapter
{
  private Context mContext;
  SwitchItemData itemData;
  SwitchItemListener itemListener = null;
  /**
   * -2 is wrap_content until the constructor sets the row height.
   */
  private int itemHeight = -2;
  private int iconMarginTop = 0;
  private int screenType;
  private float textSize;
  private int textColor;
  private int selectedTextColor;
  
  public SwitchAdapter(Context paramContext, SwitchItemData paramSwitchItemData, int paramInt)
  {
    mContext = paramContext;
    itemData = paramSwitchItemData;
    itemHeight = paramInt;
    screenType = KeyboardUtils.getDensityDpi(mContext);
    updateTextStyle();
  }
  
  /**
   * True for Chinese with country CN, TW or HK; the country is lowercased before comparing.
   */
  private boolean isChineseLocale()
  {
    Locale localLocale = Locale.getDefault();
    String str1 = localLocale.getLanguage();
    String str2 = localLocale.getCountry().toLowerCase();
    return ("zh".equals(str1)) && (("cn".equals(str2)) || ("tw".equals(str2)) || ("hk".equals(str2)));
  }
  
  /**
   * Freeform windows use 12 or 10, landscape scales 14 or 12, and portrait uses 14 or 12,
   * depending on locale.
   */
  public void updateTextStyle()
  {
    if (KeyboardUtils.isMultiWindowFreeform())
    {
      if (isChineseLocale()) {
        textSize = 12.0F;
      } else {
        textSize = 10.0F;
      }
      iconMarginTop = ((int)mContext.getResources().getDimension(R.dimen.switch_view_grid_item_icon_margin_top_game));
    }
    else if (KeyboardUtils.isLandscapeScreen())
    {
      float f;
      // The float cast keeps the ratio from truncating to 0. Example: a 720 wide keyboard on a
      // 1080 high screen gives 0.67, so 14 becomes about 9.3.
      if ((KeyboardUtils.isFloatModeThreeOrOne()) && (KeyboardUtils.getKeyboardWidthValue() < KeyboardUtils.getTotalScreenHeight())) {
        f = (float)KeyboardUtils.getKeyboardWidthValue() / KeyboardUtils.getTotalScreenHeight();
      } else {
        f = 1.0F;
      }
      if (isChineseLocale())
      {
        textSize = (14.0F * f);
        iconMarginTop = ((int)mContext.getResources().getDimension(R.dimen.switch_view_grid_item_icon_margin_top_game));
      }
      else
      {
        textSize = (12.0F * f);
        iconMarginTop = ((int)mContext.getResources().getDimension(R.dimen.switch_view_grid_item_icon_margin_top_en));
      }
    }
    else if (isChineseLocale())
    {
      textSize = 14.0F;
      iconMarginTop = ((int)mContext.getResources().getDimension(R.dimen.switch_view_grid_item_icon_margin_top));
    }
    else
    {
      textSize = 12.0F;
      iconMarginTop = ((int)mContext.getResources().getDimension(R.dimen.switch_view_grid_item_icon_margin_top_en));
    }
    textColor = SkinManager.getInstance().getColor(R.color.switch_item_text_color);
    selectedTextColor = SkinManager.getInstance().getColor(R.color.switch_item_text_selected_color);
  }
  
  public int getCount()
  {
    return itemData.getItems().size();
  }
  
  /**
   * Rows read items through itemData directly, so no item object is returned.
   */
  public Object getItem(int paramInt)
  {
    return null;
  }
  
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    SwitchViewHolder localSwitchViewHolder;
    if (paramView == null)
    {
      localSwitchViewHolder = new SwitchViewHolder(this);
      paramView = LayoutInflater.from(mContext).inflate(R.layout.switch_item, null);
      localSwitchViewHolder.icon = ((ImageView)paramView.findViewById(R.id.switch_item_icon));
      localSwitchViewHolder.title = ((TextView)paramView.findViewById(R.id.switch_item_title));
      paramView.setTag(localSwitchViewHolder);
    }
    else
    {
      localSwitchViewHolder = (SwitchViewHolder)paramView.getTag();
    }
    // Inflating without a parent can leave the params null, so the row height is set here either
    // way.
    ViewGroup.LayoutParams localViewLayoutParams = paramView.getLayoutParams();
    if (localViewLayoutParams == null) {
      paramView.setLayoutParams(new ViewGroup.LayoutParams(-1, itemHeight));
    } else {
      localViewLayoutParams.height = itemHeight;
      paramView.setLayoutParams(localViewLayoutParams);
    }
    // The selected position holds a keyboard type, so it is compared with each item's type, not
    // with its index.
    if (itemData.getSelectedPosition() == ((MenuItem)itemData.getItems().get(paramInt)).getKeyboardType())
    {
      localSwitchViewHolder.icon.setImageDrawable(SkinManager.getInstance().getDrawable(((MenuItem)itemData.getItems().get(paramInt)).getSelectedIcon()));
      localSwitchViewHolder.title.setTextColor(selectedTextColor);
    }
    else
    {
      localSwitchViewHolder.title.setTextColor(textColor);
      localSwitchViewHolder.icon.setImageDrawable(SkinManager.getInstance().getDrawable(((MenuItem)itemData.getItems().get(paramInt)).getIcon()));
    }
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)localSwitchViewHolder.icon.getLayoutParams();
    localLayoutParams.setMargins(0, iconMarginTop, 0, 0);
    localSwitchViewHolder.icon.setLayoutParams(localLayoutParams);
    localSwitchViewHolder.title.setText(((MenuItem)itemData.getItems().get(paramInt)).getText());
    // Unit 1 is dp.
    localSwitchViewHolder.title.setTextSize(1, textSize);
    // A new listener on every bind, so a recycled row reports its current position.
    paramView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (itemListener != null) {
          itemListener.onItemClick(paramAnonymousView, ((MenuItem)itemData.getItems().get(paramInt)).getKeyboardType(), Integer.valueOf(itemData.getSelectedPosition()));
        }
      }
    });
    return paramView;
  }
  
  public void setData(SwitchItemData paramSwitchItemData, int paramInt)
  {
    itemData = paramSwitchItemData;
    itemHeight = paramInt;
    // Restyles the text for the current window mode and locale before redrawing.
    updateTextStyle();
    notifyDataSetChanged();
  }
  
  public void setItemClickListener(SwitchItemListener paramSwitchItemListener)
  {
    itemListener = paramSwitchItemListener;
  }
}
