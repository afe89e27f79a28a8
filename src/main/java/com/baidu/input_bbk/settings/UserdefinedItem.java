/*
 * List row view that looks up its inner content layout after inflation and reports its animation
 * helper through a weak reference, so the row does not keep the helper alive. getAnimHelper
 * returns null before setOwner is called or after the helper has been collected.
 */
package com.baidu.input_bbk.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.input_bbk.service.R;

import java.lang.ref.WeakReference;

public class UserdefinedItem extends RelativeLayout
  implements AnimHelperProvider
{
  public LinearLayout contentLayout;
  private WeakReference ownerRef;

  public UserdefinedItem(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  protected void onFinishInflate() {
    super.onFinishInflate();
    this.contentLayout = ((LinearLayout)findViewById(R.id.item_content));
  }

  public void setOwner(AnimHelper owner) {
    this.ownerRef = new WeakReference(owner);
  }

  public AnimHelper getAnimHelper() {
    return this.ownerRef != null ? (AnimHelper)this.ownerRef.get() : null;
  }
}
