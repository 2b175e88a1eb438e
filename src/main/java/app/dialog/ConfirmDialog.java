/*
 * Builds a confirm prompt with an optional title, message, icon and two buttons, and fills its
 * views from public fields. onCreate inflates the binding, calls updateViews and then notifies the
 * callback. A tap on cancel or confirm can dismiss first, then calls onCancel, or onConfirm with
 * getResult().
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.dialog.callback.ActionCallback;

import com.evlato.panther.databinding.DialogConfirmBinding;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    public ActionCallback listener;
    public boolean dismissOnClick = true;//默认点击后dismiss
    public boolean cancelVisible = true;
    public boolean confirmVisible = true;
    public boolean titleVisible = true;
    public DialogConfirmBinding binding;
    /**
     * An empty value keeps the text set in the layout instead of blanking the view.
     */
    public CharSequence title, message, confirmText, cancelText;
    @DrawableRes
    public int iconRes;

    public ConfirmDialog(@NonNull Context context, ActionCallback listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Needs binding, which onCreate makes and which stays for later shows of the same dialog.
     */
    public final void updateViews() {
        binding.tvTitle.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(cancelText)) {
            binding.tvCancel.setText(cancelText);
        }
        binding.tvCancel.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        binding.tvCancel.setOnClickListener(this);

        if (!TextUtils.isEmpty(confirmText)) {
            binding.tvConfirm.setText(confirmText);
        }

        binding.tvConfirm.setOnClickListener(this);
        binding.tvConfirm.setVisibility(confirmVisible ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(title)) {
            binding.tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            binding.tvMessage.setText(message);
        }

        // A value of 0 or less hides the icon view.
        if (iconRes>0) {
            binding.ivIcon.setImageResource(iconRes);
            binding.ivIcon.setVisibility(View.VISIBLE);
        } else {
            binding.ivIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The value that onConfirm receives; null here.
     */
    public Object getResult() {
        return null;
    }

    /**
     * Only stores the values. They reach the views when updateViews runs, which onCreate does on
     * the first show, so call updateViews again for a dialog that already exists. Returns this for
     * chaining.
     */
    public ConfirmDialog setData(String title, String message, String confirmText, String cancelText, @DrawableRes int iconRes) {
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.iconRes = iconRes;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.tvCancel) {
            // Dismissal comes before the callback, so the callback runs while the dialog is
            // already closing.
            if (dismissOnClick) {
                dismiss();
            }
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v == binding.tvConfirm) {
            if (dismissOnClick) {
                dismiss();
            }
            if (listener != null) {
                listener.onConfirm(getResult());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogConfirmBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        updateViews();
        // Runs after updateViews, so the callback can read or adjust the populated binding.
        if (listener != null) {
            listener.onCreated();
        }
    }
}
