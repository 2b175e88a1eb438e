/*
 * Shows the user's messages as a paged list on top of a generic list fragment, which calls the
 * hooks here for its adapter, empty view and row spacing. Once the view exists, startLoadData
 * begins loading. Each page request goes through loadData. Its callback hands the page contents
 * and the has_next flag back to onDataSuccess, or shows a toast on failure.
 */
package com.evlato.panther.message;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.message.api.MessageApi;

import cn.weli.base.IEmptyErrorView;
import cn.weli.base.R;
import cn.weli.base.fragment.BaseFragment;
import cn.weli.base.fragment.BaseListFragment;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.evlato.panther.bean.BaseListResultBean;
import com.evlato.panther.bean.MessageBean;
import com.evlato.panther.message.adapter.MessageCenterAdapter;
import com.evlato.panther.view.StatusView;

public class MessageCenterFragment extends BaseListFragment<MessageBean, BaseViewHolder> {

    public static BaseFragment newInstance() {
        return new MessageCenterFragment();
    }

    @Override
    public BaseQuickAdapter<MessageBean, BaseViewHolder> getAdapter() {
        return new MessageCenterAdapter(mContext);
    }

    @Override
    public IEmptyErrorView getEmptyView() {
        return StatusView.create(mContext);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // A transparent divider of 15 dp acts as plain spacing between rows rather than a visible
        // line.
        RecyclerViewDivider.Builder builder = RecyclerViewDivider.with(mContext);
        builder.size(getResources().getDimensionPixelSize(R.dimen.dimen_15_dp));
        builder.color(Color.TRANSPARENT);
        return builder.build();
    }

    @Override
    public void loadData(final boolean isRefresh, int nextPage, boolean first) {
        // nextPage comes from the base list fragment. isRefresh is passed through unchanged to
        // onDataSuccess together with the page contents and result.has_next.
        MessageApi.fetchMessages(nextPage, 0, new ApiCallbackAdapter<BaseListResultBean<MessageBean>>() {
            @Override
            public void onNext(BaseListResultBean<MessageBean> result) {
                super.onNext(result);
                onDataSuccess(result.content, isRefresh, result.has_next);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // An error that is null or has an empty message falls back to the generic network
                // error text.
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    showToast(e.getMessage());
                } else {
                    showToast(R.string.default_net_error);
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading is triggered only after super.onViewCreated has run.
        startLoadData();
    }
}
