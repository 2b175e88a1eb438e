/*
 * Static helpers that start system settings screens from any context as a new task and send the
 * home task to the background on back.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens system screens (battery optimisation, app management) and handles back on the home screen. */
public class SettingsNavigator {

    public static void openBatteryOptimizationSettings(Context context) {
        // Settings' list of apps and their battery optimisation state.
        open(context, new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    public static void openAppManagementSettings(Context context) {
        open(context, new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
    }

    /** Back on the home screen leaves the app running in the background. */
    public static void handleBack(Activity activity) {
        // true moves the task back even when this activity is not the task's root.
        activity.moveTaskToBack(true);
    }

    /** Falls back to the app's details page when the screen is missing on this system. */
    private static void open(Context context, Intent intent) {
        // NEW_TASK lets a non-activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
