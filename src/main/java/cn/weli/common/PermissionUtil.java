/*
 * Checks runtime permissions and the notification and location switches, opens the matching
 * settings screens, and requests permissions through a headless fragment. A request first filters
 * out granted permissions; if none remain, it reports at once on the calling thread. Otherwise it
 * attaches RequestFragment, asks the system for the missing ones, and when the answer arrives
 * re-checks every asked permission and reports through the Results bridge. requestPermission folds
 * that list into one boolean, requestEachPermission passes it on, and each reaches its own
 * PermissionCallback overload.
 */
package cn.weli.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import cn.weli.common.permission.PermissionCallback;
import cn.weli.common.permission.PermissionResult;

public class PermissionUtil {

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Either precision counts as granted.
     */
    public static boolean checkLocationPermission(Context context) {
        return checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Both read and write must be granted.
     */
    public static boolean checkStoragePermiss(Context context) {
        return checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkNotificationPermission(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Whether the system location switch is on. */
    public static boolean checkLocationService(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && LocationManagerCompat.isLocationEnabled(lm);
    }

    /**
     * The package Uri selects this app's page in the system app details settings.
     */
    public static void gotoPermissionSetting(Context context) {
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    public static void jumpNotificationSetting(Context context) {
        // The per-app notification screen exists from Android O (API 26); older systems fall back
        // to the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            start(context, new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()));
        } else {
            gotoPermissionSetting(context);
        }
    }

    public static void jumpLocationSetting(Context context) {
        start(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A device without the settings page throws ActivityNotFoundException; it is logged and
        // the call returns quietly.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("PermissionUtil", "no settings page: " + e.getMessage());
        }
    }

    /** Reports onResult(true) when every permission is granted. */
    public static void requestPermission(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        request(activity, permissions, results -> {
            // Starts true, so an empty permission list reports true, and any one denied entry
            // turns it false.
            boolean all = true;
            for (PermissionResult r : results) {
                all &= r.granted;
            }
            callback.onResult(all);
        });
    }

    /** Reports one PermissionResult per asked permission. */
    public static void requestEachPermission(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        // Results takes a list, so this reference binds to the list overload of onResult.
        request(activity, permissions, callback::onResult);
    }

    /** Reports true when the system would show a rationale for any of the permissions. */
    public static void shouldShowRequestPermissionRationale(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        // ORs across all permissions, so an empty list reports false; this checks and reports
        // synchronously without asking the user.
        boolean show = false;
        for (String p : permissions) {
            show |= ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
        }
        callback.onResult(show);
    }

    /**
     * Carries the re-checked list from request or RequestFragment back to the public request
     * methods.
     */
    private interface Results {
        void onResults(List<PermissionResult> results);
    }

    @SuppressWarnings("deprecation")
    private static void request(FragmentActivity activity, String[] permissions, Results results) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!checkPermission(activity, p)) {
                missing.add(p);
            }
        }
        // Everything is already granted, so the report is made synchronously and no fragment is
        // added.
        if (missing.isEmpty()) {
            results.onResults(collect(activity, permissions));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.results = results;
        // The fragment keeps the full list, so the answer also covers permissions that were
        // granted beforehand.
        fragment.permissions = permissions;
        // commitNow attaches the fragment before requestPermissions, which throws for an
        // unattached fragment; AllowingStateLoss lets this run after the state is saved.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "weli_permission").commitNowAllowingStateLoss();
        // Only the missing permissions are asked for; request code 1 is never checked in the
        // answer.
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    /**
     * Re-reads the current grant state of each name, in the given order, instead of using the
     * system's grant array.
     */
    private static List<PermissionResult> collect(Context context, String[] permissions) {
        List<PermissionResult> list = new ArrayList<>();
        for (String p : permissions) {
            list.add(new PermissionResult(p, checkPermission(context, p)));
        }
        return list;
    }

    /** Headless fragment that receives the system permission answer. */
    public static class RequestFragment extends Fragment {
        /**
         * Set by request right after construction; while it is null, the answer is dropped.
         */
        Results results;
        String[] permissions;

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            // The context is taken before the remove is committed so that collect still has one; a
            // null context skips the report.
            Context context = getContext();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (results != null && context != null) {
                results.onResults(collect(context, permissions));
            }
        }
    }
}
