package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.dialog.callback.ActionCallback;

import com.evlato.panther.databinding.DialogConfirmBinding;

/**
 * message, title, confirmText, cancelText and iconRes are applied in updateViews from onCreate, so
 * set them before the first show.
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    public ActionCallback listener;
    public boolean dismissOnClick = true;//默认点击后dismiss
    public boolean cancelVisible = true;
    public boolean confirmVisible = true;
    public boolean messageVisible = true;
    public DialogConfirmBinding binding;
    public CharSequence message, title, confirmText, cancelText;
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
        // messageVisible toggles titleText, and titleText shows message; title goes into
        // messageText.
        binding.tvTitle.setVisibility(messageVisible ? View.VISIBLE : View.GONE);
        // An empty label keeps the layout's own text instead of blanking the button.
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

        if (!TextUtils.isEmpty(message)) {
            binding.tvTitle.setText(message);
        }
        if (!TextUtils.isEmpty(title)) {
            binding.tvMessage.setText(title);
        }

        // Only a positive resource id shows the icon; 0 hides it.
        if (iconRes>0) {
            binding.ivIcon.setImageResource(iconRes);
            binding.ivIcon.setVisibility(View.VISIBLE);
        } else {
            binding.ivIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The value handed to onConfirm, which is null here.
     */
    public Object getResult() {
        return null;
    }

    public ConfirmDialog setData(String message, String title, String confirmText, String cancelText, @DrawableRes int iconRes) {
        this.message = message;
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.iconRes = iconRes;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.tvCancel) {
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
        if (listener != null) {
            listener.onCreated();
        }
    }
}
