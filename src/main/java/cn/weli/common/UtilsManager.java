/*
 * Shows or hides the soft keyboard for a view, checks and masks phone numbers, reads the OS
 * version and builds the FileProvider Uris that the crop flow uses.
 */
package cn.weli.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import java.io.File;

public class UtilsManager {
    public static void showKeyBord(View view) {
        // Focus is taken first, and the show call is posted so it runs after the current frame,
        // when the view can accept input.
        view.requestFocus();
        view.post(() -> imm(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT));
    }

    public static void hideKeyboard(View view) {
        imm(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager imm(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** A mainland China mobile number: 11 digits starting with 13..19. */
    public static boolean isPhoneNumberValid(String phone) {
        // matches needs the whole string, so 13812345678 passes while 12812345678 and 138123456789
        // fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static String hidePhoneMiddleNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // Keeps the first three and last four digits, so 13812345678 becomes 138****5678; null or
        // any other length comes back unchanged.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /** A content Uri through the app's FileProvider (authority: package + ".fileprovider"). */
    public static Uri getCompatUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
