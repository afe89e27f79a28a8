/*
 * Answers the cloud engine's setting queries with fixed values, except the input type, which
 * follows SkbEngine.chineseInput at each call.
 */
package com.baidu.input.ime.cloudinput;

import com.baidu.input_bbk.compatible.engine.SkbEngine;

public class CloudSetting
{
  private final int CLOUD_COMPRESS_TYPE_BEZIER = 2;
  private final int CLOUD_COMPRESS_TYPE_GZIP = 1;
  private final int CLOUD_COMPRESS_TYPE_NONE = 0;
  private final int CLOUD_ENCRY_TYPE_AES = 1;
  private final int CLOUD_ENCRY_TYPE_NONE = 0;
  private final int CLOUD_INPUT_TYPE_PY = 0;
  private final int CLOUD_INPUT_TYPE_T9 = 2;
  private int checkId;

  public int get_check_id()
  {
    return this.checkId;
  }

  public byte get_hw_block_compress_type()
  {
    return 0;
  }

  public char get_input_id()
  {
    return '\0';
  }

  /**
   * Returns CLOUD_INPUT_TYPE_PY (0) while Chinese input is on and CLOUD_INPUT_TYPE_T9 (2)
   * otherwise, as char values.
   */
  public char get_input_type()
  {
    return SkbEngine.chineseInput ? '\0' : '\002';
  }

  public String get_lian_uni()
  {
    return null;
  }

  /**
   * Requests and replies both use GZIP compression and AES encryption, per the constants above.
   */
  public byte get_req_compress_type()
  {
    return CLOUD_COMPRESS_TYPE_GZIP;
  }

  public byte get_req_encry_type()
  {
    return CLOUD_ENCRY_TYPE_AES;
  }

  /**
   * Asks for a return count of 1.
   */
  public char get_ret_cnt()
  {
    return '\001';
  }

  public byte get_ret_compress_type()
  {
    return CLOUD_COMPRESS_TYPE_GZIP;
  }

  public byte get_ret_encry_type()
  {
    return CLOUD_ENCRY_TYPE_AES;
  }

  public int get_sug_source_id()
  {
    return 0;
  }

  public int get_trigger_level()
  {
    return 1;
  }

  public int get_yun_input_id()
  {
    return 0;
  }
}
