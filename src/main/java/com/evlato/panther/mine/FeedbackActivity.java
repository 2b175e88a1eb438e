/*
 * Collects feedback text and posts it to the feedback endpoint. A text watcher dims the submit
 * button while the trimmed input is empty. A click hides the keyboard, then either closes the
 * screen or, for submit, checks the input again and sends it as a JSON body with the common
 * request parameters. Success clears the field, and failure shows the server message or a
 * fallback.
 */
package com.evlato.panther.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.net.ApiParams;
import app.net.ApiUrls;

import cn.weli.base.activity.BaseActivity;
import cn.weli.common.JSONObjectBuilder;
import cn.weli.common.UtilsManager;
import cn.weli.common.net.api.ApiManage;
import cn.weli.common.net.api.TypeWrapper;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;

import com.evlato.panther.databinding.ActivityFeedbackBinding;

import java.util.Map;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as a field because the watcher, the click handler and the request callbacks all reach
     * the views through it.
     */
    public ActivityFeedbackBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.includeTitleBar.tvTitle.setText("意见反馈");
        UtilsManager.showKeyBord(binding.etContent);

        binding.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button's alpha changes and it stays clickable, so the empty check in
                // onClick is what blocks empty submissions.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    binding.tvCommit.setAlpha(0.6f);
                } else {
                    binding.tvCommit.setAlpha(1.0f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.includeTitleBar.ivBack.setOnClickListener(this);
        binding.tvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs before the view check, so the keyboard is hidden for both back and submit.
        UtilsManager.hideKeyboard(binding.etContent);
        if (v == binding.includeTitleBar.ivBack) {
            finish();
        } else if (v == binding.tvCommit) {
            final String content = binding.etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("请输入您的意见或反馈");
                return;
            }
            // The body is a JSON object with one key, content, holding the trimmed text, for
            // example {"content":"crashes on login"}.
            JSONObject jsonObject = JSONObjectBuilder.build().add("content", content).create();
            Map<String, Object> params = new ApiParams.Builder().build(mActivity);
            ApiManage.getInstance().apiPostBody(ApiUrls.feedbackUrl, jsonObject.toString(), params, new TypeWrapper(String.class), new ApiCallbackAdapter<String>() {
                @Override
                public void onNext(String result) {
                    showToast("提交成功");
                    // Clearing the text also fires the watcher, which dims the submit button
                    // again.
                    binding.etContent.setText("");
                }

                @Override
                public void onError(ApiException e) {
                    String msg = e.getMessage();
                    if (TextUtils.isEmpty(msg)) {
                        msg = "提交失败，请稍后重试";
                    }
                    showToast(msg);
                }
            });
        }

    }
}
