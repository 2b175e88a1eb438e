/*
 * Both settings are applied in the only constructor, the one layout inflation calls, so every
 * instance inflated from XML has them.
 */
package com.evlato.panther.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The app's WebView for its H5 pages: JavaScript and DOM storage on. */
public class PumaWebView extends WebView {
    public PumaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
