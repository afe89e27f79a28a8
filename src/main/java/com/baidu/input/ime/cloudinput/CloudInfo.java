/*
 * Supplies fixed client identity and device values for cloud requests; only the cuid comes from
 * shared state, read from Global on every call.
 */
package com.baidu.input.ime.cloudinput;

import com.baidu.input.Global;

public class CloudInfo
{
  public final int CLOUD_NET_TYPE_2G = 1;
  public final int CLOUD_NET_TYPE_3G = 2;
  public final int CLOUD_NET_TYPE_4G = 3;
  public final int CLOUD_NET_TYPE_4_NG = 4;
  public final int CLOUD_NET_TYPE_END = 255;
  public final int CLOUD_NET_TYPE_UNKNOW = 0;
  public final int CLOUD_NET_TYPE_WIFI = 10;
  private final String CHANNEL = "1001190b";
  private final String PLAT_CODE = "p-a1-3-76";

  public String get_app_name()
  {
    return "Vendor input";
  }

  public String get_channel()
  {
    return CHANNEL;
  }

  public String get_city()
  {
    return "";
  }

  public String get_cname()
  {
    return "an|vendor|brand";
  }

  public String get_cuid()
  {
    return Global.cuid;
  }

  public String get_input_ver()
  {
    return "7.4.0.0";
  }

  public String get_log()
  {
    return null;
  }

  /**
   * Always reports CLOUD_NET_TYPE_UNKNOW (0); the WIFI and mobile codes above are not returned
   * here.
   */
  public int get_net_type()
  {
    return CLOUD_NET_TYPE_UNKNOW;
  }

  /**
   * Screen size is returned as char values: height 0 and width 320.
   */
  public char get_screen_height()
  {
    return '\0';
  }

  public char get_screen_width()
  {
    return (char)320;
  }
}
