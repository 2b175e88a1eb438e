/*
 * start packs the URL and title into the intent, and onCreate reads them back. A WebChromeClient
 * drives the progress bar and, when no title was passed, the title bar. A WebViewClient shows the
 * no-data panel on main-page errors, and tapping that panel reloads. Back walks the web history
 * before leaving, and the WebView is destroyed with the activity.
 */
package com.evlato.panther;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.weli.base.activity.BaseActivity;

import com.evlato.panther.databinding.ActivityWebviewBinding;

/** In-app browser: extra "webUrl" is the page, "title" the title (the page's own when empty). */
public class WebViewActivity extends BaseActivity {
    private ActivityWebviewBinding binding;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", title);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String title = getIntent().getStringExtra("title");
        binding.includeTitleBar.tvTitle.setText(title);
        binding.includeTitleBar.ivBack.setOnClickListener(v -> onBackPressed());
        // The panel hides and the page reloads; a new main-page error shows it again.
        binding.llNodata.setOnClickListener(v -> {
            binding.llNodata.setVisibility(View.GONE);
            binding.webView.reload();
        });
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                binding.progressBar.setProgress(progress);
                // The bar is shown while loading and hidden at 100; a progress of 40 shows it at
                // 40%.
                binding.progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Checks the title extra captured in onCreate, not the current text, so a page
                // title replaces the bar text only when no title was passed in.
                if (TextUtils.isEmpty(title)) {
                    binding.includeTitleBar.tvTitle.setText(pageTitle);
                }
            }
        });
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failed images, scripts or subframes are ignored; only a failed main page shows
                // the no-data panel.
                if (request.isForMainFrame()) {
                    binding.llNodata.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    @Override
    public void onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        binding.webView.destroy();
        super.onDestroy();
    }
}
