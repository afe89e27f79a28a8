/*
 * Voice input panel that runs one recognition session at a time. setup() binds the child views and
 * calls startRecording(). That loads an engine through EngineLoader, chooses the title, hint views
 * and callback by engine type, starts recording, and queues MSG_START on stateHandler after 80 ms.
 * Engine callbacks and button listeners drive the session through stateHandler's MSG_* codes and
 * errorHandler's ERROR_* codes. sendErrorMessage and showRecognizerError turn engine errors into
 * titles, button labels and the package-visible retryable and engineUninstalled flags.
 * stopAndHide, cancelRecognize and restartRecognize end or restart a session and drop queued
 * messages so stale steps do not run.
 */
package com.baidu.input_bbk.keyboard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.input_bbk.callback.SpeechListener;
import com.baidu.input_bbk.compatible.speech.IflytekEngine;
import com.baidu.input_bbk.compatible.speech.IflytekSpeechRecognizer;
import com.baidu.input_bbk.compatible.speech.VoiceEngine;
import com.baidu.input_bbk.download.NetworkUtil;
import com.baidu.input_bbk.engine.EngineLoader;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.settings.IMESettings.FlagName;
import com.baidu.input_bbk.util.KeySoundPlayer;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;
import com.baidu.input_bbk.util.VibratorHelper;

/**
 * 语音输入键盘
 */
public class VoiceKeyboardContainer extends LinearLayout{
    
     /**
      * Set in setup(); isVoiceInputAllowed and configureForEditor read it, so setup() must run
      * first.
      */
     private EditorInfo editorInfo;
     TextView titleView = null;
     ImageView panelImage = null;
     ImageView samplingImage = null;
     ProgressBar progressBar = null;
     Button leftButton = null;
     private Button rightButton = null;
     private TextView summaryView = null;
     private TextView downloadView = null;
     private Context mContext = null;
     /**
      * Replaced by a new loader on every startRecording(); null before the first one.
      */
     EngineLoader voiceRecognizer = null;
     /**
      * What codes stateHandler receives; stopAndHide removes all seven.
      */
     private final int MSG_START = 0;
     private final int MSG_STOP = 1;
     private final int MSG_RESTART = 2;
     private final int MSG_RETRY = 3;
     private final int ERROR = 4;
     private final int MSG_TIMEOUT = 5;
     private final int MSG_CANCEL = 6;
     int errorValue = 0;
     /**
      * Reset by startRecording() and set to true by error displays that offer a retry.
      */
     boolean retryable = false;
     /**
      * Set only by showRecognizerError for error 9999, which switches the left button to a
      * download label.
      */
     boolean engineUninstalled = false;
     String TAG = "VoiceKeyboardContainer";
     String recognizedText = "";
     /**
      * Set to true when recording starts and false in cancelRecognize.
      */
     boolean recording = false;
     /**
      * One callback per engine type; startRecording attaches the one that matches the loaded
      * engine.
      */
     private SpeechListener resultCallback = new VoiceRecognitionListener(this);
     private SpeechListener offlineCallback = new IflyOfflineVoiceCallback(this);
     private SpeechListener onlineCallback = new BaiduVoiceCallback(this);
     Handler stateHandler = new VoiceStateHandler(this);
     /**
      * Durations in milliseconds of the panel's shrink and grow phases in playRevealAnimation.
      */
     private final int hideDuration = 300;
     private final int showDuration = 400;
     
     /**
      * What codes sendErrorMessage posts to errorHandler.
      */
     private final int ERROR_NO_DATA = 11;

     private final int ERROR_TIMEOUT = 12;

     private final int ERROR_ENGINE = 14;

     private final int ERROR_RECOGNITION = 15;
     
     private Handler errorHandler = new VoiceErrorHandler(this);
     
     /**
      * 过滤提示语
      */
     final String stripHint(String text) {
         // Removes every occurrence of the three hint strings and returns other text unchanged;
         // text must not be null.
         return text.replace(mContext.getString(R.string.hw_1), "")
                 .replace(mContext.getString(R.string.hw_2), "")
                 .replace(mContext.getString(R.string.hw_3), "");
     }
     
     public VoiceKeyboardContainer(Context context){
         super(context);
         this.mContext = context;
     }

     public VoiceKeyboardContainer(Context context, AttributeSet attrs){
         super(context, attrs);
         this.mContext = context;
     }
     
    /**
     * open offline voice engine market page
     */
    final boolean openOfflineEngineMarket() {
        // Returns false instead of throwing when the store activity cannot be started, for example
        // when no app handles the intent.
        boolean startSuccess = true;
        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=com.vivo.offlinevoiceengine"));
        intent.setPackage("com.bbk.appstore");
        // Required because the activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            startSuccess = false;
        }
        return startSuccess;
    }

    /**
     * 是否允许语音输入
     */
    final boolean isVoiceInputAllowed() {
        // Voice input is refused for the search action, URI and email variations, auto-complete
        // fields, inputType exactly 8, and inputType exactly TYPE_CLASS_TEXT. A text field that
        // also has other flags still passes. Requires setup() to have stored a non-null
        // EditorInfo.
        return ((editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION) != EditorInfo.IME_ACTION_SEARCH
                && (editorInfo.inputType & InputType.TYPE_MASK_VARIATION) != InputType.TYPE_TEXT_VARIATION_URI
                && (editorInfo.inputType & InputType.TYPE_MASK_VARIATION) != InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                && (editorInfo.inputType & InputType.TYPE_MASK_VARIATION) != InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
                && (editorInfo.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) == 0
                && editorInfo.inputType != 8
                && editorInfo.inputType != InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Codes are handled by range. 10114 shows the weak-network retry state. Other codes from 10100
     * to 10199 show no-data and queue MSG_RETRY after 200 ms. Codes from 10200 to 10299 keep the
     * normal images with the offline title. Every other code shows a recognition error with
     * retryable set. The last two groups also clear pending start, stop, restart and retry
     * messages.
     */
    private void showErrorState(int errorCode) {
        progressBar.setVisibility(GONE);
        panelImage.setVisibility(View.VISIBLE);
        samplingImage.setImageResource(R.drawable.voice_anim_sampling_black);
        panelImage.setImageResource(R.drawable.voice_anim_panel_black);
        if (errorCode == 10114) {
            titleView.setText(R.string.voice_title_error_netweak);
            leftButton.setText(R.string.voice_button_left_retry);
            leftButton.setEnabled(true);
            retryable = true;
        } else if (errorCode < 10200 && errorCode >= 10100) {
            titleView.setText(R.string.voice_title_error_nodata);
            leftButton.setText(R.string.voice_button_left);
            stateHandler.removeMessages(MSG_RETRY);
            stateHandler.sendEmptyMessageDelayed(MSG_RETRY, 200);
        } else {
            if (errorCode < 10300 && errorCode >= 10200) {
                // in offline mode
                samplingImage.setImageResource(R.drawable.voice_anim_sampling);
                panelImage.setImageResource(R.drawable.voice_anim_panel);
                titleView.setText(R.string.voice_title_recording_offline);
                leftButton.setText(R.string.voice_button_left);
            } else if (errorCode < 10600 && errorCode >= 10300) {
                titleView.setText(R.string.voice_title_error_recogerror);
                retryable = true;
            } else {
                titleView.setText(R.string.voice_title_error_recogerror);
                retryable = true;
            }	
            stateHandler.removeMessages(MSG_START);
            stateHandler.removeMessages(MSG_STOP);
            stateHandler.removeMessages(MSG_RESTART);
            stateHandler.removeMessages(MSG_RETRY);
        }
    }
    
    /**
     * Send error message to error handler
     * 
     *  @param error engine error code
     */
    final void sendErrorMessage(int error) {
        // Order matters: 800003 and 800010 lie inside 800002–800013 but match the first test, so
        // they become ERROR_NO_DATA. For example, 800005 gives ERROR_TIMEOUT, 800025 gives
        // ERROR_ENGINE, and 900000 gives ERROR_RECOGNITION.
        if (error == 800010 || error == 800003 ||
                error == 10118 || error == 10140) {
            errorHandler.sendEmptyMessage(ERROR_NO_DATA);
        } else if (error == 10114 || (error >= 800002 && error <= 800013)) {
            errorHandler.sendEmptyMessage(ERROR_TIMEOUT);
        } else if (error >= 800021 && error <= 800032) {
            errorHandler.sendEmptyMessage(ERROR_ENGINE);
        } else {
            errorHandler.sendEmptyMessage(ERROR_RECOGNITION);
        }
        /* do not handle messages when there is error */
        stateHandler.removeMessages(MSG_START);
        stateHandler.removeMessages(MSG_STOP);
        stateHandler.removeMessages(MSG_RESTART);
        stateHandler.removeMessages(MSG_RETRY);
    }
    
    /**
     * 设置缩放
     */
    public void setPanelScale(float ratio) {
        // A ratio of 0 keeps the normal size, 0.2 scales to 120%, and negative values shrink the
        // panel.
        panelImage.setScaleX(1 + ratio);
        panelImage.setScaleY(1 + ratio);
    }

    /**
     * show recognizer error
     * 
     * @param errorId
     */
    final void showRecognizerError(int errorId) {
        // progressBar can be null because setup() checks whether the layout contains it.
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        panelImage.setVisibility(View.VISIBLE);
        samplingImage.setImageResource(R.drawable.voice_anim_sampling_black);
        panelImage.setImageResource(R.drawable.voice_anim_panel_black);
        // Ids 1, 2, 8 and 9999 set a button state and return without an automatic retry. Ids 3, 4,
        // 6, 7, 9 and any unknown id fall through to a MSG_RETRY after 200 ms, which replaces any
        // pending one.
        switch (errorId) {
        case 1:
        case 2:
            retryable = true;
            titleView.setText(R.string.voice_title_error_netweak);
            leftButton.setText(R.string.voice_button_left_retry);
            leftButton.setEnabled(true);
            return;
        case 4:
        case 6:
            titleView.setText(R.string.voice_title_error_nodata);
            break;
        case 3:
        case 7:
        case 9:
            titleView.setText(R.string.voice_title_error_nomatch);
            break;
        case 8:
            retryable = true;
            titleView.setText(R.string.voice_title_error_server);
            leftButton.setText(R.string.voice_button_left_retry);
            leftButton.setEnabled(true);
            return;
        case 9999:
            engineUninstalled = true;
            titleView.setText(R.string.voice_title_error_engine_uninstalled);
            leftButton.setText(R.string.voice_button_left_download);
            leftButton.setEnabled(true);
            return;
        default:
            break;
        }
        stateHandler.removeMessages(MSG_RETRY);
        stateHandler.sendEmptyMessageDelayed(MSG_RETRY, 200);
    }
    
    /**
     * play key sound if enabled in settings
     */
    final void playSoundIfEnabled() {
        if (IMESettings.isFlagSet(FlagName.PREF_BASIC_SOUND)) {
            KeySoundPlayer.getInstance(mContext).playKeySound(1);
        }
    }
        
    /**
     * vibrate if enabled in settings
     */
    final void vibrateIfEnabled() {
        if (IMESettings.isFlagSet(FlagName.PREF_BASIC_VIBRATE)) {
            VibratorHelper.getInstance(mContext).vibrate();
        }
    }

    public void setup(EditorInfo ei) {
        // Must run once the child views exist, because every view field is looked up here. It ends
        // by starting a new recording, and the listeners are recreated on each call.
        editorInfo = ei;
        recognizedText = "";
        titleView = (TextView) findViewById(R.id.voice_title);
        titleView.setText(R.string.voice_title_recording);
        panelImage = (ImageView) findViewById(R.id.voice_anim_panel);
        panelImage.setImageResource(R.drawable.voice_anim_panel);
        panelImage.setVisibility(View.VISIBLE);
        samplingImage = (ImageView) findViewById(R.id.voice_anim_sampling);
        samplingImage.setImageResource(R.drawable.voice_anim_sampling);
        samplingImage.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.voice_progress);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        leftButton = (Button) findViewById(R.id.voice_button_left);
        leftButton.setText(R.string.voice_button_left);
        leftButton.setEnabled(true);
        leftButton.setOnClickListener(new VoiceLeftButtonListener(this));
        rightButton = (Button) findViewById(R.id.voice_button_right);
        rightButton.setOnClickListener(new VoiceRightButtonListener(this));
        summaryView = (TextView) findViewById(R.id.voice_title_summary);
        summaryView.setVisibility(INVISIBLE);
        downloadView = (TextView) findViewById(R.id.voice_title_download);
        downloadView.setVisibility(INVISIBLE);
        downloadView.setOnTouchListener(new VoiceTouchListener(this));
        startRecording();
    }
    
    /**
     * 关闭并且隐藏
     */
    public void stopAndHide() {
        // The panel is hidden every time. Engine teardown runs only while an engine exists and is
        // not closed, so a second call, such as from onDetachedFromWindow, does not close it
        // again.
        setVisibility(View.GONE);
        // finish engine calling and close recognizer
        if (voiceRecognizer != null && voiceRecognizer.getEngine()!=null
                && !voiceRecognizer.getEngine().isEngineClosed()) {
            KeyEventResponser.getInstance().setCandidateMode(false);
            if (stateHandler != null) {
                stateHandler.removeMessages(MSG_START);
                stateHandler.removeMessages(MSG_STOP);
                stateHandler.removeMessages(MSG_RESTART);
                stateHandler.removeMessages(MSG_RETRY);
                stateHandler.removeMessages(ERROR);
                stateHandler.removeMessages(MSG_TIMEOUT);
                stateHandler.removeMessages(MSG_CANCEL);
            }
            // Recording is cancelled before recognition is stopped and the engine destroyed.
            voiceRecognizer.getEngine().cancelRecording();
            voiceRecognizer.getEngine().stopRecognize();
            voiceRecognizer.getEngine().onDestroy();
        }
    }

    /**
     * 重开识别
     */
    public void restartRecognize() {
        // Requires a previous startRecording(), because voiceRecognizer is dereferenced without a
        // null check. The retry is posted immediately and replaces any delayed MSG_RETRY.
        if (voiceRecognizer.getEngine() != null) {
            voiceRecognizer.getEngine().cancelRecording();
            stateHandler.removeMessages(MSG_RETRY);
            stateHandler.sendEmptyMessage(MSG_RETRY);
        }
    }

    /**
     * 停止识别
     */
    public void onStopRecognize() {
        // MSG_STOP is sent before MSG_RESTART with no delay, and the handler runs equal-time
        // messages in send order, so the stop is handled first.
        voiceRecognizer.getEngine().stopRecognize();
        stateHandler.removeMessages(MSG_STOP);
        stateHandler.sendEmptyMessage(MSG_STOP);
        stateHandler.removeMessages(MSG_RESTART);
        stateHandler.sendEmptyMessage(MSG_RESTART);
    }

    /**
     * 取消识别
     */
    public void cancelRecognize()
    {
        // Candidate mode is turned off even when no engine is loaded; the engine and mode-key
        // steps run only when one exists.
        KeyEventResponser.getInstance().setCandidateMode(false);
        if(voiceRecognizer!=null&&voiceRecognizer.getEngine()!=null){
            voiceRecognizer.getEngine().stopRecognize();
            voiceRecognizer.getEngine().onDestroy();
            recording = false;
            KeyEventResponser.getInstance().onModelKey(-11);
        }
    }

    /**
     * 播放显示动画
     */
    public void playRevealAnimation() {
        // The panel shrinks to zero over 300 ms and then grows back over 400 ms;
        // VoiceAnimationListener is attached to the shrink phase only.
        ObjectAnimator anim1 = ObjectAnimator.ofPropertyValuesHolder(panelImage, PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),PropertyValuesHolder.ofFloat("scaleY", 1f, 0f));
        anim1.setDuration(hideDuration);
        anim1.addListener(new VoiceAnimationListener(this));
        ObjectAnimator anim2 = ObjectAnimator.ofPropertyValuesHolder(panelImage, PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),PropertyValuesHolder.ofFloat("scaleY", 0f, 1f));
        anim2.setDuration(showDuration);
        AnimatorSet upOpenAnimation = new AnimatorSet();
        upOpenAnimation.play(anim1).before(anim2);
        upOpenAnimation.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the engine and queued messages when the view leaves the window.
        super.onDetachedFromWindow();
        stopAndHide();
    }
    
    /**
     * 开始录音
     */
    public void startRecording() {
        // Clears the error flags from the previous session before a new engine is loaded.
        retryable = false;
        engineUninstalled = false;
        recording = true;
        leftButton.setText(R.string.voice_button_left);
        KeyEventResponser.getInstance().setCandidateMode(true);
        voiceRecognizer = new EngineLoader(mContext);
        voiceRecognizer.loadEngine();
        // The engine type chooses the callback and title. For the VoiceEngine case, the network
        // state decides between the online and offline title and which hint view is visible.
        if (voiceRecognizer.getEngine() instanceof VoiceEngine) {
            if (NetworkUtil.isUseMobile(mContext)) {
                Logger.logDebug(TAG, "BaiduOnlineVoice:startRecording:");
                titleView.setText(R.string.voice_title_recording);
                summaryView.setVisibility(INVISIBLE);
                if (!VoiceEngine.getInstance().checkEngineAvailable()
                        && !(KeyboardUtils.getRomVersion() <= 3.0F)) {
                    downloadView.setVisibility(VISIBLE);
                } else {
                    downloadView.setVisibility(INVISIBLE);
                }
            } else {
                Logger.logDebug(TAG, "BaiduOfflineVoice:startRecording:");
                titleView.setText(R.string.voice_title_recording_offline);
                downloadView.setVisibility(INVISIBLE);
                if (VoiceEngine.getInstance().checkEngineAvailable()) {
                    summaryView.setVisibility(INVISIBLE);
                } else {
                    summaryView.setVisibility(VISIBLE);
                }
            }
            voiceRecognizer.getEngine().setCallback(onlineCallback);
        } else if (voiceRecognizer.getEngine() instanceof IflytekSpeechRecognizer) {
            titleView.setText(R.string.voice_title_recording);
            voiceRecognizer.getEngine().setCallback(resultCallback);
        } else if (voiceRecognizer.getEngine() instanceof IflytekEngine){
            titleView.setText(R.string.voice_title_recording_offline);
            voiceRecognizer.getEngine().setCallback(offlineCallback);
        }else{
            // For an unrecognized engine type nothing is configured or started and no MSG_START is
            // queued.
            return;
        }
        voiceRecognizer.getEngine().configureForEditor(editorInfo);
        voiceRecognizer.getEngine().startRecording();
        // MSG_START is posted 80 ms after recording begins and replaces any start still pending.
        stateHandler.removeMessages(MSG_START);
        stateHandler.sendEmptyMessageDelayed(MSG_START, 80);
    }
}
