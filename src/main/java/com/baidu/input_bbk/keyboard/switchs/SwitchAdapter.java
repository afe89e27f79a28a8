/*
 * Supplies the rows of the keyboard-switch grid from a SwitchItemData whose list holds MenuItems.
 * updateTextStyle works out each row's icon margin and dp text size, and every row gets the fixed
 * row height. A row gets the selected icon and color when its item's keyboard type equals the
 * selected type. Clicks pass the item's type and the selected type to the registered
 * SwitchItemListener. setData swaps in new data and height, recomputes the style and redraws the
 * grid.
 */
package com.baidu.input_bbk.keyboard.switchs;

import android.content.Context;
import android.util.TypedValue;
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
   * Wrap content until the constructor sets the row height.
   */
  private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
  private int iconMarginTop = 0;
  private int densityDpi;
  /**
   * Size in dp; getView applies it with COMPLEX_UNIT_DIP.
   */
  private float textSize;
  private int textColor;
  private int selectedTextColor;
  
  public SwitchAdapter(Context context, SwitchItemData data, int rowHeight)
  {
    mContext = context;
    itemData = data;
    itemHeight = rowHeight;
    densityDpi = KeyboardUtils.getDensityDpi(mContext);
    updateTextStyle();
  }
  
  /**
   * True only for language zh with country CN, TW or HK in any letter case; zh_SG, for example,
   * gives false.
   */
  private boolean isChineseLocale()
  {
    Locale locale = Locale.getDefault();
    String language = locale.getLanguage();
    String country = locale.getCountry().toLowerCase();
    return ("zh".equals(language)) && (("cn".equals(country)) || ("tw".equals(country)) || ("hk".equals(country)));
  }
  
  /**
   * Freeform multi-window takes priority over landscape, which takes priority over portrait. In
   * each branch the Chinese locale gets a text size 2 dp larger. Colors are read again from the
   * skin on every call.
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
      float scale;
      // Shrinks the text when the floating keyboard is narrower than the screen height. Example:
      // width 720 over height 1080 gives a scale of about 0.667, so Chinese text is 14 x 0.667,
      // about 9.3 dp.
      if ((KeyboardUtils.isFloatModeThreeOrOne()) && (KeyboardUtils.getKeyboardWidthValue() < KeyboardUtils.getTotalScreenHeight())) {
        scale = (float)KeyboardUtils.getKeyboardWidthValue() / KeyboardUtils.getTotalScreenHeight();
      } else {
        scale = 1.0F;
      }
      if (isChineseLocale())
      {
        textSize = (14.0F * scale);
        iconMarginTop = ((int)mContext.getResources().getDimension(R.dimen.switch_view_grid_item_icon_margin_top_game));
      }
      else
      {
        textSize = (12.0F * scale);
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
  
  /**
   * itemData and its items list must be non-null here.
   */
  public int getCount()
  {
    return itemData.getItems().size();
  }
  
  public Object getItem(int position)
  {
    return null;
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    SwitchViewHolder holder;
    if (convertView == null)
    {
      holder = new SwitchViewHolder(this);
      convertView = LayoutInflater.from(mContext).inflate(R.layout.switch_item, null);
      holder.icon = ((ImageView)convertView.findViewById(R.id.switch_item_icon));
      holder.title = ((TextView)convertView.findViewById(R.id.switch_item_title));
      convertView.setTag(holder);
    }
    else
    {
      holder = (SwitchViewHolder)convertView.getTag();
    }
    // A view inflated with a null parent has no layout params. The first bind therefore creates
    // them, and recycled rows only update the height.
    ViewGroup.LayoutParams rowParams = convertView.getLayoutParams();
    if (rowParams == null) {
      convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
    } else {
      rowParams.height = itemHeight;
      convertView.setLayoutParams(rowParams);
    }
    // The selected keyboard type is compared with each item's type, not with its index.
    if (itemData.getSelectedKeyboardType() == ((MenuItem)itemData.getItems().get(position)).getKeyboardType())
    {
      holder.icon.setImageDrawable(SkinManager.getInstance().getDrawable(((MenuItem)itemData.getItems().get(position)).getSelectedIcon()));
      holder.title.setTextColor(selectedTextColor);
    }
    else
    {
      holder.title.setTextColor(textColor);
      holder.icon.setImageDrawable(SkinManager.getInstance().getDrawable(((MenuItem)itemData.getItems().get(position)).getIcon()));
    }
    // The cast requires the icon to sit in a RelativeLayout within the switch_item layout.
    RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams)holder.icon.getLayoutParams();
    iconParams.setMargins(0, iconMarginTop, 0, 0);
    holder.icon.setLayoutParams(iconParams);
    holder.title.setText(((MenuItem)itemData.getItems().get(position)).getText());
    holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    // A new listener is set on each bind. It reads itemData when clicked, so after setData the
    // captured position indexes the new list. The selected type is boxed, which matches the cast
    // in SwitchActionListener.
    convertView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        if (itemListener != null) {
          itemListener.onItemClick(view, ((MenuItem)itemData.getItems().get(position)).getKeyboardType(), Integer.valueOf(itemData.getSelectedKeyboardType()));
        }
      }
    });
    return convertView;
  }
  
  /**
   * Recomputes the style so that orientation, window mode or locale changes take effect on the
   * redraw.
   */
  public void setData(SwitchItemData data, int rowHeight)
  {
    itemData = data;
    itemHeight = rowHeight;
    updateTextStyle();
    notifyDataSetChanged();
  }
  
  public void setItemClickListener(SwitchItemListener listener)
  {
    itemListener = listener;
  }
}
