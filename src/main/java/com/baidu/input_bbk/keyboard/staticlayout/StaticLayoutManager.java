/*
 * Builds android StaticLayouts for strings and keeps them in an LRU cache keyed by text.
 * initLayouts stores the width, size, typeface and color, and builds an empty fallback layout. It
 * then loads the first 48 strings on the caller's thread and hands the rest, through pendingList,
 * to LayoutLoadTask on a single-thread executor. A volatile generation counter and the loading
 * flag let each new initLayouts stop an older load loop and keep its results out of the cache.
 * getLayout only reads the cache, falling back to the empty layout.
 */
package com.baidu.input_bbk.keyboard.staticlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.LruCache;

import com.baidu.input_bbk.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StaticLayoutManager
{
  private Layout.Alignment alignment;
  private Canvas canvas;
  private StaticLayout emptyLayout;
  private ExecutorService executor;
  /**
   * Capacity counts entries, not bytes, since no sizeOf override is given, so at most 632 layouts
   * stay cached.
   */
  private LruCache layoutCache = new LruCache(632);
  private Context mContext;
  int mWidth;
  boolean loading = false;
  /**
   * Volatile because the executor thread reads it inside loadLayoutList while initLayouts
   * increments it on the caller's thread.
   */
  private volatile int loadGeneration = 0;
  public final int batchSize = 48;
  public final int cacheSize = 632;
  List pendingList;
  private TextPaint textPaint;
  String TAG = "StaticLayoutManager";
  float mTextSize;
  Typeface typeface;
  int mColor;
  Runnable backgroundLoader = new LayoutLoadTask(this);
  
  public StaticLayoutManager(Context context)
  {
    mContext = context;
    alignment = Layout.Alignment.ALIGN_CENTER;
    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    textPaint.density = mContext.getResources().getDisplayMetrics().density;
    canvas = new Canvas();
    executor = Executors.newSingleThreadExecutor();
  }
  
  /**
   * A maxLines of -1 skips ellipsizing. Paint state is set under the lock because createLayout
   * changes the same textPaint.
   */
  public synchronized StaticLayout createEllipsizedLayout(String text, int width, int maxLines, float textSize, Typeface font, int color)
  {
    textPaint.setTextSize(textSize);
    textPaint.setTypeface(font);
    textPaint.setColor(color);
    String layoutText = text;
    if (maxLines != -1) {
      layoutText = ellipsize(text, width, maxLines, textPaint);
    }
    StaticLayout layout = new StaticLayout(layoutText, textPaint, width, alignment, 1.0F, 0.0F, true);
    layout.draw(canvas);
    return layout;
  }
  
  // Cuts the text after maxLines lines of the given width and ends it with "..."
  private String ellipsize(String text, int width, int maxLines, TextPaint paint)
  {
    ArrayList chars = toCharList(text);
    StringBuilder builder = new StringBuilder();
    int lineChars = 0;
    int measureStart = 0;
    int lines = 0;
    for (Object item : chars)
    {
      String ch = (String)item;
      if (lines == maxLines)
      {
        // Drops the last four characters to make room for the dots. Example with maxLines 1: the
        // width check fails at character 29, so that character becomes the 30th in the builder. At
        // the next character the length of 30 is cut to 26, and "..." brings it to 29. A maxLines
        // of 0 returns just "...".
        builder.setLength(Math.max(0, builder.length() - 4));
        builder.append("...");
        break;
      }
      if ((!ch.equals("\n\r")) && (!ch.equals("\n")))
      {
        // The first 21 characters of each line (lineChars 0 to 20) are appended unmeasured. After
        // that, the text since measureStart is measured before the character is added, so a line
        // may overrun the width by one character.
        if (lineChars <= 20)
        {
          builder.append(ch);
          lineChars += 1;
        }
        else if ((int)Layout.getDesiredWidth(builder.toString(), measureStart, builder.length(), paint) < width)
        {
          lineChars += 1;
          builder.append(ch);
        }
        else
        {
          // current line is full, start counting a new one
          lines += 1;
          measureStart = builder.length() - 2;
          builder.append(ch);
          lineChars = 0;
        }
      }
      else
      {
        lines += 1;
        builder.append(ch);
      }
    }
    return builder.toString();
  }
  
  public void loadLayoutList(List texts, int width, float textSize, Typeface font, int color)
  {
    if ((texts == null) || (texts.size() == 0)) {
      return;
    }
    int gen = loadGeneration;
    int index = 0;
    while (index < texts.size())
    {
      if (!loading || gen != loadGeneration)
      {
        Logger.logInfo(TAG, "loadLayoutList stop : " + index + "/" + texts.size());
        return;
      }
      String text = (String)texts.get(index);
      // Empty strings are never cached, and texts already in the cache are skipped, so a duplicate
      // is built only once.
      if ((!TextUtils.isEmpty(text)) && (layoutCache.get(text) == null))
      {
        StaticLayout layout = createLayout(text, width, textSize, font, color);
        // Checked again after the build so that a layout made with an outdated style is dropped
        // instead of stored.
        if (gen == loadGeneration) {
          layoutCache.put(text, layout);
        }
      }
      index += 1;
    }
  }
  
  private ArrayList toCharList(String text)
  {
    ArrayList chars = new ArrayList();
    String[] parts = text.split("");
    int count = parts.length;
    int index = 0;
    while (index < count)
    {
      chars.add(parts[index]);
      index += 1;
    }
    return chars;
  }
  
  public void clearCache()
  {
    if ((layoutCache != null) && (layoutCache.size() > 0))
    {
      Logger.logInfo(TAG, "clearLruCache size : " + layoutCache.size());
      layoutCache.evictAll();
    }
  }
  
  /**
   * Synchronized because both layout builders share one TextPaint and Canvas, and the executor
   * thread calls this too. The layout is centered, with spacing multiplier 1 and no extra spacing.
   */
  public synchronized StaticLayout createLayout(String text, int width, float textSize, Typeface font, int color)
  {
    textPaint.setTextSize(textSize);
    textPaint.setTypeface(font);
    textPaint.setColor(color);
    StaticLayout layout = new StaticLayout(text, textPaint, width, alignment, 1.0F, 0.0F, true);
    layout.draw(canvas);
    return layout;
  }
  
  public StaticLayout getLayout(String text)
  {
    // Empty or uncached text yields emptyLayout, which stays null until the first initLayouts.
    if (TextUtils.isEmpty(text)) {
      return emptyLayout;
    }
    if (layoutCache.get(text) == null) {
      return emptyLayout;
    }
    return (StaticLayout)layoutCache.get(text);
  }
  
  // Loads the first 48 layouts at once and the rest on the background executor
  public void initLayouts(List texts, int width, float textSize, Typeface font, int color)
  {
    // Bumping the generation makes a running loadLayoutList stop at its next item.
    loading = false;
    loadGeneration += 1;
    // The fallback layout is rebuilt only on the first call or when a style value changes. The
    // typeface is compared by reference.
    if ((emptyLayout == null) || (mWidth != width) || (mTextSize != textSize) || (typeface != font) || (mColor != color))
    {
      mWidth = width;
      mTextSize = textSize;
      typeface = font;
      mColor = color;
      emptyLayout = createLayout("", width, textSize, font, color);
    }
    Logger.logInfo(TAG, "initLayout size : " + texts.size());
    // Example: with 100 texts, items 0 to 47 load here on the caller's thread and items 48 to 99
    // load on the executor. loading is set true before either runs, since loadLayoutList stops
    // when it is false. pendingList is a view of texts, so texts must not be structurally changed
    // while the background load runs.
    if (texts.size() > batchSize)
    {
      List firstBatch = texts.subList(0, batchSize);
      pendingList = texts.subList(batchSize, texts.size());
      loading = true;
      loadLayoutList(firstBatch, width, textSize, font, color);
      executor.execute(backgroundLoader);
      return;
    }
    loading = true;
    loadLayoutList(texts, width, textSize, font, color);
  }
  
  public void remove(String text)
  {
    layoutCache.remove(text);
  }
  
  public void trimToSize(int maxSize)
  {
    layoutCache.trimToSize(maxSize);
  }
}
