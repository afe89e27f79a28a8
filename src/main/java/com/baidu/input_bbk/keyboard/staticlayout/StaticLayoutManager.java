package com.baidu.input_bbk.keyboard.staticlayout;

import android.content.Context;
import android.graphics.Canvas;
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
   * Holds up to 632 entries, keyed by the text itself.
   */
  private LruCache layoutCache = new LruCache(632);
  private Context mContext;
  int mWidth;
  boolean loading = false;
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
  
  public StaticLayoutManager(Context paramContext)
  {
    mContext = paramContext;
    alignment = Layout.Alignment.ALIGN_CENTER;
    // Flag 1 turns on anti-aliasing.
    textPaint = new TextPaint(1);
    textPaint.density = mContext.getResources().getDisplayMetrics().density;
    canvas = new Canvas();
    // A single thread, so background batches run one after another.
    executor = Executors.newSingleThreadExecutor();
  }
  
  public synchronized StaticLayout createEllipsizedLayout(String paramString, int paramInt1, int paramInt2, float paramFloat, Typeface paramTypeface, int paramInt3)
  {
    textPaint.setTextSize(paramFloat);
    textPaint.setTypeface(paramTypeface);
    textPaint.setColor(paramInt3);
    String str = paramString;
    // -1 means no line limit, so the text is laid out whole.
    if (paramInt2 != -1) {
      str = ellipsize(paramString, paramInt1, paramInt2, textPaint);
    }
    StaticLayout localStaticLayout = new StaticLayout(str, textPaint, paramInt1, alignment, 1.0F, 0.0F, true);
    localStaticLayout.draw(canvas);
    return localStaticLayout;
  }
  
  // Cuts the text after paramInt2 lines of width paramInt1 and ends it with "..."
  private String ellipsize(String paramString, int paramInt1, int paramInt2, TextPaint paramTextPaint)
  {
    ArrayList localArrayList = toCharList(paramString);
    StringBuilder localStringBuilder = new StringBuilder();
    int i = 0;
    int j = 0;
    int k = 0;
    for (Object localObject : localArrayList)
    {
      String str = (String)localObject;
      // Once the line count reaches the limit, the last four characters are dropped to make room
      // for the three dots.
      if (k == paramInt2)
      {
        localStringBuilder.setLength(Math.max(0, localStringBuilder.length() - 4));
        localStringBuilder.append("...");
        break;
      }
      if ((!str.equals("\n\r")) && (!str.equals("\n")))
      {
        // The first 21 characters of each line are appended without measuring the text.
        if (i <= 20)
        {
          localStringBuilder.append(str);
          i += 1;
        }
        else if ((int)Layout.getDesiredWidth(localStringBuilder.toString(), j, localStringBuilder.length(), paramTextPaint) < paramInt1)
        {
          i += 1;
          localStringBuilder.append(str);
        }
        else
        {
          // current line is full, start counting a new one
          k += 1;
          // Later width checks measure only from this offset, two characters back from the end.
          j = localStringBuilder.length() - 2;
          localStringBuilder.append(str);
          i = 0;
        }
      }
      else
      {
        // A line break ends a line without any width check.
        k += 1;
        localStringBuilder.append(str);
      }
    }
    return localStringBuilder.toString();
  }
  
  /**
   * Stops as soon as loading is cleared. Empty texts and texts already in the cache are skipped.
   */
  public void loadLayoutList(List paramList, int paramInt1, float paramFloat, Typeface paramTypeface, int paramInt2)
  {
    if ((paramList == null) || (paramList.size() == 0)) {
      return;
    }
    int gen = loadGeneration;
    int i = 0;
    while (i < paramList.size())
    {
      if (!loading || gen != loadGeneration)
      {
        Logger.logInfo(TAG, "loadLayoutList stop : " + i + "/" + paramList.size());
        return;
      }
      String str = (String)paramList.get(i);
      if ((!TextUtils.isEmpty(str)) && (layoutCache.get(str) == null))
      {
        StaticLayout localStaticLayout = createLayout(str, paramInt1, paramFloat, paramTypeface, paramInt2);
        if (gen == loadGeneration) {
          layoutCache.put(str, localStaticLayout);
        }
      }
      i += 1;
    }
  }
  
  private ArrayList toCharList(String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    String[] arrayOfString = paramString.split("");
    int j = arrayOfString.length;
    int i = 0;
    while (i < j)
    {
      localArrayList.add(arrayOfString[i]);
      i += 1;
    }
    return localArrayList;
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
   * Sets the shared paint's size, typeface and colour before each build.
   */
  public synchronized StaticLayout createLayout(String paramString, int paramInt1, float paramFloat, Typeface paramTypeface, int paramInt2)
  {
    textPaint.setTextSize(paramFloat);
    textPaint.setTypeface(paramTypeface);
    textPaint.setColor(paramInt2);
    StaticLayout localStaticLayout = new StaticLayout(paramString, textPaint, paramInt1, alignment, 1.0F, 0.0F, true);
    localStaticLayout.draw(canvas);
    return localStaticLayout;
  }
  
  public StaticLayout getLayout(String paramString)
  {
    // Empty or uncached text gets the blank layout, which stays null until initLayouts first runs.
    if (TextUtils.isEmpty(paramString)) {
      return emptyLayout;
    }
    if (layoutCache.get(paramString) == null) {
      return emptyLayout;
    }
    return (StaticLayout)layoutCache.get(paramString);
  }
  
  // Loads the first 48 layouts at once and the rest on the background executor
  public void initLayouts(List paramList, int paramInt1, float paramFloat, Typeface paramTypeface, int paramInt2)
  {
    // Bumping the generation makes a running loadLayoutList stop at its next item.
    loading = false;
    loadGeneration += 1;
    // The blank layout is rebuilt only when the width, size, typeface or colour has changed.
    if ((emptyLayout == null) || (mWidth != paramInt1) || (mTextSize != paramFloat) || (typeface != paramTypeface) || (mColor != paramInt2))
    {
      mWidth = paramInt1;
      mTextSize = paramFloat;
      typeface = paramTypeface;
      mColor = paramInt2;
      emptyLayout = createLayout("", paramInt1, paramFloat, paramTypeface, paramInt2);
    }
    Logger.logInfo(TAG, "initLayout size : " + paramList.size());
    // With 100 texts, items 0 to 47 are built here and items 48 to 99 in the background.
    if (paramList.size() > 48)
    {
      List localList = paramList.subList(0, 48);
      // A subList view of the caller's list, read later on the executor thread.
      pendingList = paramList.subList(48, paramList.size());
      loading = true;
      loadLayoutList(localList, paramInt1, paramFloat, paramTypeface, paramInt2);
      executor.execute(backgroundLoader);
      return;
    }
    loading = true;
    loadLayoutList(paramList, paramInt1, paramFloat, paramTypeface, paramInt2);
  }
  
  public void remove(String paramString)
  {
    layoutCache.remove(paramString);
  }
  
  public void trimToSize(int paramInt)
  {
    layoutCache.trimToSize(paramInt);
  }
}
