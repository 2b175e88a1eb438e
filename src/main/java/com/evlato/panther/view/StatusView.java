/*
 * Wraps layout_empty_view as an IEmptyErrorView. The same root and text view show either the empty
 * text or the network-error text, hide sets the root gone, and a tap on the root calls the refresh
 * listener if one is set. Instances come from create, and setEmptyText affects only later
 * showEmpty calls.
 */
package com.evlato.panther.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.panther.R;
import com.evlato.panther.databinding.LayoutEmptyViewBinding;

import cn.weli.base.IEmptyErrorView;

/** A list's empty or error state (layout_empty_view); a tap on it asks to load again. */
public class StatusView implements IEmptyErrorView {
    private final LayoutEmptyViewBinding binding = new LayoutEmptyViewBinding();
    private final TextView textView;
    private String emptyText;
    private OnEmptyClickListener listener;

    private StatusView(Context context) {
        // Inflated without a parent, so the layout params of the XML root are not applied.
        binding.rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
        // The text view must stay the root's second child, or this lookup and cast break.
        textView = (TextView) binding.rootView.getChildAt(1);
        // The layout's own text is the default empty text.
        emptyText = textView.getText().toString();
        binding.rootView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickRefresh();
            }
        });
    }

    public static StatusView create(Context context) {
        return new StatusView(context);
    }

    @Override
    public View getRootView() {
        return binding.getRoot();
    }

    @Override
    public void showEmpty() {
        show(emptyText);
    }

    public void showErrorView() {
        show(textView.getContext().getString(R.string.net_error));
    }

    private void show(String text) {
        textView.setText(text);
        // Only the text differs; the same root is shown for both the empty and the error state.
        binding.rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        binding.rootView.setVisibility(View.GONE);
    }

    public void setEmptyText(String text) {
        emptyText = text;
    }

    @Override
    public void setOnClickListener(OnEmptyClickListener listener) {
        this.listener = listener;
    }
}
