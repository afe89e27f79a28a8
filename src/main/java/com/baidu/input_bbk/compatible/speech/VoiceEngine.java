/*
 * Drives the speech SDK's asr EventManager as a singleton RecognitionEngine, with
 * EngineEventHandler turning its events into SpeechListener calls. init copies the license file,
 * creates the manager and registers the handler once; startRecording builds a parameter map and
 * sends a load-engine event then a start event for local decoding, or only a start event when
 * NetworkUtil.isUseMobile is true. configureForEditor sets the punctuation flag and
 * checkEngineAvailable sets the model path, and buildParams reads both, so they must run before
 * the map is built.
 */
package com.baidu.input_bbk.compatible.speech;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;

import com.baidu.input_bbk.callback.SpeechListener;
import com.baidu.input_bbk.download.NetworkUtil;
import com.baidu.input_bbk.thread.HeavyworkThread;
import com.baidu.input_bbk.util.Logger;
import com.baidu.input_bbk.util.ReflectionUtils;
import com.baidu.input_bbk.service.IMEApplication;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音识别引擎
 */

public class VoiceEngine implements RecognitionEngine {

    private static final String TAG = "BaiduVoiceEngine";

    /**
     * buildParams sends this as punctuation-mode 2 when true and 1 when false.
     */
    private boolean punctuationEnabled = true;
    /**
     * Package-visible so EngineEventHandler can release focus; set on every init.
     */
    AudioManager mAudioManager = null;

    Context mContext = IMEApplication.getContext();

    private EventManager eventManager;

    private static VoiceEngine instance = null;

    private final String engineFileName = "inputmethod_offlinevoice_engine";
    public static final String VIVO_ENGINE_PACKAGE = "com.vivo.offlinevoiceengine";

    private final String licenseFileName = "license-android-easr_inputbbk.txt";
    private final String licensePath = "data/data/com.baidu.input_bbk.service/files/license-android-easr_inputbbk.txt";
    /**
     * checkEngineAvailable overwrites this with whichever engine path it last checked; it is sent
     * as asr-base-file-path for local decoding.
     */
    private String assetBasePath = "/system/media/inputmethod_offlinevoice_engine";
    private final int bufferSize = 1024;

    /**
     * Guards init so the license copy, event manager creation and listener registration happen
     * only once.
     */
    private boolean engineInitialized = false;
    private EventListener eventListener = new EngineEventHandler(this);

    /**
     * Null before setCallback and after onDestroy, which is what isEngineClosed reports.
     */
    public SpeechListener callback;
    /**
     * Fills the map sent with the load and start events. Common settings come first; the
     * isUseMobile branch then picks the decoder and its endpoint keys, and for local decoding adds
     * the license and model paths.
     */
    private void buildParams(Map map) {

        if (punctuationEnabled) {
            map.put("punctuation-mode", (byte)2); // 启用标点
        } else {
            map.put("punctuation-mode", (byte)1); // 禁用标点
        }

        // Debug builds add a log level and a PCM output file on external storage.
        if(Logger.DEBUG) {
            map.put("log_level", (byte) 6);
            map.put("outfile", Environment.getExternalStorageDirectory().getPath() + "/outfile.pcm"); //调试参数
        }

        map.put("vad.endpoint-timeout", 1000);
        map.put(AsrConstants.VAD_KEY, "mfe");
        map.put("dec-type", 1);
        map.put("basic.dec-type", 1);
        map.put("basic.smart-finish", false);
        map.put(AsrConstants.PARAM_INFILE, 20000);
        map.put("decoder-offline.disable-pv", true);
        /**
         decoder 0 代表使用网络请求
         decoder 1 代表使用本地声学模型
         */
        if (NetworkUtil.isUseMobile(mContext)) {
            map.put("decoder", 0);
            map.put("decoder", 0);

            map.put("auth", false);
            map.put(AsrConstants.PID_KEY, 597);
            map.put(AsrConstants.AUTH_KEY, false);
            map.put("decoder-offline.disable-pv", true);

            map.put("url", "https://vse.baidu.com/v2");
            map.put(AsrConstants.URL_KEY, "https://vse.baidu.com/v2");
            map.put("key", "com.baidu.input_nlu");

        } else {
            map.put("license-file-path", licensePath);
            map.put("asr-base-file-path", assetBasePath);
            map.put("decoder", 1);
            map.put(AsrConstants.PID_KEY, 597);
            map.put("url", "https://vse.baidu.com/v2");
            map.put(AsrConstants.URL_KEY, "https://vse.baidu.com/v2");
        }

    }

    private VoiceEngine() {
    }

    public static VoiceEngine getInstance() {
        if (null == instance) {
            instance = new VoiceEngine();
        }
        return instance;
    }


    /**
     * Copies the license from assets only when no file exists at licensePath. The loop writes each
     * positive read count and stops at the first read that is not positive. Read and write
     * failures are swallowed, while close failures are printed.
     */
    private void copyLicenseFile(){
        InputStream is = null;
        FileOutputStream fos = null;

        File file = new File(licensePath);

        if(!file.exists()) {
            try {
                file.createNewFile();
                is = mContext.getAssets().open(licenseFileName);
                fos = new FileOutputStream(licensePath);
                byte[] buffer = new byte[bufferSize];
                int pos = is.read(buffer);
                while (pos > 0) {
                    fos.write(buffer, 0, pos);
                    pos = is.read(buffer);
                }
            } catch (IOException e) {
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Any exception from the check counts as the file being absent.
     */
    private boolean isFileExists(String path) {
        boolean result = false;
        try {
            File file = new File(path);
            if(file.exists()) {
                result = true;
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isInitialized() {
        return engineInitialized;
    }

    @Override
    public void init(Context context) {
        // The context is replaced on every call, even when the engine is already initialized.
        mContext = context;

        if (!engineInitialized) {
            ReflectionUtils.disableAsrUnzip();
            copyLicenseFile();
            eventManager = EventManagerFactory.create(context, "asr");
            if (this.eventListener != null) {
                eventManager.registerListener(this.eventListener);
            } else  {
                Logger.logDebug(TAG, "register failed");
            }
            this.engineInitialized = true;
        }

        // Fetched on every init; startRecording and cancelRecording need it, so init must come
        // first.
        mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

    }

    @Override
    public void configureForEditor(EditorInfo attribute) {
        int imeOptions = attribute.imeOptions;
        // Only the action bits are kept, and together with the variation and flag bits of
        // inputType they turn punctuation off for search actions, URI or email fields,
        // auto-complete fields, inputType 8 and a bare TYPE_CLASS_TEXT. Example: TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_EMAIL_ADDRESS (0x21) masks to the email variation, so punctuation is
        // off; TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_CAP_SENTENCES matches no test and leaves it on.
        imeOptions &= EditorInfo.IME_MASK_ACTION;

        int inputType = attribute.inputType;
        if (imeOptions == EditorInfo.IME_ACTION_SEARCH
                || (inputType & EditorInfo.TYPE_MASK_VARIATION) == EditorInfo.TYPE_TEXT_VARIATION_URI
                || (inputType & EditorInfo.TYPE_MASK_VARIATION) == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                || (inputType & EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0
                || inputType == 8
                || inputType == EditorInfo.TYPE_CLASS_TEXT) {
            punctuationEnabled = false;
        } else {
            punctuationEnabled = true;
        }
    }

    @Override
    public void setCallback(SpeechListener callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        Logger.logDebug(TAG, "close engine");
        // Clearing the callback makes isEngineClosed true and makes EngineEventHandler ignore
        // later events; the event manager stays registered.
        callback = null;

        // Unload is sent only when isUseMobile is false at destroy time, the same test
        // startRecording uses before it sends a load event.
        if(!NetworkUtil.isUseMobile(mContext)) {
            // 卸载离线引擎
            JSONObject param = new JSONObject();
            eventManager.send(AsrConstants.ASR_UNLOAD_ENGINE_KEY, param.toString(), null, 0, 0);
        }

    }

    /**
     * Copies the stream only when the target file does not yet exist. If the copy fails, the
     * partial file is deleted and the error is rethrown as an IOException; after a copy attempt
     * both streams are closed.
     */
    final void copyStreamToFile(InputStream inputStream, String outputFilePath) throws IOException {
        File file = new File(outputFilePath);
        if (!file.exists()) {
            file.createNewFile();
            OutputStream os = null;
            try {
                os = new FileOutputStream(outputFilePath);
                int len;
                byte[] buffer = new byte[1024];
                while ((len = inputStream.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
                throw new IOException(e);
            } finally {
                if (os != null) {
                    os.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
    }

    public void loadEngineAsync() {
        // Posts EngineLoader to the heavy-work thread's handler, so the caller does not block on
        // the file copy.
        HeavyworkThread.getHandler().post(new EngineLoader(this));
    }

    /**
     * Prefers the system path and falls back to the copy in the files directory, and leaves
     * assetBasePath at the path checked last. Example: with neither file present it returns false
     * and assetBasePath holds the files-directory path.
     */
    public boolean checkEngineAvailable() {
        assetBasePath = "/system/media/inputmethod_offlinevoice_engine";
        if(!isFileExists(assetBasePath)){
            assetBasePath = mContext.getFilesDir().getAbsolutePath() + "/" + engineFileName;
            if(!isFileExists(assetBasePath)) {
                return false;
            }
        }
        return true;
    }
    @Override
    public void startRecording() {

        Logger.logDebug(TAG, "startRecording");
        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        Map<String, Object> params = new HashMap<String, Object>();

        if (!NetworkUtil.isUseMobile(mContext)) {

            // With no offline engine file, error 9999 is reported and no event is sent.
            if(!checkEngineAvailable()) {
                callback.onError(9999);
                return;
            }

            // 加载离线引擎
            buildParams(params);
            JSONObject param = new JSONObject(params);
            // The same parameters go to this load event and to the start event below.
            eventManager.send(AsrConstants.ASR_LOAD_ENGINE_KEY, param.toString(), null, 0, 0);
        } else {
            buildParams(params);
        }

        // 开始语音识别
        JSONObject param = new JSONObject(params);
        eventManager.send(AsrConstants.ASR_START, param.toString(), null, 0, 0);
    }

    @Override
    public void cancelRecording() {
        Logger.logDebug(TAG, "cancelRecording");
        // The listener hears onCancel before the cancel event is sent, then focus is released.
        if (callback != null) {
            callback.onCancel();
        }
        JSONObject param = new JSONObject();
        if (eventManager != null) {
            eventManager.send(AsrConstants.ASR_CANCEL, param.toString(), null, 0, 0);
        }

        mAudioManager.abandonAudioFocus(null);
    }

    @Override
    public boolean isEngineClosed() {
        return callback == null;
    }

    @Override
    public void stopRecognize() {
        Logger.logDebug(TAG, "stopRecording");
        // Only the stop event is sent here; EngineEventHandler releases focus later, on the finish
        // or final-result event.
        JSONObject param = new JSONObject();
        if (eventManager != null) {
            eventManager.send(AsrConstants.ASR_STOP, param.toString(), null, 0, 0);
        }
    }


    //从JSON中解析识别文字
    String extractResult(JSONObject json) {
        // Returns the first entry of results_recognition as text, or an empty string for null
        // input, a missing array or an empty array. Example:
        // {"results_recognition":["hello","hallo"]} yields "hello".
        String result = "";
        if (json == null)
            return "";

        StringBuilder words = new StringBuilder();
        try {
            JSONArray ret = json.getJSONArray("results_recognition");
            if (ret != null && ret.length() > 0) {
                words.append(ret.get(0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        result = words.toString();
        return result;
    }
}
