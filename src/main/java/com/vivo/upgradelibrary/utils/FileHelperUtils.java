/*
 * A null path gives false in both methods. isFileExists is false for a directory.
 */
package com.vivo.upgradelibrary.utils;

import java.io.File;

public class FileHelperUtils {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
