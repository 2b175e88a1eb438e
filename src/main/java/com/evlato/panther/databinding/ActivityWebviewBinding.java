/*
 * Wraps the web page screen's layout, rooted in a RelativeLayout, in a binding that exposes the
 * title bar, an empty-state container, a progress bar, a text view and a PumaWebView. bind
 * resolves these five ids in order, wraps the included title bar in its own binding, and throws on
 * the first absent one. The inflate methods only create the view tree before calling bind.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evlato.panther.R;
import com.evlato.panther.view.webview.PumaWebView;

public final class ActivityWebviewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final IncludeTitleBarBinding includeTitleBar;

    @NonNull
    public final LinearLayout llNodata;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView textView;

    /**
     * Typed as PumaWebView, so the view under web_view must be that class or a subclass for the
     * assignment in bind to succeed.
     */
    @NonNull
    public final PumaWebView webView;

    public ActivityWebviewBinding(@NonNull RelativeLayout rootView,
            @NonNull IncludeTitleBarBinding includeTitleBar, @NonNull LinearLayout llNodata,
            @NonNull ProgressBar progressBar, @NonNull TextView textView,
            @NonNull PumaWebView webView) {
        this.rootView = rootView;
        this.includeTitleBar = includeTitleBar;
        this.llNodata = llNodata;
        this.progressBar = progressBar;
        this.textView = textView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_webview, parent, false);
        // A true flag with a null parent fails here, so callers who want the root attached must
        // pass a container.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebviewBinding bind(@NonNull View rootView) {
        // Tracks the lookup in progress, so the throw below can name the first view that was not
        // found.
        String missingId;
        missingId: {
            missingId = "includeTitleBar";
            View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
            if (includeTitleBar == null) {
                break missingId;
            }
            IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

            missingId = "llNodata";
            LinearLayout llNodata = rootView.findViewById(R.id.ll_nodata);
            if (llNodata == null) {
                break missingId;
            }

            missingId = "progressBar";
            ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
            if (progressBar == null) {
                break missingId;
            }

            missingId = "textView";
            TextView textView = rootView.findViewById(R.id.text_view);
            if (textView == null) {
                break missingId;
            }

            missingId = "webView";
            PumaWebView webView = rootView.findViewById(R.id.web_view);
            if (webView == null) {
                break missingId;
            }

            // The cast requires a RelativeLayout root, unlike the other screens here, whose roots
            // are ConstraintLayout.
            return new ActivityWebviewBinding((RelativeLayout) rootView, binding_includeTitleBar,
                    llNodata, progressBar, textView, webView);
        }
        // Example: a layout that lacks ll_nodata stops after the title bar step and throws, naming
        // llNodata.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
