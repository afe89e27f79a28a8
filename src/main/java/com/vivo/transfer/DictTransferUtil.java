/*
 * Packs and restores an input method's dictionaries and settings through the app cache directory.
 * Export clears cache state and fills cache/dict with engine user words, custom phrases as
 * tab-separated lines and current settings as a properties file. It then zips that folder to
 * cache/vivodicts.zip and streams the zip into a file descriptor, reporting progress. Import finds
 * a subfolder named after the app package under a root folder, unzips each file in it into
 * cache/unzip and hands every extracted file to an importer chosen by file name. exportUserDict
 * separately writes readable pinyin, English and contact word lists with mapped weights.
 */
package com.vivo.transfer;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.input.pub.PhraseInfo;
import com.baidu.input_bbk.compatible.EngineFactory;
import com.baidu.input_bbk.compatible.engine.SkbApi;
import com.baidu.input_bbk.compatible.engine.SkbEngine;
import com.baidu.input_bbk.compatible.engine.NullSkbEngine;
import com.baidu.input_bbk.util.CollectionsFactory;
import com.baidu.input_bbk.util.Logger;
import com.baidu.input_bbk.settings.IMESettings;
import com.vivo.transfer.ime.ITransferCallback;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

import net.lingala.zip4j.exception.ZipException;

/**
 * 词库导入导出工具类。规则：
 * <li>词库使用对应类型的词库打包成一个vivodicts.zip。</li>
 * <li>在放根目录的时候，使用包名目录进行区分。</li>
 * <li>压缩包的命名规则：
 *      <li>用户词压缩包：vivodicts.zip</li>
 *      <li>用户词解压完目录：/data/data/imepackagename/cache/unzip/</li>
 *      <li>用户词：vivodicts.zip解压之后产生的userwords开头的文件</li>
 *      <li>自定义词库：vivodicts.zip解压之后产生的customdict文件</li>
 * <li>原始词库输出目录：/data/data/imepackagename/cache/</li>
 * <li>用户词输出命名：userwords.pinyin.bcd, userwords.en.bcd。</li>
 */
public class DictTransferUtil {
    private static final String TAG = "DictTransferUtil";
    /**
     * 词库跟节点目录
     */
    public static final String DICT_DIR = "dict";
    /**
     * 解压跟节点目录
     */
    public static final String UNZIP_DIR = "unzip";
    /**
     * 用户词匹配头
     */
    public static final String USER_WORDS = "userwords";
    /**
     * 用户词拼音输出目录
     */
    public static final String USER_WORDS_PINYIN_BCD = "userwords.pinyin.bcd";
    
    /**
     * Used instead of the .bcd name when the engine is a NullSkbEngine, both on export and when
     * importUserDict dispatches by file name.
     */
    public static final String USER_WORDS_PINYIN_SCEL = "userwords.pinyin.scel";
    /**
     * 用户词英文输出目录
     */
    public static final String USER_WORDS_EN_BCD = "userwords.en.bcd";
    
    /**
     * English counterpart of the .scel pinyin name, chosen by the same NullSkbEngine check.
     */
    public static final String USER_WORDS_EN_SCEL = "userwords.en.scel";
    /**
     * 自定义词库输出目录
     */
    public static final String CUSTOM_DICT = "customdict";
    /**
     * IME设置参数token文件
     */
    public static final String IME_CONFIG = "imeconfig";
    /**
     * 压缩包名，用户词压缩包：vivodicts.zip
     */
    public static final String DICT_ZIP = "vivodicts.zip";
    /**
     * service连接词
     */
    public static final String SERVICE_NAME = "com.baidu.input_bbk.service";
    /**
     * This callback is shared by every export and import. exportDicts calls onStart on it without
     * a null check, so setCallback must run first (TransferService does).
     */
    private static ITransferCallback callback;
    /**
     * 是否支持导入导出词库
     * @return 返回true支持
     */
    public static boolean isSupported() {
        return false;
    }
    /**
     * 结束导入导出操作
     */
    public static void finishTransfer() {
    };
    
    /**
     * 根据用户词ID获取打分。
     * @param id 用户词ID，用户词变权有定值。
     * @return 对应定值的打分，联系人词返回-10000
     */
    public static int toDictWeight(int id) {
        // Starts as the contact marker, so ids 19033 and 47333 keep -10000 and exportUserDict
        // routes those words to contact.txt.
        int nWeight = -10000;
        switch (id) {
        case 55000:
            nWeight = 1;
            break;
        case 19033:
            Logger.logInfo(TAG, "is contact displayName");
            break;
        case 47333:
            break;
        default:
            // Ids from 60000 up map to a rank starting at 1, e.g. 60000 gives 1 and 60005 gives 6;
            // any other id below 60000, such as 123, gives -1.
            if(id >= 60000) {
                nWeight = id - 60000 + 1;
            } else {
                nWeight = -1;
            }
            break;
        }
        return nWeight;
    }

    /**
     * Copies fis to fos in 1 KB chunks. It reports 0 first, then a percentage after each chunk.
     * Both streams are closed before returning, and a read or write IOException is rethrown unchecked.
     */
    private static void copyStream(InputStream fis, OutputStream fos, ITransferCallback callback) throws RemoteException {
        StringBuffer sb = new StringBuffer();
        int len = 0;
        int byteAll = 1024;
        int totalLen = 0;
        int progress = 0;
        int count = 0;
        byte[] buff = new byte[byteAll];
        // Progress 0 is reported before any byte is read, so the receiver sees a start value even
        // for an empty stream.
        callback.onProgress(progress);
        try {
            // The bytes available before reading are taken as the total size for the percentage.
            totalLen = fis.available();
            while ((len = fis.read(buff)) != -1) {
                fos.write(buff, 0, len);
                sb.append(new String(buff));
                count++;
                // Progress counts full 1 KB chunks and is capped at 100: with 3000 bytes
                // available, chunks 1, 2 and 3 give 34, 68 and min(102, 100) = 100.
                progress = Math.min(100 * byteAll * count / totalLen, 100);
                callback.onProgress(progress);
            }
        } catch (IOException e) {
            // Because of this wrapping, callers catching IOException do not see copy failures;
            // exportDicts picks them up in its outer Exception catch.
            throw new RuntimeException(e);
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                }
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                }
        }
    }

    /**
     * 把当前设备的字符串存到指定文件中。一般用作导出用。
     * 
     * @param str
     *            字符串内容
     * @param filePath
     *            文件输出地址
     */
    public static void appendToFile(String str, String filePath, final Context context) {
        FileOutputStream fos = null;
        BufferedWriter bufWriter = null;
        File file = new File(filePath);
        try {
            if (!file.exists()) {
                Log.i(TAG, "file is not exists");
                file.createNewFile();
            }
            Log.i(TAG, "file write start");
            // Append mode adds to existing content, so two calls with the same path leave both
            // strings in the file.
            fos = new FileOutputStream(filePath, true);
            bufWriter = new BufferedWriter(new OutputStreamWriter(fos));
            bufWriter.write(str);
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // The scan is requested in finally, so it runs even after a failed write, and it is
            // issued before the writer below is closed.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"text/directory"}, new MediaScanListener());
            if (bufWriter != null) {
                try {
                    // Closing the BufferedWriter flushes the text and also closes fos, so the
                    // later close on fos has nothing left to do.
                    bufWriter.close();
                }
                catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 按行读取文件,如果文件在指定路径下,则可以直接使用本方法 其实只是一个简单的文件操作
     * 
     * @param file
     * @param encoding
     *            文本文件打开的编码方式
     * @return List<String>
     */
    public static ArrayList<String> readLines(File file, String encoding) {
        FileInputStream f = null;
        BufferedReader reader = null;

        // A null or empty encoding falls back to UTF-8; importCustomDict relies on this by passing
        // null.
        if (TextUtils.isEmpty(encoding)) {
            encoding = "utf-8";
        }

        ArrayList<String> list = CollectionsFactory.newArrayList();

        // A missing file yields an empty list rather than an error, and after an IOException the
        // lines read so far are returned.
        if (!file.exists()) {
            Log.i(TAG, "file is not exists");
        } else {
            try {
                f = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(f, encoding));
                String line;
                int lineNum = 1;
                while ((line = reader.readLine()) != null) {
                    list.add(line);
                    lineNum++;
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {

                if (null != reader) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
                if (null != f) {
                    try {
                        f.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        
        return list;
    }

    /**
     * 导出用户词 导出用户词到指定source路径下
     * 
     * @param context
     * @param engine
     * @param source
     *            输出文件路径前缀
     */
    public static void exportUserDict(Context context, SkbApi engine, String source) {
        //导出不同引擎下的词
        //支持导出联系人词
        String pinyin_dict_filename = context.getCacheDir() + "/";
        String en_dict_filename = context.getCacheDir() + "/";
        
        // clearCache runs before the engine writes, so stale dict, unzip and zip entries are gone;
        // the files used here sit directly in the cache directory, outside those paths.
        clearCache(context);
        
        // The engine type picks the extension: .bcd for an SkbEngine and .scel for a
        // NullSkbEngine.
        if (engine instanceof SkbEngine) {
            pinyin_dict_filename += USER_WORDS_PINYIN_BCD;
            en_dict_filename += USER_WORDS_EN_BCD;
        } else if (engine instanceof NullSkbEngine){
            pinyin_dict_filename += USER_WORDS_PINYIN_SCEL;
            en_dict_filename += USER_WORDS_EN_SCEL;
        }
        
        Logger.logInfo(TAG, "exportUserDict : " + pinyin_dict_filename);

        File pinyinFile = new File(pinyin_dict_filename);
        File enFile = new File(en_dict_filename);
        try {
            // Both files are created empty before findWordIndex is called with each path and a
            // dictionary type, and the lines read back below come from the same paths.
            if (!pinyinFile.exists())
                pinyinFile.createNewFile();
            if (!enFile.exists())
                enFile.createNewFile();

            // 词库类型：1 拼音，2 英文
            engine.findWordIndex(pinyin_dict_filename, 1);
            
            engine.findWordIndex(en_dict_filename, 2);
            
            // The pinyin file is read with Java's "Unicode" charset (UTF-16 with byte-order-mark
            // detection) and the English one as UTF-8.
            List<String> pinyinList = readLines(pinyinFile, "Unicode");
            List<String> enlist = readLines(enFile, "utf-8");
            
            // Pinyin lines are ordered by their numeric second field, lowest first, via
            // LineScoreComparator; English lines use TabColumnComparator.
            Collections.sort(pinyinList, new LineScoreComparator());
            Collections.sort(enlist, new TabColumnComparator());
            
            StringBuilder pystr = new StringBuilder();
            StringBuilder enstr = new StringBuilder();
            StringBuilder constr = new StringBuilder();

            for (String defindex : pinyinList) {
                // Pinyin lines are split on a space into word and id, English lines below on a
                // tab. Lines without a second field are skipped. A non-numeric id throws
                // NumberFormatException, which the IOException catch does not handle. E.g. "abc
                // 60002" becomes "abc 3" in pinyin.txt, while id 19033 sends the word to
                // contact.txt with -10000.
                String[] parts = defindex.split(" ");
                if(parts.length > 1){
                    int weight = toDictWeight(Integer.parseInt(parts[1]));
                    if(weight == -10000) {
                        constr.append(parts[0]).append(" ").append(weight).append("\n");
                    } else {
                        pystr.append(parts[0]).append(" ").append(weight).append("\n");
                    }
                }
            }
            
            for (String defindex : enlist) {
                String[] parts = defindex.split("\t");
                if(parts.length > 1){
                    int weight = toDictWeight(Integer.parseInt(parts[1]));
                    if(weight == -10000) {
                        constr.append(parts[0]).append(" ").append(weight).append("\n");
                    } else {
                        enstr.append(parts[0]).append(" ").append(weight).append("\n");
                    }
                }
            }
            // source is a path prefix: "/x/backup_" yields /x/backup_pinyin.txt, /x/backup_en.txt
            // and /x/backup_contact.txt, each appended to rather than replaced.
            appendToFile(pystr.toString(), source + "pinyin.txt", context);
            appendToFile(enstr.toString(), source + "en.txt", context);
            appendToFile(constr.toString(), source + "contact.txt", context);
            
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void exportUserWords(Context context) {
        //导出不同引擎下的词
        String pinyin_dict_filename = context.getCacheDir() + "/" + DICT_DIR + "/";
        String en_dict_filename = context.getCacheDir() + "/" + DICT_DIR + "/";
        
        // Unlike exportUserDict, this creates its own engine and writes into cache/dict, which
        // exportDicts has just recreated, so the files end up in the zip.
        SkbApi engine = (SkbApi) EngineFactory.createEngine(EngineFactory.ENGINE_SKB, context);
        if (engine instanceof SkbEngine) {
            pinyin_dict_filename += USER_WORDS_PINYIN_BCD;
            en_dict_filename += USER_WORDS_EN_BCD;
        } else if (engine instanceof NullSkbEngine){
            pinyin_dict_filename += USER_WORDS_PINYIN_SCEL;
            en_dict_filename += USER_WORDS_EN_SCEL;
        }
        
        Logger.logInfo(TAG, "exportUserDict : " + pinyin_dict_filename);

        File pinyinFile = new File(pinyin_dict_filename);
        try {
            if (!pinyinFile.exists())
                pinyinFile.createNewFile();

            // 词库类型：1 拼音，2 英文
            engine.findWordIndex(pinyin_dict_filename, 1);
            
            engine.findWordIndex(en_dict_filename, 2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String exportCustomDict(Context context) {
        //导出不同引擎下的词
        SkbApi engine = (SkbApi) EngineFactory.createEngine(EngineFactory.ENGINE_SKB, context);
        // The file lands in cache/dict so it is packed into the zip.
        String filePath = context.getCacheDir() + "/" + DICT_DIR + "/" + CUSTOM_DICT;
        File file = new File(filePath);
        StringBuffer strbufer = new StringBuffer();
        // Only an SkbEngine supplies entries; for other engines an empty customdict file is still
        // written.
        if (engine instanceof SkbEngine) {
            // 词库类型3：自定义词
            List<PhraseInfo> listCustom = (List<PhraseInfo>) engine.getWordList(3);
            // Each phrase becomes code TAB pos TAB word, the layout importCustomDict reads back as
            // parts[0] for the code and parts[2] for the word.
            for(PhraseInfo w : listCustom) {
                strbufer.append(w.code);
                strbufer.append("\t");
                strbufer.append(w.pos);
                strbufer.append("\t");
                strbufer.append(w.word);
                strbufer.append("\n");
            }
        } else if (engine instanceof NullSkbEngine){
        }
        
        OutputStream os = null;
        try {
            if (!file.exists())
                file.createNewFile();
            // Opening without append overwrites any earlier content.
            os = new FileOutputStream(file);
            os.write(strbufer.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.logInfo(TAG, "exportCustomDefineDict : " + filePath);
        return filePath;
    }
    
    /**
     * 导出imeConfig配置类
     * @param context
     * @return
     */
    private static String exportImeConfig(Context context) {
        // Settings go into cache/dict/imeconfig so the import side can find them by the IME_CONFIG
        // name after unzipping.
        String filePath = context.getCacheDir() + "/" + DICT_DIR + "/" + IME_CONFIG;
        
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        writeSettings(file);
        return filePath;
    }
    
    /**
     * Deletes the three cache entries that both transfer directions rebuild: the dict staging
     * folder, the unzip folder and the zip itself.
     */
    public static void clearCache(Context context) {
        File dir = context.getCacheDir();
        deleteRecursively(new File(dir + "/" + DICT_DIR));
        deleteRecursively(new File(dir + "/" + UNZIP_DIR));
        deleteRecursively(new File(dir + "/" + DICT_ZIP));
    }
    
    /**
     * Builds cache/dict, zips it into cache/vivodicts.zip and streams the zip into the descriptor.
     * Always returns true; onEnd reports FAILURE after a caught exception.
     */
    public static boolean exportDicts(final Context context, ParcelFileDescriptor descripter)
            throws RemoteException {
        InputStream fis = null;
        OutputStream fos = null;
        int result = TransferCodes.SUCCESS;
        try {
            callback.onStart(TransferCodes.SUCCESS);
            String sDest = context.getCacheDir() + "/" + DICT_ZIP;
            String srcPath = context.getCacheDir() + "/" + DICT_DIR; 
            
            File srcFile = new File(srcPath);
            // Cleaning must come before mkdir because clearCache deletes cache/dict; the exporters
            // then fill the fresh folder in the order user words, custom dictionary, settings.
            clearCache(context);
            if (!srcFile.exists()) {
                srcFile.mkdir();
            }
            exportUserWords(context);
            exportCustomDict(context);
            exportImeConfig(context);
            
            //======================zip
            ZipUtils.compressFile(srcPath, sDest, false, null);
            // AutoCloseOutputStream closes the ParcelFileDescriptor when the stream is closed, so
            // the close calls release the descriptor as well.
            fos = new ParcelFileDescriptor.AutoCloseOutputStream(descripter);
            try {
                fis = new FileInputStream(sDest);
                copyStream(fis, fos, callback);
            } catch (IOException e) {
                e.printStackTrace();
                result = TransferCodes.FAILURE;
            } finally {
                // These closes repeat those inside copyStream and cover the case where copyStream
                // was never reached.
                if (fis != null)
                    fis.close();
                if (fos != null)
                    fos.close();
            }
            finishTransfer();
        } catch (Exception e) {
            e.printStackTrace();
            result = TransferCodes.FAILURE;
        }
        // onEnd carries SUCCESS only if neither catch ran.
        if (callback != null) {
            callback.onEnd(result);
        }
        return true;
    }
    
    private static void importUserDict( File file, Context context) {
        // A new engine is created for every imported file.
        SkbApi engine = (SkbApi) EngineFactory.createEngine(EngineFactory.ENGINE_SKB, context);
        // 词库类型：1 拼音，2 英文
        if(USER_WORDS_PINYIN_BCD.equals(file.getName())) {
            if (engine instanceof SkbEngine) {
                // removeWord receives the file path with type 1 for pinyin and 2 for English, the
                // same type numbers export passes to findWordIndex.
                engine.removeWord(file.getAbsolutePath(), 1);
                List<String> pinyinList = readLines(file, "Unicode");
                for (String defindex : pinyinList) {
                    String[] parts = defindex.split(" ");
                    if (parts.length > 1) {
                        int weight = toDictWeight(Integer.parseInt(parts[1]));
                    }
                }
            } else if (engine instanceof NullSkbEngine){
                
            }
        } else if(USER_WORDS_EN_BCD.equals(file.getName())){
            if (engine instanceof SkbEngine) {
                engine.removeWord(file.getAbsolutePath(), 2);
            } else if (engine instanceof NullSkbEngine){
                
            }
        } else if(USER_WORDS_PINYIN_SCEL.equals(file.getName())){
            if (engine instanceof SkbEngine) {
                
            } else if (engine instanceof NullSkbEngine){
                engine.removeWord(file.getAbsolutePath(), 1);
            }
        } else if(USER_WORDS_EN_SCEL.equals(file.getName())){
            if (engine instanceof SkbEngine) {
                
            } else if (engine instanceof NullSkbEngine){
                engine.removeWord(file.getAbsolutePath(), 2);
            }
        }
    }
    
    private static void importCustomDict(File file, Context context) {
        SkbApi engine = (SkbApi) EngineFactory.createEngine(EngineFactory.ENGINE_SKB, context);
        if (engine instanceof SkbEngine) {
            // Lines are read as UTF-8 because a null encoding falls back to it.
            List<String> customlist = readLines(file, null);
            for (String defindex : customlist) {
                // Every line needs at least three tab-separated fields; a shorter line throws
                // ArrayIndexOutOfBoundsException, which importDicts catches as FAILURE, and no
                // later extracted files are imported.
                String[] parts = defindex.split("\t"); 
                // 词库类型3：自定义词
                engine.addUserWord(parts[2], parts[0], 3);
            }
        } else if (engine instanceof NullSkbEngine){
            
        }
    }
    
    /**
     * 导入IME配置参数类
     * @param file 配置参数文件
     */
    public static boolean importImeConfig(final File file) {
        Logger.logInfo(TAG, "import config path : " + file.getAbsolutePath());
        InputStream fis = null;
        
        StringBuffer strbufer = new StringBuffer();
        Properties properties = new Properties();
        try {
            fis = new FileInputStream(file);
            // Properties.load reads the key=value format that Properties.store writes in
            // writeSettings.
            properties.load(fis);
            IMESettings.applyProperties(properties);
            // false is returned after applying the settings and after an IOException alike.
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                }
        }
    }
    
    private static boolean writeSettings(final File file) {
        Properties properties = new Properties();
        // toSettingsMap supplies the current settings; each of its entries is copied into
        // properties below.
        LinkedHashMap<String, String> settings = IMESettings.toSettingsMap();
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(file);
            // Opening FileOutputStream without append truncates the file at once, before load
            // runs, so load finds it empty and the stored file holds just the current settings
            // map.
            output = new FileOutputStream(file);
            properties.load(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String key : settings.keySet()) {
            properties.setProperty(key, settings.get(key));
        }
        try {
            // With a non-null comment, store writes a comment line and a timestamp line before the
            // entries.
            properties.store(output, "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
    public static boolean importDicts(final Context context, String rootPath) throws RemoteException {
        Logger.logInfo(TAG, "import dicts root path : " + rootPath);
        int result = TransferCodes.SUCCESS;
        try {
            if (callback != null) {
                callback.onStart(TransferCodes.SUCCESS);
            }
            // Each archive is extracted into cache/unzip/, which is recreated after clearCache
            // removes any previous contents.
            String destDir = context.getCacheDir() + "/" + UNZIP_DIR + "/";
            File dir = new File(destDir);
            clearCache(context);
            dir.mkdirs();
            File dicts = new File(rootPath);
            // A missing root, or one that is not a directory, ends the transfer with SUCCESS and
            // returns false without importing anything.
            if (!dicts.exists()) {
                if (callback != null) {
                    callback.onEnd(TransferCodes.SUCCESS);
                }
                return false;
            }
            //精确搜索到包名匹配的文件夹
            File[] dictsList = dicts.isDirectory() ? dicts.listFiles() : null; //只有文件夹才执行
            if (null == dictsList) {
                if (callback != null) {
                    callback.onEnd(TransferCodes.SUCCESS);
                }
                return false;
            }
            // Only entries named exactly like the app package are searched, e.g. rootPath/<package
            // name>/vivodicts.zip, and every file inside such a folder is passed to
            // extractZipFiles whatever its name.
            for (File dict : dictsList) {
                if (context.getPackageName().equals(dict.getName())) {
                    File[] list = dict.isDirectory()?dict.listFiles():null; //只有文件夹才执行
                    Logger.logInfo(TAG, "traverse current dir : " + dict.getAbsolutePath());
                    if (null == list)
                        continue;
                    for (File srcFile : list) {
                        Log.i(TAG, "traverse srcFile : " + srcFile.getAbsolutePath());
                        File[] fileList = null;
                        try {
                            fileList = ZipUtils.extractZipFiles(srcFile, destDir, null);
                        } catch (ZipException e) {
                            e.printStackTrace();
                            result = TransferCodes.FAILURE;
                        }
                        // A failed extraction skips only that archive; the remaining ones are
                        // still processed, and onEnd reports FAILURE.
                        if (null == fileList) {
                            // 解压失败
                            continue;
                        }
                        for (File file : fileList) {
                            Log.i(TAG, "import dicts : " + file.getAbsolutePath());
                            // Files are routed by name: any name starting with userwords goes to
                            // importUserDict, the exact names customdict and imeconfig go to their
                            // importers, and all other extracted files are ignored.
                            if (null != file.getName() && file.getName().startsWith(USER_WORDS)) {
                                //用户词
                                importUserDict(file, context);
                            } else if (CUSTOM_DICT.equals(file.getName())) {
                                //自定义词库
                                importCustomDict(file, context);
                            } else if (IME_CONFIG.equals(file.getName())) {
                                //导入配置参数
                                importImeConfig(file);
                            }
                        }
                    }
                }
            }
            finishTransfer();
        } catch (Exception e) {
            e.printStackTrace();
            result = TransferCodes.FAILURE;
        }
        // Reached after success and after any caught exception alike.
        if (callback != null) {
            callback.onEnd(result);
        }
        // false is returned on every path that returns, so the outcome reaches the caller only
        // through onEnd.
        return false;
    }


    /**
     * 递归删除文件夹及文件夹内的文件
     * 
     * @param files
     */
    public static void deleteRecursively(File files) {
        if (null == files) {
            return;
        }
        // Children go first because File.delete cannot remove a non-empty directory.
        if (files.isDirectory()) {
            File[] fil = files.listFiles();
            if (null != fil) {
                for (File child : fil) {
                    Logger.logInfo(TAG, "CLEAR FILE : " + child);
                    if (null == child)
                        continue;
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                    } else {
                        child.delete();
                    }
                }
                // The directory itself is deleted only when listFiles succeeded; if it returns
                // null the directory is left in place.
                files.delete();
            }
        } else {
            files.delete();
        }
    }
    
    public static void setCallback(ITransferCallback _callback) {
        // Replaces the callback for all later exports and imports, since it is held in one static
        // field.
        callback = _callback;
    }
}
