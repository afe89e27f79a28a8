/*
 * List adapter for the symbol strip, which runs in one of two states. STATE_SYMBOLS shows a
 * per-mode symbol list followed by an add entry drawn as an icon. STATE_HISTORY shows the
 * candidate extras from KeyEventResponser. Each of the four symbol lists (Chinese, English,
 * number, phone) has a base from resource string arrays, is written to its own SharedPreferences
 * file while that file counts as default, and is then read back. reloadItems picks the state and
 * list from the current keyboard, layout toggle and input type, then recounts. getView binds one
 * row, highlighting the candidate row in history state and padding symbols with spaces to center
 * them.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.util.CollectionsFactory;
import com.baidu.input_bbk.util.TextMetrics;
import com.vivo.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SymbolListAdapter extends BaseAdapter {
    public static final int STATE_HISTORY = 0;
    public static final int STATE_SYMBOLS = 1;
    private static final String TAG = "LoaderAdapter";
    /**
     * Sentinel appended as the last symbol item. getView draws that row as the add icon, not as
     * its text.
     */
    private String addKey;
    private Drawable addIcon;
    private ArrayList items;
    private Context mContext;
    /**
     * Cached size of items. Only the constructor and reloadItems refresh it, and getCount returns
     * it.
     */
    private int mCount;
    private KeyEventResponser inputManager;
    private View selectedView;
    /**
     * One holder shared by every row. getView re-points its textView on each call, so it carries
     * nothing between rows.
     */
    private SymbolViewHolder holder;
    private SpannableString iconText;
    
    /**
     * Either STATE_SYMBOLS or STATE_HISTORY. It decides whether the last row is the add icon and
     * whether the candidate row is highlighted.
     */
    private int state;
    private List chineseSymbols;
    private List englishSymbols;
    private List numSymbols;
    private List phoneSymbols;
    /**
     * The base lists supply the fallback text when a stored symbol key is missing.
     */
    private List chineseBase;
    private List englishBase;
    private List numBase;
    private List phoneBase;
    private String cnSymbolListName;
    private String enSymbolListName;
    private String numSymbolListName;
    private String phoneSymbolListName;
    /**
     * Row last highlighted in history state. -1 means none, and reloadItems restores it.
     */
    private int selectedPosition = -1;
    /**
     * 0 to 255; applied to each row's text as alpha / 255.
     */
    private int mAlpha;
    private Paint mPaint;
    
    public SymbolListAdapter(Context ctx) {
        this.state = STATE_SYMBOLS;
        this.addKey = "add";
        this.chineseSymbols = new ArrayList();
        this.englishSymbols = new ArrayList();
        this.numSymbols = new ArrayList();
        this.phoneSymbols = new ArrayList();
        this.chineseBase = new ArrayList();
        this.englishBase = new ArrayList();
        this.numBase = new ArrayList();
        this.phoneBase = new ArrayList();
        this.cnSymbolListName = "CnSymbolList";
        this.enSymbolListName = "EnSymbolList";
        this.numSymbolListName = "NumSymbolList";
        this.phoneSymbolListName = "PhoneSymbolList";
        this.mAlpha = 255;
        this.items = CollectionsFactory.newArrayList();
        this.mContext = ctx;
        this.addIcon = this.mContext.getResources().getDrawable(R.drawable.add_symbol_icon);
        this.inputManager = KeyEventResponser.getInstance();
        this.holder = new SymbolViewHolder();
        // Lists load before mCount is read, so the first count matches the first list.
        this.loadSymbolLists();
        this.mCount = this.items.size();
        // ImageSpan draws with the drawable's bounds, so they are set to its intrinsic size first.
        this.addIcon.setBounds(0, 0, this.addIcon.getIntrinsicWidth(), this.addIcon.getIntrinsicHeight());
        final ImageSpan span = new ImageSpan(this.addIcon);
        (this.iconText = new SpannableString("icon")).setSpan(span, 0, 4, 33);
        this.mPaint = new Paint();
    }
    
    /**
     * A list counts as default when its file is empty or its isUserDefi flag is false or missing.
     * After the first save with true, later launches find the flag set, skip the write, and keep
     * whatever is stored.
     */
    private boolean isDefaultSymbolList(final String name) {
        final SharedPreferences prefs = this.mContext.getSharedPreferences(name, 0);
        return prefs.getAll().size() == 0 || !prefs.getBoolean("isUserDefi", false);
    }
    
    private List loadSymbols(final String name, final List base) {
        final SharedPreferences prefs = this.mContext.getSharedPreferences(name, 0);
        final Map entries = prefs.getAll();
        final List result = new ArrayList();
        // the stored map holds one "isUserDefi" flag besides the symbols
        for (int i = 0; i < entries.size() - 1; ++i) {
            // For example, six symbols plus the flag make 7 entries, so symbol0 to symbol5 are
            // read. An empty file gives a bound of -1 and an empty list.
            final String key = "symbol" + i;
            // Indexes past the base fall back to an empty string.
            if (i < base.size()) {
                result.add(prefs.getString(key, (String) base.get(i)));
            }
            else {
                result.add(prefs.getString(key, ""));
            }
        }
        return result;
    }
    
    private void saveSymbols(final String name, final List currentList, final boolean isDefault) {
        // Writes only while the file counts as default. Otherwise the stored list is left as it
        // is.
        if (this.isDefaultSymbolList(name)) {
            final SharedPreferences prefs = this.mContext.getSharedPreferences(name, 0);
            final SharedPreferences.Editor editor = prefs.edit();
            // Clearing first drops symbol keys beyond the new list's length, which would otherwise
            // inflate the entry count loadSymbols relies on.
            editor.clear();
            for (int i = 0; i < currentList.size(); ++i) {
                editor.putString("symbol" + i, (String) currentList.get(i));
            }
            editor.putBoolean("isUserDefi", isDefault);
            // apply() commits in the background, but the in-memory preferences update at once, so
            // the loads that follow see the new values.
            editor.apply();
        }
    }
    
    private boolean isChineseMode() {
        // Layout toggle 0 selects the Chinese list; any other value selects the English list.
        return InputMethodStateManager.getInstance().getLayoutToggle() == 0;
    }
    
    private void loadSymbolLists() {
        this.chineseBase.clear();
        this.englishBase.clear();
        // Fixed indexes are read: up to 12 in ChCharacter and up to 22 in EnCharacter. The arrays
        // must have at least 13 and 23 entries.
        final String[] Ch_Symbol = this.mContext.getResources().getStringArray(R.array.ChCharacter);
        final String[] En_Symbol = this.mContext.getResources().getStringArray(R.array.EnCharacter);
        this.chineseBase.add(Ch_Symbol[0]);
        this.chineseBase.add(Ch_Symbol[1]);
        this.chineseBase.add(Ch_Symbol[2]);
        this.chineseBase.add(Ch_Symbol[3]);
        this.chineseBase.add(Ch_Symbol[12]);
        this.chineseBase.add(Ch_Symbol[6]);
        this.englishBase.add(En_Symbol[0]);
        this.englishBase.add(En_Symbol[1]);
        this.englishBase.add(En_Symbol[2]);
        this.englishBase.add(En_Symbol[3]);
        this.englishBase.add(En_Symbol[5]);
        this.englishBase.add(En_Symbol[15]);
        this.numBase.add(En_Symbol[0]);
        this.numBase.add(En_Symbol[5]);
        this.numBase.add(En_Symbol[10]);
        this.numBase.add(En_Symbol[15]);
        this.numBase.add(En_Symbol[22]);
        this.numBase.add(En_Symbol[21]);
        this.phoneBase.add(En_Symbol[21]);
        this.phoneBase.add(En_Symbol[20]);
        this.phoneBase.add(En_Symbol[0]);
        this.phoneBase.add(En_Symbol[8]);
        // Saving before loading means a first run reads back exactly the base, while later runs
        // read the stored values.
        this.saveSymbols(this.cnSymbolListName, this.chineseBase, true);
        this.saveSymbols(this.enSymbolListName, this.englishBase, true);
        this.saveSymbols(this.numSymbolListName, this.numBase, true);
        this.saveSymbols(this.phoneSymbolListName, this.phoneBase, true);
        this.chineseSymbols = this.loadSymbols(this.cnSymbolListName, this.chineseBase);
        this.englishSymbols = this.loadSymbols(this.enSymbolListName, this.englishBase);
        this.numSymbols = this.loadSymbols(this.numSymbolListName, this.numBase);
        this.phoneSymbols = this.loadSymbols(this.phoneSymbolListName, this.phoneBase);
        this.items.clear();
        // The initial items never use the phone list; only reloadItems chooses it by input type.
        if (this.isNumKeyboard()) {
            this.items.addAll(this.numSymbols);
        }
        else if (this.isChineseMode()) {
            this.items.addAll(this.chineseSymbols);
        }
        else {
            this.items.addAll(this.englishSymbols);
        }
        // The add sentinel always ends a symbols-state list.
        this.items.add(this.addKey);
    }
    
    /**
     * Re-reads the four stored lists without touching the bases or writing preferences, so stored
     * edits show on the next reload.
     */
    private void refreshSymbolLists() {
        this.chineseSymbols = this.loadSymbols(this.cnSymbolListName, this.chineseBase);
        this.englishSymbols = this.loadSymbols(this.enSymbolListName, this.englishBase);
        this.numSymbols = this.loadSymbols(this.numSymbolListName, this.numBase);
        this.phoneSymbols = this.loadSymbols(this.phoneSymbolListName, this.phoneBase);
    }
    
    private boolean isNumKeyboard() {
        // True only when the current keyboard is the skb_num layout resource.
        return InputMethodStateManager.getInstance().getCurrentSkb() == R.xml.skb_num;
    }
    
    @Override
    public int getCount() {
        return this.mCount;
    }
    
    @Override
    public Object getItem(final int position) {
        return this.items.get(position);
    }
    
    @Override
    public long getItemId(final int position) {
        return position;
    }
    
    public int getState() {
        return this.state;
    }
    
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // Rows are inflated without a parent and reused when the list passes back a recycled view.
        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.symbol_item, (ViewGroup)null);
        }
        // While a SymbolListView is measuring, the row is returned without binding.
        if (!(parent instanceof SymbolListView) || !((SymbolListView)parent).isMeasuring()) {
            this.holder.textView = (TextView)view.findViewById(R.id.symbol_item);
            if (this.items.size() > 0) {
                final int currentIndex = KeyEventResponser.getInstance().getCandidateIndex();
                // Only in history state does the row at the responder's candidate index get the
                // pressed background. When that index moves, the previously selected view is reset
                // to the normal selector first.
                if (this.state == STATE_HISTORY && currentIndex == position) {
                    if (this.selectedPosition != currentIndex) {
                        if (this.selectedView != null) {
                            this.selectedView.setBackground(SkinManager.getInstance().getDrawable(R.drawable.symbol_list_selector));
                        }
                        this.selectedView = view;
                        this.selectedPosition = currentIndex;
                    }
                    view.setBackground(SkinManager.getInstance().getDrawable(R.drawable.symbol_item_bg_press));
                }
                else {
                    view.setBackground(SkinManager.getInstance().getDrawable(R.drawable.symbol_list_selector));
                }
                // In symbols state, the last row is the add sentinel and shows the icon text.
                if (this.state == STATE_SYMBOLS && position == this.items.size() - 1) {
                    this.holder.textView.setText(this.iconText);
                }
                else if (position < this.items.size()) {
                    // Clearing the compound drawables makes a reused row show only its text.
                    this.holder.textView.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
                    final int maxCenterOffset = TextMetrics.getCenterOffset((String)this.items.get(position), this.mPaint);
                    String itemStr = (String)this.items.get(position);
                    String num = "";
                    // The offset is a signed space count. An offset of 2 turns "," into "  ,", an
                    // offset of -2 gives ",  ", and 0 leaves the text unchanged.
                    for (int i = 0; i < Math.abs(maxCenterOffset); ++i) {
                        num += " ";
                    }
                    // pad with spaces on the side given by the offset's sign
                    if (maxCenterOffset > 0) {
                        itemStr = num + itemStr;
                    }
                    else if (maxCenterOffset < 0) {
                        itemStr += num;
                    }
                    this.holder.textView.setText(itemStr);
                }
                if (this.holder.textView != null) {
                    // Alpha is reapplied on every bind, so setAlpha reaches all visible rows
                    // through notifyDataSetChanged.
                    this.holder.textView.setAlpha(this.mAlpha / 255.0f);
                }
            }
        }
        return view;
    }
    
    public void reloadItems() {
        this.selectedPosition = -1;
        // Symbols state is chosen when the keyboard is inactive, there are no candidate extras, or
        // the number keyboard is shown. Otherwise the extras become history rows.
        if (!this.inputManager.isSkbActive() || this.inputManager.getCandidateExtras().isEmpty() || this.isNumKeyboard()) {
            this.refreshSymbolLists();
            this.state = STATE_SYMBOLS;
            this.items.clear();
            if (this.isNumKeyboard()) {
                // On the number keyboard, the phone input type picks the phone list; any other
                // type picks the number list.
                if (InputMethodStateManager.getInstance().getInputType() == InputMethodStateManager.TYPE_PHONE) {
                    this.items.addAll(this.phoneSymbols);
                }
                else {
                    this.items.addAll(this.numSymbols);
                }
            }
            else if (this.isChineseMode()) {
                this.items.addAll(this.chineseSymbols);
            }
            else {
                this.items.addAll(this.englishSymbols);
            }
            this.items.add(this.addKey);
        }
        else {
            this.state = STATE_HISTORY;
            this.items.clear();
            // History rows have no add sentinel, so the last row is drawn as text.
            this.items.addAll(this.inputManager.getCandidateExtras());
        }
        // The count is refreshed before notifying, so getCount matches the new items.
        this.mCount = this.items.size();
        this.notifyDataSetChanged();
    }
    
    public boolean isModified() {
        // False only when the keyboard is active, not numeric, and items equal the current
        // candidate extras element by element.
        return !this.inputManager.isSkbActive() || !this.items.equals(this.inputManager.getCandidateExtras()) || this.isNumKeyboard();
    }
    
    public void setAlpha(final int alpha) {
        // getView divides by 255, so values are expected in 0 to 255. Notifying rebinds the rows
        // with the new alpha.
        this.mAlpha = alpha;
        this.notifyDataSetChanged();
    }
}
