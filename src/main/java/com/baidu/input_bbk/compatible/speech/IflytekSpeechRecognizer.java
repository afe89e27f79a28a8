/*
 * Runs the iFlytek cloud SDK as a RecognitionEngine through one shared instance. init sets up the
 * SDK, configureForEditor loads per-field parameters from the focused editor, and the recording
 * methods start, stop or cancel listening. Recognition events reach RecognizerCallback, which
 * holds a reference back to this engine and reads its public callback field on every event. init
 * must run before configureForEditor, because that method uses the stored context and recognizer.
 * onDestroy only clears the callback, and that cleared state is what isEngineClosed reports.
 */
package com.baidu.input_bbk.compatible.speech;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.inputmethod.EditorInfo;

import com.baidu.input_bbk.callback.SpeechListener;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

public class IflytekSpeechRecognizer implements RecognitionEngine{
    private final String APP_ID = "YOUR_IFLYTEK_APP_ID";

    /**
     * VAD_BOS and VAD_EOS are iFlytek's front and back endpoint silence limits in milliseconds,
     * kept as strings because setParameter takes string values.
     */
    private final String VAD_BOS = "5000";

    private final String VAD_EOS = "1800";

    private final String ASR_PTT = "1";

    private final String INPUT_TYPE_KEY = "input_type";

    private final String INPUT_PKG_KEY = "input_pkg";

    private final String INPUT_NAME_KEY = "input_name";

    private final String LIB_NAME = "msc_vivo_1073";

    private final int PROTOCOL_VERSION = 50;

    private static IflytekSpeechRecognizer instance;

    private SpeechRecognizer recognizer;
    public boolean listening = false;
    public SpeechListener callback = null;

    private Context mContext;

    private InitListener initListener = new InitCallback(this);
    private RecognizerListener recognizerListener = new RecognizerCallback(this);

    /**
     * Any lookup failure yields null, including an unknown package, and so does a package with no
     * applicationInfo.
     */
    private CharSequence getAppLabel(String packageName, Context context) {
        CharSequence label = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (packageInfo.applicationInfo != null) {
                label = context.getPackageManager().getApplicationLabel(packageInfo.applicationInfo);
            }
        } catch (Exception e) {
            // 无法获取时返回null
        }
        return label;
    }

    /**
     * The first call creates the engine and later calls return that same object, so all callers
     * share one recognizer and one callback.
     */
    public static IflytekSpeechRecognizer getInstance() {
        if (instance == null) {
            instance = new IflytekSpeechRecognizer();
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
        // 参数间使用“,”分隔。
        // 设置你申请的应用appid
        SpeechUtility.createUtility(context, "appid=" + APP_ID + ",prot_ver=" + PROTOCOL_VERSION
                + ",lib_name=" + LIB_NAME);
        // 初始化识别对象
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
        // The field ends up holding whatever getRecognizer returns, which replaces the object that
        // createRecognizer returned.
        recognizer = SpeechRecognizer.getRecognizer();
    }

    @Override
    public void configureForEditor(EditorInfo attribute) {
        int type = attribute.inputType;
        String pkgName = attribute.packageName;
        CharSequence labelName = getAppLabel(pkgName, mContext);
        
        // The clear has to come first: it drops the previous editor's parameters, and running it
        // after the setters would wipe the values just set.
        recognizer.setParameter("params", null);
        recognizer.setParameter("vad_bos", VAD_BOS);
        recognizer.setParameter("vad_eos", VAD_EOS);
        recognizer.setParameter("asr_ptt", ASR_PTT);
        // inputType is sent as its decimal text, so TYPE_CLASS_TEXT (1) becomes "1".
        recognizer.setParameter(INPUT_TYPE_KEY, type + "");
        recognizer.setParameter(INPUT_PKG_KEY, pkgName);
        // When no label is found, input_name is not set for this editor.
        if (labelName != null) {
            recognizer.setParameter(INPUT_NAME_KEY, labelName.toString());
        }
    }

    @Override
    public void setCallback(SpeechListener callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        this.callback = null;
    }

    @Override
    public void startRecording() {
        // With no recognizer yet, the calling thread waits 500 ms once and then rechecks. If the
        // recognizer is still null, listening never starts and no event reaches the callback.
        if (recognizer == null) {
            // 识别对象尚未创建时稍等片刻
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }
        }
        if (recognizer != null) {
            recognizer.startListening(recognizerListener);
        }
    }

    @Override
    public void cancelRecording() {
        // The current recognizer is fetched again before cancelling, and nothing happens if none
        // exists.
        recognizer = SpeechRecognizer.getRecognizer();
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    @Override
    public boolean isEngineClosed() {
        // The engine counts as closed only when no listener is attached, which is true before
        // setCallback and after onDestroy, whatever state the recognizer is in.
        return callback == null;
    }

    @Override
    public void stopRecognize() {
        // This uses the same fetch-and-check as cancelRecording but ends the session with
        // stopListening instead of cancel.
        recognizer = SpeechRecognizer.getRecognizer();
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }
}
