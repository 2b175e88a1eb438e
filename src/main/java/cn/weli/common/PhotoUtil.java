/*
 * Launches the system image picker and the system crop screen; both return to the activity's
 * onActivityResult under the given request code.
 */
package cn.weli.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

public class PhotoUtil {
    /** Opens the system picker for up to maxCount images; the result comes to onActivityResult. */
    public static void loadLocalPhoto(FragmentActivity activity, int maxCount, int requestCode) {
        // maxCount only switches multi-select: 1 asks for one image, any larger number allows
        // several, and no upper bound is passed.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("PhotoUtil", "no picker: " + e.getMessage());
        }
    }

    /** Starts the system crop of srcPath into a cache file and returns that file's path (null if no crop app). */
    public static String startPictureCrop(FragmentActivity activity, String srcPath, int requestCode) {
        // The timestamped name gives each crop its own output file in the cache folder.
        File out = new File(FileManager.getCacheDirPath(activity), "crop_" + System.currentTimeMillis() + ".jpg");
        // Both the source and the output go through FileProvider Uris, and the grant flags let the
        // crop app read the source and write the output.
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(UtilsManager.getCompatUri(activity, new File(srcPath)), "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                .putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("return-data", false)
                .putExtra("output", UtilsManager.getCompatUri(activity, out));
        try {
            activity.startActivityForResult(intent, requestCode);
            // The path is returned as soon as the crop screen starts; the file exists only after
            // the crop app saves it.
            return out.getAbsolutePath();
        } catch (ActivityNotFoundException e) {
            return null;
        }
    }
}
