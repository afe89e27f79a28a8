/*
 * Shows a text Layout built elsewhere. setLayout swaps the layout in and asks for both a new
 * measure and a redraw, because the view's size follows the layout's own width and height.
 */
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
  
  public StaticLayoutView(Context context)
  {
    super(context);
  }
  
  public void setLayout(Layout textLayout)
  {
    layout = textLayout;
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
  
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    if (layout == null)
    {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    // Once a layout is set the parent's measure specs are ignored: the measured size is exactly
    // the layout's, and only without a layout does the default View measuring apply.
    setMeasuredDimension(layout.getWidth(), layout.getHeight());
  }
  
  protected void onDraw(Canvas canvas)
  {
    if (layout != null) {
      layout.draw(canvas);
    }
  }
}
