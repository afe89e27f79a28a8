/*
 * Builds and caches the lists that symbol and emoji panels show, plus typefaces and option arrays
 * read from resources. init() loads typefaces, then the character lists, then the option arrays,
 * then asks EmojiConfig to load for the device. Recent symbols and email entries persist in the
 * SharedPreferences files "symbol_key" and "email_key" as keys symbol0, symbol1, … plus an
 * "is_init" flag, and are seeded from resources on first run. getItems and getChoiceItemsByType
 * map a numeric source type to these lists, to EmojiConfig, or to candidate lists from
 * KeyEventResponser. Emoji resource entries hold hex code points that decodeSymbol turns into
 * text.
 */
package com.baidu.input_bbk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.service.IMEApplication;
import com.baidu.input_bbk.service.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SymbolManager {

    private final char separatorChar = 44;
    /**
     * The pipe is escaped because String.split takes a regex, and a bare "|" would split between
     * every character.
     */
    private final String splitRegex = "\\|";
    private final String comma = ",";
    // U+FE0F, variation selector appended to short emoji entries
    private final int variationSelector = Integer.parseInt("fe0f", 16);

    /**
     * getItems and getChoiceItemsByType switch on the raw numbers. Values 5 to 7 there have no
     * named constant in this class.
     */
    public static final int SOURCE_BUILTIN = 0;
    public static final int SOURCE_CHINESE = 1;
    public static final int SOURCE_ENGLISH = 2;
    public static final int SOURCE_NETWORK = 3;
    public static final int SOURCE_ENGINE = 4;

    public static final int CATEGORY_DEFAULT = 0;

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALTERNATE = 1;

    public static final int CATEGORY_CHINESE = 1;
    public static final int CATEGORY_ENGLISH = 2;
    public static final int CATEGORY_NETWORK = 3;
    public static final int CATEGORY_MATH = 4;
    public static final int CATEGORY_PINYIN = 5;
    public static final int CATEGORY_BUSHOU = 6;
    public static final int CATEGORY_GREEK = 7;
    public static final int CATEGORY_LATIN = 8;
    public static final int CATEGORY_PINGJIA = 9;
    public static final int CATEGORY_PIANJIA = 10;
    public static final int CATEGORY_RUSSIAN = 11;
    public static final int CATEGORY_ZHIBIAO = 12;
    public static final int CATEGORY_ZHUYIN = 13;
    public static final int CATEGORY_XUHAO = 14;
    public static final int CATEGORY_EMOJI = 15;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
    public static final int MODE_THIRD = 2;
    public static final int MODE_FOURTH = 3;
    public static final int MODE_SEVENTH = 6;

    public static final int MODE_FIFTH = 4;
    public static final int MODE_SIXTH = 5;

    public static final int MODE_EIGHTH = 7;

    /**
     * Null until loadResources runs.
     */
    private CharSequence[] switchOptions;
    private CharSequence[] switchOptionsForMms;
    /**
     * Starts as an empty array, so getChOtgOptions never returns null before loadResources.
     */
    private String[] chOtgOptions = new String[0];
    private Typeface mediumTypeface;
    /**
     * loadResources appends to this list without clearing it, so each extra call adds the resource
     * entries again.
     */
    private List symmetricList = CollectionsFactory.newArrayList();
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile SymbolManager instance = null;
    private String TAG = "BaseCharacter";
    private Context mContext;

    private Typeface emojiTypeface;

    /**
     * Recently used symbols, newest first and capped at 16 by addRecentSymbol, mirrored in
     * "symbol_key".
     */
    private List reCharacters = new ArrayList();

    private List enCharacters = new ArrayList();
    private List chCharacters = new ArrayList();
    private List netCharacters = new ArrayList();
    private List xuhaoList = new ArrayList();
    private List mathSymbols = new ArrayList();
    private List pinyinList = new ArrayList();
    private List zhuyinList = new ArrayList();
    private List bushouList = new ArrayList();
    private List pingjiaList = new ArrayList();
    private List pianjiaList = new ArrayList();
    private List greekList = new ArrayList();
    private List russianList = new ArrayList();
    private List latinList = new ArrayList();
    private List zhibiaoList = new ArrayList();

    private List emailList = new ArrayList();
    private List yanwenziList = new ArrayList();

    /**
     * Filled by loadCharacterLists and replaced wholesale by loadChoiceItems.
     */
    private List choiceItems = new ArrayList();

    private List emojiCategories = new ArrayList();
    private List emojiNature = new ArrayList();
    private List emojiSymbols = new ArrayList();
    private List emojiFaces = new ArrayList();
    private List emojiObjects = new ArrayList();
    private List emojiPlaces = new ArrayList();
    /**
     * The *Original lists are decoded with emoji=false, so they never get the variation selector
     * that the lists above may get.
     */
    private List emojiNatureOriginal = new ArrayList();
    private List emojiSymbolsOriginal = new ArrayList();
    private List emojiFacesOriginal = new ArrayList();
    private List emojiObjectsOriginal = new ArrayList();
    private List emojiPlacesOriginal = new ArrayList();

    private boolean loaded = false;

    /**
     * Example: saveList with three items writes symbol0 to symbol2 plus is_init, so the map has 4
     * entries and the loop reads symbol0 to symbol2. A missing key reads as "".
     */
    private List loadList(String prefsName) {
        SharedPreferences prefs = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Map map = prefs.getAll();
        List result = new ArrayList();
        // the "is_init" flag is stored alongside the symbols
        for (int i = 0; i < map.size() - 1; i++) {
            String name = "symbol" + i;
            String content = prefs.getString(name, "");
            result.add(content);
        }
        return result;
    }

    private void saveList(String prefsName, List list, boolean isEmail) {

        SharedPreferences prefs = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Clearing first removes symbolN keys left over from a longer earlier list. Without it
        // they would raise the map size that loadList counts from.
        editor.clear().apply();
        for (int i = 0; i < list.size(); i++) {
            String name = "symbol" + i;
            editor.putString(name, (String)list.get(i));
        }

        // Every caller shown passes true, and that value is what makes isFirstRun report false
        // from then on.
        editor.putBoolean("is_init", isEmail);

        editor.apply();
    }

    /**
     * Drops entries whose third field needs a newer SDK than the device has. Example: "41|43|26"
     * is skipped below API 26. Entries with no third field or a non-numeric one parse as 0 and are
     * always kept.
     */
    private void addSdkFilteredEntries(String[] entries, List targetList, boolean emoji) {
        for (int i = 0; i < entries.length; i++) {
            int requiredSdk = parseSdkVersion(entries[i]);
            if (Build.VERSION.SDK_INT < requiredSdk) {
                continue;
            }
            String decoded = decodeSymbol(entries[i], emoji);
            if (decoded != null && decoded != "") {
                targetList.add(decoded);
            }
        }
    }

    /**
     * True until saveList has stored is_init=true in that preferences file.
     */
    private boolean isFirstRun(String prefsName) {
        SharedPreferences prefs = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return !prefs.getBoolean("is_init", false);
    }

    /**
     * Uses its own index order: 0 recent, 1 Chinese, 2 English, 3 network, 4 xuhao, 5 math, 6
     * pinyin, 7 zhuyin, 8 bushou, 9 pingjia, 10 pianjia, 11 greek, 12 russian, 13 latin, 14
     * zhibiao. Any other value gives null.
     */
    private List getListByType(int category) {
        List list = null;
        switch (category) {
            case 0:
                list = reCharacters;
                break;

            case 1:
                list = chCharacters;
                break;

            case 2:
                list = enCharacters;
                break;

            case 3:
                list = netCharacters;
                break;

            case 4:
                list = xuhaoList;
                break;

            case 5:
                list = mathSymbols;
                break;

            case 6:
                list = pinyinList;
                break;

            case 7:
                list = zhuyinList;
                break;

            case 8:
                list = bushouList;
                break;

            case 9:
                list = pingjiaList;
                break;

            case 10:
                list = pianjiaList;
                break;

            case 11:
                list = greekList;
                break;

            case 12:
                list = russianList;
                break;

            case 13:
                list = latinList;
                break;

            case 14:
                list = zhibiaoList;
                break;
            default:
                list = null;
        }

        return list;
    }

    /**
     * Recent and email lists come from preferences, seeded from resources. Every other list is
     * appended straight from its string array without clearing, so calling this twice duplicates
     * those entries.
     */
    private void loadCharacterLists() {
        loadReCharacters();

        loadEmailList();
        String[] xuhaoArray = mContext.getResources().getStringArray(R.array.xuhao);
        for (int i = 0; i < xuhaoArray.length; i++) {
            xuhaoList.add(xuhaoArray[i]);
        }

        String[] chArray = mContext.getResources().getStringArray(R.array.ChCharacter);
        for (int i = 0; i < chArray.length; i++) {
            chCharacters.add(chArray[i]);
        }

        String[] enArray = mContext.getResources().getStringArray(R.array.EnCharacter);
        for (int i = 0; i < enArray.length; i++) {
            enCharacters.add(enArray[i]);
        }

        String[] choiceArray = mContext.getResources().getStringArray(R.array.ChoiceItem);
        for (int i = 0; i < choiceArray.length; i++) {
            choiceItems.add(choiceArray[i]);
        }

        String[] netArray = mContext.getResources().getStringArray(R.array.NetCharacter);
        for (int i = 0; i < netArray.length; i++) {
            netCharacters.add(netArray[i]);
        }

        String[] bushouArray = mContext.getResources().getStringArray(R.array.bushou);
        for (int i = 0; i < bushouArray.length; i++) {
            bushouList.add(bushouArray[i]);
        }

        String[] greekArray = mContext.getResources().getStringArray(R.array.greek);
        for (int i = 0; i < greekArray.length; i++) {
            greekList.add(greekArray[i]);
        }

        String[] latinArray = mContext.getResources().getStringArray(R.array.latin);
        for (int i = 0; i < latinArray.length; i++) {
            latinList.add(latinArray[i]);
        }

        String[] mathArray = mContext.getResources().getStringArray(R.array.math);
        for (int i = 0; i < mathArray.length; i++) {
            mathSymbols.add(mathArray[i]);
        }

        String[] pingjiaArray = mContext.getResources().getStringArray(R.array.pingjia);
        for (int i = 0; i < pingjiaArray.length; i++) {
            pingjiaList.add(pingjiaArray[i]);
        }

        String[] pianjiaArray = mContext.getResources().getStringArray(R.array.pianjia);
        for (int i = 0; i < pianjiaArray.length; i++) {
            pianjiaList.add(pianjiaArray[i]);
        }

        String[] pinyinArray = mContext.getResources().getStringArray(R.array.pinyin);
        for (int i = 0; i < pinyinArray.length; i++) {
            pinyinList.add(pinyinArray[i]);
        }

        String[] russianArray = mContext.getResources().getStringArray(R.array.russian);
        for (int i = 0; i < russianArray.length; i++) {
            russianList.add(russianArray[i]);
        }

        String[] zhibiaoArray = mContext.getResources().getStringArray(R.array.zhibiao);
        for (int i = 0; i < zhibiaoArray.length; i++) {
            zhibiaoList.add(zhibiaoArray[i]);
        }

        String[] zhuyinArray = mContext.getResources().getStringArray(R.array.zhuyin);
        for (int i = 0; i < zhuyinArray.length; i++) {
            zhuyinList.add(zhuyinArray[i]);
        }

    }

    public static SymbolManager getInstance() {
        if (instance == null) {
            // 预防多线程并发的情况
            synchronized (SymbolManager.class) {
                if (instance == null) {
                    instance = new SymbolManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every loader reads resources and preferences through this application context, captured once
     * here.
     */
    public SymbolManager() {
        mContext = IMEApplication.getContext();
    }

    /**
     * The category labels are decoded without the SDK filter that the five emoji lists get.
     */
    private void loadEmojiLists() {
        addSdkFilteredEntries(mContext.getResources().getStringArray(R.array.emoji_nature), emojiNature, true);
        addSdkFilteredEntries(mContext.getResources().getStringArray(R.array.emoji_symbols), emojiSymbols, true);
        addSdkFilteredEntries(mContext.getResources().getStringArray(R.array.emoji_faces), emojiFaces, true);
        addSdkFilteredEntries(mContext.getResources().getStringArray(R.array.emoji_objects), emojiObjects, true);
        addSdkFilteredEntries(mContext.getResources().getStringArray(R.array.emoji_places), emojiPlaces, true);

        // A category entry that decodes to nothing is left out, so this list can be shorter than
        // the resource array.
        String[] catArray = mContext.getResources().getStringArray(R.array.emoji_category);
        for (int i = 0; i < catArray.length; i++) {
            String decoded = decodeSymbol(catArray[i], true);
            if (decoded != null && decoded != "") {
                emojiCategories.add(decoded);
            }
        }
    }

    private void loadOriginalEmojiLists() {
        addSdkFilteredEntries(mContext.getResources().getStringArray(R.array.emoji_nature_original), emojiNatureOriginal, false);
        addSdkFilteredEntries(mContext.getResources().getStringArray(R.array.emoji_symbols_original), emojiSymbolsOriginal, false);
        addSdkFilteredEntries(mContext.getResources().getStringArray(R.array.emoji_faces_original), emojiFacesOriginal, false);
        addSdkFilteredEntries(mContext.getResources().getStringArray(R.array.emoji_objects_original), emojiObjectsOriginal, false);
        addSdkFilteredEntries(mContext.getResources().getStringArray(R.array.emoji_places_original), emojiPlacesOriginal, false);

    }

    private void loadYanwenziList() {
        String[] yanArray = mContext.getResources().getStringArray(R.array.Yanwenzi);
        for (int i = 0; i < yanArray.length; i++) {
            yanwenziList.add(yanArray[i]);
        }
    }

    /**
     * After seeding on first run, emailList is swapped for a new list read back from preferences.
     * Anyone still holding the previous list object keeps the old contents.
     */
    private void loadEmailList() {
        emailList.clear();
        String[] emailArray = mContext.getResources().getStringArray(R.array.email);
        List defaultEmails = new ArrayList();
        for (int i = 0; i < emailArray.length; i++) {
            defaultEmails.add(emailArray[i]);
        }
        String prefsName = "email_key";
        if (isFirstRun(prefsName)) {
            saveList(prefsName, defaultEmails, true);
        }

        emailList = loadList(prefsName);
    }

    /**
     * Same seed-then-reload flow as loadEmailList, against "symbol_key". Edits saved by
     * addRecentSymbol therefore survive a reload.
     */
    private void loadReCharacters() {
        reCharacters.clear();

        String[] reArray = mContext.getResources().getStringArray(R.array.ReCharacter);
        List defaultRe = new ArrayList();
        for (int i = 0; i < reArray.length; i++) {
            defaultRe.add(reArray[i]);
        }
        String prefsName = "symbol_key";
        if (isFirstRun(prefsName)) {
            saveList(prefsName, defaultRe, true);
        }

        reCharacters = loadList(prefsName);
    }

    private List getEmailList() {
        return emailList;
    }

    private List getYanwenziList() {
        return yanwenziList;
    }

    private List getLibraryList() {
        return KeyEventResponser.getInstance().getVisibleCandidates();
    }

    /**
     * 0 and 4 use getListByType. 1 and 2 use EmojiConfig lists without the flag. 3 uses visible
     * candidates, 5 email, 6 the candidate list and 7 yanwenzi. Anything else gives null. The
     * stored list objects themselves are returned, so caller edits change this manager's state.
     */
    public List getItems(int sourceType, int category) {
        List list = null;
        switch (sourceType) {
            case 0:
            case 4:
                list = getListByType(category);
                break;
            case 1:
            case 2:
                list = getEngineItems(category);
                break;
            case 3:
                list = getLibraryList();
                break;
            case 5:
                list = getEmailList();
                break;
            case 6:
                list = KeyEventResponser.getInstance().getCandidateList();
                break;
            case 7:
                list = getYanwenziList();
                break;
            default:
                break;
        }
        return list;
    }

    public int parseSdkVersion(String str) {
        int sdkVersion = 0;

        // The -1 limit keeps trailing empty fields, so "41||" still yields three parts. Its empty
        // third part fails to parse, and the result stays 0.
        String parts[] = str.split(splitRegex, -1);
        if (parts.length > 2) {
            try {
                sdkVersion = Integer.parseInt(parts[2]);
            }
            catch (NumberFormatException e) {
            }
        }

        return sdkVersion;
    }

    /**
     * Reads from the passed context, not mContext.
     */
    public void loadResources(Context context) {
        chOtgOptions = context.getResources().getStringArray(R.array.Ch_otg);
        switchOptions = context.getResources().getStringArray(R.array.switch_options);
        switchOptionsForMms = context.getResources().getStringArray(R.array.switch_options_for_mms);

        String[] symmetricArray = context.getResources().getStringArray(R.array.symmetric);
        for (int i = 0; i < symmetricArray.length; i++) {
            symmetricList.add(symmetricArray[i]);
        }

    }

    public void loadChoiceItems(Context context) {

        String[] choiceArray = context.getResources().getStringArray(R.array.ChoiceItem);

        // Cleared first, so unlike loadCharacterLists a repeat call does not duplicate entries.
        choiceItems.clear();
        for (int i = 0; i < choiceArray.length; i++) {
            choiceItems.add(choiceArray[i]);
        }
    }

    /**
     * Rebuilds the list with the new symbol first and the earlier entries after it in order. It
     * skips any entry the symbol ends with and stops at 16. Example: [",", "。", "!"] plus "!"
     * becomes ["!", ",", "。"]. An empty stored entry always matches endsWith, so it is dropped
     * too.
     */
    public void addRecentSymbol(String symbol) {
        List recentList = new ArrayList(reCharacters);
        reCharacters.clear();
        reCharacters.add(symbol);
        for (int i = 0; i < recentList.size(); i++) {
            if (reCharacters.size() >= 16) {
                break;
            }
            if (symbol.endsWith((String)recentList.get(i))) {
                continue;
            }
            reCharacters.add(recentList.get(i));
        }
        saveList("symbol_key", reCharacters, true);
    }

    /**
     * 0 gives the emoji typeface and 1 the medium one, each null until loadTypefaces runs. Any
     * other value gives Typeface.DEFAULT.
     */
    public Typeface getTypeface(int type) {
        Typeface typeface;

        switch (type) {
        case 0:
            typeface = emojiTypeface;
            break;
        case 1:
            typeface = mediumTypeface;
            break;
        default:
            typeface = Typeface.DEFAULT;
            break;
        }
        return typeface;
    }

    /**
     * Moves one entry to the front. Example: [a, b, c] with position 2 becomes [c, a, b, c] after
     * the insert, then [c, a, b] after removing index 3. Position 0 leaves the order unchanged. An
     * out-of-range position throws IndexOutOfBoundsException before anything is saved.
     */
    public List promoteEmail(int position) {
        emailList.add(0, emailList.get(position));
        emailList.remove(position + 1);
        saveList("email_key", emailList, true);
        return emailList;
    }

    /**
     * Only source types 3 and 6 have highlights; every other value returns null.
     */
    public List getLibraryItems(int sourceType) {

        List list = null;
        switch (sourceType) {
            case 6:
            case 3:
                list = KeyEventResponser.getInstance().getCandidateHighlights();
                break;
            default:
                break;
        }
        return list;
    }

    public List getEngineItems(int category) {
        return EmojiConfig.getInstance().getList(category, false);
    }

    /**
     * Identical to getEngineItems except that true is passed to EmojiConfig.getList.
     */
    public List getEngineItemsWithFlag(int category) {
        return EmojiConfig.getInstance().getList(category, true);
    }

    /**
     * Returns the tab labels for the same source types getItems serves: 0 and 4 get choiceItems, 1
     * and 2 get EmojiConfig categories, and 3 and 6 get candidate extras. Types 5, 7 and any
     * others return null.
     */
    public List getChoiceItemsByType(int sourceType) {
        List list = null;

        switch (sourceType) {
            case 0:
            case 4:
                list = choiceItems;
                break;
            case 1:
            case 2:
                list = EmojiConfig.getInstance().getCategories();
                break;
            case 3:
            case 6:
                list = KeyEventResponser.getInstance().getCandidateExtras();
                break;
            default:
                break;
        }

        return list;
    }

    /**
     * Accepts "codes" or "primary|alternate", using alternate when it is non-empty. A third field,
     * the minimum SDK level, is read by parseSdkVersion.
     */
    public String decodeSymbol(String entry, boolean emoji) {
        String splits[] = entry.split("\\|", -1);
        String str = "";

        if (splits.length <= 1) {
            str = entry;
        } else {
            // Example: "41|43|26" uses "43", and "41||21" falls back to "41".
            str = TextUtils.isEmpty(splits[1]) ? splits[0] : splits[1];
        }

        StringBuilder builder = new StringBuilder();

        // entries are comma-separated hex code points
        String codes[] = str.split(comma);
        // Parsing stops at the first piece that is not hex and keeps what was built so far:
        // "41,zz,42" gives "A", and an empty string gives "". A value above the Unicode range
        // makes appendCodePoint throw IllegalArgumentException, which this loop does not catch.
        for (String code : codes) {
            try {
                builder.appendCodePoint(Integer.parseInt(code, 16));
            } catch (NumberFormatException e) {
                break;
            }
        }

        if (emoji) {
            // The length test uses the whole raw entry, including any | fields. So "41,42" (5
            // chars) gets the selector on Android N and later, but "41,42|" does not.
            if (entry.length() <= 5 && KeyboardUtils.isAndroidNOrLater()) {
                builder.appendCodePoint(variationSelector);
            }
        }
        str = builder.toString();

        return str;
    }

    /**
     * Each call appends the resource-backed lists and symmetricList again, so it is meant to run
     * once per instance.
     */
    public void init() {
        loadTypefaces();
        loadCharacterData();
        loadResources(mContext);
        EmojiConfig.getInstance().loadForDevice(mContext);
    }

    public CharSequence[] getSwitchOptions() {
        return switchOptions;
    }

    /**
     * The null checks make repeat calls reuse the existing typefaces. Style 0 is Typeface.NORMAL.
     */
    public void loadTypefaces() {
        if (emojiTypeface == null) {
            emojiTypeface = Typeface.createFromAsset(mContext.getAssets(), "emoji/VivoColorEmoji.ttf");
        }
        if (mediumTypeface == null) {
            mediumTypeface = Typeface.create("vivo-font-medium", 0);
        }
    }

    public void loadCharacterData() {
        loadCharacterLists();
        loadYanwenziList();
    }

    /**
     * An empty array, not null, until loadResources runs.
     */
    public String[] getChOtgOptions() {
        return chOtgOptions;
    }

    public CharSequence[] getSwitchOptionsForMms() {
        return switchOptionsForMms;
    }

    public List getSymmetricList() {
        return symmetricList;
    }
}
