package com.baidu.input;

import android.content.Context;
import android.icu.text.Transliterator;

import com.baidu.input.ime.cloudinput.CloudInfo;
import com.baidu.input.ime.cloudinput.CloudLog;
import com.baidu.input.ime.cloudinput.CloudOutputService;
import com.baidu.input.ime.cloudinput.CloudSetting;
import com.baidu.input.ime.cloudinput.manage.CloudDataManager;
import com.baidu.input.ime.cloudinput.manage.CloudRequestData;
import com.baidu.input.pub.CellInfo;
import com.baidu.input.pub.CoreString;
import com.baidu.input.pub.IdmapCellInfo;
import com.baidu.input.pub.PhraseGPInfo;
import com.baidu.input.pub.PhraseInfo;
import com.baidu.input_bbk.util.HanziToPinyin;
import com.baidu.input_bbk.util.PinyinDictionary;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the native input engine (the "core"). It keeps the calls and data layout its Java
 * callers use and computes plainly:
 * - characters: the GB2312 level-1 set in code order, readings from ICU's Han-Latin transliterator
 *   (through PinyinDictionary) and the polyphone table of HanziToPinyin;
 * - pinyin (mode 1): input bytes turned into letters by the key map (26 keys or 9 keys), cut into
 *   syllables (apostrophes, initials, an unfinished last syllable), or decoded pair by pair with the
 *   double-spell scheme; candidates are user phrases by code, learned, contact and cell words,
 *   one character per syllable, words and characters of the first syllables; fuzzy pairs widen the
 *   look-ups;
 * - English (mode 2), stroke (mode 3, bytes '1'..'5', '6' any stroke) and handwriting (mode 9,
 *   strokes classified by direction and turn, matched against the stroke table);
 * - learning on commit, user data written to the files named by Global.iptFiles on PlFlush;
 * - cloud requests and replies in the plain format of standin.CloudInputServer.
 * Every method locks the instance, the same monitor the callers take.
 */
public class ImeCore {
    public static boolean isImeCoreBad = false;

    /** Settings slots: 5 mixed English, 6 traditional, 9 double-spell, 16 correction, 26 9-key. */
    public int[] param4Core = new int[32];

    private static final int FULL = 0;
    private static final int PART = 1;
    private static final int RAW = 2;
    private static final int MAX_CANDIDATES = 300;
    private static final String[] INITIALS = {"zh", "ch", "sh", "b", "p", "m", "f", "d", "t", "n", "l", "g", "k",
            "h", "j", "q", "x", "r", "z", "c", "s", "y", "w"};
    /** Fuzzy pairs by the core's slot in PlConfig(..., 3): initials first, then finals. */
    private static final String[][] FUZZY = {{"z", "zh"}, {"c", "ch"}, {"s", "sh"}, {"n", "l"}, {"f", "h"},
            {"r", "l"}, {"an", "ang"}, {"en", "eng"}, {"in", "ing"}, {"ian", "iang"}, {"uan", "uang"}, {"k", "g"},
            null, null, null, null, {"ai", "an"}, {"un", "ong"}};
    private static final int FUZZY_FINALS_FROM = 6;
    private static final String STROKE_SHOW = "\u4e00\u4e28\u4e3f\u4e36\u4e5b*";

    // ---- lexicon shared by every instance and by the stand-in cloud server ----
    private static List<Character> sChars;
    private static Map<Character, Integer> sRank;
    private static Map<Character, List<String>> sReadings;
    private static TreeMap<String, List<Character>> sBySyllable;
    private static List<List<String>> sSyllablesByLength;
    private static Set<String> sPrefixes;
    private static Map<Character, List<String>> sStrokes;
    private static Transliterator sTraditional;
    private static final Map<String, String> sTraditionalCache = new HashMap<String, String>();

    private static final class Word {
        final String text;
        final String[] syl;
        final String code;
        int freq;

        Word(String text, String[] syl, String code, int freq) {
            this.text = text;
            this.syl = syl;
            this.code = code;
            this.freq = freq;
        }
    }

    private static final class Phrase {
        int group;
        String code;
        String word;
    }

    private static final class Cell {
        int id;
        int ver;
        String name;
        boolean enabled = true;
        final List<Word> words = new ArrayList<Word>();
    }

    private static final class Cand {
        final String text;
        final int bytes;
        final String[] syl;

        Cand(String text, int bytes, String[] syl) {
            this.text = text;
            this.bytes = bytes;
            this.syl = syl;
        }
    }

    private static final class Seg {
        final int start;
        int end;
        final int type;
        final List<String> opts;
        List<Character> chars;
        Map<Character, String> readingOf;
        String show;

        Seg(int start, int end, int type, List<String> opts) {
            this.start = start;
            this.end = end;
            this.type = type;
            this.opts = opts;
        }
    }

    private static final class Selection {
        final String text;
        final String removed;
        final String[] syl;

        Selection(String text, String removed, String[] syl) {
            this.text = text;
            this.removed = removed;
            this.syl = syl;
        }
    }

    // ---- user data ----
    private File dir;
    private final Map<String, Word> learned = new LinkedHashMap<String, Word>();
    private final Map<Character, Integer> charFreq = new HashMap<Character, Integer>();
    private final Map<String, Map<String, Integer>> followers = new HashMap<String, Map<String, Integer>>();
    private final Map<String, Integer> english = new LinkedHashMap<String, Integer>();
    private final List<PhraseGPInfo> groups = new ArrayList<PhraseGPInfo>();
    private final List<Phrase> phrases = new ArrayList<Phrase>();
    private final List<Word> contacts = new ArrayList<Word>();
    private final List<Cell> cells = new ArrayList<Cell>();

    // ---- settings ----
    private final Map<Integer, StringBuilder> keyMap = new HashMap<Integer, StringBuilder>();
    private final byte[] encase = new byte[64];
    private final byte[] fuzzy = new byte[32];
    private final Map<Character, String> spInitials = new HashMap<Character, String>();
    private final Map<Character, List<String>> spFinals = new HashMap<Character, List<String>>();
    private final Map<String, String> spZero = new HashMap<String, String>();

    // ---- query state ----
    private int mode = 1;
    private final StringBuilder held = new StringBuilder();
    private byte[] input = new byte[0];
    private final List<String> steps = new ArrayList<String>();
    private final List<Selection> selections = new ArrayList<Selection>();
    private List<Seg> segs = new ArrayList<Seg>();
    private List<Cand> cands = new ArrayList<Cand>();
    private final List<String> choices = new ArrayList<String>();
    private final List<String> usResults = new ArrayList<String>();
    private String show = "";
    private int[] showLengths = new int[0];
    private String committed;
    private String context;
    private int phraseGroup;
    private final StringBuilder hwStrokes = new StringBuilder();
    private CloudOutputService[] cloudOutput;

    // =============================================================================================
    // Lexicon

    private static synchronized void loadLexicon() {
        if (sChars != null) {
            return;
        }
        List<Character> chars = new ArrayList<Character>();
        Map<Character, Integer> rank = new HashMap<Character, Integer>();
        Map<Character, List<String>> readings = new HashMap<Character, List<String>>();
        TreeMap<String, List<Character>> bySyllable = new TreeMap<String, List<Character>>();
        Charset gb = Charset.forName("GB2312");
        for (int hi = 0xB0; hi <= 0xD7; hi++) {
            for (int lo = 0xA1; lo <= 0xFE && !(hi == 0xD7 && lo > 0xF9); lo++) {
                char c = new String(new byte[]{(byte) hi, (byte) lo}, gb).charAt(0);
                LinkedHashSet<String> set = new LinkedHashSet<String>();
                String main = PinyinDictionary.getInstance().getPinyin(c);
                if (main != null) {
                    set.add(main);
                }
                String poly = HanziToPinyin.getPinyinByKey(HanziToPinyin.getGbCode(c));
                if (poly != null) {
                    for (String p : poly.split(",")) {
                        if (p.matches("[a-z]+")) {
                            set.add(p);
                        }
                    }
                }
                if (set.isEmpty()) {
                    continue;
                }
                rank.put(c, chars.size());
                chars.add(c);
                readings.put(c, new ArrayList<String>(set));
                for (String s : set) {
                    List<Character> list = bySyllable.get(s);
                    if (list == null) {
                        bySyllable.put(s, list = new ArrayList<Character>());
                    }
                    list.add(c);
                }
            }
        }
        List<List<String>> byLength = new ArrayList<List<String>>();
        for (int i = 0; i <= 6; i++) {
            byLength.add(new ArrayList<String>());
        }
        Set<String> prefixes = new HashSet<String>();
        for (String s : bySyllable.keySet()) {
            if (s.length() <= 6) {
                byLength.get(s.length()).add(s);
            }
            for (int i = 1; i < s.length(); i++) {
                prefixes.add(s.substring(0, i));
            }
        }
        sRank = rank;
        sReadings = readings;
        sBySyllable = bySyllable;
        sSyllablesByLength = byLength;
        sPrefixes = prefixes;
        sChars = chars;
    }

    private static synchronized void loadStrokes(File file) {
        if (sStrokes != null && !sStrokes.isEmpty()) {
            return;
        }
        Map<Character, List<String>> strokes = new HashMap<Character, List<String>>();
        for (String line : readLines(file, StandardCharsets.UTF_8)) {
            String[] parts = line.split("\t");
            if (line.startsWith("#") || parts.length < 2 || parts[0].length() != 1) {
                continue;
            }
            strokes.put(parts[0].charAt(0), Arrays.asList(parts[1].split(" ")));
        }
        sStrokes = strokes;
    }

    public static boolean isSyllable(String s) {
        loadLexicon();
        return sBySyllable.containsKey(s);
    }

    /**
     * The characters read as the spelling (or, with prefix, as any syllable starting with it), in
     * GB2312 order.
     */
    public static List<Character> charsFor(String spelling, boolean prefix) {
        loadLexicon();
        if (!prefix) {
            List<Character> list = sBySyllable.get(spelling);
            return list != null ? list : new ArrayList<Character>();
        }
        List<Character> out = new ArrayList<Character>();
        for (List<Character> list : sBySyllable.subMap(spelling, spelling + '{').values()) {
            out.addAll(list);
        }
        out.sort(Comparator.comparingInt(sRank::get));
        return out;
    }

    /** Readings of a text, one syllable per character, or null if a character has none. */
    private static String[] readingsOf(String text) {
        loadLexicon();
        String[] syl = new String[text.length()];
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            List<String> r = sReadings.get(c);
            syl[i] = r != null ? r.get(0) : PinyinDictionary.getInstance().getPinyin(c);
            if (syl[i] == null) {
                return null;
            }
        }
        return syl;
    }

    /** Cuts a letter string into syllables (apostrophes split), or null if it cannot be cut. */
    private static String[] cutLetters(String code) {
        loadLexicon();
        List<String> out = new ArrayList<String>();
        for (String part : code.toLowerCase().split("'")) {
            int n = part.length();
            int[] next = new int[n + 1];
            int[] count = new int[n + 1];
            Arrays.fill(count, Integer.MAX_VALUE);
            count[n] = 0;
            for (int i = n - 1; i >= 0; i--) {
                for (int len = Math.min(6, n - i); len >= 1; len--) {
                    if (sBySyllable.containsKey(part.substring(i, i + len)) && count[i + len] != Integer.MAX_VALUE
                            && count[i + len] + 1 < count[i]) {
                        count[i] = count[i + len] + 1;
                        next[i] = i + len;
                    }
                }
            }
            if (count[0] == Integer.MAX_VALUE) {
                return null;
            }
            for (int i = 0; i < n; i = next[i]) {
                out.add(part.substring(i, next[i]));
            }
        }
        return out.toArray(new String[0]);
    }

    private static String join(String[] syl) {
        StringBuilder sb = new StringBuilder();
        for (String s : syl) {
            sb.append(sb.length() > 0 ? "'" : "").append(s);
        }
        return sb.toString();
    }

    // =============================================================================================
    // Life cycle and settings

    public synchronized boolean init(Context context) {
        loadLexicon();
        dir = context.getFilesDir();
        for (String name : Global.installFiles) {
            if (!new File(dir, name).isFile() || !new File(dir, name).canRead()) {
                isImeCoreBad = true; // the engine's own data is missing: the app offers to reinstall
            }
        }
        loadStrokes(new File(dir, Global.installFiles[0]));
        learned.clear();
        charFreq.clear();
        followers.clear();
        english.clear();
        groups.clear();
        phrases.clear();
        contacts.clear();
        cells.clear();
        loadUserData();
        resetQuery();
        return true;
    }

    /** Drops the state; data not yet written by PlFlush is lost. */
    public synchronized void close() {
        resetQuery();
        dir = null;
    }

    public synchronized void updateConfig() {
    }

    public synchronized void PlConfig(byte[] values, int type) {
        if (type == 3 && values != null) {
            System.arraycopy(values, 0, fuzzy, 0, Math.min(values.length, fuzzy.length));
        }
    }

    public synchronized void PlActivate(boolean activate) {
    }

    public int PlGetCoreVersion() {
        return 1;
    }

    public String PlGetSDKVersion() {
        return "1.0-standin";
    }

    public synchronized int PlSetKeyMap(int key, char letter) {
        StringBuilder sb = keyMap.get(key);
        if (sb == null) {
            keyMap.put(key, sb = new StringBuilder());
        }
        if (sb.indexOf(String.valueOf(letter)) < 0) {
            sb.append(letter);
        }
        return 0;
    }

    public synchronized void PlCleanKeyMap() {
        keyMap.clear();
    }

    public synchronized void PlSetKeyMapAutofix() {
    }

    public synchronized void PlKpAddKey(byte key, int[] bounds) {
    }

    public synchronized void PlKpSetRect(int[] rect) {
    }

    public synchronized void PlSetEncase(byte[] flags) {
        System.arraycopy(flags, 0, encase, 0, Math.min(flags.length, encase.length));
    }

    /** Loads a double-spell scheme (see assets/sp26.ini). */
    public synchronized void PlSetSP(String path) {
        spInitials.clear();
        spFinals.clear();
        spZero.clear();
        if (path == null) {
            return;
        }
        for (String initial : INITIALS) {
            if (initial.length() == 1) {
                spInitials.put(initial.charAt(0), initial);
            }
        }
        for (String f : new String[]{"a", "e", "i", "o", "u", "v"}) {
            addFinal(f.charAt(0), f);
        }
        for (String line : readLines(new File(path), StandardCharsets.UTF_8)) {
            String[] kv = line.length() > 2 ? line.substring(2).split("=") : new String[0];
            if (kv.length != 2 || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("I ")) {
                spInitials.put(kv[1].charAt(0), kv[0]);
            } else if (line.startsWith("F ")) {
                addFinal(kv[1].charAt(0), kv[0]);
            } else if (line.startsWith("Z ")) {
                spZero.put(kv[1], kv[0]);
            }
        }
    }

    private void addFinal(char key, String fin) {
        List<String> list = spFinals.get(key);
        if (list == null) {
            spFinals.put(key, list = new ArrayList<String>());
        }
        list.add(fin);
    }

    // =============================================================================================
    // Input

    public synchronized int PlFind(byte[] bytes, int pos, int mode, int flag) {
        int n = 0;
        while (bytes != null && n < bytes.length && bytes[n] != 0) {
            n++;
        }
        this.mode = mode;
        search(bytes == null ? new byte[0] : Arrays.copyOf(bytes, n));
        return cands.size();
    }

    /** Inserts a key at pos of the input the core holds for the touch keyboard, then searches. */
    public synchronized void PlKpAppendPoint(int mode, int pos, short x, short y, int reserved, byte key,
            int flag) {
        this.mode = mode;
        held.insert(Math.max(0, Math.min(pos, held.length())), (char) (key & 0xFF));
        search(heldBytes());
    }

    /** Removes count keys at pos of the held input (count 0 only searches again). */
    public synchronized void PlKpDeletePoint(int mode, int pos, int count, int flag) {
        this.mode = mode;
        if (count > 0 && pos >= 0 && pos + count <= held.length()) {
            held.delete(pos, pos + count);
        }
        search(heldBytes());
    }

    private byte[] heldBytes() {
        byte[] b = new byte[held.length()];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) held.charAt(i);
        }
        return b;
    }

    public synchronized void PlClean() {
        resetQuery();
    }

    public synchronized int PlCount(int list) {
        if (list == 0) {
            return cands.size();
        }
        return list == 100 ? usResults.size() : choices.size();
    }

    public synchronized int PlGetStr(CoreString cs, int index, int list) {
        cs.kind = CoreString.KIND_NORMAL;
        List<String> source = list == 100 ? usResults : list == 0 ? null : choices;
        int size = source != null ? source.size() : cands.size();
        if (index < 0 || index >= size) {
            cs.value = "";
            return -1;
        }
        cs.value = source != null ? source.get(index) : output(cands.get(index).text);
        return 0;
    }

    private String output(String text) {
        if (param4Core[6] != 1 || mode == 2) {
            return text;
        }
        synchronized (sTraditionalCache) {
            String t = sTraditionalCache.get(text);
            if (t == null) {
                if (sTraditional == null) {
                    sTraditional = Transliterator.getInstance("Hans-Hant");
                }
                sTraditionalCache.put(text, t = sTraditional.transliterate(text));
            }
            return t;
        }
    }

    public synchronized int[] PlMatchInfo(int index) {
        if (index < 0 || index >= cands.size()) {
            return new int[]{0, 0};
        }
        Cand c = cands.get(index);
        return new int[]{c.text.length(), c.bytes};
    }

    /**
     * Display of the input, returned as text; the array (the input bytes) is overwritten with the
     * number of display chars of each input byte, ended by 0.
     */
    public synchronized String PlGetShow(int which, byte[] inOut) {
        int n = Math.min(showLengths.length, inOut.length);
        for (int i = 0; i < n; i++) {
            inOut[i] = (byte) showLengths[i];
        }
        if (n < inOut.length) {
            inOut[n] = 0;
        }
        return show;
    }

    public synchronized int PlQueryCmd(int arg, int cmd) {
        switch (cmd) {
            case 1:
                return select(arg);
            case 2:
                if (arg == 0) {
                    resetQuery();
                } else if (!selections.isEmpty()) {
                    Selection s = selections.remove(selections.size() - 1);
                    held.insert(0, s.removed);
                }
                return 0;
            case 3:
                selections.clear();
                steps.clear();
                held.setLength(0);
                input = new byte[0];
                segs = new ArrayList<Seg>();
                choices.clear();
                return 0;
            case 6:
                context = null;
                return 0;
            case 8:
                return segs.size();
            case 9:
                return arg >= 0 && arg < segs.size() ? segs.get(arg).end - segs.get(arg).start : 0;
            case 10:
                steps.clear();
                return 0;
            case 31:
            case 33:
            case 61:
                if (arg >= 0 && arg < choices.size()) {
                    steps.add(choices.get(arg));
                }
                return fixedBytes();
            case 32:
            case 34:
            case 62:
                if (!steps.isEmpty()) {
                    steps.remove(steps.size() - 1);
                }
                return fixedBytes();
            case 41:
                associate(arg);
                return cands.size();
            case 43:
                hwStrokes.setLength(0);
                return 0;
            default:
                return 0;
        }
    }

    private void resetQuery() {
        selections.clear();
        steps.clear();
        held.setLength(0);
        input = new byte[0];
        segs = new ArrayList<Seg>();
        cands = new ArrayList<Cand>();
        choices.clear();
        show = "";
        showLengths = new int[0];
        committed = null;
    }

    private int fixedBytes() {
        int n = 0;
        for (String s : steps) {
            n += s.length();
        }
        return n;
    }

    private int select(int index) {
        if (index < 0 || index >= cands.size()) {
            return -1;
        }
        Cand c = cands.get(index);
        if (c.bytes < input.length) {
            int cut = Math.min(c.bytes, held.length());
            selections.add(new Selection(c.text, held.substring(0, cut), c.syl));
            held.delete(0, cut);
            steps.clear();
            return 0;
        }
        StringBuilder text = new StringBuilder();
        List<String> syl = new ArrayList<String>();
        boolean allSyl = true;
        for (Selection s : selections) {
            text.append(s.text);
            learn(s.text, s.syl);
            allSyl &= s.syl != null;
            if (s.syl != null) {
                syl.addAll(Arrays.asList(s.syl));
            }
        }
        learn(c.text, c.syl);
        text.append(c.text);
        if (!selections.isEmpty() && allSyl && c.syl != null) {
            syl.addAll(Arrays.asList(c.syl));
            learn(text.toString(), syl.toArray(new String[0]));
        }
        committed = text.toString();
        follow(committed);
        selections.clear();
        steps.clear();
        held.setLength(0);
        input = new byte[0];
        return 0;
    }

    private void learn(String text, String[] syl) {
        if (text == null || text.isEmpty()) {
            return;
        }
        if (mode == 2) {
            english.merge(text.toLowerCase(), 1, Integer::sum);
        } else if (text.length() == 1) {
            charFreq.merge(text.charAt(0), 1, Integer::sum);
        } else if (syl != null && syl.length == text.length()) {
            String key = text + "\t" + join(syl);
            Word w = learned.get(key);
            if (w == null) {
                learned.put(key, w = new Word(text, syl, null, 0));
            }
            w.freq++;
        }
    }

    private void follow(String text) {
        if (context != null && mode != 2) {
            Map<String, Integer> next = followers.get(context);
            if (next == null) {
                followers.put(context, next = new HashMap<String, Integer>());
            }
            next.merge(text, 1, Integer::sum);
        }
        context = text;
    }

    /** Follow-on candidates after the text just committed (or candidate arg of the list). */
    private void associate(int index) {
        String text = committed;
        if (text == null && index >= 0 && index < cands.size()) {
            text = cands.get(index).text;
            learn(text, null);
            follow(text);
        }
        committed = null;
        List<Cand> out = new ArrayList<Cand>();
        cands = out;
        segs = new ArrayList<Seg>();
        choices.clear();
        if (text == null || text.isEmpty()) {
            return;
        }
        LinkedHashMap<String, Integer> found = new LinkedHashMap<String, Integer>();
        Map<String, Integer> next = followers.get(text);
        if (next != null) {
            next.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                    .forEach(e -> found.put(e.getKey(), Integer.MAX_VALUE));
        }
        String last = text.substring(text.length() - 1);
        for (Word w : allWords()) {
            String rest = w.text.startsWith(text) && w.text.length() > text.length()
                    ? w.text.substring(text.length())
                    : w.text.startsWith(last) && w.text.length() > 1 ? w.text.substring(1) : null;
            if (rest != null && !found.containsKey(rest)) {
                found.put(rest, w.freq);
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<Map.Entry<String, Integer>>(found.entrySet());
        ranked.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        for (Map.Entry<String, Integer> e : ranked) {
            if (out.size() < MAX_CANDIDATES) {
                out.add(new Cand(e.getKey(), 0, readingsOf(e.getKey())));
            }
        }
    }

    private List<Word> allWords() {
        List<Word> all = new ArrayList<Word>(learned.values());
        all.addAll(contacts);
        for (Cell cell : cells) {
            if (cell.enabled) {
                all.addAll(cell.words);
            }
        }
        for (Phrase p : phrases) {
            all.add(new Word(p.word, null, p.code, 0));
        }
        return all;
    }

    // =============================================================================================
    // Search

    private void search(byte[] bytes) {
        loadLexicon();
        input = bytes;
        cands = new ArrayList<Cand>();
        segs = new ArrayList<Seg>();
        choices.clear();
        show = "";
        showLengths = new int[bytes.length];
        if (mode == 9) {
            searchHandwriting();
        } else if (bytes.length == 0) {
            return;
        } else if (mode == 2) {
            searchEnglish();
        } else if (mode == 3) {
            searchStroke();
        } else {
            searchPinyin();
        }
    }

    private String letters(int b) {
        StringBuilder sb = keyMap.get(b & 0xFF);
        if (sb == null) {
            return b >= 'a' && b <= 'z' ? String.valueOf((char) b)
                    : b >= 'A' && b <= 'Z' ? String.valueOf((char) (b + 32)) : "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < sb.length(); i++) {
            if (sb.charAt(i) >= 'a' && sb.charAt(i) <= 'z') {
                out.append(sb.charAt(i));
            }
        }
        return out.toString();
    }

    private boolean isSep(int b) {
        StringBuilder sb = keyMap.get(b & 0xFF);
        return b == '\'' || (sb != null && sb.indexOf("1") >= 0 && letters(b).isEmpty());
    }

    private boolean fits(String s, int from) {
        for (int i = 0; i < s.length(); i++) {
            if (from + i >= input.length || letters(input[from + i]).indexOf(s.charAt(i)) < 0) {
                return false;
            }
        }
        return true;
    }

    private boolean nineKey() {
        for (byte b : input) {
            if (letters(b).length() > 1) {
                return true;
            }
        }
        return false;
    }

    private boolean doubleSpell() {
        return param4Core[9] == 1 && !spFinals.isEmpty() && !nineKey();
    }

    // ---- pinyin ----

    private void searchPinyin() {
        int pos = 0;
        int kept = 0;
        for (String step : steps) {
            while (pos < input.length && isSep(input[pos])) {
                pos++;
            }
            if (!fits(step, pos)) {
                break;
            }
            int end = pos + step.length();
            Seg s = new Seg(segs.isEmpty() ? 0 : lastEnd(), end, isSyllable(step) ? FULL : PART, listOf(step));
            segs.add(s);
            pos = end;
            kept++;
            while (pos < input.length && isSep(input[pos])) {
                pos++;
                s.end = pos;
            }
        }
        while (steps.size() > kept) {
            steps.remove(steps.size() - 1);
        }
        if (doubleSpell()) {
            cutDoubleSpell(pos);
        } else {
            cutSyllables(pos);
        }
        if (segs.isEmpty()) {
            return;
        }
        for (Seg s : segs) {
            rankChars(s);
        }
        buildShow();
        buildPinyinCandidates();
        buildChoices(pos);
    }

    private int lastEnd() {
        return segs.isEmpty() ? 0 : segs.get(segs.size() - 1).end;
    }

    private static List<String> listOf(String s) {
        List<String> list = new ArrayList<String>();
        list.add(s);
        return list;
    }

    /** Cheapest cut of input[from..] into syllables, unfinished syllables, initials and raw keys. */
    private void cutSyllables(int from) {
        int n = input.length;
        double[] cost = new double[n + 1];
        int[] len = new int[n + 1];
        Object[] token = new Object[n + 1];
        for (int i = n - 1; i >= from; i--) {
            if (isSep(input[i])) {
                cost[i] = cost[i + 1];
                len[i] = 1;
                continue;
            }
            int run = 0;
            while (i + run < n && !isSep(input[i + run]) && run < 6) {
                run++;
            }
            cost[i] = Double.MAX_VALUE;
            for (int l = run; l >= 1; l--) {
                boolean atEnd = true;
                for (int k = i + l; k < n; k++) {
                    atEnd &= isSep(input[k]);
                }
                Seg t = token(i, l, atEnd);
                if (t == null) {
                    continue;
                }
                double c = (t.type == FULL ? 1.0 : atEnd ? 1.2 : 1.6) + cost[i + l];
                if (c < cost[i]) {
                    cost[i] = c;
                    len[i] = l;
                    token[i] = t;
                }
            }
            if (cost[i] == Double.MAX_VALUE || 3 + cost[i + 1] < cost[i]) {
                String raw = letters(input[i]);
                cost[i] = 3 + cost[i + 1];
                len[i] = 1;
                token[i] = new Seg(i, i + 1, RAW, listOf(raw.isEmpty() ? String.valueOf((char) input[i]) : raw));
            }
        }
        for (int i = from; i < n; i += len[i]) {
            Seg t = (Seg) token[i];
            if (t == null) {
                // an apostrophe belongs to the piece before it (a leading one to the first piece)
                if (!segs.isEmpty()) {
                    segs.get(segs.size() - 1).end = i + 1;
                }
                continue;
            }
            Seg last = segs.isEmpty() ? null : segs.get(segs.size() - 1);
            if (t.type == RAW && last != null && last.type == RAW && last.end == i) {
                // keys that start no syllable stay together
                last.opts.set(0, last.opts.get(0) + t.opts.get(0));
                last.end = i + 1;
            } else {
                segs.add(new Seg(last == null ? 0 : last.end, i + len[i], t.type, t.opts));
            }
        }
    }

    /** The syllables (or unfinished syllables, or initials) of length l that fit input[i..]. */
    private Seg token(int i, int l, boolean atEnd) {
        List<String> full = new ArrayList<String>();
        for (String s : sSyllablesByLength.get(l)) {
            if (fits(s, i)) {
                full.add(s);
            }
        }
        if (!full.isEmpty()) {
            return new Seg(i, i + l, FULL, full);
        }
        List<String> part = new ArrayList<String>();
        if (atEnd) {
            for (String p : sPrefixes) {
                if (p.length() == l && fits(p, i)) {
                    part.add(p);
                }
            }
        } else if (l <= 2) {
            for (String p : INITIALS) {
                if (p.length() == l && fits(p, i)) {
                    part.add(p);
                }
            }
        }
        part.sort(null);
        return part.isEmpty() ? null : new Seg(i, i + l, PART, part);
    }

    /** Double-spell: every two keys give a syllable, a last single key an initial. */
    private void cutDoubleSpell(int from) {
        int i = from;
        int n = input.length;
        while (i < n) {
            int start = segs.isEmpty() ? 0 : lastEnd();
            while (i < n && isSep(input[i])) {
                i++;
            }
            if (i >= n) {
                if (!segs.isEmpty()) {
                    segs.get(segs.size() - 1).end = n;
                }
                break;
            }
            char k1 = (char) input[i];
            List<String> opts = new ArrayList<String>();
            int type = FULL;
            int len = 2;
            if (i + 1 < n && !isSep(input[i + 1])) {
                char k2 = (char) input[i + 1];
                String zero = spZero.get("" + k1 + k2);
                if (zero != null) {
                    opts.add(zero);
                }
                String initial = spInitials.get(k1);
                List<String> finals = spFinals.get(k2);
                if (initial != null && finals != null) {
                    for (String f : finals) {
                        if (isSyllable(initial + f) && !opts.contains(initial + f)) {
                            opts.add(initial + f);
                        }
                    }
                }
            } else {
                len = 1;
                type = PART;
                if (spInitials.containsKey(k1)) {
                    opts.add(spInitials.get(k1));
                }
            }
            if (opts.isEmpty()) {
                len = 1;
                type = RAW;
                opts.add(String.valueOf(k1));
            }
            segs.add(new Seg(start, i + len, type, opts));
            i += len;
        }
    }

    /** The spelling and its fuzzy variants: initial pairs always, final pairs for whole syllables. */
    private List<String> fuzzyVariants(String syl, boolean prefix) {
        List<String> out = listOf(syl);
        for (int slot = 0; slot < FUZZY.length; slot++) {
            if (FUZZY[slot] == null || fuzzy[slot] == 0) {
                continue;
            }
            boolean initialPair = slot < FUZZY_FINALS_FROM || slot == 11;
            for (int side = 0; side < 2; side++) {
                String a = FUZZY[slot][side];
                String b = FUZZY[slot][1 - side];
                for (int k = 0, size = out.size(); k < size; k++) {
                    String v = out.get(k);
                    int il = initialOf(v).length();
                    String variant = null;
                    if (initialPair && v.substring(0, il).equals(a)) {
                        variant = b + v.substring(il);
                    } else if (!initialPair && !prefix && v.substring(il).equals(a)) {
                        variant = v.substring(0, il) + b;
                    }
                    if (variant != null && !out.contains(variant) && (prefix || isSyllable(variant))) {
                        out.add(variant);
                    }
                }
            }
        }
        return out;
    }

    private static String initialOf(String syl) {
        for (String in : INITIALS) {
            if (syl.startsWith(in)) {
                return in;
            }
        }
        return "";
    }

    /**
     * The characters a piece of input may stand for: learned ones first, then those of the typed
     * spelling before those of its fuzzy variants, each in GB2312 order.
     */
    private void rankChars(Seg s) {
        s.readingOf = new HashMap<Character, String>();
        Map<Character, String> optOf = new HashMap<Character, String>();
        Set<Character> fuzzyOnly = new HashSet<Character>();
        List<Character> chars = new ArrayList<Character>();
        if (s.type != RAW) {
            for (String opt : s.opts) {
                for (String v : fuzzyVariants(opt, s.type == PART)) {
                    boolean typed = v.equals(opt);
                    List<String> syls = s.type == FULL ? listOf(v)
                            : new ArrayList<String>(sBySyllable.subMap(v, v + '{').keySet());
                    for (String syl : syls) {
                        for (Character c : charsFor(syl, false)) {
                            if (!s.readingOf.containsKey(c)) {
                                s.readingOf.put(c, syl);
                                optOf.put(c, opt);
                                chars.add(c);
                                if (!typed) {
                                    fuzzyOnly.add(c);
                                }
                            } else if (typed) {
                                fuzzyOnly.remove(c);
                            }
                        }
                    }
                }
            }
        }
        chars.sort((a, b) -> {
            int fa = charFreq.getOrDefault(a, 0);
            int fb = charFreq.getOrDefault(b, 0);
            boolean za = fuzzyOnly.contains(a);
            return fa != fb ? fb - fa : za != fuzzyOnly.contains(b) ? (za ? 1 : -1) : sRank.get(a) - sRank.get(b);
        });
        s.chars = chars;
        s.show = chars.isEmpty() ? s.opts.get(0) : optOf.get(chars.get(0));
    }

    /** The input as shown: spellings joined by apostrophes, and the display length of each key. */
    private void buildShow() {
        StringBuilder text = new StringBuilder();
        boolean pairs = doubleSpell();
        for (int k = 0; k < segs.size(); k++) {
            Seg s = segs.get(k);
            List<String> pieces = new ArrayList<String>();
            int il = initialOf(s.show).length();
            if (pairs && s.type == FULL && s.show.length() > 1) {
                il = il > 0 && il < s.show.length() ? il : 1;
                pieces.add(s.show.substring(0, il));
                pieces.add(s.show.substring(il));
            } else if (pairs) {
                pieces.add(s.show);
            } else {
                for (char c : s.show.toCharArray()) {
                    pieces.add(String.valueOf(c));
                }
            }
            int letter = 0;
            int lastByte = -1;
            for (int i = s.start; i < s.end; i++) {
                String piece = isSep(input[i]) ? "'"
                        : letter < pieces.size() ? pieces.get(letter++) : String.valueOf((char) input[i]);
                if (!isSep(input[i])) {
                    lastByte = i;
                }
                text.append(piece);
                showLengths[i] += piece.length();
            }
            if (k < segs.size() - 1 && lastByte == s.end - 1) {
                text.append('\''); // shown with the next key: a cursor after a letter stays there
                showLengths[s.end]++;
            }
        }
        show = text.toString();
    }

    private boolean segFits(Seg s, String syl) {
        if (s.type == RAW) {
            return false;
        }
        for (String opt : s.opts) {
            for (String v : fuzzyVariants(opt, s.type == PART)) {
                if (s.type == FULL ? syl.equals(v) : syl.startsWith(v)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean wordFits(Word w, int from, int count) {
        if (w.syl == null || w.syl.length != count) {
            return false;
        }
        for (int j = 0; j < count; j++) {
            if (!segFits(segs.get(from + j), w.syl[j])) {
                return false;
            }
        }
        return true;
    }

    /** Whether the code fits all input keys (apostrophes aside). */
    private boolean codeFits(String code) {
        int k = 0;
        for (byte b : input) {
            if (isSep(b)) {
                continue;
            }
            if (k >= code.length() || letters(b).indexOf(Character.toLowerCase(code.charAt(k))) < 0
                    && (b & 0xFF) != code.charAt(k)) {
                return false;
            }
            k++;
        }
        return k == code.length();
    }

    private void buildPinyinCandidates() {
        LinkedHashMap<String, Cand> out = new LinkedHashMap<String, Cand>();
        int n = segs.size();
        int all = input.length;
        for (Phrase p : phrases) {
            if (p.code != null && codeFits(p.code)) {
                add(out, new Cand(p.word, all, readingsOf(p.word)));
            }
        }
        List<Word> words = allWords();
        words.removeIf(w -> w.syl == null);
        words.sort((a, b) -> b.freq - a.freq);
        for (Word w : words) {
            if (wordFits(w, 0, n)) {
                add(out, new Cand(w.text, all, w.syl));
            }
        }
        boolean raw = false;
        for (Seg s : segs) {
            raw |= s.type == RAW || s.chars.isEmpty();
        }
        if (n > 1 && !raw) {
            StringBuilder text = new StringBuilder();
            String[] syl = new String[n];
            for (int k = 0; k < n; k++) {
                Seg s = segs.get(k);
                text.append(s.chars.get(0));
                syl[k] = s.readingOf.get(s.chars.get(0));
            }
            add(out, new Cand(text.toString(), all, syl));
        }
        if (param4Core[5] == 2 && !nineKey()) {
            String typed = typedLetters();
            for (String w : english.keySet()) {
                if (w.startsWith(typed) && !w.equals(typed)) {
                    add(out, new Cand(w, all, null));
                }
            }
        }
        for (int k = n - 1; k >= 2; k--) {
            for (Word w : words) {
                if (wordFits(w, 0, k)) {
                    add(out, new Cand(w.text, segs.get(k - 1).end, w.syl));
                }
            }
        }
        Seg first = segs.get(0);
        for (Character c : first.chars) {
            if (out.size() >= MAX_CANDIDATES) {
                break;
            }
            add(out, new Cand(String.valueOf(c), n == 1 ? all : first.end, new String[]{first.readingOf.get(c)}));
        }
        if (raw || out.isEmpty()) {
            add(out, new Cand(typedLetters(), all, null));
        }
        cands = new ArrayList<Cand>(out.values());
    }

    private String typedLetters() {
        StringBuilder sb = new StringBuilder();
        for (byte b : input) {
            String l = letters(b);
            sb.append(isSep(b) ? "'" : l.length() == 1 ? l : String.valueOf((char) b));
        }
        return sb.toString();
    }

    private static void add(Map<String, Cand> out, Cand c) {
        String key = c.text + "\t" + c.bytes;
        if (!out.containsKey(key) && out.size() < MAX_CANDIDATES) {
            out.put(key, c);
        }
    }

    /** Pinyin choices for the first unfixed key: syllables and initials (9 keys), cuts (26 keys). */
    private void buildChoices(int from) {
        while (from < input.length && isSep(input[from])) {
            from++;
        }
        if (from >= input.length || doubleSpell()) {
            return;
        }
        int run = 0;
        while (from + run < input.length && !isSep(input[from + run]) && run < 6) {
            run++;
        }
        boolean nine = nineKey();
        for (int l = run; l >= 1; l--) {
            List<String> fit = new ArrayList<String>();
            for (String s : sSyllablesByLength.get(l)) {
                if (fits(s, from)) {
                    fit.add(s);
                }
            }
            fit.sort((a, b) -> charsFor(b, false).size() - charsFor(a, false).size());
            choices.addAll(fit);
        }
        if (nine) {
            for (char c : letters(input[from]).toCharArray()) {
                if (!choices.contains(String.valueOf(c)) && sPrefixes.contains(String.valueOf(c))) {
                    choices.add(String.valueOf(c));
                }
            }
        } else if (choices.size() < 2) {
            choices.clear();
        }
    }

    // ---- English ----

    private void searchEnglish() {
        int n = input.length;
        boolean nine = nineKey();
        String fixed = String.join("", steps);
        if (!fits(fixed, 0)) {
            steps.clear();
            fixed = "";
        }
        LinkedHashMap<String, Cand> out = new LinkedHashMap<String, Cand>();
        List<String> known = new ArrayList<String>(english.keySet());
        known.sort((a, b) -> english.get(b) - english.get(a));
        if (!nine) {
            String typed = typedLetters();
            add(out, new Cand(withCase(typed), n, null));
            for (String w : known) {
                if (w.startsWith(typed.toLowerCase())) {
                    add(out, new Cand(withCase(w), n, null));
                }
            }
        } else {
            for (int pass = 0; pass < 2; pass++) {
                for (String w : known) {
                    if ((pass == 0 ? w.length() == n : w.length() > n) && w.startsWith(fixed)
                            && fits(w.substring(0, n), 0)) {
                        add(out, new Cand(withCase(w), n, null));
                    }
                }
            }
            StringBuilder first = new StringBuilder(fixed);
            for (int i = first.length(); i < n; i++) {
                String l = letters(input[i]);
                first.append(isSep(input[i]) ? '\'' : l.isEmpty() ? (char) input[i] : l.charAt(0));
            }
            add(out, new Cand(withCase(first.toString()), n, null));
            for (char c : (fixed.length() < n ? letters(input[fixed.length()]) : "").toCharArray()) {
                choices.add(String.valueOf(c));
            }
        }
        cands = new ArrayList<Cand>(out.values());
        String top = cands.get(0).text;
        show = nine ? top.substring(0, Math.min(n, top.length())) : typedLetters();
        Arrays.fill(showLengths, 1);
    }

    private String withCase(String word) {
        char[] c = word.toCharArray();
        for (int i = 0; i < c.length && i < encase.length; i++) {
            if (encase[i] == 1) {
                c[i] = Character.toUpperCase(c[i]);
            }
        }
        return new String(c);
    }

    // ---- strokes ----

    private void searchStroke() {
        StringBuilder seq = new StringBuilder();
        StringBuilder text = new StringBuilder();
        for (byte b : input) {
            seq.append((char) b);
            int k = b - '1';
            text.append(k >= 0 && k < STROKE_SHOW.length() ? STROKE_SHOW.charAt(k) : (char) b);
        }
        show = text.toString();
        Arrays.fill(showLengths, 1);
        matchStrokes(seq.toString(), false);
    }

    /** Characters whose stroke order is the sequence, then those it begins ('6' is any stroke). */
    private void matchStrokes(String seq, boolean tolerant) {
        List<Character> exact = new ArrayList<Character>();
        List<Character> near = new ArrayList<Character>();
        List<Character> longer = new ArrayList<Character>();
        if (sStrokes == null || seq.isEmpty()) {
            cands = new ArrayList<Cand>();
            return;
        }
        for (Character c : sChars) {
            List<String> codes = sStrokes.get(c);
            if (codes == null) {
                continue;
            }
            int best = 3;
            for (String code : codes) {
                best = Math.min(best, strokeDistance(seq, code, tolerant));
            }
            if (best == 0) {
                exact.add(c);
            } else if (best == 1) {
                near.add(c);
            } else if (best == 2) {
                longer.add(c);
            }
        }
        Comparator<Character> byFreq = (a, b) -> charFreq.getOrDefault(b, 0) - charFreq.getOrDefault(a, 0);
        exact.sort(byFreq);
        near.sort(byFreq);
        longer.sort(byFreq.thenComparingInt(c -> sStrokes.get(c).get(0).length()));
        List<Cand> out = new ArrayList<Cand>();
        for (List<Character> list : Arrays.asList(exact, near, longer)) {
            for (Character c : list) {
                if (out.size() < MAX_CANDIDATES) {
                    out.add(new Cand(String.valueOf(c), input.length, null));
                }
            }
        }
        cands = out;
    }

    /** 0 same, 1 one stroke differs (tolerant only), 2 the code continues the sequence, 3 no match. */
    private static int strokeDistance(String seq, String code, boolean tolerant) {
        if (code.length() < seq.length()) {
            return 3;
        }
        int diff = 0;
        for (int i = 0; i < seq.length(); i++) {
            if (seq.charAt(i) != '6' && seq.charAt(i) != code.charAt(i)) {
                diff++;
            }
        }
        if (code.length() == seq.length()) {
            return diff == 0 ? 0 : diff == 1 && tolerant && seq.length() > 2 ? 1 : 3;
        }
        return diff == 0 ? 2 : 3;
    }

    // ---- handwriting ----

    public synchronized int PlHandWritingRefresh(String dataPath) {
        hwStrokes.setLength(0);
        return 0;
    }

    public synchronized int PlHandWritingSetConfig(int[] config) {
        return 0;
    }

    /** Appends the strokes of a batch: x,y pairs, (-1,0) ends a stroke, (-1,-1) the batch. */
    public synchronized void PlHandWritingRecognizeAppand(short[] points, int recognizeMode) {
        List<int[]> stroke = new ArrayList<int[]>();
        for (int i = 0; i + 1 < points.length; i += 2) {
            if (points[i] == -1) {
                if (!stroke.isEmpty()) {
                    hwStrokes.append(classify(stroke));
                    stroke.clear();
                }
                if (points[i + 1] == -1) {
                    break;
                }
            } else {
                stroke.add(new int[]{points[i], points[i + 1]});
            }
        }
        if (!stroke.isEmpty()) {
            hwStrokes.append(classify(stroke));
        }
    }

    /** The stroke class: 1 heng, 2 shu, 3 pie, 4 dian, 5 zhe (a sharp turn). */
    static char classify(List<int[]> pts) {
        int[] a = pts.get(0);
        int[] b = pts.get(pts.size() - 1);
        double chord = Math.hypot(b[0] - a[0], b[1] - a[1]);
        int corner = -1;
        double far = 0;
        for (int i = 1; i < pts.size() - 1; i++) {
            int[] p = pts.get(i);
            double d = chord == 0 ? Math.hypot(p[0] - a[0], p[1] - a[1])
                    : Math.abs((b[0] - a[0]) * (a[1] - p[1]) - (a[0] - p[0]) * (b[1] - a[1])) / chord;
            if (d > far) {
                far = d;
                corner = i;
            }
        }
        if (corner > 0) {
            int[] c = pts.get(corner);
            double l1 = Math.hypot(c[0] - a[0], c[1] - a[1]);
            double l2 = Math.hypot(b[0] - c[0], b[1] - c[1]);
            double turn = Math.abs(Math.toDegrees(Math.atan2(b[1] - c[1], b[0] - c[0])
                    - Math.atan2(c[1] - a[1], c[0] - a[0])));
            turn = Math.min(turn, 360 - turn);
            if (turn > 55 && Math.min(l1, l2) > 0.25 * Math.max(l1, l2)) {
                return '5';
            }
        }
        double angle = Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
        if (angle > -80 && angle <= 22) {
            return '1';
        }
        if (angle > 22 && angle < 68) {
            return '4';
        }
        if (angle >= 68 && angle <= 112 || angle > -100 && angle <= -80) {
            return '2';
        }
        return '3';
    }

    private void searchHandwriting() {
        matchStrokes(hwStrokes.toString(), true);
    }

    // =============================================================================================
    // User words, phrases, contacts, cells

    public synchronized int PlAdjustEnWord(String word, int flag) {
        if (word == null || word.isEmpty()) {
            return -1;
        }
        english.merge(word.toLowerCase(), 1, Integer::sum);
        return 0;
    }

    public synchronized boolean PlAdjustCnWordbyUni(String word, String pinyin, int flag) {
        String[] syl = pinyin != null ? cutLetters(pinyin) : readingsOf(word);
        if (word == null || syl == null || syl.length != word.length()) {
            return false;
        }
        String key = word + "\t" + join(syl);
        if (!learned.containsKey(key)) {
            learned.put(key, new Word(word, syl, null, 1));
        }
        return true;
    }

    public synchronized int PlPhraseGPGetCount(Object filter, short reserved) {
        return groups.size();
    }

    public synchronized void PlPhraseGPGetInfo(PhraseGPInfo info, short index) {
        if (index >= 0 && index < groups.size()) {
            PhraseGPInfo g = groups.get(index);
            info.group_id = g.group_id;
            info.word = g.word;
            info.is_open = g.is_open;
        }
    }

    /** op 3 adds, 2 deletes (with its phrases), 1 updates a group; 0 on success. */
    public synchronized int editPhraseGP(PhraseGPInfo info, byte op) {
        PhraseGPInfo found = null;
        for (PhraseGPInfo g : groups) {
            if (g.group_id == info.group_id) {
                found = g;
            }
        }
        if (op == 3) {
            if (found != null) {
                return 1;
            }
            found = new PhraseGPInfo();
            found.group_id = info.group_id;
            groups.add(found);
        } else if (found == null) {
            return -1;
        } else if (op == 2) {
            groups.remove(found);
            phrases.removeIf(p -> p.group == info.group_id);
            return 0;
        }
        found.word = info.word;
        found.is_open = info.is_open;
        return 0;
    }

    /** Counts the phrases of a group and selects it for PlPhraseGetInfo. */
    public synchronized int PlPhraseGetCount(int group, Object filter) {
        phraseGroup = group;
        return groupPhrases(group).size();
    }

    public synchronized void PlPhraseGetInfo(PhraseInfo info, int index) {
        List<Phrase> list = groupPhrases(phraseGroup);
        if (index >= 0 && index < list.size()) {
            Phrase p = list.get(index);
            info.group_id = p.group;
            info.pos = index;
            info.set_str(p.code, p.word);
        }
    }

    private List<Phrase> groupPhrases(int group) {
        List<Phrase> list = new ArrayList<Phrase>();
        for (Phrase p : phrases) {
            if (p.group == group) {
                list.add(p);
            }
        }
        return list;
    }

    /** op 3 adds at pos, 1 edits the phrase at pos, 2 deletes it; 0 on success. */
    public synchronized int PlPhraseEdit(PhraseInfo info, int op) {
        List<Phrase> list = groupPhrases(info.group_id);
        if (op == 3) {
            if (info.code == null || info.code.isEmpty() || info.word == null || info.word.isEmpty()) {
                return -1;
            }
            for (Phrase p : list) {
                if (p.code.equals(info.code) && p.word.equals(info.word)) {
                    return 1;
                }
            }
            Phrase p = new Phrase();
            p.group = info.group_id;
            p.code = info.code;
            p.word = info.word;
            int at = info.pos >= 0 && info.pos < list.size() ? phrases.indexOf(list.get(info.pos)) : phrases.size();
            phrases.add(at, p);
            return 0;
        }
        if (info.pos < 0 || info.pos >= list.size()) {
            return -1;
        }
        Phrase p = list.get(info.pos);
        if (op == 2) {
            phrases.remove(p);
        } else if (op == 1) {
            if (info.code == null || info.code.isEmpty() || info.word == null || info.word.isEmpty()) {
                return -1;
            }
            p.code = info.code;
            p.word = info.word;
        } else {
            return -1;
        }
        return 0;
    }

    /** Phrases of the group whose code starts with the prefix; read them with PlGetStr(.., 100). */
    public synchronized int PlFindUsWord(String prefix, int group) {
        usResults.clear();
        for (Phrase p : groupPhrases(group)) {
            if (p.code.startsWith(prefix)) {
                usResults.add(p.word);
            }
        }
        return usResults.size();
    }

    public synchronized void PlCtAddContact(String name, String[] numbers, String[] emails) {
        if (name == null || name.trim().isEmpty()) {
            return;
        }
        name = name.trim();
        for (Word w : contacts) {
            if (w.text.equals(name)) {
                return;
            }
        }
        String[] syl = readingsOf(name);
        contacts.add(new Word(name, syl, syl == null ? name.toLowerCase() : null, 1));
    }

    public synchronized void PlCtClean() {
        contacts.clear();
    }

    /**
     * Installs a word cell: a UTF-8 text file whose first line is "cell TAB id TAB version TAB name"
     * and whose other lines are "word TAB pinyin" (syllables, apostrophes optional). Returns the id,
     * or -1 when the file is not a cell.
     */
    public synchronized int PlCellInstall(String path) {
        List<String> lines = readLines(new File(path), StandardCharsets.UTF_8);
        String[] head = lines.isEmpty() ? new String[0] : lines.get(0).split("\t");
        if (head.length < 4 || !"cell".equals(head[0])) {
            return -1;
        }
        Cell cell = new Cell();
        try {
            cell.id = Integer.parseInt(head[1]);
            cell.ver = Integer.parseInt(head[2]);
        } catch (NumberFormatException e) {
            return -1;
        }
        cell.name = head[3];
        for (String line : lines.subList(1, lines.size())) {
            String[] parts = line.split("\t");
            String[] syl = parts.length == 2 ? cutLetters(parts[1]) : null;
            if (syl != null && syl.length == parts[0].length()) {
                cell.words.add(new Word(parts[0], syl, null, 1));
            }
        }
        cells.removeIf(c -> c.id == cell.id);
        cells.add(cell);
        return cell.id;
    }

    public synchronized void PlCellGetinfoById(CellInfo info, int id) {
        for (Cell c : cells) {
            if (c.id == id) {
                fill(info, c);
            }
        }
    }

    private static void fill(CellInfo info, Cell c) {
        info.ci_id = c.id;
        info.ci_ver = c.ver;
        info.ci_count = c.words.size();
        info.ci_name = c.name;
    }

    public synchronized void PlCellEnable(int id, boolean enable) {
        for (Cell c : cells) {
            if (c.id == id) {
                c.enabled = enable;
            }
        }
    }

    public synchronized int PlCellCount() {
        return cells.size();
    }

    public synchronized void PlCellGetinfo(CellInfo[] infos) {
        for (int i = 0; i < infos.length && i < cells.size(); i++) {
            fill(infos[i], cells.get(i));
        }
    }

    /** Version of the n-th installed cell, 0 when there is none. */
    public synchronized int PlCellGetVer(int n) {
        return n >= 0 && n < cells.size() ? cells.get(n).ver : 0;
    }

    /** Version of the built-in lexicon. */
    public int PlCellGetSysVER() {
        return 1;
    }

    public synchronized void PlIdmapCellGetinfoById(IdmapCellInfo info, int id) {
        info.data = null;
    }

    // =============================================================================================
    // Files

    /**
     * Writes the learned words (type 1, UTF-16 "word id") or English words (type 2, UTF-8
     * "word TAB id"); id = 60000 + weight - 1, contacts 19033 (Chinese) and 47333 (Latin).
     */
    public synchronized int PlExportWords(String path, int type) {
        List<String> lines = new ArrayList<String>();
        if (type == 1) {
            for (Word w : learned.values()) {
                lines.add(w.text + " " + (60000 + w.freq - 1));
            }
            for (Word w : contacts) {
                if (w.syl != null) {
                    lines.add(w.text + " 19033");
                }
            }
        } else {
            for (Map.Entry<String, Integer> e : english.entrySet()) {
                lines.add(e.getKey() + "\t" + (60000 + e.getValue() - 1));
            }
            for (Word w : contacts) {
                if (w.syl == null) {
                    lines.add(w.text + "\t47333");
                }
            }
        }
        return writeLines(new File(path), lines, type == 1 ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8)
                ? lines.size() : -1;
    }

    /** Reads a file written by PlExportWords; returns the number of words taken. */
    public synchronized int PlImportWords(String path, int type) {
        int count = 0;
        Charset cs = type == 1 ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8;
        for (String line : readLines(new File(path), cs)) {
            String[] parts = line.split(type == 1 ? " " : "\t");
            int id;
            try {
                id = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : -1;
            } catch (NumberFormatException e) {
                continue;
            }
            if (id == 19033 || id == 47333) {
                PlCtAddContact(parts[0], null, null);
                count++;
                continue;
            }
            int weight = id >= 60000 ? id - 60000 + 1 : 1;
            if (type == 2) {
                english.merge(parts[0].toLowerCase(), weight, Math::max);
                count++;
            } else {
                String[] syl = readingsOf(parts[0]);
                if (syl != null && parts[0].length() > 1) {
                    String key = parts[0] + "\t" + join(syl);
                    Word w = learned.get(key);
                    if (w == null) {
                        learned.put(key, w = new Word(parts[0], syl, null, 0));
                    }
                    w.freq = Math.max(w.freq, weight);
                    count++;
                }
            }
        }
        return count;
    }

    /** Writes the phrases as UTF-8 "code TAB word TAB group" lines. */
    public synchronized int PlPhraseExport(String path, int flag) {
        List<String> lines = new ArrayList<String>();
        for (Phrase p : phrases) {
            lines.add(p.code + "\t" + p.word + "\t" + p.group);
        }
        return writeLines(new File(path), lines, StandardCharsets.UTF_8) ? lines.size() : -1;
    }

    public synchronized int PlPhraseImport(String path, boolean replace) {
        if (replace) {
            phrases.clear();
        }
        int count = 0;
        for (String line : readLines(new File(path), StandardCharsets.UTF_8)) {
            String[] parts = line.split("\t");
            if (parts.length == 3) {
                PhraseInfo info = new PhraseInfo();
                info.set_str(parts[0], parts[1]);
                info.group_id = Integer.parseInt(parts[2]);
                info.pos = -1;
                if (PlPhraseEdit(info, 3) == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The old engine's phrase store (Cp.bin) is not one this core ever wrote: nothing to export. */
    public synchronized void PlOldCpExport(String cpBin, String outTxt) {
    }

    public synchronized void PlFlush() {
        if (dir == null) {
            return;
        }
        List<String> us = new ArrayList<String>();
        for (Word w : learned.values()) {
            us.add("w\t" + w.text + "\t" + join(w.syl) + "\t" + w.freq);
        }
        for (Map.Entry<Character, Integer> e : charFreq.entrySet()) {
            us.add("c\t" + e.getKey() + "\t" + e.getValue());
        }
        for (Map.Entry<String, Map<String, Integer>> e : followers.entrySet()) {
            for (Map.Entry<String, Integer> f : e.getValue().entrySet()) {
                us.add("f\t" + e.getKey() + "\t" + f.getKey() + "\t" + f.getValue());
            }
        }
        List<String> en = new ArrayList<String>();
        for (Map.Entry<String, Integer> e : english.entrySet()) {
            en.add(e.getKey() + "\t" + e.getValue());
        }
        List<String> ph = new ArrayList<String>();
        for (PhraseGPInfo g : groups) {
            ph.add("g\t" + g.group_id + "\t" + (g.is_open ? 1 : 0) + "\t" + g.word);
        }
        for (Phrase p : phrases) {
            ph.add("p\t" + p.group + "\t" + p.code + "\t" + p.word);
        }
        List<String> ct = new ArrayList<String>();
        for (Word w : contacts) {
            ct.add(w.text);
        }
        List<String> cl = new ArrayList<String>();
        for (Cell c : cells) {
            cl.add("cell\t" + c.id + "\t" + c.ver + "\t" + (c.enabled ? 1 : 0) + "\t" + c.name);
            for (Word w : c.words) {
                cl.add(w.text + "\t" + join(w.syl));
            }
        }
        List<List<String>> files = Arrays.asList(us, en, ph, ct, cl);
        for (int i = 0; i < files.size(); i++) {
            writeLines(new File(dir, Global.iptFiles[i]), files.get(i), StandardCharsets.UTF_8);
        }
    }

    private void loadUserData() {
        for (String line : readLines(new File(dir, Global.iptFiles[0]), StandardCharsets.UTF_8)) {
            String[] p = line.split("\t");
            try {
                if (p.length == 4 && p[0].equals("w")) {
                    learned.put(p[1] + "\t" + p[2], new Word(p[1], p[2].split("'"), null, Integer.parseInt(p[3])));
                } else if (p.length == 3 && p[0].equals("c") && p[1].length() == 1) {
                    charFreq.put(p[1].charAt(0), Integer.parseInt(p[2]));
                } else if (p.length == 4 && p[0].equals("f")) {
                    followers.computeIfAbsent(p[1], k -> new HashMap<String, Integer>()).put(p[2],
                            Integer.parseInt(p[3]));
                }
            } catch (NumberFormatException e) {
                // a damaged line is skipped
            }
        }
        for (String line : readLines(new File(dir, Global.iptFiles[1]), StandardCharsets.UTF_8)) {
            String[] p = line.split("\t");
            if (p.length == 2 && p[1].matches("\\d+")) {
                english.put(p[0], Integer.parseInt(p[1]));
            }
        }
        for (String line : readLines(new File(dir, Global.iptFiles[2]), StandardCharsets.UTF_8)) {
            String[] p = line.split("\t", 4);
            if (p.length == 4 && p[0].equals("g") && p[1].matches("-?\\d+")) {
                PhraseGPInfo g = new PhraseGPInfo();
                g.group_id = Integer.parseInt(p[1]);
                g.is_open = p[2].equals("1");
                g.word = p[3];
                groups.add(g);
            } else if (p.length == 4 && p[0].equals("p") && p[1].matches("-?\\d+")) {
                Phrase ph = new Phrase();
                ph.group = Integer.parseInt(p[1]);
                ph.code = p[2];
                ph.word = p[3];
                phrases.add(ph);
            }
        }
        for (String line : readLines(new File(dir, Global.iptFiles[3]), StandardCharsets.UTF_8)) {
            PlCtAddContact(line, null, null);
        }
        Cell cell = null;
        for (String line : readLines(new File(dir, Global.iptFiles[4]), StandardCharsets.UTF_8)) {
            String[] p = line.split("\t");
            if (p.length == 5 && p[0].equals("cell") && p[1].matches("\\d+") && p[2].matches("\\d+")) {
                cells.add(cell = new Cell());
                cell.id = Integer.parseInt(p[1]);
                cell.ver = Integer.parseInt(p[2]);
                cell.enabled = p[3].equals("1");
                cell.name = p[4];
            } else if (p.length == 2 && cell != null) {
                cell.words.add(new Word(p[0], p[1].split("'"), null, 1));
            }
        }
    }

    private static List<String> readLines(File file, Charset cs) {
        List<String> lines = new ArrayList<String>();
        if (!file.isFile()) {
            return lines;
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), cs))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            // an unreadable file counts as empty
        }
        return lines;
    }

    private static boolean writeLines(File file, List<String> lines, Charset cs) {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), cs)) {
            for (String line : lines) {
                w.write(line);
                w.write('\n');
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // =============================================================================================
    // Cloud: request and reply in the plain format of standin.CloudInputServer

    /**
     * Builds a request for the pinyin input of the last search, when it has two or more
     * syllables: UTF-8 "key=value" lines, gzip-compressed when the setting asks for it.
     */
    public synchronized void PlCloudGetReqData(CloudRequestData req, CloudSetting setting, CloudInfo info,
            CloudLog[] logs) {
        if (mode != 1 || segs.size() < 2) {
            return;
        }
        StringBuilder py = new StringBuilder();
        for (Seg s : segs) {
            if (s.type == RAW) {
                return;
            }
            py.append(py.length() > 0 ? "'" : "").append(s.show);
        }
        String body = "ver=1\ncuid=" + info.get_cuid() + "\ntype=" + (int) setting.get_input_type() + "\ncnt="
                + (int) setting.get_ret_cnt() + "\nzip=" + setting.get_ret_compress_type() + "\npy=" + py + "\n";
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        req.setReqContent(setting.get_req_compress_type() == 1 ? gzip(data) : data);
    }

    /** Reads a reply: "check=id" and "type TAB word" lines, gzip-compressed or plain. */
    public synchronized void PlCloudInputBuf(byte[] data, int len, int flag, CloudDataManager callback) {
        List<CloudOutputService> out = new ArrayList<CloudOutputService>();
        String text = new String(gunzip(Arrays.copyOf(data, len)), StandardCharsets.UTF_8);
        for (String line : text.split("\n")) {
            String[] parts = line.split("\t");
            if (line.startsWith("check=") && line.substring(6).matches("\\d+")) {
                callback.set_check_id(Integer.parseInt(line.substring(6)));
            } else if (parts.length == 2 && parts[0].matches("\\d+")) {
                CloudOutputService s = new CloudOutputService();
                s.set_service_type(Integer.parseInt(parts[0]));
                s.set_uni(parts[1]);
                out.add(s);
            }
        }
        cloudOutput = out.toArray(new CloudOutputService[0]);
    }

    public synchronized CloudOutputService[] PlCloudOutput() {
        CloudOutputService[] out = cloudOutput;
        cloudOutput = null;
        return out;
    }

    public static byte[] gzip(byte[] data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(data);
        } catch (IOException e) {
            return data;
        }
        return bytes.toByteArray();
    }

    /** Unpacks gzip data; anything else comes back as it is. */
    public static byte[] gunzip(byte[] data) {
        if (data.length < 2 || (data[0] & 0xFF) != 0x1F || (data[1] & 0xFF) != 0x8B) {
            return data;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
        } catch (IOException e) {
            return new byte[0];
        }
        return bytes.toByteArray();
    }
}
