/*
 * Confirm/cancel dialog whose title, message and two buttons are set through chainable setters
 * before it is created, then bound to the inflated views in onCreate. Title and message settings
 * live in two TextStyle objects that applyTo copies onto their TextViews, and bindButtons applies
 * the button fields. Both read the fields only once, so setters called after onCreate do not
 * change what is shown. A button tap may dismiss the dialog and then forwards to DialogCallback,
 * passing getResult() on confirm. Subclasses hook in through onBindContent, getResult and
 * canConfirm.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.weli.common.DensityUtil;

import app.dialog.callback.DialogCallback;

import com.evlato.panther.R;
import com.evlato.panther.databinding.DialogCommonBinding;

/**
 * 通用基类弹窗
 */
public class CommonDialog extends BaseDialog implements View.OnClickListener {
    public CharSequence cancelText;
    public CharSequence confirmText;
    public boolean showCancel = true;
    public boolean showConfirm = true;
    public boolean dismissOnClick = true;
    /**
     * When true, bindButtons paints the confirm text secondary_red. When false, nothing resets the
     * color, so the layout's color stays.
     */
    public boolean warnStyle;

    public TextStyle titleStyle;
    public TextStyle messageStyle;

    public DialogCallback callback;

    public DialogCommonBinding binding;

    public CommonDialog(@NonNull Context context) {
        this(context, null);
    }

    public CommonDialog(@NonNull Context context, DialogCallback callback) {
        super(context);

        this.callback = callback;

        // The title defaults to the warm_tips string at 22dp, centered. The message starts empty,
        // so applyTo hides it unless setMessage supplies text.
        titleStyle = new TextStyle(22, context.getString(R.string.warm_tips), R.color.color_333333, true);
        messageStyle = new TextStyle(15, "", R.color.color_666666, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogCommonBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 初始化内容
        onBindContent();

        // 初始化标题
        titleStyle.applyTo(binding.tvTitle);

        //初始化显示的文字
        messageStyle.applyTo(binding.tvMessage);

        // 初始化按钮
        bindButtons();

        // With no message, the title alone gets 50dp of padding above and below; dip2px scales
        // this by density, giving 150 px at density 3.
        if (TextUtils.isEmpty(messageStyle.text)) {
            int padding = DensityUtil.dip2px(context, 50);
            binding.tvTitle.setPadding(0, padding, 0, padding);
        }

        // onCreated fires last, after the title, message and buttons have all been bound.
        if (callback != null) {
            callback.onCreated();
        }
    }

    /**
     * 初始化内容
     */
    public void onBindContent() {
    }

    /**
     * 设置取消文字
     */
    public CommonDialog setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /**
     * 设置是否显示取消按钮
     */
    public CommonDialog setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    /**
     * 设置确定文字
     */
    public CommonDialog setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    /**
     * 点击按钮后弹窗是否消失，默认消失
     */
    public CommonDialog setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
        return this;
    }

    /**
     * Red confirm text for a destructive action.
     */
    public CommonDialog setWarnStyle(boolean warnStyle) {
        this.warnStyle = warnStyle;
        return this;
    }

    public CommonDialog setMessage(CharSequence message) {
        messageStyle.text = message;
        return this;
    }

    public CommonDialog setMessageCentered(boolean center) {
        messageStyle.centered = center;
        return this;
    }

    public CommonDialog setTitleText(CharSequence titleText) {
        titleStyle.text = titleText;
        return this;
    }

    @Override
    public void setTitle(int titleId) {
        // Both setTitle overrides route into titleStyle instead of calling super, so the title
        // goes to tvTitle and not to the window title.
        setTitleText(context.getText(titleId));
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        setTitleText(title);
    }

    /**
     * 初始化按钮
     */
    public final void bindButtons() {
        if (!TextUtils.isEmpty(cancelText)) {
            binding.tvCancel.setText(cancelText);
        }
        binding.tvCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        binding.tvCancel.setOnClickListener(this);

        if (!TextUtils.isEmpty(confirmText)) {
            binding.tvConfirm.setText(confirmText);
        }
        if (warnStyle) {
            binding.tvConfirm.setTextColor(ContextCompat.getColor(context, R.color.secondary_red));
        }
        binding.tvConfirm.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        binding.tvConfirm.setOnClickListener(this);
    }

    public Object getResult() {
        return null;
    }

    /**
     * An override that returns false makes a confirm tap do nothing: the dialog is not dismissed
     * and the callback is not called.
     */
    public boolean canConfirm() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // 取消按钮
        if (v == binding.tvCancel) {
            // 根据需求决定弹窗是否需要消失
            if (dismissOnClick) {
                // The dismiss comes before the callback, so with dismissOnClick set, the callback
                // runs after the dialog has been asked to close.
                dismiss();
            }
            if (callback != null) {
                callback.onCancel();
            }
        // 确定按钮
        } else if (v == binding.tvConfirm) {
            if (!canConfirm()) {
                return;
            }
            // 根据需求决定弹窗是否需要消失
            if (dismissOnClick) {
                dismiss();
            }
            if (callback != null) {
                callback.onConfirm(getResult());
            }
        }
    }

    /**
     * An inner, non-static class, so applyTo can resolve color resources through the dialog's
     * context.
     */
    public class TextStyle {
        public int textSize;
        public CharSequence text;
        public int textColor;
        public boolean centered;

        public TextStyle(int textSize, CharSequence text, int textColor, boolean centered) {
            this.textSize = textSize;
            this.text = text;
            this.textColor = textColor;
            this.centered = centered;
        }

        public void applyTo(TextView textView) {
            // The size is in dip units, so 22 means 22dp and does not follow the user's font
            // scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textView.setTextColor(ContextCompat.getColor(context, textColor));
            textView.setText(text);
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            if (centered) {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                textView.setGravity(Gravity.START);
            }
        }
    }
}
