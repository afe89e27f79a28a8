/*
 * Carries one cloud result item: its service type, word, display flags and image or link data,
 * filled through the snake_case setters. Items compare equal by type and word together, so
 * hash-based collections treat same-type, same-word items as one.
 */
package com.baidu.input.ime.cloudinput;

import android.text.TextUtils;

public class CloudOutputService
{
  public static final byte CLOUD_OUTPUT_SERVICE_TYPE_EMOJI = 5;
  public static final byte CLOUD_OUTPUT_SERVICE_TYPE_EMOTION_ICON = 6;
  public static final byte CLOUD_OUTPUT_SERVICE_TYPE_MAGIC_TEXT = 8;
  public static final byte CLOUD_OUTPUT_SERVICE_TYPE_MOVIE = 4;
  public static final byte CLOUD_OUTPUT_SERVICE_TYPE_PICTURE = 7;
  public static final byte CLOUD_OUTPUT_SERVICE_TYPE_PLAIN = 2;
  public static final byte CLOUD_OUTPUT_SERVICE_TYPE_RESERVE = 1;
  public static final byte CLOUD_OUTPUT_SERVICE_TYPE_SUG_CUSTOM = 10;
  public static final byte CLOUD_OUTPUT_SERVICE_TYPE_TEXT = 3;
  protected static final byte COUNT_NINEPATCH_RECT = 4;
  public static final int ID_SUG_INFO_BEGIN = 100;
  public String cachePath;
  public String contentUrl;
  public String data;
  public int id;
  public String imageUrl;
  public boolean isInAssociate;
  public int priority;
  public int[] scaleRect;
  public byte showFlag;
  public int type;
  public String word;

  /**
   * Two items match when they have the same runtime class and type and their words are equal per
   * TextUtils.equals, which counts two nulls as equal; all other fields are ignored.
   */
  @Override
  public boolean equals(Object other)
  {
    boolean equal = false;
    if (this == other)
    {
      equal = true;
    }
    else if ((other != null) && (getClass() == other.getClass()))
    {
      CloudOutputService service = (CloudOutputService)other;
      if (this.type == service.type)
        equal = TextUtils.equals(this.word, service.word);
    }
    return equal;
  }

  @Override
  public int hashCode()
  {
    // For type 3 with a null or empty word this yields 93; null and empty words both hash 0, so
    // equal items always get equal hashes.
    int typeHash = 31 * this.type;
    int wordHash = TextUtils.isEmpty(this.word) ? 0 : this.word.hashCode();
    return typeHash + wordHash;
  }

  public boolean isTypeValid()
  {
    // Accepts 2 through 10, so CLOUD_OUTPUT_SERVICE_TYPE_RESERVE (1), 0 and negatives are invalid.
    return (this.type >= CLOUD_OUTPUT_SERVICE_TYPE_PLAIN) && (this.type <= CLOUD_OUTPUT_SERVICE_TYPE_SUG_CUSTOM);
  }

  /**
   * The bytes are decoded with the platform default charset; null clears the URL.
   */
  public void set_goto_url(byte[] bytes)
  {
    if (bytes == null)
      this.contentUrl = null;
    else
      this.contentUrl = new String(bytes);
  }

  public void set_img(String data)
  {
    // A null argument leaves the previous data in place rather than clearing it.
    if (data != null)
      this.data = data;
  }

  public void set_img_rect(int[] rect)
  {
  }

  public void set_img_url(byte[] bytes)
  {
    if (bytes == null)
      this.imageUrl = null;
    else
      this.imageUrl = new String(bytes);
  }

  public void set_max_show_num(int maxShowNum)
  {
  }

  public void set_service_type(int type)
  {
    this.type = type;
  }

  public void set_show_flag(byte showFlag)
  {
    this.showFlag = showFlag;
    // Only a flag of exactly 1 marks the item as in associate; any other value clears it.
    this.isInAssociate = (showFlag == 1);
  }

  /**
   * Arrays that are null or not exactly four bytes leave id unchanged; for {1, 2, 0, 0} the id
   * becomes 0x0201 = 513.
   */
  public void set_uid(byte[] bytes)
  {
    // little-endian 4-byte id
    if ((bytes != null) && (bytes.length == 4))
      this.id = ((bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24);
  }

  public void set_uni(String word)
  {
    this.word = word;
  }

  @Override
  public String toString()
  {
    return "type=" + this.type + ",priority=" + this.priority + ",word=" + this.word + ",isInAssociate=" + this.isInAssociate + ",showFlag=" + this.showFlag + ",data=" + this.data + ",imageUrl=" + this.imageUrl + ",contentUrl=" + this.contentUrl + "\n";
  }
}
