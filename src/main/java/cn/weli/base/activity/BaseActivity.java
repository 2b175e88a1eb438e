/*
 * Base screen that registers itself with ActivityManagerUtil from onCreate to onDestroy and makes
 * the status bar transparent with the layout extending beneath it. After each setContentView it
 * applies fitsSystemWindows() to the first child of the content frame. It also offers toasts that
 * skip empty text and a closeActivity that only finishes.
 */
package cn.weli.base.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import cn.weli.common.ActivityManagerUtil;
import cn.weli.common.toast.ToastUtils;

/**
 * Screens draw under a transparent status bar; the content keeps clear of it unless
 * fitsSystemWindows() returns false.
 */
public class BaseActivity extends AppCompatActivity {
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        ActivityManagerUtil.getInstance().add(this);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // These flags let content draw behind the status bar; a root with fitsSystemWindows true
        // then takes the top inset as padding.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyFitsSystemWindows();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyFitsSystemWindows();
    }

    private void applyFitsSystemWindows() {
        // android.R.id.content is the frame setContentView fills; getChildAt(0) is the new layout,
        // or null if the frame has no child.
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fitsSystemWindows());
        }
    }

    public boolean fitsSystemWindows() {
        return true;
    }

    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.Toast(this, message);
        }
    }

    /**
     * getString throws Resources.NotFoundException for an unknown id.
     */
    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    public void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the add in onCreate; appExit finishes whatever is still listed.
        ActivityManagerUtil.getInstance().remove(this);
        super.onDestroy();
    }
}
