/*
 * Walks the osmdroid tile cache tree with computeSize to total its file lengths, and with
 * deleteRecursively to remove it. isSymbolicLink keeps linked directories out of the size total.
 */
package com.renrovel.offline.views.map;

import java.io.File;
import java.io.IOException;

import org.osmdroid.config.Configuration;

/**
 * Measures and clears the tile cache directory returned by Configuration.getInstance().getOsmdroidTileCache(). A null directory counts as
 * size 0.
 */
public class UICachedMapTileOverlay {

    public static long getCacheSize() {
        return computeSize(Configuration.getInstance().getOsmdroidTileCache());
    }

    public static void clearCache() {
        deleteRecursively(Configuration.getInstance().getOsmdroidTileCache());
    }

    private static long computeSize(File file) {
        if (file == null) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        // This is reached only for non-files, so a linked directory counts as 0 instead of being
        // walked, and a link pointing back up the tree cannot recurse forever.
        try {
            if (isSymbolicLink(file)) {
                return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }

        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null when the path is not a listable directory, for example one that no
        // longer exists.
        if (children == null) {
            return 0;
        }
        for (File child : children) {
            size += computeSize(child);
        }
        return size;
    }

    private static boolean isSymbolicLink(File file) throws IOException {
        File canon;
        // The parent is canonicalised first so that links higher up are resolved. After that, only
        // a link at this entry itself makes its canonical path differ from the rebuilt absolute
        // one.
        if (file.getParent() == null) {
            canon = file;
        } else {
            File canonDir = file.getParentFile().getCanonicalFile();
            canon = new File(canonDir, file.getName());
        }
        return !canon.getCanonicalFile().equals(canon.getAbsoluteFile());
    }

    private static boolean deleteRecursively(File file) {
        // Children are deleted first because File.delete removes only empty directories. Child
        // results are ignored, and the return value says only whether this path is gone.
        if (file == null || !file.exists()) return false;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        if (file.exists())
            file.delete();
        return !file.exists();
    }

}
