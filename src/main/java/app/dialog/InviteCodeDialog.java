/*
 * Prompts for an invite code and submits it to join a circle. A TextWatcher rewrites the field as
 * the user types, uppercasing it and putting a space between characters. Confirm strips the spaces
 * and sends the bare code through CircleApi.joinCircle. On success it shows a toast, posts a
 * CircleClearedEvent, dismisses and passes the server result to the optional DialogCallback; on
 * failure it shows the error message or a fallback. The watcher is added in onCreate and removed
 * in dismiss.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.circle.api.CircleApi;
import app.dialog.callback.DialogCallback;
import app.event.CircleClearedEvent;

import cn.weli.common.UtilsManager;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;

import com.evlato.panther.databinding.DialogInputInviteCodeBinding;

import org.greenrobot.eventbus.EventBus;

public class InviteCodeDialog extends BaseDialog implements View.OnClickListener {

    public DialogInputInviteCodeBinding binding;
    public TextWatcher textWatcher;
    public DialogCallback listener;

    public InviteCodeDialog(@NonNull Context context) {
        this(context, null);
    }

    public InviteCodeDialog(@NonNull Context context, DialogCallback listener) {
        super(context);
        this.listener = listener;
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // On first use super.show runs onCreate, which creates binding, so the keyboard call has
        // to come after it.
        UtilsManager.showKeyBord(binding.etContent);
    }

    @Override
    public void dismiss() {
        // Needs the binding from onCreate; removing the watcher stops it from reacting once the
        // dialog closes.
        binding.etContent.removeTextChangedListener(textWatcher);
        super.dismiss();
    }

    public static String formatInput(String inputCode) {
        return spaceOut(inputCode);
    }

    public static String spaceOut(String inputCode) {
        if (TextUtils.isEmpty(inputCode)) {
            return "";
        }
        // Only plain spaces are removed, so a string made only of spaces yields an empty result.
        inputCode = inputCode.replaceAll(" ", "");
        if (TextUtils.isEmpty(inputCode)) {
            return "";
        }
        final StringBuilder stringBuilder = new StringBuilder();
        // Example: "ab c1" becomes "abc1" and then "a b c 1 "; trim removes the trailing space.
        for (int i = 1; i <= inputCode.length(); i++) {
            stringBuilder.append(inputCode.charAt(i - 1)).append(" ");
        }
        return stringBuilder.toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivClose) {
            dismiss();
        } else if (v == binding.tvConfirm) {
            // Strips the display spaces so the API gets the bare code; for example "A B C 1" is
            // sent as "ABC1".
            String code = binding.etContent.getText().toString().replaceAll(" ", "");
            if (TextUtils.isEmpty(code)) {
                showToast("邀请码不能为空");
            } else {
                CircleApi.joinCircle(code, new ApiCallbackAdapter<String>() {
                    @Override
                    public void onNext(String result) {
                        showToast("加入成功");
                        EventBus.getDefault().post(new CircleClearedEvent());
                        dismiss();
                        if (listener != null) {
                            listener.onResult(result);
                        }
                    }

                    @Override
                    public void onError(ApiException throwable) {
                        // Falls back to a generic toast when the exception or its message is
                        // missing.
                        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                            showToast(throwable.getMessage());
                        } else {
                            showToast("加入失败，请稍后重试");
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogInputInviteCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        SpannableString ss = new SpannableString("请输入邀请码");
        // The size is 17 dp, because the second argument marks it as dip.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(17, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.etContent.setHint(new SpannedString(ss));

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (null == editable) {
                    return;
                }
                String formatted = formatInput(editable.toString()).toUpperCase();
                // Guards against recursion: setText below fires this watcher again, and the second
                // pass finds the text already formatted and returns. Example: typing c after "A B"
                // gives "A Bc", which is reformatted to "A B C", written back and then left alone.
                // Empty output also returns, so a cleared field is not rewritten.
                if (TextUtils.isEmpty(formatted) || TextUtils.equals(formatted, binding.etContent.getText().toString())) {
                    return;
                }
                String result = formatted.toUpperCase();
                binding.etContent.setText(result);
                // Puts the cursor at the end, because replacing the text moves it.
                binding.etContent.setSelection(result.length());
            }
        };

        binding.etContent.addTextChangedListener(textWatcher);
        binding.ivClose.setOnClickListener(this);
        binding.tvConfirm.setOnClickListener(this);
    }
}
