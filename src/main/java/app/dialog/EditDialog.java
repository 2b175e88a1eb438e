/*
 * Dialog with a title, one text input and cancel/confirm buttons; on confirm it passes the trimmed
 * input to DialogCallback.onConfirm. Settings go into two EditStyle objects and the button fields
 * through chainable setters. onCreate copies them onto the views once, shows the keyboard for the
 * input and then calls onCreated. The title text is kept in EditStyle.hint: the TextView overload
 * of applyTo shows it as text, and the EditText overload shows it as the input's hint.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.weli.common.UtilsManager;

import app.dialog.callback.DialogCallback;

import com.evlato.panther.R;
import com.evlato.panther.databinding.DialogCommonEditBinding;

/**
 * 自定义输入弹窗
 */
public class EditDialog extends BaseDialog implements View.OnClickListener {
    public CharSequence cancelText;
    public CharSequence confirmText;
    public boolean showCancel = true;
    public boolean showConfirm = true;
    public boolean dismissOnClick = true;

    public DialogCommonEditBinding binding;

    public EditStyle titleStyle;
    public EditStyle inputStyle;
    public DialogCallback listener;

    public EditDialog(@NonNull Context context) {
        super(context);
        // Touches outside the window do not cancel this dialog.
        setCanceledOnTouchOutside(false);

        // 设置标题和输入文字样式
        titleStyle = new EditStyle(18, context.getString(R.string.warm_tips), R.color.color_333333, true);
        // The input's hint is a 14dp centered placeholder in color_cccccc. EditStyle defaults to
        // plain text input, and maxLength 0 means no length limit.
        inputStyle = new EditStyle(14, "点击输入", R.color.color_cccccc, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogCommonEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 初始化标题
        titleStyle.applyTo(binding.tvTitle);

        // 初始化输入框
        inputStyle.applyTo(binding.etContent);

        // 初始化按钮
        bindButtons();

        // 键盘默认弹起
        UtilsManager.showKeyBord(binding.etContent);

        if (listener != null) {
            listener.onCreated();
        }
    }

    /**
     * 设置确定文字
     */
    public EditDialog setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    /**
     * 点击按钮后弹窗是否消失，默认消失
     */
    public EditDialog setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
        return this;
    }

    @Override
    public void setTitle(int titleId) {
        setTitleText(context.getText(titleId));
    }

    /**
     * 设置标题
     */
    public EditDialog setTitleText(CharSequence titleText) {
        // The title is stored in titleStyle.hint, which the TextView overload of applyTo writes as
        // the title's visible text.
        titleStyle.hint = titleText;
        return this;
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        setTitleText(title);
    }

    /**
     * 设置输入框文字
     */
    public EditDialog setInputText(CharSequence inputText) {
        this.inputStyle.inputText = inputText;
        return this;
    }

    /**
     * 设置输入框文字是否加粗
     */
    public EditDialog setInputBold(boolean inputBold) {
        this.inputStyle.bold = inputBold;
        return this;
    }

    /**
     * 获取输入框内容
     */
    public final String getInputText() {
        // Trimmed, so input of only spaces yields an empty string. binding is assigned only in
        // onCreate, so calling this earlier throws a NullPointerException.
        return binding.etContent.getText().toString().trim();
    }

    public boolean canConfirm() {
        return true;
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
        binding.tvConfirm.setVisibility(showConfirm? View.VISIBLE : View.GONE);
        binding.tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 取消按钮
        if (v == binding.tvCancel) {
            // 根据需求决定弹窗是否需要消失
            if (dismissOnClick) {
                dismiss();
            }
            if (listener != null) {
                listener.onCancel();
            }
        // 确定按钮
        } else if (v == binding.tvConfirm) {
            // An override that returns false leaves the dialog open and skips onConfirm.
            if (!canConfirm()) {
                return;
            }

            // 根据需求决定弹窗是否需要消失
            if (dismissOnClick) {
                // The dismiss comes before onConfirm, matching the cancel branch where dismiss
                // also precedes the callback.
                dismiss();
            }
            if (listener != null) {
                listener.onConfirm(getInputText());
            }
        }
    }

    /**
     * 添加点击监听
     */
    public EditDialog setListener(DialogCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * An inner class, so colors resolve through the dialog's context. bold defaults to false and
     * maxLength to 0, and applyTo treats 0 as no limit.
     */
    public class EditStyle {
        public int textSize;
        public CharSequence hint;
        public int textColor;
        public boolean centered;
        public CharSequence inputText;
        public boolean bold;
        public int inputType;
        public int maxLength;

        public EditStyle(int textSize, CharSequence hint, int textColor, boolean center) {
            this.textSize = textSize;
            this.hint = hint;
            this.textColor = textColor;
            this.centered = center;
            this.inputType = InputType.TYPE_CLASS_TEXT;
        }

        public void applyTo(TextView textView) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textView.setTextColor(ContextCompat.getColor(context, textColor));

            textView.setText(hint);
            textView.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
            if (centered) {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                textView.setGravity(Gravity.START);
            }
        }

        public void applyTo(EditText editText) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            if (bold) {
                editText.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // textColor colors only the hint; the typed text keeps the layout's color.
            editText.setHintTextColor(ContextCompat.getColor(context, textColor));
            editText.setInputType(inputType);
            editText.setHint(hint);
            if (maxLength > 0) {
                // setFilters replaces any filters the layout declared for the field.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            if (centered) {
                editText.setGravity(Gravity.CENTER);
            } else {
                editText.setGravity(Gravity.START);
            }
            // The cursor is placed at the end of the prefilled text. Clipping by maxLength keeps
            // the index within what the LengthFilter let setText keep: 30 characters with
            // maxLength 20 are cut to 20, so the selection is 20, not an out-of-range 30.
            if (!TextUtils.isEmpty(inputText)) {
                editText.setText(inputText.toString());
                int length = inputText.length();
                if (maxLength > 0) {
                    length = Math.min(length, maxLength);
                }
                editText.setSelection(length);
            }
        }
    }
}
