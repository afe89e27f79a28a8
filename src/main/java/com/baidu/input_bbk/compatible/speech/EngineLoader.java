/*
 * Copies the offline engine file out of another installed package's assets into this app's files
 * directory, where VoiceEngine.checkEngineAvailable looks for it when the system path is absent.
 */
package com.baidu.input_bbk.compatible.speech;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.lang.reflect.Method;

class EngineLoader implements Runnable {
    final VoiceEngine engine;
    EngineLoader(VoiceEngine engine) {
        this.engine = engine;
    }
    @Override
    public void run() {
        synchronized (this) {
            try {
                // 从离线语音引擎应用的 assets 中复制引擎文件
                String sourceDir = engine.mContext.getPackageManager().getPackageInfo("com.vivo.offlinevoiceengine", 0).applicationInfo.sourceDir;
                // An AssetManager created by reflection and given that package's APK through
                // addAssetPath can open its assets; any failure, such as the package not being
                // installed, is printed and swallowed.
                AssetManager assetManager = AssetManager.class.newInstance();
                Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", new Class[]{String.class});
                addAssetPath.invoke(assetManager, new Object[]{sourceDir});
                InputStream inputStream = assetManager.open("inputmethod_offlinevoice_engine");
                engine.copyStreamToFile(inputStream, engine.mContext.getFilesDir().getAbsolutePath() + "/" + "inputmethod_offlinevoice_engine");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
