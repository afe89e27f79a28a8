/*
 * Creates zip archives from a file or folder, and extracts archives into a folder, using the zip4j
 * library. The compressing overloads all end in compressFile, which first picks the output path
 * with resolveZipPath, then adds the file, the folder, or the folder's children. The extracting
 * overloads all end in the File-based extractZipFiles, which validates the archive and checks
 * every entry name with ensureInsideFolder before extracting anything. It then builds its result
 * list from the archive's headers rather than by listing the disk.
 */
package com.vivo.transfer;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.exception.ZipException;

public class ZipUtils {

    /**
     * 压缩目录
     * @param folderPath
     * @param password
     * @return
     * @throws CloneNotSupportedException
     */
    public static String zipFolder(String folderPath, String password) throws
    CloneNotSupportedException {
        // A null zip path makes resolveZipPath derive the archive name from the folder and place
        // it beside the folder.
        String zipFilePath = null;
        return zipFolder(folderPath, zipFilePath, password);
    }
    
    public static String zipFolder(String folderPath) throws
            CloneNotSupportedException {

        // A null password means the archive is written unencrypted.
        String password = null;
        return zipFolder(folderPath, password);
    }
    
    /**
     * 压缩目录
     * @param folderPath 文件夹路径
     * @param zipFilePath 压缩后的文件名（包括完整路径名）
     * @param password 密码
     * @return
     * @throws CloneNotSupportedException 
     */
    public static String zipFolder(String folderPath, String zipFilePath, String password) throws CloneNotSupportedException {
        // includeRootDir is true, so entries in the archive are stored under the folder's own
        // name.
        return compressFile(folderPath, zipFilePath, true, password);
    }

    /**
    * 压缩文件（包括目录）
    * @param filePath 文件或者文件夹路径
    * @param zipFilePath 压缩之后的文件名（包括完整路径名）
    * @param includeRootDir 是否包含根目录
    * @return 新的zip包路径
    * @throws CloneNotSupportedException 
    */
    public static String compressFile(String filePath, String zipFilePath, boolean includeRootDir, String password) throws CloneNotSupportedException {
        File sourceFile = new File(filePath);

        // The output path is resolved first because resolveZipPath also creates any missing parent
        // directories before zip4j opens the file.
        String zipFilePathTemp = resolveZipPath(sourceFile, zipFilePath);

        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionMethod(8); // 压缩方式
        zipParameters.setCompressionLevel(5); // 压缩级别
        // Encryption is switched on only for a non-empty password, so both null and "" produce a
        // plain archive.
        if (!TextUtils.isEmpty(password)) {
        	zipParameters.setEncryptFiles(true);
            zipParameters.setEncryptionMethod(0); // 加密方式
            zipParameters.setPassword(password.toCharArray());// 设置密码
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipFilePathTemp);

            if (sourceFile.isDirectory()) { // 压缩整个文件夹
                // The direct children are added one by one instead of the folder itself, so the
                // folder's name does not become the top entry.
                if (!includeRootDir) { // 不含根目录
                    File[] files = sourceFile.listFiles();
                    ArrayList<File> fileList = new ArrayList<File>();
                    Collections.addAll(fileList, files);

                    zipFile.addFiles(fileList, zipParameters); // 压缩目录下面的文件
                } else { // 包含根目录
                    zipFile.addFolder(sourceFile, zipParameters);
                }
            } else { // 压缩单个文件
                zipFile.addFile(sourceFile, zipParameters);
            }

        } catch (ZipException zipException) {
            zipException.printStackTrace();
            // A ZipException is reported as a null return, so callers must check for null; other
            // runtime exceptions still propagate.
            zipFilePathTemp = null;
        }
        return zipFilePathTemp;
    }

    /**
     * 解压文件
     *
     * @param zipFile 解压目标zip文件
     * @param unZipFoderPath 解压到这个目录下面
     * @param password 密码
     * @return 解压出的文件列表信息 
     * @throws CloneNotSupportedException
     */
    public static File[] extractZipFiles(File zipFile, String unZipFoderPath, String password) throws CloneNotSupportedException, ZipException {
        ZipFile zFile = new ZipFile(zipFile);
        // Entry names are decoded as GBK. This affects both the names checked below and the files
        // built into the result.
        zFile.setFileNameCharset("GBK");

        // Rejects a missing or malformed archive before any directory is created.
        if (!zFile.isValidZipFile()) {
            throw new ZipException("zip file is illegal");
        }

        File unZipFoder = new File(unZipFoderPath);

        if (!unZipFoder.exists()) {
            // mkdir creates only the last level, so the parent of unZipFoderPath must already
            // exist.
            unZipFoder.mkdir();
        }

        if (zFile.isEncrypted()) {
            // The password is applied only to encrypted archives, and for those it must not be
            // null.
            zFile.setPassword(password.toCharArray());
        }
        List<FileHeader> headerList = zFile.getFileHeaders();
        // Every entry is checked before extractAll runs, so one bad name throws before it is reached.
        for (FileHeader fileHeader : headerList) {
            ensureInsideFolder(unZipFoder, fileHeader.getFileName());
        }
        zFile.extractAll(unZipFoderPath);
        // The result holds one File for each non-directory header, in header order, resolved
        // against the target folder.
        List<File> newFilesList = new ArrayList<File>();
        for (FileHeader fileHeader : headerList) {
            if (!fileHeader.isDirectory()) {
                File file = new File(unZipFoder, fileHeader.getFileName());
                newFilesList.add(file);
            }
        }
        
        File[] newFiles = new File[newFilesList.size()];
        newFilesList.toArray(newFiles);
        return newFiles;
    }
    
    /**
     * 检查zip条目解压后的路径位于目标目录之内
     */
    private static void ensureInsideFolder(File folder, String entryName) throws ZipException {
        try {
            // Canonical paths resolve ".." and symbolic links. A separator is added to the prefix
            // so that a sibling folder such as "/data/out2" does not pass as being inside
            // "/data/out".
            File base = folder.getCanonicalFile();
            String basePath = base.getPath();
            String target = new File(base, entryName).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            // Example: with folder /data/out, the entry "a/b.txt" resolves to /data/out/a/b.txt
            // and passes, while "../x" resolves to /data/x and throws.
            if (!target.equals(basePath) && !target.startsWith(prefix)) {
                throw new ZipException("zip entry is outside of target dir: " + entryName);
            }
        } catch (IOException e) {
            // Any failure to resolve a path is turned into a ZipException, so the extract methods
            // throw only that checked type.
            throw new ZipException(e.getMessage());
        }
    }

    public static File[] extractZipFiles(String zipFilePath, String unZipFoderPath, String password) throws CloneNotSupportedException, ZipException {
    	return extractZipFiles(new File(zipFilePath), unZipFoderPath, password);
    }

    public static File[] unzip(String zipFilePath, String password) throws CloneNotSupportedException, ZipException {
        File file = new File(zipFilePath);
        // Extracts into the folder that holds the zip. The path must have a parent, or
        // getParentFile returns null.
        return extractZipFiles(file, file.getParentFile().getAbsolutePath(), password);
    }

    /**
     * 设置ZIP文件路径
     *
     * @param file
     * @param zipFilePath
     * @return 最终用于压缩生成的zip包路径
     */
    private static String resolveZipPath(File file, String zipFilePath) {
    	String zipPath = zipFilePath;
        // Example: folder /sdcard/docs becomes /sdcard/docs.zip, and file /sdcard/a.txt becomes
        // /sdcard/a.zip.
        if (TextUtils.isEmpty(zipPath)) { //默认，不使用传入的路径
            if (file.isDirectory()) {
            	zipPath = file.getParent() + File.separator + file.getName() + ".zip";
            } else {
                String fileName = stripExtension(file.getName());
                zipPath = file.getParent() + File.separator + fileName + ".zip";
            }
        } else { //根据传入的路径，创建zip包
        	createParentDirs(zipPath);
            // A trailing separator marks zipPath as a folder, so a name is appended to it; for
            // example "/out/" with file "a.txt" gives "/out/a.zip".
            if (zipPath.endsWith(File.separator)) {
                String fileName = file.isDirectory() ? file.getName() : stripExtension(file.getName());
                zipPath += fileName + ".zip";
            }
        }
        return zipPath;
    }

    /**
     * 创建所需的目录结构
     *
     * @param zipFilePath
     */
    private static void createParentDirs(String zipFilePath) {
        File parentDirs;

        // A path ending in the separator is itself the folder to create; otherwise the folder is
        // the parent of the resolved path.
        if (zipFilePath.endsWith(File.separator)) {
            parentDirs = new File(zipFilePath);
        } else {
            parentDirs = new File(zipFilePath).getAbsoluteFile().getParentFile();
        }

        if (!parentDirs.exists()) {
            parentDirs.mkdirs();
        }
    }

    /**
     * 去掉文件名的扩展名，没有扩展名时返回原文件名
     */
    private static String stripExtension(String fileName) {
        int dotIndex = fileName.lastIndexOf(".");
        // Only the last dot counts, so "a.tar.gz" gives "a.tar", and ".bashrc" gives "" because
        // its dot sits at index 0.
        return dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;
    }
}
