package com.ixsatec.hjgx.utils;

import java.io.File;

public class FileUtil {
    /**
     * Makes the folder when it does not exist yet and returns the path it was given.
     */
    public static String checkDirPath(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // Also creates any missing parent folders.
            dir.mkdirs();
        }
        // The path is returned as given, whether or not the folders now exist.
        return dirPath;
    }
}
