/*
 * Wraps PicturePicker in single-image crop mode and uploads the cropped file. The host activity
 * calls openPicker and must forward its onActivityResult here. It then receives the local cropped
 * path through onCropped, followed by the uploaded URL through onSelected. onSelected gets an
 * empty string when the upload fails or returns no result.
 */
package app.picker;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.upload.UploadCallback;
import app.upload.UploadHelper;
import app.upload.UploadResult;

import cn.weli.common.toast.ToastUtils;

public class PickerController {

    public PicturePicker picker;
    public FragmentActivity activity;
    public PickerCallback listener;

    public PickerController(FragmentActivity activity) {
        this.activity = activity;
        initPicker();
    }

    /**
     * Called from the constructor. The listener field is read when each callback fires, so
     * setListener may come after construction as long as it comes before a crop finishes.
     */
    public final void initPicker() {
        picker = new PicturePicker(activity);
        picker.setMaxCount(1);
        picker.setCropEnabled(true);
        picker.setOnPicSelectListener(new PicturePicker.PicSelectListener() {
            @Override
            public void onCropped(@NonNull String croppedPath) {
                if (listener != null) {
                    listener.onCropped(croppedPath);
                }
                UploadHelper.requestSignAndUpload(activity, croppedPath, new UploadCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        ToastUtils.Toast(activity, "上传失败，请稍后重试");
                        if (listener != null) {
                            // Failure still reports onSelected, with an empty string, so callers
                            // must treat an empty value as no upload.
                            listener.onSelected("");
                        }
                    }

                    @Override
                    public void onSuccess(UploadResult result) {
                        if (listener != null) {
                            listener.onSelected(result == null ? "" : result.url);
                        }
                    }
                });
            }
        });
    }

    public void openPicker() {
        picker.requestPhoto();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        picker.onActivityResult(requestCode, resultCode, data);
    }

    public void setListener(PickerCallback listener) {
        this.listener = listener;
    }

    public interface PickerCallback {
        void onSelected(String url);

        void onCropped(String croppedPath);
    }
}
