package com.baidu.input_bbk.keyboard.staticlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.view.View;

/**
 * Draws a prebuilt text Layout, sized to the layout's width and height.
 */
public class StaticLayoutView
  extends View
{
  private Layout layout;
  
  public StaticLayoutView(Context paramContext)
  {
    super(paramContext);
  }
  
  public void setLayout(Layout paramLayout)
  {
    layout = paramLayout;
    requestLayout();
    invalidate();
  }
  
  public CharSequence getText()
  {
    if (layout == null) {
      return "";
    }
    return layout.getText();
  }
  
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    if (layout == null)
    {
      super.onMeasure(paramInt1, paramInt2);
      return;
    }
    setMeasuredDimension(layout.getWidth(), layout.getHeight());
  }
  
  protected void onDraw(Canvas paramCanvas)
  {
    if (layout != null) {
      layout.draw(paramCanvas);
    }
  }
}
