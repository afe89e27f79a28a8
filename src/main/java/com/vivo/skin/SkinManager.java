/*
 * Process-wide holder of the resources used to skin the app, with lookups that map a base resource
 * ID into the skin package by entry name. Construction copies the bundled skin asset into the
 * app's files directory if it is absent, differs by MD5, or is older than the installed version
 * code. loadSkin reads the saved path and starts a SkinLoadTask, which fills mResources,
 * defaultResources, skinPackage and skinPath. switchToDefault and applySkin flip usingDefault and
 * mResources between the app's own resources and the loaded skin, and each change is broadcast to
 * the registered SkinListener objects.
 */
package com.vivo.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.input_bbk.service.IMEApplication;
import com.baidu.input_bbk.util.Logger;
import com.vivo.skin.callback.SkinCallback;
import com.vivo.skin.callback.SkinHost;
import com.vivo.skin.callback.SkinListener;
import com.vivo.skin.util.SkinUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SkinManager implements SkinHost {
  private static Object instanceLock = new Object();
  private static SkinManager instance;
  /**
   * Registered SkinListener objects, created lazily by addListener and null until then.
   */
  private List listeners;
  private final int bufferSize = 1024;
  Context context;
  /**
   * Skin resources from the last successful load; applySkin copies this back into mResources after
   * switchToDefault.
   */
  Resources defaultResources;
  /**
   * Resources used for lookups: the skin, the app's own after switchToDefault, or null before any
   * load.
   */
  Resources mResources;

  /**
   * Package name searched by getIdentifier in the skin resources.
   */
  String skinPackage;
  String skinPath;
  public final String skinFileName = "DarkTheme.skin";

  //当前是否使用默认皮肤
  boolean usingDefault = false;

  /**
   * Copying and hashing the skin asset happens here, so the first getInstance call does file I/O.
   */
  private SkinManager() {
    context = IMEApplication.getContext();
    init();
  }

  /**
   * Lazily creates the single instance, checking again inside the instanceLock block before
   * constructing.
   */
  public static SkinManager getInstance() {
    if (instance == null) {
      synchronized (instanceLock) {
        if (instance == null) {
          instance = new SkinManager();
        }
      }
    }
    return instance;
  }

  public Resources getResources() {
    return mResources;
  }

  public String getSkinPackage() {
    return skinPackage;
  }

  /**
   * Each call starts a new SkinLoadTask. AsyncTask requires execute to be called from the main
   * thread.
   */
  public void loadSkinAsync(String skinPath, SkinCallback callback) {
    new SkinLoadTask(this, callback).execute(skinPath);
  }

  /**
   * When SkinUtils reports the skin as disabled, nothing runs and the callback is never called.
   */
  public void loadSkin(SkinCallback callback) {
    String skinPath = SkinUtils.getSavedSkinPath(context);
    if (!SkinUtils.isSkinDisabled(context)) {
      loadSkinAsync(skinPath, callback);
    }
  }

  /**
   * Reloads the saved path without a callback and without checking the disabled flag.
   */
  public void reloadSkin() {
    String skinPath = SkinUtils.getSavedSkinPath(context);
    loadSkinAsync(skinPath, null);
  }

  /**
   * Points the saved path at the copied asset and reinstates the last loaded skin. If none has
   * loaded, mResources becomes null and the lookups return base values.
   */
  public void applySkin() {
    //恢复默认的皮肤
    String targetPath = context.getFilesDir().getAbsolutePath() + "/" + skinFileName;
    SkinUtils.saveSkinPath(context, targetPath);
    usingDefault = false;
    mResources = defaultResources;
    notifyListeners();
  }

  /**
   * The loaded skin stays in defaultResources, so applySkin can bring it back.
   */
  public void switchToDefault() {
    //切换到默认资源
    usingDefault = true;
    mResources = context.getResources();
    notifyListeners();
  }

  /**
   * The skin ID is found by the base entry name under type color in skinPackage. A name missing
   * from the skin returns the base list. If a lookup throws, control falls through to a one-entry
   * list built from the base color.
   */
  public ColorStateList getColorStateList2(int resId) {
    //先判断是否需要转换
    boolean needTransform = (mResources != null && !usingDefault);
    String resourceName = context.getResources().getResourceEntryName(resId);
    if (needTransform) {
      int skinResId = mResources.getIdentifier(resourceName, "color", skinPackage);
      if (skinResId == 0) {
        try {
          return context.getResources().getColorStateList(resId);
        } catch (Resources.NotFoundException e) {
          e.printStackTrace();
        }
      } else {
        try {
          return mResources.getColorStateList(skinResId);
        } catch (Resources.NotFoundException e) {
        }
      }
    } else {
      try {
        return context.getResources().getColorStateList(resId);
      } catch (Resources.NotFoundException e) {
      }
    }
    //这儿插入一个defaultValue吧
    int[][] states = new int[1][1];
    return new ColorStateList(states, new int[] {context.getResources().getColor(resId)});
  }

  /**
   * Starts from the base color. A missing name makes getIdentifier return 0, and getColor(0) then
   * throws NotFoundException, which is swallowed so the base value stays.
   */
  public int getColor(int resId) {
    int color = context.getResources().getColor(resId);
    if (mResources != null && !usingDefault) {
      String resourceName = context.getResources().getResourceEntryName(resId);
      int skinResId = mResources.getIdentifier(resourceName, "color", skinPackage);
      try {
        color = mResources.getColor(skinResId);
      } catch (Resources.NotFoundException e) {
      }
    }
    return color;
  }

  public Drawable getDrawable(int resId) {
    Drawable drawable = context.getResources().getDrawable(resId);
    // Same name mapping and fallback as getColor, with type drawable.
    if (mResources != null && !usingDefault) {
      String resourceName = context.getResources().getResourceEntryName(resId);
      int skinResId = mResources.getIdentifier(resourceName, "drawable", skinPackage);
      try {
        // Below API 22 the one-argument getDrawable is used; from API 22 on, the themed form is
        // called with null for no theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
          drawable = mResources.getDrawable(skinResId);
        } else {
          drawable = mResources.getDrawable(skinResId, null);
        }
      } catch (Resources.NotFoundException e) {
      }
    }
    return drawable;
  }

  /**
   * Same lookup as getColor with type dimen. Pixels are computed with the skin's display metrics,
   * which were copied from the base resources at load time.
   */
  public int getDimensionPixelSize(int resId) {
    int pixel = context.getResources().getDimensionPixelSize(resId);
    if (mResources != null && !usingDefault) {
      String resourceName = context.getResources().getResourceEntryName(resId);
      int skinResId = mResources.getIdentifier(resourceName, "dimen", skinPackage);
      try {
        pixel = mResources.getDimensionPixelSize(skinResId);
      } catch (Resources.NotFoundException e) {
      }
    }
    return pixel;
  }

  /**
   * Same lookup and fallback as getColor with type integer.
   */
  public int getInteger(int resId) {
    int integer = context.getResources().getInteger(resId);
    if (mResources != null && !usingDefault) {
      String resourceName = context.getResources().getResourceEntryName(resId);
      int skinResId = mResources.getIdentifier(resourceName, "integer", skinPackage);
      try {
        integer = mResources.getInteger(skinResId);
      } catch (Resources.NotFoundException e) {
      }
    }
    return integer;
  }

  /**
   * Returns 0 if the package lookup fails; copyAssetIfChanged reads 0 as unknown and skips its
   * version test.
   */
  public static int getVersionCode(Context context) {
    int versionCode = 0;
    try {
      versionCode =
          context
              .getPackageManager()
              .getPackageInfo(context.getPackageName(), 0)
              .versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return versionCode;
  }

  /**
   * Copies the asset to targetPath when the file is missing, when the stored version_code is older
   * than a nonzero installed version code, or when the two MD5 digests differ. The asset is opened
   * twice: once to hash it and once to copy it.
   */
  private void copyAssetIfChanged(String fileName, String targetPath) throws IOException {
    boolean isSkinChanged = false;
    InputStream assetInputStream = null;
    File file = new File(targetPath);
    SharedPreferences settings =
        context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
    int skinFileVersionCode = settings.getInt("version_code", 0);
    int currentVersionCode = getVersionCode(context);
    // streamMd5 closes the stream it receives. A missing target gives a null MD5Dst, which counts
    // as changed against a real digest.
    String MD5Src = streamMd5(context.getAssets().open(fileName));
    String MD5Dst = fileMd5(file);
    if (!TextUtils.equals(MD5Src, MD5Dst)) {
      isSkinChanged = true;
    }
    Logger.logDebug(
        "SkinManager",
        "update skin source file ,isSkinChanged =="
            + isSkinChanged
            + " MD5Src=="
            + MD5Src
            + " MD5Dst=="
            + MD5Dst
            + " currentVersionCode=="
            + currentVersionCode);
    // && binds tighter than ||, so the version test applies only when currentVersionCode is
    // nonzero. Example: stored 0, installed 5, matching digests still copies.
    if (!file.exists()
        || currentVersionCode != 0 && skinFileVersionCode < currentVersionCode
        || isSkinChanged) {
      file.createNewFile();
      OutputStream outputStream = null;
      try {
        outputStream = new FileOutputStream(targetPath);
        assetInputStream = context.getAssets().open(fileName);
        byte[] buffer = new byte[bufferSize];
        int mark = assetInputStream.read(buffer);
        while (mark > 0) {
          outputStream.write(buffer, 0, mark);
          mark = assetInputStream.read(buffer);
        }
        outputStream.flush();
      } catch (Exception e) {
        e.printStackTrace();
        // A partial copy is deleted, so the next check finds no file and copies again. The cause
        // is rethrown inside an IOException.
        file.delete();
        throw new IOException(e);
      } finally {
        if (outputStream != null) {
          outputStream.close();
        }
        if (assetInputStream != null) {
          assetInputStream.close();
        }
      }
    }
  }

  /**
   * Failures are only logged, so construction continues with whatever file is already on disk.
   */
  public void init() {
    try {
      //将皮肤文件缓存到私有目录的文件里面
      copyAssetIfChanged("DarkTheme.skin", context.getFilesDir().getAbsolutePath() + "/DarkTheme.skin");
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * A listener already in the list, by equals, is not added again.
   */
  @Override
  public void addListener(SkinListener listener) {
    if (listeners == null) {
      listeners = new ArrayList();
    }
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  @Override
  public void notifyListeners() {
    if (listeners != null) {
      Iterator iterator = listeners.iterator();
      while (iterator.hasNext()) {
        ((SkinListener) iterator.next()).onThemeUpdated();
      }
    }
  }

  /**
   * True only while a loaded skin is set and usingDefault is false.
   */
  public boolean isSkinActive() {
    return !usingDefault && mResources != null;
  }

  @Override
  public void removeListener(SkinListener listener) {
    if (listeners != null && listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }

  public void clearListeners() {
    if (listeners != null) {
      listeners.clear();
    }
  }

  public String getSkinPath() {
    return skinPath;
  }

  /**
   * Returns the lowercase hex MD5 of the stream and closes the stream. Returns null for a null
   * stream or for any read or close failure.
   */
  public String streamMd5(InputStream fis) {
    String md5 = null;
    if (fis != null) {
      byte[] buffer = new byte[1024];
      int len;
      MessageDigest md = null;
      try {
        md = MessageDigest.getInstance("MD5");
        while ((len = fis.read(buffer, 0, 1024)) != -1) {
          md.update(buffer, 0, len);
        }
      } catch (Exception e) {
        e.printStackTrace();
        md = null;
      } finally {
        if (fis != null) {
          try {
            fis.close();
          } catch (IOException e) {
            e.printStackTrace();
            md = null;
          }
        }
      }
      if (md != null) {
        byte[] b = md.digest();
        md5 = toHex(b);
      }
    }
    return md5;
  }

  /**
   * Same hashing as streamMd5, for a file on disk. A path that is not a regular file gives null.
   */
  private String fileMd5(File file) {
    String md5 = null;
    if (file.isFile()) {
      byte[] buffer = new byte[1024];
      int len;
      MessageDigest md = null;
      FileInputStream fis = null;
      try {
        md = MessageDigest.getInstance("MD5");
        fis = new FileInputStream(file);
        while ((len = fis.read(buffer, 0, 1024)) != -1) {
          md.update(buffer, 0, len);
        }
      } catch (Exception e) {
        e.printStackTrace();
        md = null;
      } finally {
        if (fis != null) {
          try {
            fis.close();
          } catch (IOException e) {
            e.printStackTrace();
            md = null;
          }
        }
      }
      if (md != null) {
        byte[] b = md.digest();
        md5 = toHex(b);
      }
    }
    return md5;
  }

  /**
   * 转换字节数组为16进制字串
   *
   * @param b 字节数组
   * @return 16进制字串
   */
  private String toHex(byte[] b) {
    StringBuilder result = new StringBuilder("");
    if (b != null && b.length > 0) {
      for (int i = 0; i < b.length; i++) {
        // Masking with 0xFF maps a negative byte into 0..255 before formatting, and single digits
        // get a leading zero. Example: -1 gives ff, and 10 gives a, padded to 0a.
        String hex = Integer.toHexString(b[i] & 0xFF);
        if (hex.length() < 2) {
          result.append(0);
        }
        result.append(hex);
      }
      return result.toString();
    } else {
      // Null or zero-length input returns null.
      return null;
    }
  }
}
