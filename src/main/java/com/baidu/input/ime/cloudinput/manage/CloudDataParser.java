/*
 * Filters and post-processes the service items produced by the engine, appending each one that
 * survives to CloudDataManager's result list. checkResults walks the array in order, skipping null
 * slots, and processAndFilter decides each item, unescaping emoji words via loadConvert.
 */
package com.baidu.input.ime.cloudinput.manage;

import android.text.TextUtils;

import com.baidu.input.ime.cloudinput.CloudOutputService;

public class CloudDataParser
{
  // Decodes \\uxxxx sequences and \\t, \\r, \\n, \\f escapes.
  private final String loadConvert(String text, int offset)
  {
    // The buffer ends up twice the input length for any non-empty input and zero for empty input;
    // each input char yields at most one output char, so it never fills.
    char[] source = text.toCharArray();
    int length = text.length();
    char[] out = new char[length / 6];
    if (out.length < length)
    {
      int newLength = length * 2;
      if (newLength < 0)
        newLength = 2147483647;
      out = new char[newLength];
    }
    int outLength = 0;
    int end = offset + length;
    while (offset < end)
    {
      char c = source[offset++];
      if (c == '\\')
      {
        c = source[offset++];
        if (c == 'u')
        {
          int value = 0;
          for (int i = 0; i < 4; i++)
          {
            char hex = source[offset++];
            switch (hex)
            {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
              value = (value << 4) + hex - '0';
              break;
            case 'A':
            case 'B':
            case 'C':
            case 'D':
            case 'E':
            case 'F':
              value = (value << 4) + 10 + hex - 'A';
              break;
            case 'a':
            case 'b':
            case 'c':
            case 'd':
            case 'e':
            case 'f':
              value = (value << 4) + 10 + hex - 'a';
              break;
            default:
              throw new IllegalArgumentException("Malformed \\uxxxx encoding.");
            }
          }
          out[outLength++] = (char)value;
        }
        else
        {
          // A backslash followed by any other char yields that char alone, so two backslashes give
          // one.
          if (c == 't')
            c = '\t';
          else if (c == 'r')
            c = '\r';
          else if (c == 'n')
            c = '\n';
          else if (c == 'f')
            c = '\f';
          out[outLength++] = c;
        }
      }
      else
      {
        out[outLength++] = c;
      }
    }
    return new String(out, 0, outLength);
  }

  // Returns true when the service should be dropped.
  private boolean processAndFilter(CloudOutputService service, CloudInputReq req)
  {
    boolean filtered = true;
    // Types outside 2..10 are dropped, and CLOUD_OUTPUT_SERVICE_TYPE_SUG_CUSTOM items are kept
    // only when req is null.
    if ((service.isTypeValid()) && ((service.type != CloudOutputService.CLOUD_OUTPUT_SERVICE_TYPE_SUG_CUSTOM) || (req == null)))
    {
      if (service.type != CloudOutputService.CLOUD_OUTPUT_SERVICE_TYPE_PLAIN)
      {
        // Emoji words are unescaped in place; a picture item with an empty word and no content URL
        // is dropped; every other valid type, plain included, is kept unchanged.
        if (service.type == CloudOutputService.CLOUD_OUTPUT_SERVICE_TYPE_EMOJI)
          service.word = loadConvert(service.word, 0);
        else if ((service.type == CloudOutputService.CLOUD_OUTPUT_SERVICE_TYPE_PICTURE) && (TextUtils.isEmpty(service.word)) && (service.contentUrl == null))
          return filtered;
      }
      filtered = false;
    }
    return filtered;
  }

  /**
   * parseCloudResults creates a fresh parser each time, so this lock is per call; the result is
   * always true whatever was kept.
   */
  final synchronized boolean checkResults(CloudOutputService[] services, CloudInputReq req)
  {
    for (int i = 0; i < services.length; i++)
    {
      if ((services[i] != null) && (!processAndFilter(services[i], req)))
        CloudDataManager.getInstance().setResult(services[i]);
    }
    return true;
  }
}
