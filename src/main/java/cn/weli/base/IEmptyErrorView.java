/*
 * BaseListFragment shows the root view as its adapter's empty view, calls showEmpty or hide after
 * each load, and reloads page 1 on a click.
 */
package cn.weli.base;

import android.view.View;

/** The view a list shows when it has no rows. */
public interface IEmptyErrorView {
    View getRootView();

    void showEmpty();

    void hide();

    void setOnClickListener(OnEmptyClickListener listener);

    interface OnEmptyClickListener {
        void onClickRefresh();
    }
}
