/*
 * Computes, once at class load, the app cache directory path and a download subdirectory under it
 * ending in a slash.
 */
package app.map;

import cn.weli.common.FileManager;

import com.evlato.panther.MyApplication;

public class DownloadPaths {
    public static final String cacheDir = FileManager.getCacheDirPath(MyApplication.getInstance());
    public static final String downloadDir = (cacheDir + "/download/");
}
