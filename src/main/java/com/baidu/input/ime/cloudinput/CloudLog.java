/*
 * Holds one suggestion log record in public fields read back through snake_case getters, plus an
 * editor id and text kept in static fields that every instance shares.
 */
package com.baidu.input.ime.cloudinput;

import android.text.TextUtils;

public class CloudLog
{
  /**
   * Static, so a set call from anywhere replaces the value seen by all callers; it starts at 0
   * while sEditorText starts null.
   */
  private static int sEditorId = 0;
  private static String sEditorText;
  public int editorId;
  public String packageId;
  public String requestCode;
  public int sourceId;
  public int sugLogType;
  public int type;
  public String word;

  public static final int getEditorId()
  {
    return sEditorId;
  }

  public static final String getEditorString()
  {
    return sEditorText;
  }

  public static final void setEditorId(int editorId)
  {
    sEditorId = editorId;
  }

  public static final void setEditorString(String editorText)
  {
    sEditorText = editorText;
  }

  private String string2Unicode(String text)
  {
    if ((text != null) && (!TextUtils.isEmpty(text)))
    {
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < text.length(); i++)
        buffer.append("\\u" + Integer.toHexString(text.charAt(i)));
      text = buffer.toString();
    }
    return text;
  }

  public int get_click_type()
  {
    return this.type;
  }

  public int get_input_id()
  {
    return this.editorId;
  }

  public String get_input_inline()
  {
    return this.requestCode;
  }

  public String get_pkg_name()
  {
    return this.packageId;
  }

  public int get_sug_log_type()
  {
    return this.sugLogType;
  }

  public int get_sug_source_id()
  {
    return this.sourceId;
  }

  public String get_sug_word()
  {
    return this.word;
  }

  @Override
  public String toString()
  {
    return "sugLogType=" + this.sugLogType + ",packageId=" + this.packageId + ",editorId=" + this.editorId + ",type=" + this.type + ",word=" + this.word + ",sourceId=" + this.sourceId + ",requestCode=" + this.requestCode + "\n";
  }
}
