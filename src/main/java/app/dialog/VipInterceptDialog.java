/*
 * Shows a VIP prompt with a confirm button and a close icon, and reports taps to an
 * ActionCallback.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.dialog.callback.ActionCallback;

import com.evlato.panther.R;
import com.evlato.panther.databinding.DialogVipInterceptBinding;

/**
 * confirmText and confirmVisible are read only in onCreate, so set them before the first show. An
 * empty confirmText keeps the layout text.
 */
public class VipInterceptDialog extends BaseDialog implements View.OnClickListener {

    public ActionCallback listener;
    public String confirmText;
    public boolean dismissOnClick = true;//默认点击后dismiss
    public boolean confirmVisible = true;

    public VipInterceptDialog(@NonNull Context context, ActionCallback listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Matches the tapped view by id. Confirm honors dismissOnClick and then calls onConfirm
        // with an empty string; the close icon always dismisses and calls no callback.
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            if (dismissOnClick) {
                dismiss();
            }
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == R.id.tv_confirm) {
            if (dismissOnClick) {
                dismiss();
            }
            if (listener != null) {
                listener.onConfirm("");
            }
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is kept only in this local, so the views can be changed only here, at
        // creation.
        DialogVipInterceptBinding binding = DialogVipInterceptBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (!TextUtils.isEmpty(confirmText)) {
            binding.tvConfirm.setText(confirmText);
        }
        binding.tvConfirm.setVisibility(confirmVisible ? View.VISIBLE : View.GONE);
        binding.ivClose.setOnClickListener(this);
        binding.tvConfirm.setOnClickListener(this);
        // Runs after setup, so the callback sees the finished views.
        if (listener != null) {
            listener.onCreated();
        }
    }
}
