/*
 * Builds lists of emoji strings per category, a parallel set of alternative lists, and a list of
 * category strings, all from string-array resources. loadForDevice picks one resource set from the
 * platform release, then runs a main loader that fills the main lists and categories, followed by
 * an alternative loader that fills the alt lists. Every loader goes through loadEmojiList, which
 * drops entries whose minimum SDK exceeds the running one and turns the rest into strings with
 * parseEmojiCodes. Callers read the results through getList and getCategories, and get matching
 * category icons from loadDrawables. The shared instance comes from getInstance.
 */
package com.baidu.input_bbk.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.input_bbk.service.R;
import com.vivo.skin.SkinManager;

import java.util.List;

public class EmojiConfig {
    /**
     * Category indices run 0 to 7 in this order. getList maps each index to its pair of lists, and
     * loadDrawables adds icons in the same order, so a new category needs a constant, a list pair,
     * a case and an icon at the matching position.
     */
    public static final int CATEGORY_CHARACTER = 0;
    public static final int CATEGORY_ANIMAL = CATEGORY_CHARACTER + 1;
    public static final int CATEGORY_GARDEN = CATEGORY_ANIMAL + 1;
    public static final int CATEGORY_SPORTS = CATEGORY_GARDEN + 1;
    public static final int CATEGORY_COMMUNICATIONS = CATEGORY_SPORTS + 1;
    public static final int CATEGORY_ELECTRON = CATEGORY_COMMUNICATIONS + 1;
    public static final int CATEGORY_SUNDRY = CATEGORY_ELECTRON + 1;
    public static final int CATEGORY_FLAG = CATEGORY_SUNDRY + 1;

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static EmojiConfig instance = null;
    /**
     * String.split takes a regular expression, so the pipe is escaped; a bare "|" would match the
     * empty string and split between every character.
     */
    private final String pipeSeparator = "\\|";
    private final String commaSeparator = ",";
    /**
     * loadForDevice compares these for exact equality with Build.VERSION.RELEASE, so a release
     * string such as "6.0.2" matches neither.
     */
    public final String VERSION_6_0 = "6.0";
    public final String VERSION_6_0_1 = "6.0.1";

    /**
     * Main lists, one per category, each holding one String per emoji. They start empty, and a
     * loader replaces their contents.
     */
    private List characterEmojis = CollectionsFactory.newArrayList();
    private List animalEmojis = CollectionsFactory.newArrayList();
    private List gardenEmojis = CollectionsFactory.newArrayList();
    private List sportsEmojis = CollectionsFactory.newArrayList();
    private List communicationsEmojis = CollectionsFactory.newArrayList();
    private List electronEmojis = CollectionsFactory.newArrayList();
    private List sundryEmojis = CollectionsFactory.newArrayList();
    private List flagEmojis = CollectionsFactory.newArrayList();

    /**
     * Alternative lists, indexed by the same categories and returned by getList when its flag is
     * true. With the newer resource sets they hold the main entries plus a trailing space.
     */
    private List characterEmojiAlt = CollectionsFactory.newArrayList();
    private List animalEmojiAlt = CollectionsFactory.newArrayList();
    private List gardenEmojiAlt = CollectionsFactory.newArrayList();
    private List sportsEmojiAlt = CollectionsFactory.newArrayList();
    private List communicationsEmojiAlt = CollectionsFactory.newArrayList();
    private List electronEmojiAlt = CollectionsFactory.newArrayList();
    private List sundryEmojiAlt = CollectionsFactory.newArrayList();
    private List flagEmojiAlt = CollectionsFactory.newArrayList();

    /**
     * Category strings built with parseEmojiCodes from the category array of whichever main loader
     * ran last. They are not filtered by SDK level.
     */
    private List categories = CollectionsFactory.newArrayList();

    public EmojiConfig() {
    }

    /**
     * Clears the target list first, so loading again replaces the contents rather than appending.
     * An entry is kept only when the running SDK_INT is at least its third field. For example,
     * "1F600||23" is skipped at SDK 22, and at SDK 24 it adds the string for U+1F600. The flag is
     * passed to parseEmojiCodes as isSkinType.
     */
    private void loadEmojiList(String[] array, List list, boolean flag) {
        int i = 0;
        list.clear();
        for (i = 0; i < array.length; i++) {
            int sdkversion = parseSdkVersion(array[i]);
            if (Build.VERSION.SDK_INT >= sdkversion) {
                String emoji = parseEmojiCodes(array[i], flag);
                // Drops entries whose first code is not valid hex. With flag true the result is
                // never empty because of the added space, so such an entry still adds a single
                // space.
                if (emoji != null && !emoji.isEmpty())
                    list.add(emoji);
            }
        }
    }

    /**
     * Fills only the first five main lists; the electron, sundry and flag lists keep whatever they
     * held before.
     */
    private void loadBaseEmojis(Context context) {
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_faces), characterEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_nature), animalEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_objects), gardenEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_places), sportsEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_symbols), communicationsEmojis, false);

        // Category strings go through parseEmojiCodes without the SDK check, so every entry that
        // parses to a non-empty string becomes a category.
        String[] categoryStrs = context.getResources().getStringArray(R.array.emoji_category);
        categories.clear();
        for (int i = 0; i < categoryStrs.length; i++) {
            String category = parseEmojiCodes(categoryStrs[i],false);
            if (category != null && !category.isEmpty()) {
                categories.add(category);
            }
        }
    }

    /**
     * Fills all eight main lists and the categories from the 6.0 arrays. loadM601Emojis and
     * loadL70Emojis do the same with their own arrays.
     */
    private void loadM60Emojis(Context context) {
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m60_character), characterEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m60_animal), animalEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m60_gardenstuff), gardenEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m60_sports), sportsEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m60_communications), communicationsEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m60_electron), electronEmojis,false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m60_sundry), sundryEmojis,false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m60_flag), flagEmojis,false);

        String[] categoryStrs = context.getResources().getStringArray(R.array.emoji_m60_category);
        categories.clear();
        for (int i = 0; i < categoryStrs.length; i++) {
            String category = parseEmojiCodes(categoryStrs[i],false);
            if (category != null && !category.isEmpty()) {
                categories.add(category);
            }
        }
    }

    private void loadM601Emojis(Context context) {
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m601_character), characterEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m601_animal), animalEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m601_gardenstuff), gardenEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m601_sports), sportsEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m601_communications), communicationsEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m601_electron), electronEmojis,false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m601_sundry), sundryEmojis,false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m601_flag), flagEmojis,false);

        String[] categoryStrs = context.getResources().getStringArray(R.array.emoji_m601_category);
        categories.clear();
        for (int i = 0; i < categoryStrs.length; i++) {
            String category = parseEmojiCodes(categoryStrs[i],false);
            if (category != null && !category.isEmpty()) {
                categories.add(category);
            }
        }
    }

    private void loadL70Emojis(Context context) {
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_l70_character), characterEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_l70_animal), animalEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_l70_gardenstuff), gardenEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_l70_sports), sportsEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_l70_communications), communicationsEmojis, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_l70_electron), electronEmojis,false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_l70_sundry), sundryEmojis,false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_l70_flag), flagEmojis,false);

        String[] categoryStrs = context.getResources().getStringArray(R.array.emoji_l70_category);
        categories.clear();
        for (int i = 0; i < categoryStrs.length; i++) {
            String category = parseEmojiCodes(categoryStrs[i],false);
            if (category != null && !category.isEmpty()) {
                categories.add(category);
            }
        }
    }

    /**
     * Fills the first five alternative lists from separate arrays, without the trailing space that
     * the newer alternative loaders add.
     */
    private void loadOriginalEmojis(Context context) {
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_faces_original), characterEmojiAlt, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_nature_original), animalEmojiAlt, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_objects_original), gardenEmojiAlt, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_places_original), sportsEmojiAlt, false);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_symbols_original), communicationsEmojiAlt, false);
    }

    /**
     * Reads the same arrays as loadM60Emojis but with isSkinType true, so each kept entry is the
     * main string plus a space. The SDK filter is identical, so kept entries line up with the main
     * list unless an entry's codes parse to empty.
     */
    private void loadM60AltEmojis(Context context) {
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m60_character), characterEmojiAlt, true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m60_animal), animalEmojiAlt, true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m60_gardenstuff), gardenEmojiAlt, true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m60_sports), sportsEmojiAlt, true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m60_communications), communicationsEmojiAlt, true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m60_electron), electronEmojiAlt,true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m60_sundry), sundryEmojiAlt,true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m60_flag), flagEmojiAlt,true);
    }

    private void loadM601AltEmojis(Context context) {
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m601_character), characterEmojiAlt, true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m601_animal), animalEmojiAlt, true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m601_gardenstuff), gardenEmojiAlt, true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m601_sports), sportsEmojiAlt, true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m601_communications), communicationsEmojiAlt, true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m601_electron), electronEmojiAlt,true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m601_sundry), sundryEmojiAlt,true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_m601_flag), flagEmojiAlt,true);
    }

    private void loadL70AltEmojis(Context context) {
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_l70_character), characterEmojiAlt, true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_l70_animal), animalEmojiAlt, true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_l70_gardenstuff), gardenEmojiAlt, true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_l70_sports), sportsEmojiAlt, true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_l70_communications), communicationsEmojiAlt, true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_l70_electron), electronEmojiAlt,true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_l70_sundry), sundryEmojiAlt,true);
        loadEmojiList(context.getResources().getStringArray(R.array.emoji_l70_flag), flagEmojiAlt,true);
    }

    /**
     * Returns the lazily created shared instance; the lock plus the second null check stop two
     * threads from both creating one. Creating the instance loads nothing, so the lists stay empty
     * until loadForDevice is called.
     */
    public static EmojiConfig getInstance() {
        if (instance == null) {
            synchronized (EmojiConfig.class) {
                if (instance == null) {
                    instance = new EmojiConfig();
                }
            }
        }

        return instance;
    }

    /**
     * Clears both lists and fills them in category order, so normalList.get(i) and
     * pressedList.get(i) are the plain and pressed icons for category i. The branch uses the same
     * isBelowMarshmallow test as loadForDevice: it gives five icons where the five-category set is
     * loaded, and eight otherwise.
     */
    public void loadDrawables(List normalList, List pressedList) {
        normalList.clear();
        pressedList.clear();

        if (KeyboardUtils.isBelowMarshmallow()) {
            normalList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_face));
            normalList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_nature));
            normalList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_object));
            normalList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_place));
            normalList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_symbol));
            pressedList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_face_click));
            pressedList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_nature_click));
            pressedList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_object_click));
            pressedList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_place_click));
            pressedList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_symbol_click));
        } else {
            normalList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_character));
            normalList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_animal));
            normalList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_gardenstuff));
            normalList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_sports));
            normalList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_communications));
            normalList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_electron));
            normalList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_sundry));
            normalList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_flag));
            pressedList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_character_click));
            pressedList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_animal_click));
            pressedList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_gardenstuff_click));
            pressedList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_sports_click));
            pressedList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_communications_click));
            pressedList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_electron_click));
            pressedList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_sundry_click));
            pressedList.add(SkinManager.getInstance().getDrawable(R.drawable.emoji_flag_click));
        }
    }

    // The third '|'-separated field, if present, is the minimum SDK level.
    public int parseSdkVersion(String line) {
        // Zero means no minimum, so a line with no third field, or a non-numeric one, passes the
        // SDK_INT check in loadEmojiList on any device.
        int sdkversion = 0;

        // The -1 limit keeps trailing empty fields; for example, "1F600|1F601|24" gives three
        // tokens and returns 24.
        String[] tokens = line.split(pipeSeparator, -1);
        if (tokens.length > 2) {
            try {
                sdkversion = Integer.parseInt(tokens[2]);
            } catch (NumberFormatException e) {
            }
        }

        return sdkversion;
    }

    /**
     * Chooses one resource set and runs its main loader, then its alternative loader. When
     * isBelowMarshmallow is true it uses the five-category base set. Otherwise releases "6.0" and
     * "6.0.1" each get their own set, and any other release gets the L70 set only when
     * isAndroidNOrLater is true. If no branch matches, nothing is loaded and all lists keep their
     * previous contents.
     */
    public void loadForDevice(Context context) {

        if (KeyboardUtils.isBelowMarshmallow()) {
            loadBaseEmojis(context);
            loadOriginalEmojis(context);
        } else {
            if (Build.VERSION.RELEASE.equals(VERSION_6_0)) {
                loadM60Emojis(context);
                loadM60AltEmojis(context);
            } else if (Build.VERSION.RELEASE.equals(VERSION_6_0_1)) {
                loadM601Emojis(context);
                loadM601AltEmojis(context);
            } else if (KeyboardUtils.isAndroidNOrLater()) {
                loadL70Emojis(context);
                loadL70AltEmojis(context);
            }
        }
    }

    // Builds a string from comma-separated hex code points; stops at the first invalid code.
    public String parseEmojiCodes(String line, boolean isSkinType) {
        // Field rules: one field is the code list itself. With two or more, the second is used
        // unless empty, so "A|" uses A and "A|B" uses B. A third field is the minimum SDK level,
        // which parseSdkVersion reads.
        String[] tokens = line.split(pipeSeparator, -1);
        // For example, "1F600|1F601" yields the code list "1F601"; a line without '|' is used
        // whole.
        if (tokens.length > 1) {
            if (TextUtils.isEmpty(tokens[1]))
                line = tokens[0];
            else
                line = tokens[1];
        }

        StringBuilder builder = new StringBuilder();
        // Each comma-separated code is parsed as hexadecimal and appended as one code point, so
        // "1F1FA,1F1F8" gives a string of two code points. Parsing stops at the first code that
        // fails: "1F600,zz,1F601" gives only U+1F600. An empty code list gives an empty string,
        // since "" fails to parse.
        tokens = line.split(commaSeparator);
        for (String code : tokens) {
            try {
                // appendCodePoint throws IllegalArgumentException for a value outside the Unicode
                // range, and only NumberFormatException is caught here, so each code must be at
                // most 10FFFF.
                builder.appendCodePoint(Integer.parseInt(code, 16));
            } catch (NumberFormatException ex) {
                break;
            }
        }
        // The trailing space is the only difference between alternative-list strings and main
        // ones, and it makes the result non-empty.
        if (isSkinType) {
            builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * Returns the internal list itself, not a copy, so changes by the caller alter this object's
     * state, and a later load clears what the caller holds. An unknown category falls back to the
     * character lists; for example, getList(9, false) returns the main character list.
     */
    public List getList(int category, boolean alternative) {
        List list;

        switch (category) {
            case CATEGORY_CHARACTER:
                list = alternative ? characterEmojiAlt : characterEmojis;
                break;
            case CATEGORY_ANIMAL:
                list = alternative ? animalEmojiAlt : animalEmojis;
                break;
            case CATEGORY_GARDEN:
                list = alternative ? gardenEmojiAlt : gardenEmojis;
                break;
            case CATEGORY_SPORTS:
                list = alternative ? sportsEmojiAlt : sportsEmojis;
                break;
            case CATEGORY_COMMUNICATIONS:
                list = alternative ? communicationsEmojiAlt : communicationsEmojis;
                break;
            case CATEGORY_ELECTRON:
                list = alternative ? electronEmojiAlt : electronEmojis;
                break;
            case CATEGORY_SUNDRY:
                list = alternative ? sundryEmojiAlt : sundryEmojis;
                break;
            case CATEGORY_FLAG:
                list = alternative ? flagEmojiAlt : flagEmojis;
                break;
            default:
                list = alternative ? characterEmojiAlt : characterEmojis;
                break;
        }

        return list;
    }

    /**
     * Returns the internal list, which each main loader clears and refills.
     */
    public List getCategories() {
        return categories;
    }
}
