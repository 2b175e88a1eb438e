/*
 * Lets the user pick images from the gallery after requesting storage permissions, optionally
 * crops the first one, and hands the result to a PicSelectListener. requestPhoto starts the flow,
 * and the owning activity must forward its results to onActivityResult. The path of a crop in
 * progress is kept in croppedPath from starting the crop until its result arrives, so the same
 * instance has to receive both. Without cropping, gallery results go to onPickedList and camera
 * results to onPicked.
 */
package app.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.dialog.CommonDialog;
import app.dialog.callback.ActionCallback;

import cn.weli.common.KeyValue;
import cn.weli.common.PermissionUtil;
import cn.weli.common.PhotoUtil;
import cn.weli.common.permission.PermissionCallback;
import cn.weli.common.toast.ToastUtils;

import java.util.List;

public class PicturePicker {

    /**
     * Upper bound on the images the gallery lets the user choose; defaults are 9 images with
     * cropping off.
     */
    public int maxCount = 9;
    public boolean cropEnabled = false;
    public FragmentActivity activity;
    public PicSelectListener listener;
    public String croppedPath;

    public PicturePicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setOnPicSelectListener(PicSelectListener listener) {
        this.listener = listener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void requestPhoto() {
        PermissionUtil.requestPermission(activity, new PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                super.onResult(granted);
                if (granted) {
                    PhotoUtil.loadLocalPhoto(activity, maxCount, 1101);
                } else {
                    // Reached when the permissions were refused. If the rationale check answers
                    // true, only a toast is shown; otherwise a dialog offers to open the app's
                    // permission settings.
                    PermissionUtil.shouldShowRequestPermissionRationale(activity, new PermissionCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                ToastUtils.Toast(activity, "请开启存储权限后重试");
                            } else {
                                CommonDialog dialog = new CommonDialog(activity, new ActionCallback() {
                                    @Override
                                    public void onConfirm(@Nullable Object data) {
                                        PermissionUtil.gotoPermissionSetting(activity);
                                    }
                                });
                                dialog.setTitleText("请开启存储权限");
                                dialog.setConfirmText("去设置");
                                dialog.show();
                            }
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // Request codes: 1101 gallery pick, 1102 camera capture, 1103 crop
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results other than RESULT_OK, and unknown request codes, are ignored without any
        // callback.
        if (requestCode == 1101 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                List<String> paths = com.zhihu.matisse.Matisse.obtainPathResult(data);
                // Cropping uses only the first selected path, even when several were chosen. An
                // empty selection shows a retry toast, while null data does nothing.
                if (paths != null && paths.size() > 0) {
                    if (cropEnabled) {
                        croppedPath = startCrop(paths.get(0));
                    } else {
                        if (listener != null) {
                            listener.onPickedList(paths);
                        }
                    }
                } else {
                    ToastUtils.Toast(activity, "请重试");
                }
            }
        } else if (requestCode == 1102 && Activity.RESULT_OK == resultCode) {
            // The captured file path is read from the take_photo key in KeyValue; an empty value
            // shows a retry toast.
            String filename = KeyValue.getString("take_photo");
            if (!TextUtils.isEmpty(filename)) {
                if (cropEnabled) {
                    croppedPath = startCrop(filename);
                } else {
                    if (listener != null) {
                        listener.onPicked(filename);
                    }
                }
            } else {
                ToastUtils.Toast(activity, "请重试");
            }
        } else if (requestCode == 1103 && Activity.RESULT_OK == resultCode) {
            // Uses the path returned earlier by startCrop; if it is empty, nothing is reported.
            if (!TextUtils.isEmpty(croppedPath)) {
                if (listener != null) {
                    listener.onCropped(croppedPath);
                }
            }
        }
    }

    /**
     * Asks PhotoUtil to start a crop under request code 1103 and returns the path it gives back,
     * which onActivityResult later reports.
     */
    public final String startCrop(String path) {
        return PhotoUtil.startPictureCrop(activity, path, 1103);
    }

    /**
     * A class rather than an interface, so listeners override only the callbacks they use.
     */
    public static class PicSelectListener {
        public void onPicked(@NonNull String path) {
        }

        public void onPickedList(@NonNull List<String> paths) {
        }

        public void onCropped(@NonNull String croppedPath) {
            throw null;
        }
    }
}
