/*
 * Base dialog that keeps a gravity and a size in fields and applies them to the window after each
 * setContentView overload. It also skips show, dismiss and toasts when SystemUtil.isLiving reports
 * that the context is no longer living. The constructor sets the size to 80% of screen width by
 * wrap-content height. setGravity and setSize only store their values, so they must be called
 * before setContentView for the window to pick them up.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.weli.common.SystemUtil;
import cn.weli.common.toast.ToastUtils;

import com.evlato.panther.MyApplication;
import com.evlato.panther.R;

/**
 * 基类弹窗
 */
public abstract class BaseDialog extends Dialog {
    public Context context;
    public int gravity = Gravity.CENTER; // 默认居中
    public int width = 0;                // 特殊制定宽度
    public int height = 0;               // 特殊指定高度

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Runs during construction, so by the time a subclass constructor body runs, width and
        // height already hold the default size rather than 0.
        applyDefaultSize();
    }

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.dialog_common_style);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        applyWindowParams();
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        applyWindowParams();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyWindowParams();
    }

    @Override
    public void show() {
        if (!SystemUtil.isLiving(context)) {
            return;
        }
        super.show();
    }

    /**
     * 添加窗体属性
     */
    public void applyWindowParams() {
        Window window = getWindow();
        if (null == window) {
            return;
        }
        window.setGravity(gravity);
        // setLayout accepts pixel sizes or LayoutParams constants, which is why height can hold
        // WRAP_CONTENT as applyDefaultSize leaves it.
        window.setLayout(width, height);
    }

    /**
     * 应用默认大小
     */
    public final void applyDefaultSize() {
        // The cast truncates the float product: a 1080 px screen gives 864, and a 1081 px screen
        // gives 864.8, which becomes 864.
        width = (int) (MyApplication.getInstance().getScreenWidth() * 0.8f);
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void dismiss() {
        // Checking isShowing turns a second dismiss call on an already hidden dialog into a no-op.
        if (SystemUtil.isLiving(context) && isShowing()) {
            super.dismiss();
        }
    }

    /**
     * 显示吐司
     */
    public void showToast(String message) {
        if (!SystemUtil.isLiving(context)) {
            return;
        }
        ToastUtils.Toast(context, message);
    }

    /**
     * 设置弹窗停靠的位置
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * 设置宽高
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
