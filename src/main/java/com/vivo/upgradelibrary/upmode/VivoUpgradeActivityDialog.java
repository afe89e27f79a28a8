/*
 * Shows the upgrade prompt as a dialog-styled Activity whose content comes from a
 * VivoUpgradeDialogInfo. Other code posts messages to the main-thread InternalHandler from
 * getHandler, and those messages start the activity, refresh its views, move the progress bar,
 * clear the stored info or finish the dialog. The handler and the live instance share three static
 * fields: the info survives the activity itself, sActivitySelf is published at the end of init,
 * and the active flag is raised before the start request so later updates reach the existing
 * window. Each dialog view sits in mViewsMap under an integer key. The info's view map picks which
 * views show and with what text, and its listener map supplies the button click handlers.
 */
package com.vivo.upgradelibrary.upmode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.upgradelibrary.UpgradeModleConfig;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.download.DownloadThreadTask;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.VivoUpgradeBuriedPointHandlerThread;
import com.vivo.upgradelibrary.sharedpreferences.ModifySharedPreferencesManager;
import com.vivo.upgradelibrary.utils.ActivityUtils;
import com.vivo.upgradelibrary.utils.ApkSignatureUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class VivoUpgradeActivityDialog extends Activity implements View.OnClickListener {
    public static final String TAG = "VivoUpgradeActivityDialog";

    /**
     * Values of Message.what that InternalHandler switches on; ACTIVITY_FORCE_REMOVE_UPDATE clears
     * the stored info and then finishes the dialog.
     */
    public static final int ACTIVITY_UPDATE = 2;
    public static final int ACTIVITY_RECOVERY = 3;
    public static final int ACTIVITY_DESTROY = 4;
    public static final int ACTIVITY_REMOVE = 5;
    public static final int PROGRESSBAR_UPDATE = 6;
    public static final int ACTIVITY_DESTROY_CALLBACK = 7;
    public static final int ACTIVITY_FORCE_REMOVE_UPDATE = 8;

    /**
     * Created lazily by getHandler; resetActivityState sets it to null, so the next getHandler
     * call builds a fresh one.
     */
    private static InternalHandler sHandler = null;

    /**
     * Dialog content shared by the handler and the live instance. It outlives a finished activity
     * so a recovery can redraw it, and it changes only when new info arrives, when
     * handleRemoveActivityState clears it, or when a background start finds no saved info and
     * stores null.
     */
    static VivoUpgradeDialogInfo sVivoUpgradeDialogInfo = null;

    /**
     * Instance that completed init; getActivity hands it out only while the active flag is set,
     * and innerFinishActivity clears it before the finish takes effect.
     */
    private static VivoUpgradeActivityDialog sActivitySelf = null;

    /**
     * Raised as soon as a start is requested (handleUpdateActivity or prepareDialogInfo) and
     * lowered in onDestroy or resetActivityState; handleUpdateActivity uses it to choose between
     * starting a new activity and updating the current one.
     */
    private static AtomicBoolean sActivityIsOk = new AtomicBoolean(false);

    /**
     * Host packages for which isBrowser is true; for them the negative button keeps its layout
     * text instead of the info's text.
     */
    public static final String BROWSER_PACKAGE_NAME = "com.vivo.browser";

    public static final String BROWSER_PACKAGE_NAME2 = "com.android.browser";

    private TextView mTitleText;
    private TextView mVersionText;
    private TextView mVersionSizeText;
    private TextView mVersionDescriptionText;
    private TextView mInstallMessageText;
    private ProgressBar mDownBar;
    private TextView mDownText;
    private TextView mDownTextTip;
    private CheckBox mCheckBox = null;

    private ViewGroup mPositiveBtnLayout;
    private ViewGroup mNegativeBtnLayout;
    private ViewGroup mMiddleBtnLayout;

    private TextView mPositiveBtn;
    private TextView mNegativeBtn;
    private TextView mMiddleBtn;

    private ViewGroup mProgressBarLayout;

    /**
     * Raw map from Integer key to view, refilled by resetDialogViews; the same numbering keys the
     * info's view map and listener map.
     */
    private Map mViewsMap = null;

    /**
     * Set while the check box text is mapped, either to the parsed day count or to the fallback of
     * 7; it stays -1 until then.
     */
    int mKeyIgnoredDays = -1;

    /**
     * Extra that marks a start from handleRecoveryActivity; prepareDialogInfo then takes the info
     * from the thread-local slot and finishes any older instance.
     */
    public static final String INTENT_START_ACTIVITY_BACK_FLAG = "intent_start_activity_show_back_flag";

    /**
     * Copied from the info in updateViews; while it is false, onBackPressed does nothing, so the
     * back key cannot dismiss the dialog.
     */
    private boolean mBackKeyUsed = false;

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when the user presses home or opens recent apps.
     */
    private IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

    /**
     * Registered once in onResume, since the null check stops a second registration on later
     * resumes, and unregistered in onDestroy.
     */
    private InnerRecevier mInnerRecevier = null;

    /**
     * Runs the dialog requests of the upgrade modes on the main thread.
     */
    static class InternalHandler extends Handler {

        InternalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTIVITY_UPDATE:
                    // msg.obj must hold a VivoUpgradeDialogInfo, or the cast throws
                    // ClassCastException.
                    handleUpdateActivity((VivoUpgradeDialogInfo) msg.obj);
                    break;
                case ACTIVITY_RECOVERY:
                    handleRecoveryActivity();
                    break;
                case ACTIVITY_DESTROY:
                    handleFinishActivity();
                    break;
                case ACTIVITY_REMOVE:
                    handleRemoveActivityState();
                    break;
                case PROGRESSBAR_UPDATE:
                    // arg1 carries the whole percent and arg2 the hundredths, as updateProgressBar
                    // formats them.
                    handleProgressbarUpdate(msg.arg1, msg.arg2);
                    break;
                // The info is cleared before the finish, so a later ACTIVITY_RECOVERY starts an
                // activity that finds null info in onCreate and closes at once.
                case ACTIVITY_FORCE_REMOVE_UPDATE:
                    handleRemoveActivityState();
                    handleFinishActivity();
                    break;
            }
        }
    }

    /**
     * The home key closes the dialog; the host brings it back when it resumes, or the
     * download goes on behind its notification.
     */
    class InnerRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the activity closes; the static info stays, so handleRecoveryActivity can
            // rebuild the same dialog later.
            innerFinishActivity();
        }
    }

    /**
     * Always bound to the main looper, so handleMessage runs on the UI thread whichever thread
     * sends the message; the lazy creation has no synchronization.
     */
    public static Handler getHandler() {
        if (sHandler == null) {
            sHandler = new InternalHandler(Looper.getMainLooper());
        }
        return sHandler;
    }

    /**
     * Only the instance pointer is cleared; the info and the active flag are left as they are.
     */
    private void clearReferences() {
        sActivitySelf = null;
    }

    /**
     * Returns null while a start is still pending (flag raised but init not yet done) and after
     * innerFinishActivity or onDestroy.
     */
    private static VivoUpgradeActivityDialog getActivity() {
        if (isActive() && sActivitySelf != null) {
            return sActivitySelf;
        } else {
            return null;
        }
    }

    private void initWhiteView() {
        mTitleText = (TextView)findViewById(getIdByName(this, "id", "vivo_upgrade_title"));
        mVersionText = (TextView)findViewById(getIdByName(this, "id", "vivo_upgrade_version"));
        mVersionSizeText = (TextView)findViewById(getIdByName(this, "id",
				"vivo_upgrade_version_size"));
        final float density = getResources().getDisplayMetrics().density;
        // Density 2 or more allows 16 description lines and anything lower allows 10; for example,
        // density 3.0 gives 16 and 1.5 gives 10.
        final boolean useSimpleDialog = density >= 2.f;
        final int maxLines = useSimpleDialog ? 16 : 10;
        mVersionDescriptionText = (TextView)findViewById(getIdByName(this, "id",
				"vivo_upgrade_message"));

        // In landscape the description can scroll as well as being cut off with an ellipsis.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVersionDescriptionText.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        mVersionDescriptionText.setEllipsize(TextUtils.TruncateAt.END);
        mVersionDescriptionText.setMaxLines(maxLines);
        mInstallMessageText = (TextView)findViewById(getIdByName(this, "id",
				"vivo_upgrade_install_message"));
        // The install message is built once per instance from the application name.
        mInstallMessageText.setText(getInstallMessage());
        mProgressBarLayout = (ViewGroup)findViewById(getIdByName(this, "id",
				"vivo_upgrade_download_progress_text"));
        mDownBar = (ProgressBar)findViewById(getIdByName(this, "id",
				"vivo_upgrade_update_dialog_download_progress_bar"));
        mDownText = (TextView)findViewById(getIdByName(this, "id",
				"vivo_upgrade_update_dialog_download_progress"));
        // Needs mDownBar and mDownText found first; with null text it shows 0 and "0.0%".
        resetProgressBar(null);
        mDownTextTip = (TextView)findViewById(getIdByName(this, "id",
				"vivo_upgrade_update_dialog_download_tip_text"));
        mCheckBox = (CheckBox)findViewById(getIdByName(this, "id",
				"vivo_upgrade_no_more_warning"));
        // The check state is only forwarded to UpgradeModeManager; this activity does not keep it.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UpgradeModeManager.setCheckBoxState(isChecked);
            }

        });
        mPositiveBtnLayout = (ViewGroup)findViewById(getIdByName(this, "id",
				"vivo_upgrade_okBtnLayout"));
        mNegativeBtnLayout = (ViewGroup)findViewById(getIdByName(this, "id",
				"vivo_upgrade_cancelBtnLayout"));
        mMiddleBtnLayout = (ViewGroup)findViewById(getIdByName(this, "id",
				"vivo_upgrade_singleBtnLayout"));
        mPositiveBtn = (TextView)findViewById(getIdByName(this, "id", "vivo_upgrade_ok"));
        mNegativeBtn = (TextView)findViewById(getIdByName(this, "id",
				"vivo_upgrade_cancel"));
        mMiddleBtn = (TextView)findViewById(getIdByName(this, "id",
				"vivo_upgrade_singlebtn"));
    }

    /**
     * Raises the active flag first. During creation getActivity still returns null because
     * sActivitySelf is unset, so a handleUpdateActivity arriving now returns without starting a
     * second dialog. Returns true only for a background start, whose info replaces the static info
     * even when it is null.
     */
    private boolean prepareDialogInfo() {
        boolean finishPrevious = false;
        LogPrinter.print(TAG, "prepareDialogInfo", "intent:", getIntent(),
				"intent ertras:", getIntent().getExtras());
        setActive();
        boolean fromBackground = getIntent().getBooleanExtra(
				INTENT_START_ACTIVITY_BACK_FLAG, false);
        if (fromBackground) {
            sVivoUpgradeDialogInfo = getDialogDetailInfo();
            finishPrevious = true;
            LogPrinter.print(TAG, "prepareDialogInfo",
					"sVivoUpgradeDialogInfo is", (sVivoUpgradeDialogInfo == null ? "null activity will be finished" : "not null"));
        }
        return finishPrevious;
    }

    private void fillInViewMap() {
        // The map is created once per instance; each later call clears it and registers every view
        // again.
        if (mViewsMap == null) {
            mViewsMap = new HashMap();
        }
        resetDialogViews();
    }

    // keys: 1 positive, 2 middle, 3 negative button, 4 download tip, 5 description,
    // 6 install message, 7 check box, 8 title, 9 version, 10 progress bar, 11 version size
    private void resetDialogViews() {
        // Clearing first keeps the map to exactly the eleven keys listed above.
        mViewsMap.clear();
        resetView(8, mTitleText);
        resetView(9, mVersionText);
        resetView(11, mVersionSizeText);
        resetView(10, mProgressBarLayout);
        resetView(4, mDownTextTip);
        resetView(5, mVersionDescriptionText);
        resetView(6, mInstallMessageText);
        resetView(7, mCheckBox);
        resetView(1, mPositiveBtn);
        resetView(2, mMiddleBtn);
        resetView(3, mNegativeBtn);
    }

    /**
     * Every view starts hidden, so only the keys named in an info's view map become visible.
     */
    private void resetView(Integer key, View view) {
        mViewsMap.put(key, view);
        setViewVisbility(view, View.GONE);
    }

    private void restoreState() {
        // onCreate has already returned when the info is null; here the views are drawn from the
        // shared info.
        if (sVivoUpgradeDialogInfo == null) {
            LogPrinter.print(TAG, "restoreState", "sVivoUpgradeDialogInfo is null");
        } else {
            LogPrinter.print(TAG, "restoreState", "sVivoUpgradeDialogInfo is not null");
            updateViews(sVivoUpgradeDialogInfo);
        }
    }

    private void innerFinishActivity() {
        // sActivitySelf is dropped before finish, so handler calls stop reaching this instance at
        // once even though onDestroy comes later.
        clearReferences();
        finish();
    }

    private void updateViews(VivoUpgradeDialogInfo info) {
        // The info is stored before drawing, so a recreated activity restores this latest content.
        sVivoUpgradeDialogInfo = info;
        mBackKeyUsed = sVivoUpgradeDialogInfo.getBackKeyState();
        praseViewsInfo(info);
        praseViewsListener(info);
    }

    public static void showToast(Context ctx, String resName) {
        if (!TextUtils.isEmpty(resName) && ctx != null) {
            String show = ctx.getString(getIdByName(ctx, "string", resName));
            // Falls back to "error" when the string resource resolves to empty text.
            Toast.makeText(ctx, TextUtils.isEmpty(show) ? "error" : show, Toast.LENGTH_SHORT).show();
        }
    }

    private void praseViewsInfo(VivoUpgradeDialogInfo info) {
        // A null view map leaves the current visibility and texts untouched.
        Map viewsInfo = info.getViewInfoMap();
        if (viewsInfo != null) {
            showViews(viewsInfo);
            goneViews(viewsInfo);
        }
    }

    private void praseViewsListener(VivoUpgradeDialogInfo info) {
        // Runs even when the listener map is null; each of the three buttons then falls back to
        // this activity's onClick.
        Map viewsListener = info.getViewListenerMap();
        setButtonOnClickListener(1, viewsListener);
        setButtonOnClickListener(2, viewsListener);
        setButtonOnClickListener(3, viewsListener);
    }

    private void showViews(Map showViews) {
        if (showViews != null) {
            // The raw map is read as Integer keys with String values; another value type fails at
            // the cast inside the loop.
            Set<Map.Entry<Integer, String>> keepSet = showViews.entrySet();
            for (Map.Entry<Integer, String> entry : keepSet) {
                Integer key = entry.getKey();
                String text = entry.getValue();
                mapWithActualView(key, text);
            }
        }
    }

    private void goneViews(Map keepViews) {
        // Hides every registered key that is missing from the info; for example, a view map of {1,
        // 5, 8} hides the other eight views.
        if (keepViews != null) {
            Set<Integer> keepSet = keepViews.keySet();
            Set<Integer> currentSetKey = mViewsMap.keySet();
            for (Integer key : currentSetKey) {
                if (!keepSet.contains(key)) {
                    setViewVisbility((View)mViewsMap.get(key), View.GONE);
                }
            }
        }
    }

    private void setButtonOnClickListener(Integer key, Map listenerSet) {
        // A listener in the map overrides onClick for that button, while a missing entry or a null
        // map uses this activity.
        if (null != listenerSet) {
            View.OnClickListener listener = (View.OnClickListener)listenerSet.get(key);
            if (listener == null) {
                ((View)mViewsMap.get(key)).setOnClickListener(this);
            } else {
                ((View)mViewsMap.get(key)).setOnClickListener(listener);
            }
        } else {
            ((View)mViewsMap.get(key)).setOnClickListener(this);
        }
    }

    private void mapWithActualView(Integer key, String text) {
        View view = (View)mViewsMap.get(key);
        // Keys outside mViewsMap are ignored; every known key is made visible after its content is
        // set.
        if (view != null) {
            switch (key.intValue()) {
                case 9:
                case 4:
                case 6:
                case 1:
                case 2:
                case 8:
                case 11:
                    textviewShowText(view, text);
                    break;
                case 3:
                    // For browser hosts the text is skipped, but the button is still made visible.
                    if(!isBrowser()) {
                        textviewShowText(view, text);
                    }
                    break;
                case 7:
                    // Here the text is the number of days to ignore, handled by
                    // getCheckBoxIgnoreDays.
                    CharSequence universalText = getCheckBoxIgnoreDays(text);
                    textviewShowText(view, universalText);
                    break;
                case 10:
                    // Here the text is a whole percent, such as "45".
                    resetProgressBar(text);
                    break;
                case 5:
                    universalText = getRichText(text);
                    textviewShowText(view, universalText);
                    break;
            }
            setViewVisbility(view, View.VISIBLE);
        }
    }

    private void textviewShowText(View view, CharSequence text) {
        // Empty text keeps what the layout already shows instead of blanking it, and views that
        // are not TextViews get no text.
        if (view instanceof TextView) {
            if (!TextUtils.isEmpty(text)) {
                ((TextView)view).setText(text);
            }
        }
    }

    private String getInstallMessage() {
        String apkName = ApkSignatureUtils.getApplicationName(this);
        String content = getResources().getString(
            getIdByName(this, "string", "vivo_upgrade_app_down_complete"));
        // Every occurrence of the marker in the resource string is replaced by the application
        // name.
        content = content.replace("+_++_+", apkName);
        return content;
    }

    private String setDefaultValue() {
        // default number of ignored days
        mKeyIgnoredDays = 7;
        String afterDay = getResources().getString(
            getIdByName(this, "string", "vivo_upgrade_no_notice_in_seven"));
        return mKeyIgnoredDays + afterDay;
    }

    private String getCheckBoxIgnoreDays(String checkBoxIgnoreDaysReceiver) {
        String contentText;
        // With dynamic days, a positive value is used as given (text "3" gives 3 plus the suffix),
        // while empty text or a value of 0 or less falls back to 7. Without dynamic days the count
        // is 7 and the string is shown alone, with no number in front.
        if (UpgradeModleConfig.USE_DYNATIC_IGNORE_DAYS) {
            if (!TextUtils.isEmpty(checkBoxIgnoreDaysReceiver)) {
                mKeyIgnoredDays = Integer.parseInt(checkBoxIgnoreDaysReceiver);
                if (mKeyIgnoredDays > 0) {
                    String afterDay = getResources().getString(
                        getIdByName(this, "string",
                        "vivo_upgrade_no_notice_in_seven"));
                    contentText = mKeyIgnoredDays + afterDay;
                } else {
                    contentText = setDefaultValue();
                }
            } else {
                contentText = setDefaultValue();
            }
        } else {
            mKeyIgnoredDays = 7;
            contentText = getResources().getString(
                getIdByName(this, "string", "vivo_upgrade_no_notice_in_seven"));
        }
        return contentText;
    }

    private void resetProgressBar(String text) {
        // The text must be a whole number; "45" sets progress 45 and shows "45.0%".
        mDownBar.setMax(100);
        if (!TextUtils.isEmpty(text)) {
            mDownBar.setProgress(Integer.valueOf(text));
            mDownText.setText(text + ".0%");
        } else {
            mDownBar.setProgress(0);
            mDownText.setText("0.0%");
        }
        mDownBar.setVisibility(View.VISIBLE);
        mDownText.setVisibility(View.VISIBLE);
    }

    private void updateProgressBar(int progress, int floatProgress) {
        mDownBar.setProgress(progress);
        // The hundredths are zero-padded; progress 7 with 5 shows "7.05%", and 45 with 67 shows
        // "45.67%".
        mDownText.setText(String.format("%d.%02d%%", progress, floatProgress));
    }

    private void setContentView() {
        // requestWindowFeature must run before any content is added. The decor view is emptied and
        // the layout inflated straight into it, using the night layout when night mode is on.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup decorView = (ViewGroup)getWindow().getDecorView();
        decorView.removeAllViews();
        if (UpgrageModleHelper.isNightMode()) {
            LayoutInflater.from(this).inflate(
				getIdByName(this, "layout", "vivo_upgrade_browser_night_dialog_message"), decorView, true);
        } else {
            LayoutInflater.from(this).inflate(
				getIdByName(this, "layout", "vivo_upgrade_dialog_message"), decorView, true);
        }
        // ViewServer is used only when the debug_view preference is true.
        if (viewCanDebug()) {
            ViewServer.get(this).addWindow(this);
        }
    }

    private CharSequence getRichText(String text) {
        CharSequence richtext = "";
        // Empty text and HTML that fails to parse both give "", which textviewShowText then leaves
        // unapplied.
        if (TextUtils.isEmpty(text)) {
            return richtext;
        } else {
            try {
                richtext = Html.fromHtml(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return richtext;
    }

    private void setViewVisbility(View view, int visbility) {
        // INVISIBLE is treated as GONE and other values are ignored; buttons are swapped for their
        // layouts by getView.
        if (view != null) {
            view = getView(view);
            switch (visbility) {
                case View.INVISIBLE:
                case View.GONE:
                    view.setVisibility(View.GONE);
                    break;
                case View.VISIBLE:
                    view.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private View getView(View view) {
        View layout = null;
        // Hiding or showing a button acts on its whole layout, not only on the text.
        if (view == mPositiveBtn) {
            layout = mPositiveBtnLayout;
        } else if (view == mNegativeBtn) {
            layout = mNegativeBtnLayout;
        } else if (view == mMiddleBtn) {
            layout = mMiddleBtnLayout;
        } else {
            layout = view;
        }
        return layout;
    }

    private void init() {
        // Views are found, then registered and hidden, then drawn from the info, and only then
        // published in sActivitySelf, so handler calls never see a half-built dialog.
        setFinishOnTouchOutside(false);
        initWhiteView();
        fillInViewMap();
        restoreState();
        sActivitySelf = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!UpgradeModleConfig.isUpgradeStarted()) {
            // super.onCreate must still run before returning, because an Activity that skips it
            // fails with SuperNotCalledException.
            super.onCreate(savedInstanceState);
            finish();
            LogPrinter.print(TAG, "upgrade not started,", "Activity finished");
            return;
        }

        // A background start finishes the older instance so that only one dialog stays on screen.
        if (prepareDialogInfo() && sActivitySelf != null) {
            sActivitySelf.finish();
            sActivitySelf = null;
            LogPrinter.print(TAG, "former activity is finished");
        }
        super.onCreate(savedInstanceState);
        // With no info the activity closes; sActivitySelf is still null here, so onDestroy lowers
        // the active flag raised by prepareDialogInfo.
        if (sVivoUpgradeDialogInfo == null) {
            LogPrinter.print(TAG, "onCreate", "sVivoUpgradeDialogInfo is null");
            finish();
            return;
        }
        setContentView();
        init();
        LogPrinter.print(TAG, "onCreate sActivityIsOk：",
				sActivityIsOk.get(), "task id:", getTaskId());
    }

    @Override
    public void onResume() {
        LogPrinter.print(TAG, "onResume sActivityIsOk：",
				sActivityIsOk.get());
        super.onResume();
        if (mInnerRecevier == null) {
            mInnerRecevier = new InnerRecevier();
            registerReceiver(mInnerRecevier, mHomeFilter);
        }

        // The notification is cancelled while the dialog shows. Progress is read again from
        // DownloadThreadTask because handleProgressbarUpdate drops updates while no dialog is
        // live.
        cancelNotification();
        setNewestProgressBeforeShow();
        if (viewCanDebug()) {
            ViewServer.get(this).setFocusedWindow(this);
        }

    }

    private boolean isBrowser() {
        // Checks the package of the library's stored context, not of this activity.
        String packageName = null;

        if (UpgrageModleHelper.sContext != null) {
            packageName = UpgrageModleHelper.sContext.getPackageName();
        }
        if (!TextUtils.isEmpty(packageName)) {
            return packageName.equals(BROWSER_PACKAGE_NAME)
					|| packageName.equals(BROWSER_PACKAGE_NAME2);
        } else {
            return false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogPrinter.print(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Places the info in the thread-local slot that getDialogDetailInfo reads on a background
        // start.
        VivoUpgradeDialogInfo.getThreadLoaclInsatnce().set(sVivoUpgradeDialogInfo);
    }

    /**
     * Drops the handler, the instance and the active flag, but keeps the stored info.
     */
    public static void resetActivityState() {
        sHandler = null;
        sActivitySelf = null;
        resetActive();
    }

    private void cancelNotification() {
        LogPrinter.print(TAG, "cancelNotification");
        UpgradeWorkingBack.forceCancelNotification(this);
    }

    @Override
    public void onDestroy() {
        LogPrinter.print(TAG, ">>>>>>onDestroy");
        super.onDestroy();
        // Only the current instance, or one whose pointer was already cleared, resets shared
        // state. An older instance finished by a newer onCreate sees the newer sActivitySelf and
        // leaves it alone.
        if (sActivitySelf == this || sActivitySelf == null) {
            resetActive();
            clearReferences();
        }
        if (mInnerRecevier != null) {
            unregisterReceiver(mInnerRecevier);
        }
        if (viewCanDebug()) {
            ViewServer.get(this).removeWindow(this);
        }
        int numberOfActivities = ActivityUtils.getApplicationActivityNum();

        LogPrinter.print(TAG, "onDestroy",
				"current activity num:", numberOfActivities);

        // When this dialog is the app's last activity and the download has not finished, a
        // positive click is simulated so the positive listener runs. mPositiveBtn is null if
        // onCreate returned early.
        if ((numberOfActivities <= 1) && !DownloadThreadTask.isDownloadOver()
				&& mPositiveBtn != null) {
            mPositiveBtn.performClick();
        }
    }

    public void finish() {
        super.finish();
        LogPrinter.print(TAG, ">>>>>>finish",
				"isFinishing:", isFinishing());
    }

    @Override
    public void onClick(View view) {
        if (mPositiveBtn == view) {
        } else if (mMiddleBtn == view) {
            innerFinishActivity();
        } else if (mNegativeBtn == view) {
            innerFinishActivity();
        }
    }

    @Override
    public void onBackPressed() {
        if (mBackKeyUsed) {
            // The negative click runs first so its listener acts before the default back handling
            // finishes the activity; the back press is then reported with the info's target
            // version, upgrade level and user mode.
            mNegativeBtn.performClick();
            super.onBackPressed();
            VivoUpgradeBuriedPointHandlerThread.getHandler().obtainMessage(
				VivoUpgradeBuriedPointHandlerThread.BURIED_POINT,
				new VivoUpgradeBuriedPointHandlerThread.UpgradeBuriedParams(12,
				sVivoUpgradeDialogInfo.getTargetVersion(),
				sVivoUpgradeDialogInfo.getUpgradeLevel(),
				sVivoUpgradeDialogInfo.getUserMode())).sendToTarget();
        }
    }

    public static void handleRemoveActivityState() {
        LogPrinter.print(TAG, "handleRemoveActivityState");
        // A dialog that is already open keeps what it shows; only later recoveries and restores
        // see null.
        sVivoUpgradeDialogInfo = null;
    }

    private static void startActivityDialog(VivoUpgradeDialogInfo info) {
        LogPrinter.print(TAG, "startActivityDialog",
				"with info");
        if (info == null) {
            LogPrinter.print(TAG, "startActivityDialog fail",
					"content is null");
            return;
        }
        // The info is stored before the start so that onCreate can read it.
        sVivoUpgradeDialogInfo = info;
        startActivityDialog(false);
    }

    private static void startActivityDialog(boolean fromBackground) {
        LogPrinter.print(TAG, "startActivityDialog", fromBackground);
        Intent intent = new Intent(UpgrageModleHelper.sContext, VivoUpgradeActivityDialog.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (fromBackground) {
            intent.putExtra(INTENT_START_ACTIVITY_BACK_FLAG, true);
        }

        UpgrageModleHelper.sContext.startActivity(intent);
    }

    static void handleProgressbarUpdate(int progress, int floatProgress) {

        // Progress is dropped when no dialog is live; onResume catches up from DownloadThreadTask.
        VivoUpgradeActivityDialog t = getActivity();
        if (t != null) {
            t.updateProgressBar(progress, floatProgress);
        }
    }

    static void handleFinishActivity() {

        LogPrinter.print(TAG, "handleFinishActivity");
        VivoUpgradeActivityDialog t = getActivity();
        if (t != null) {
            LogPrinter.print(TAG, "handleFinishActivity finish activity");
            t.innerFinishActivity();
        }
    }

    static void handleUpdateActivity(VivoUpgradeDialogInfo info) {
        VivoUpgradeActivityDialog t = getActivity();
        LogPrinter.print(TAG, "handleUpdateActivity");
        // There are three cases: no dialog yet starts one and raises the flag; a start still
        // pending returns, because getActivity is null; a live dialog redraws with the new info.
        if (!isActive()) {
            setActive();
            startActivityDialog(info);
            return;
        }
        if (t == null) {
            LogPrinter.print(TAG, "handleUpdateActivity", "return");
            return;
        }
        t.updateViews(info);
    }

    static void handleRecoveryActivity() {
        LogPrinter.print(TAG, "handleRecoveryActivity");
        VivoUpgradeActivityDialog t = getActivity();
        if (t == null) {
            // The slot is thread-local, and both this handler and onCreate run on the main thread,
            // so the new activity finds the info here.
            VivoUpgradeDialogInfo.getThreadLoaclInsatnce().set(sVivoUpgradeDialogInfo);
            startActivityDialog(true);
        } else {
            LogPrinter.print(TAG, "handleRecoveryActivity", "getActivity is not null");
        }
    }

    public static void resetActive() {
        sActivityIsOk.set(false);
    }

    public static void setActive() {
        sActivityIsOk.set(true);
    }

    public static boolean isActive() {
        return sActivityIsOk.get();
    }

    public static boolean isDialogInfoExists() {
        return sVivoUpgradeDialogInfo != null;
    }

    public static int getIdByName(Context context, String resType, String name) {
        int id = 0;
        try {
            Resources res = context.getResources();
            // Returns 0 when the name is not found or the lookup throws.
            id = res.getIdentifier(name, resType, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    static VivoUpgradeDialogInfo  getDialogDetailInfo() {
        // The info is read once and then removed, so a second background start gets null and
        // closes.
        VivoUpgradeDialogInfo upgradeDialogInfo = (VivoUpgradeDialogInfo) VivoUpgradeDialogInfo.getThreadLoaclInsatnce().get();
        if (upgradeDialogInfo != null) {
            VivoUpgradeDialogInfo.getThreadLoaclInsatnce().remove();
        }
        return upgradeDialogInfo;
    }

    private void setNewestProgressBeforeShow() {
        // The fraction is scaled to hundredths of a percent; for example, 0.4567 gives 4567, split
        // into 45 and 67, shown as "45.67%".
        final float currentProgress = DownloadThreadTask.sCurrentProgress * 10000;
        final int beforeDotBeforeCum = (int)currentProgress;
        final int beforeDot = beforeDotBeforeCum / 100;
        final int afterDot = beforeDotBeforeCum % 100;
        updateProgressBar(beforeDot, afterDot);
    }

    private boolean viewCanDebug() {
        boolean debug = false;
        // The flag is read only after the upgrade has started. If the read throws, the preference
        // manager is set up again with this context, read, and then released.
        if (UpgradeModleConfig.isUpgradeStarted()) {
            SharedPreferences sp = null;
            try {
                sp = ModifySharedPreferencesManager.getInstance().get("vivo_upgrade_prefs");
                if (sp.getBoolean("debug_view", false)) {
                    return true;
                }
            } catch (Exception e) {
                LogPrinter.print("UpgradeModeManager",
					"viewCanDebug", "again");
                ModifySharedPreferencesManager.getInstance().init(this);
                sp = ModifySharedPreferencesManager.getInstance().get("vivo_upgrade_prefs");
                debug = sp.getBoolean("debug_view", false);
                ModifySharedPreferencesManager.getInstance().releaseManager();
                return debug;
            }
            debug = false;
            return debug;
        } else {
            return debug;
        }
    }
}
