/*
 * Loads a skin package file as an AsyncTask, off the main thread, and hands the result to a
 * SkinManager. onPreExecute signals the callback's start. doInBackground builds a Resources object
 * from the archive at the given path through loadResources, and onPostExecute passes that object
 * to applyResources on the main thread. Loading writes the package name, path and usingDefault
 * flag into the shared manager. Success also replaces the manager's resources and notifies its
 * listeners.
 */
package com.vivo.skin;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.vivo.skin.callback.SkinCallback;
import com.vivo.skin.util.SkinUtils;

import java.io.File;

class SkinLoadTask extends AsyncTask<String, Void, Resources> {
  final SkinCallback callback;
  final SkinManager skinManager;

  SkinLoadTask(SkinManager manager, SkinCallback callback) {
    skinManager = manager;
    this.callback = callback;
  }

  @Override
  protected void onPreExecute() {
    if (callback != null) {
      callback.onStart();
    }
  }

  @Override
  protected Resources doInBackground(String... params) {
    return loadResources(params);
  }

  @Override
  protected void onPostExecute(Resources result) {
    applyResources(result);
  }

  /**
   * Only a single path argument is handled; any other count skips the body and returns null. A
   * missing file or any exception from parsing or reflection also returns null, which
   * applyResources treats as failure.
   */
  protected Resources loadResources(String... params) {
    //从皮肤包文件加载资源
    Resources currentResource = null;
    String skinPath = null;
    try {
      String pkgName = null;
      if (params.length == 1) {
        skinPath = params[0];
        File myFile = new File(skinPath);
        if (myFile == null || !myFile.exists()) {
          return null;
        }
        PackageInfo packageInfo =
            skinManager.context.getPackageManager().getPackageArchiveInfo(skinPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
          pkgName = packageInfo.packageName;
        } else {
          // When the archive can't be parsed, a fixed package name is used; SkinManager's
          // identifier lookups then search under it.
          pkgName = "com.vivo.input_bbk.res";
        }
        skinManager.skinPackage = pkgName;
        //通过反射把皮肤包加入AssetManager
        AssetManager assetManager = AssetManager.class.newInstance();
        // addAssetPath is not public API, so it is called by reflection; any failure lands in the
        // catch below.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assetManager, skinPath);
        Resources baseResource = skinManager.context.getResources();
        // The skin Resources reuses the app's display metrics and configuration, so its values
        // resolve for the same screen and configuration.
        currentResource =
            new Resources(assetManager, baseResource.getDisplayMetrics(), baseResource.getConfiguration());
        //记录当前皮肤路径
        SkinUtils.saveSkinPath(skinManager.context, skinPath);
        // These manager fields are written on the background thread, before onPostExecute applies
        // the result.
        skinManager.skinPath = skinPath;
        skinManager.usingDefault = false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    return currentResource;
  }

  /**
   * A non-null result becomes both the active resources and defaultResources, which applySkin
   * later restores. null marks the manager as using its own resources and reports failure.
   */
  protected void applyResources(final Resources resources) {
    if (resources != null) {
      skinManager.mResources = resources;
      skinManager.defaultResources = resources;
      if (callback != null) {
        callback.onSuccess();
      }
      skinManager.notifyListeners();
    } else {
      skinManager.usingDefault = true;
      if (callback != null) {
        callback.onFailed();
      }
    }
  }
}
