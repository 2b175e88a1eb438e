/*
 * requestPermission calls the boolean form and requestEachPermission the list form; the other form
 * stays unused.
 */
package cn.weli.common.permission;

import androidx.annotation.NonNull;

import java.util.List;

/** Override the form the request reports: all granted (boolean) or one result per permission. */
public class PermissionCallback {
    public void onResult(boolean granted) {
    }

    public void onResult(@NonNull List<PermissionResult> results) {
    }
}
