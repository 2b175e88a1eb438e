/*
 * Resolves the app's cache folder and removes a file, or a whole folder tree, recursively.
 */
package cn.weli.common;

import android.content.Context;

import java.io.File;

public class FileManager {
    public static String getCacheDirPath(Context context) {
        File dir = context.getExternalCacheDir();
        // Falls back to the internal cache when getExternalCacheDir gives null, as it does while
        // external storage is unavailable.
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    /** Deletes a file or a directory with everything in it. */
    public static void deleteFilePath(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles gives null for a plain file, so the loop only runs for directories, and each
        // child is emptied before its parent is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFilePath(child);
            }
        }
        file.delete();
    }
}
