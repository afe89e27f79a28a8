/*
 * LinearLayout holding one StaticLayoutView, created and added by onCreate, that draws prebuilt
 * Layouts. getText returns an empty string until onCreate has run.
 */
package com.baidu.input_bbk.keyboard.staticlayout;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class StaticTextView
  extends LinearLayout
{
  private Context mContext;
  private StaticLayoutView textView;
  
  public StaticTextView(Context context)
  {
    super(context);
    mContext = context;
  }
  
  public StaticTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    mContext = context;
  }
  
  public StaticTextView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    mContext = context;
  }
  
  public CharSequence getText()
  {
    if (textView == null) {
      return "";
    }
    return textView.getText();
  }
  
  public void onCreate()
  {
    textView = new StaticLayoutView(mContext);
    addView(textView);
  }
  
  /**
   * Null layouts are ignored. A non-null layout needs onCreate to have run first, since textView
   * is only assigned there.
   */
  public void setLayout(Layout layout)
  {
    if (layout != null) {
      textView.setLayout(layout);
    }
  }
}
