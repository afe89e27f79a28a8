/*
 * Runs the candidate keyboard panel, which holds a tab strip of categories, a paged candidate
 * list, a control column and a quick emoji strip. showKeyboard is the full entry point: it records
 * the type and start tab, switches the layout, sizes text and rows, fills the adapter from
 * SymbolManager and then refreshes the buttons. setCandidates, onPageChanged and update rebuild
 * the same views for the type already stored in mType. All view fields are bound in
 * onFinishInflate, so every other method needs inflation to have finished. The lock flags are
 * static and persisted through saveBoolean, and skin changes reload the cached drawables.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.input_bbk.callback.IndexListener;
import com.baidu.input_bbk.callback.Updatable;
import com.baidu.input_bbk.keyevent.DataCollector;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.keyevent.LongPressTimer;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.settings.IMESettings.FlagName;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.util.KeySoundPlayer;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;
import com.baidu.input_bbk.util.SymbolManager;
import com.baidu.input_bbk.util.VibratorHelper;
import com.vivo.skin.listener.SkinListener;
import com.vivo.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CandidateKeyboardContainer extends LinearLayout implements Updatable, IndexListener, SkinListener {
    private final String TAG = "CandidateKeyboardContainer";
    /**
     * Type code chosen by showKeyboard. applyLayout, updateNavButtons, getCandidateList and the
     * back/delete logic each branch on it, for example 1 and 2 for the icon grid, 3 for the symbol
     * list, 4 for delete mode and 7 for the quick-emoji layout.
     */
    int mType;
    private Context mContext = null;
    /**
     * Drawable alpha for enabled navigation buttons; disabledAlpha is applied when paging or
     * scrolling is not possible.
     */
    private final int fullAlpha = 255;
    private final int disabledAlpha = 64;

    /**
     * Base text sizes for the adapter: the large one for types 1 and 2, the small one otherwise,
     * each multiplied by the float-mode scale factor.
     */
    private final int largeTextSize = 24;
    private final int smallTextSize = 16;

    /**
     * Preferences file from which getCandidateList loads the user symbol list for type 3.
     */
    private String symbolListName = "CnSymbolList";

    CandidateListView candidateList;
    TabView tabView;

    private ImageButton leftPageBtn;
    private ImageButton rightPageBtn;
    private ImageButton pageBeforeBtn;
    private ImageButton pageNextBtn;
    ImageButton emojiDeleteBtn;
    private Button returnBtn;
    private LinearLayout lockGroup;
    private ImageButton lockBtn;
    private TextView lockTitle;

    private LinearLayout candKeyboardLayout;
    private LinearLayout candControlLayout;
    private QuickEmojiView emojiQuickView;
    private LinearLayout tabLayout;

    /**
     * Tab index last passed to showKeyboard; onPageChanged sets it to -1 before rebuilding, and
     * update reuses it.
     */
    protected int currentIndex = -1;

    /**
     * Static, so one value is shared by every instance; each constructor reloads it from
     * preferences under symbolLockKey.
     */
    static boolean symbolLocked;
    String symbolLockKey = "is_symbol_lock";
    static boolean emojiLocked;
    String emojiLockKey = "is_emoji_lock";

    /**
     * Six defaults taken from the ChCharacter array in onFinishInflate; position i is the fallback
     * for key "symbol" + i in loadSymbolList.
     */
    private List chCharacters = new ArrayList();
    List symbolList = new ArrayList();

    SymbolManager dataManager;

    CandidateListAdapter adapter;
    private int mPaddingTop;
    private int edgeSuppressPadding;
    private int minWidth; // float minwidth
    private int tabViewHeight;
    private int candidatesHeight;
    private int returnBtnSize;
    private int lockTitleSize;
    private float returnBtnLayoutSize;
    private float lockTitleLayoutSize;
    private int bgColor;
    private int candidateBgRes;
    private int dividerRes;
    private int emojiDividerRes;
    private SharedPreferences prefs;
    private Drawable lockDrawable;
    private Drawable unlockDrawable;
    private Drawable lockDisabledDrawable;
    private Drawable unlockDisabledDrawable;

    /**
     * Timer built with this container as its target; onIndexChanged reschedules it at the short
     * interval.
     */
    LongPressTimer delayedAction;

    public CandidateKeyboardContainer(Context context) {
        // The two-argument constructor already stores the context and does all the setup.
        this(context, null);
        mContext = context;
    }

    public CandidateKeyboardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        dataManager = SymbolManager.getInstance();
        adapter = new CandidateListAdapter(mContext);
        mPaddingTop = (int) mContext.getResources().getDimension(R.dimen.candidate_keyboard_padding_top);
        edgeSuppressPadding = (int) mContext.getResources().getDimension(R.dimen.keyboard_edge_suppress_padding);
        minWidth = (int) mContext.getResources().getDimension(R.dimen.float_window_minwidth);
        tabViewHeight = (int) mContext.getResources().getDimension(R.dimen.cand_tab_view_height);
        candidatesHeight = (int) mContext.getResources().getDimension(R.dimen.candidates_height);
        returnBtnSize = (int) mContext.getResources().getDimension(R.dimen.return_btn_size);
        lockTitleSize = (int) mContext.getResources().getDimension(R.dimen.lock_title_size);
        bgColor = mContext.getResources().getColor(R.color.keyboard_bg_color);
        candidateBgRes = R.drawable.candidate_bg;
        dividerRes = R.drawable.candidates_vertical_divider;
        emojiDividerRes = R.drawable.candidates_vertical_divider_emoji;
        // Opens the package's default preferences file, which holds the two lock flags read below.
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        symbolLocked = prefs.getBoolean(symbolLockKey, false);
        emojiLocked = prefs.getBoolean(emojiLockKey, false);
        lockDrawable = SkinManager.getInstance().getDrawable(R.drawable.grid_lock);
        unlockDrawable = SkinManager.getInstance().getDrawable(R.drawable.grid_unlock);
        lockDisabledDrawable = SkinManager.getInstance().getDrawable(R.drawable.grid_lock_disable);
        unlockDisabledDrawable = SkinManager.getInstance().getDrawable(R.drawable.grid_unlock_disable);
        // The listener is added here already, before any window attach, so skin changes reach a
        // view that is not yet attached.
        delayedAction = new LongPressTimer(LongPressTimer.LONG_PRESS_TIMEOUT, this);
        SkinManager.getInstance().addListener(this);
    }

    /**
     * Returns false when the pinyin T9 layout is shown and toggle is not item - 1 (toggle 2 passes
     * only for item 3), and always returns false while the layout toggle is 1.
     */
    final boolean canShowItem(int toggle, int item) {
        if (InputMethodStateManager.getInstance().isPinyinT9Shown() && toggle != item - 1)
            return false;
        if (InputMethodStateManager.getInstance().getLayoutToggle() == 1) {
            return false;
        }
        return true;
    }

    /**
     * Converts the pixel dimensions to dp, adds 0.5, scales, then truncates; for example 48 px at
     * density 2 with factor 0.8 gives (24 + 0.5) * 0.8 = 19.6, so 19 dp.
     */
    private void scaleTextSizes(float scaleFactor) {
        int largeScaleTextSize;
        int smallScaleTextSize;

        float screenDensity = mContext.getResources().getDisplayMetrics().density;
        largeScaleTextSize = (int) ((returnBtnSize / screenDensity + 0.5f) * scaleFactor);
        smallScaleTextSize = (int) ((lockTitleSize / screenDensity + 0.5f) * scaleFactor);

        returnBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, largeScaleTextSize);
        lockTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, smallScaleTextSize);
    }

    /**
     * Reads entries.size() - 1 keys, "symbol0" upward; saved values win, otherwise the matching
     * default from symbolList or an empty string past its end. With an empty preferences file the
     * count is -1 and an empty list is returned.
     */
    private List loadSymbolList(String fileName, List symbolList) {
        SharedPreferences userSymbolList = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Map<String, ?> entries = userSymbolList.getAll();
        List result = new ArrayList();
        String symbol = "";
        for (int i = 0; i < entries.size() - 1; i++) {
            String key = "symbol" + i;
            if (i < symbolList.size()) {
                symbol = userSymbolList.getString(key, (String) symbolList.get(i));
            } else {
                symbol = userSymbolList.getString(key, "");
            }
            result.add(symbol);
        }
        return result;
    }

    /**
     * Lighter rebuild for the current mType: unlike showKeyboard it does not change row heights,
     * bold flags, tab restriction or currentIndex, and for types 1 and 2 applyLayout resets the
     * quick emoji selection to 0.
     */
    void setCandidates(List list, int index) {
        applyLayout(mType);

        float scaleFactor = 1.0f;
        // Scales only in float mode when the keyboard is narrower than the screen height; a 720 px
        // keyboard on a 1440 px screen gives 0.5, so large text becomes 24 * 0.5 = 12.
        if (KeyboardUtils.isFloatModeThreeOrOne() &&
            KeyboardUtils.getKeyboardWidthValue() < KeyboardUtils.getTotalScreenHeight()) {
            scaleFactor = (float) KeyboardUtils.getKeyboardWidthValue() /
                (float) KeyboardUtils.getTotalScreenHeight();
        }
        if (mType == 1 || mType == 2) {
            tabView.setShowIcons(true);
            adapter.setTextSize((int) ((float) largeTextSize * scaleFactor));
            adapter.setStaticLayoutMode(true);
            DataCollector.getInstance().countEvent("1022", "10228");
        } else {
            tabView.setShowIcons(false);
            adapter.setTextSize((int) ((float) smallTextSize * scaleFactor));
            adapter.setStaticLayoutMode(false);
        }
        tabView.setTabLabels(list);
        tabView.selectTab(index);
        tabView.invalidate();
        adapter.setGroupType(mType);
        adapter.setGroupFlag(index);
        // The adapter must hold the new items before buildSegments, and it is set again so the
        // list picks up the rebuilt segments before init reads the count.
        adapter.setCandidates(dataManager.getItems(mType, index));
        adapter.buildSegments();
        candidateList.setAdapter(adapter);
        candidateList.init(candidateList.getCount());
        candidateList.setCandidateType(mType, index);
        if (emojiQuickView.getVisibility() == View.VISIBLE) {
            // A short delayed invalidate redraws the quick strip after the layout change above.
            emojiQuickView.postInvalidateDelayed(5);
        }
        updateNavButtons();
    }

    /**
     * Sets visibility and the keyboard area's height for each type: types 1 and 2 subtract the tab
     * and candidate bar heights from the total base height, type 7 subtracts only the candidate
     * bar, and every other type uses the base height.
     */
    private void applyLayout(int type) {
        LayoutParams candKeyboardLayoutParams = (LayoutParams)candKeyboardLayout.getLayoutParams();
        switch (type) {
            case 1:
            case 2:
                emojiQuickView.setSelectedIndex(0);
                // white with zero alpha
                tabLayout.setBackgroundColor(0x00FFFFFF);
                tabView.setDividerDrawable(emojiDividerRes);
                emojiQuickView.setVisibility(View.VISIBLE);
                candControlLayout.setVisibility(View.GONE);
                tabView.setVisibility(View.VISIBLE);
                leftPageBtn.setVisibility(View.GONE);
                rightPageBtn.setVisibility(View.GONE);
                emojiDeleteBtn.setVisibility(View.VISIBLE);
                candKeyboardLayoutParams.height = KeyboardUtils.getTotalHeightBase() - tabViewHeight - candidatesHeight;
                candKeyboardLayout.setLayoutParams(candKeyboardLayoutParams);
                break;
            // Type 7 hides the tab view but leaves the arrow buttons, delete button and tab
            // background as the previous layout left them.
            case 7:
                emojiQuickView.setVisibility(View.VISIBLE);
                emojiQuickView.setSelectedIndex(1);
                candControlLayout.setVisibility(View.GONE);
                tabView.setVisibility(View.GONE);
                candKeyboardLayoutParams.height = KeyboardUtils.getTotalHeightBase() - candidatesHeight;
                candKeyboardLayout.setLayoutParams(candKeyboardLayoutParams);
                break;
            default :
                tabLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.candidate_bg));
                tabView.setDividerDrawable(dividerRes);
                emojiQuickView.setVisibility(View.GONE);
                candControlLayout.setVisibility(View.VISIBLE);
                tabView.setVisibility(View.VISIBLE);
                leftPageBtn.setVisibility(View.VISIBLE);
                rightPageBtn.setVisibility(View.VISIBLE);
                emojiDeleteBtn.setVisibility(View.GONE);
                candKeyboardLayoutParams.height = KeyboardUtils.getBaseHeight();
                candKeyboardLayout.setLayoutParams(candKeyboardLayoutParams);
                break;
        }
    }

    /**
     * No-op when prefs is null; apply writes asynchronously, so the stored value may land after
     * this method returns.
     */
    final void saveBoolean(String key, boolean value) {
        if (this.prefs != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    /**
     * Must run after inflation, since every lookup uses findViewById. Each listener gets this
     * container, so the handlers act on shared fields such as mType.
     */
    private void bindViews() {
        candKeyboardLayout = (LinearLayout) findViewById(R.id.cand_keyboard);
        candControlLayout = (LinearLayout) findViewById(R.id.cand_control);
        emojiQuickView = (QuickEmojiView)findViewById(R.id.cand_emoji_quick_view);
        tabLayout = (LinearLayout)findViewById(R.id.cand_tab_layout);

        // On special models the keyboard gets side padding on both edges as well as the top
        // padding.
        if (KeyboardUtils.isSpecialModel()) {
            candKeyboardLayout.setPaddingRelative(edgeSuppressPadding, mPaddingTop, edgeSuppressPadding, 0);
        }

        candidateList = (CandidateListView)findViewById(R.id.cand_listview);
        tabView = (TabView)findViewById(R.id.tab_view);

        candidateList.setPaddingTop(mPaddingTop);
        candidateList.setAdapter(adapter);
        candidateList.setMotionEventSplittingEnabled(false);
        candidateList.setSelectListener(new CandidateSelectListener(this));

        pageBeforeBtn = (ImageButton)findViewById(R.id.page_before_btn);
        pageBeforeBtn.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.pre_btn));
        pageBeforeBtn.setOnClickListener(new FirstTabClickListener(this));
        pageNextBtn = (ImageButton)findViewById(R.id.page_next_btn);
        pageNextBtn.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.next_btn));
        pageNextBtn.setOnClickListener(new SecondTabClickListener(this));

        leftPageBtn = (ImageButton)findViewById(R.id.left_page);
        leftPageBtn.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.arrow_before_bg));
        leftPageBtn.setOnClickListener(new PreviousViewClickListener(this));
        rightPageBtn = (ImageButton)findViewById(R.id.right_page);
        rightPageBtn.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.arrow_next_bg));
        rightPageBtn.setOnClickListener(new NextViewClickListener(this));

        emojiDeleteBtn = (ImageButton)findViewById(R.id.emoji_delete_btn);
        emojiDeleteBtn.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.emoji_delete_btn));
        emojiDeleteBtn.setOnTouchListener(new CandidateTouchListener(this));

        tabView.setTabListener(new CandidateItemListener(this));
        emojiQuickView.setListener(new CandidateOptionListener(this));

        returnBtn = (Button)findViewById(R.id.return_btn);
        // getTextSize returns pixels; showKeyboard restores this value with COMPLEX_UNIT_PX
        // outside float mode.
        returnBtnLayoutSize = returnBtn.getTextSize();
        returnBtn.setOnClickListener(new CloseClickListener(this));

        lockBtn = (ImageButton)findViewById(R.id.lock);
        lockTitle = (TextView)findViewById(R.id.lock_title);
        lockTitleLayoutSize = lockTitle.getTextSize();
        lockGroup = (LinearLayout)findViewById(R.id.lock_group);
        lockGroup.setOnClickListener(new CandidateTypeClickListener(this));
    }

    /**
     * Returns null when the manager has no list for mType. Only for type 3 with an empty list and
     * layout toggle 0 does it swap in the user symbol list, storing it in symbolList as well.
     */
    private List getCandidateList() {
        List candidates = this.dataManager.getChoiceItemsByType(this.mType);
        if (candidates == null) {
            return null;
        }
        if (!(this.mType != 3 || candidates.size() != 0 || InputMethodStateManager.getInstance().getLayoutToggle() != 0)) {
            this.symbolList = loadSymbolList(this.symbolListName, this.chCharacters);
            candidates = this.symbolList;
        }
        return candidates;
    }

    private void updateReturnButton() {
        returnBtn.setEnabled(true);
        // Type 4 turns the return button into a delete key with click and long-click handlers;
        // other types restore the back label and click handler.
        if (mType == 4) {
            returnBtn.setText(R.string.delete);
            returnBtn.setOnClickListener(new CandidateDeleteListener(this));
            returnBtn.setOnLongClickListener(new BackspaceLongClickListener(this));
        } else {
            returnBtn.setText(R.string.back);
            returnBtn.setOnClickListener(new ReturnClickListener(this));
        }
    }

    final void playKeySound() {
        if (IMESettings.isFlagSet(FlagName.PREF_BASIC_SOUND)) {
            // Both this method and vibrate act only when their settings flag is set.
            KeySoundPlayer.getInstance(mContext).playKeySound(0x1);
        }
    }

    final void vibrate() {
        if (IMESettings.isFlagSet(FlagName.PREF_BASIC_VIBRATE)) {
            VibratorHelper.getInstance(mContext).vibrate();
        }
    }

    /**
     * Order matters: mType is set before applyLayout and updateNavButtons read it, and the adapter
     * is filled before buildSegments and init.
     */
    public void showKeyboard(int type, int toggle, boolean z) {
        Logger.logInfo(TAG, "ShowKeyboard type=" + type + "  index=" + toggle);
        mType = type;
        applyLayout(type);
        float scaleFactor = 1.0f;
        if (KeyboardUtils.isFloatModeThreeOrOne() &&
            KeyboardUtils.getKeyboardWidthValue() < KeyboardUtils.getTotalScreenHeight()) {
            scaleFactor = (float) KeyboardUtils.getKeyboardWidthValue() /
                (float) KeyboardUtils.getTotalScreenHeight();
        }

        if (type == 1 || type == 2) {
            tabView.setShowIcons(true);
            adapter.setTextSize((int) ((float) largeTextSize * scaleFactor));
            adapter.setStaticLayoutMode(true);
            // Row height for types 1 and 2 is the space under the tab and candidate bars, minus
            // padding, split into five rows; other types split the base height into four, for
            // example (800 - 20) / 4 = 195.
            adapter.setHeight((KeyboardUtils.getTotalHeightBase() - tabViewHeight - candidatesHeight - mPaddingTop) / 5);
            DataCollector.getInstance().countEvent("1022", "10228");
        } else {
            tabView.setShowIcons(false);
            adapter.setTextSize((int) ((float) smallTextSize * scaleFactor));
            adapter.setStaticLayoutMode(false);
            adapter.setHeight((KeyboardUtils.getBaseHeight() - mPaddingTop) / 4);
            candidateList.setContentHeight((KeyboardUtils.getBaseHeight() - mPaddingTop) / 4);
        }

        currentIndex = toggle;
        // Tab labels come from getCandidateList, so type 3 can show the user symbol list here.
        tabView.setTabLabels(getCandidateList());
        // Only type 4 marks the tab view as restricted.
        tabView.setRestricted(type == 4);
        tabView.selectTab(toggle);
        tabView.invalidate();
        tabView.scrollToSelected();
        adapter.setGroupType(type);
        adapter.setGroupFlag(toggle);
        adapter.setBoldFlags(dataManager.getLibraryItems(type));
        adapter.setCandidates(dataManager.getItems(type, toggle));
        adapter.buildSegments();
        candidateList.setAdapter(adapter);
        candidateList.setDividerHeight(0);
        // Passes the adapter count here, where setCandidates reads it from the list.
        candidateList.init(adapter.getCount());
        candidateList.setCandidateType(mType, toggle);

        // Button and lock-title text are resized only in float mode. Otherwise they are reset to
        // their layout sizes.
        if (KeyboardUtils.isFloatModeThreeOrOne()) {
            scaleTextSizes(scaleFactor);
        } else {
            returnBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, returnBtnLayoutSize);
            lockTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, lockTitleLayoutSize);
        }
        updateNavButtons();
        updateReturnButton();
    }

    /**
     * Sends model key 67, then restarts the timer at the short interval instead of the long-press
     * timeout; remove is called first so the old schedule is dropped before the delay changes.
     */
    @Override
    public void onIndexChanged(int page) {
        KeyEventResponser.getInstance().onModelKey(67);
        delayedAction.remove();
        delayedAction.setDelay(LongPressTimer.SHORT_INTERVAL);
        delayedAction.startDefault(true);
    }

    /**
     * Sends model key -11 instead of rebuilding when the list is null or empty or the keyboard is
     * not active; otherwise it rebuilds with tab index -1.
     */
    protected void onPageChanged(int page) {
        KeyEventResponser.getInstance().setSortOrder(page);
        List candidates = getCandidateList();
        if (candidates == null || candidates.size() == 0
                || !KeyEventResponser.getInstance().isSkbActive()) {
            KeyEventResponser.getInstance().onModelKey(-11);
        } else {
            currentIndex = -1;
            setCandidates(candidates, currentIndex);
        }
    }

    /**
     * Sends model key -11 for type 0 only while symbols are unlocked, always for type 7, and never
     * for other types.
     */
    protected void sendBackspaceIfNeeded() {
        boolean needBackspace = false;
        switch (mType) {
            case 0:
                needBackspace = !symbolLocked;
                break;
            case 7:
                needBackspace = true;
                break;
        }
        if (needBackspace) {
            KeyEventResponser.getInstance().onModelKey(-11);
        }
    }

    /**
     * Each of the four buttons is enabled with alpha 255 or disabled with alpha 64, based on list
     * paging for the page buttons and tab scrolling for the arrows. The null checks cover buttons
     * that have no image.
     */
    public void updateNavButtons() {
        if (candidateList.canPageUp()) {
            pageBeforeBtn.setEnabled(true);
            if (pageBeforeBtn.getDrawable() != null) {
                pageBeforeBtn.getDrawable().setAlpha(fullAlpha);
            }
        } else {
            pageBeforeBtn.setEnabled(false);
            if (pageBeforeBtn.getDrawable() != null) {
                pageBeforeBtn.getDrawable().setAlpha(disabledAlpha);
            }
        }
        if (candidateList.canPageDown()) {
            pageNextBtn.setEnabled(true);
            if (pageNextBtn.getDrawable() != null) {
                pageNextBtn.getDrawable().setAlpha(fullAlpha);
            }
        } else {
            pageNextBtn.setEnabled(false);
            if (pageNextBtn.getDrawable() != null) {
                pageNextBtn.getDrawable().setAlpha(disabledAlpha);
            }
        }
        if (tabView.canScrollRight()) {
            rightPageBtn.setEnabled(true);
            if (rightPageBtn.getDrawable() != null) {
                rightPageBtn.getDrawable().setAlpha(fullAlpha);
            }
        } else {
            rightPageBtn.setEnabled(false);
            if (rightPageBtn.getDrawable() != null) {
                rightPageBtn.getDrawable().setAlpha(disabledAlpha);
            }
        }
        if (tabView.canScrollLeft()) {
            leftPageBtn.setEnabled(true);
            if (leftPageBtn.getDrawable() != null) {
                leftPageBtn.getDrawable().setAlpha(fullAlpha);
            }
        } else {
            leftPageBtn.setEnabled(false);
            if (leftPageBtn.getDrawable() != null) {
                leftPageBtn.getDrawable().setAlpha(disabledAlpha);
            }
        }

        // Type 0 follows the symbol lock, types 3 and 6 show a disabled unlocked icon, type 4 a
        // disabled locked icon, and every other type follows the emoji lock. Disabled states dim
        // the title to 0.4.
        if (mType == 0) {
            lockGroup.setEnabled(true);
            if (symbolLocked) {
                lockBtn.setImageDrawable(lockDrawable);
                lockTitle.setAlpha(1.0f);
            } else {
                lockBtn.setImageDrawable(unlockDrawable);
                lockTitle.setAlpha(1.0f);
            }
        } else if (mType == 6 || mType == 3) {
            lockGroup.setEnabled(false);
            lockBtn.setImageDrawable(unlockDisabledDrawable);
            lockTitle.setAlpha(0.4f);
        } else if (mType == 4){
            lockGroup.setEnabled(false);
            lockBtn.setImageDrawable(lockDisabledDrawable);
            lockTitle.setAlpha(0.4f);
        } else {
            lockGroup.setEnabled(true);
            if (emojiLocked) {
                lockBtn.setImageDrawable(lockDrawable);
                lockTitle.setAlpha(1.0f);
            } else {
                lockBtn.setImageDrawable(unlockDrawable);
                lockTitle.setAlpha(1.0f);
            }
        }
    }

    public void onHidden() {
    }

    /**
     * Checks only this view's own visibility, unlike isShown in update, which also requires every
     * ancestor to be visible.
     */
    @Override
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the skin listener again, without adding it twice.
        SkinManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the skin listener; onAttachedToWindow registers it again.
        SkinManager.getInstance().removeListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        // Cleared first so a repeated inflate does not append a second set of defaults. The picks
        // at indices 0, 1, 2, 3, 12 and 6 need an array of at least 13 entries.
        chCharacters.clear();
        String[] chArray = mContext.getResources().getStringArray(R.array.ChCharacter);
        chCharacters.add(chArray[0]);
        chCharacters.add(chArray[1]);
        chCharacters.add(chArray[2]);
        chCharacters.add(chArray[3]);
        chCharacters.add(chArray[12]);
        chCharacters.add(chArray[6]);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Logger.logInfo(TAG, "onLayout");
        // Row heights are recomputed before super.onLayout, so the children are placed with
        // heights from the current base sizes; the formulas match showKeyboard.
        if (mType == 1 || mType == 2) {
            adapter.setHeight((KeyboardUtils.getTotalHeightBase() - tabViewHeight - candidatesHeight - mPaddingTop) / 5);
        } else {
            adapter.setHeight((KeyboardUtils.getBaseHeight() - mPaddingTop) / 4);
            candidateList.setContentHeight((KeyboardUtils.getBaseHeight() - mPaddingTop) / 4);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Always returns true, so touches on the panel's background are consumed here and not passed
     * to views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void update() {
        // Refreshes only a visible type 3 panel, keeping the tab in currentIndex.
        if (this.isShown() && this.adapter != null && this.mType == 3) {
            List candidates = getCandidateList();
            if (candidates != null) {
                setCandidates(candidates, currentIndex);
            }
        }
    }

    /**
     * Reloads the four cached lock drawables, but lockBtn keeps its old image until
     * updateNavButtons runs again; the navigation and delete buttons are re-skinned at once.
     */
    @Override
    public void onThemeUpdated() {
        lockDrawable = SkinManager.getInstance().getDrawable(R.drawable.grid_lock);
        unlockDrawable = SkinManager.getInstance().getDrawable(R.drawable.grid_unlock);
        lockDisabledDrawable = SkinManager.getInstance().getDrawable(R.drawable.grid_lock_disable);
        unlockDisabledDrawable = SkinManager.getInstance().getDrawable(R.drawable.grid_unlock_disable);
        rightPageBtn.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.arrow_next_bg));
        leftPageBtn.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.arrow_before_bg));
        pageNextBtn.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.next_btn));
        pageBeforeBtn.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.pre_btn));
        emojiDeleteBtn.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.emoji_delete_btn));
    }
}
