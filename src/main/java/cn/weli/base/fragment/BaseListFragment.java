/*
 * Builds its own view: a RecyclerView with a vertical LinearLayoutManager, an optional decoration
 * and the subclass's adapter, inside a PullRefreshLayout that reports pull and load-more to this
 * class. Pull and startLoadData request page 1, and load-more requests mPage + 1. The subclass
 * loads that page and calls onDataSuccess, which resets or advances mPage, replaces or appends
 * rows, enables load-more from hasNext and toggles the empty view. mPage advances only when a
 * load-more result arrives, so a failed load leaves it unchanged.
 */
package cn.weli.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import cn.weli.base.IEmptyErrorView;
import cn.weli.common.pullrefresh.PullRefreshLayout;

/**
 * A paged list under pull refresh. Subclasses load page nextPage in loadData and hand the rows
 * to onDataSuccess.
 */
public abstract class BaseListFragment<T, VH extends BaseViewHolder> extends BaseFragment
        implements PullRefreshLayout.OnRefreshListener, PullRefreshLayout.OnLoadMoreListener {
    protected PullRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<T, VH> mAdapter;
    private IEmptyErrorView mEmptyView;
    /**
     * The last page shown, counted from 1 and reset by every refresh result.
     */
    private int mPage = 1;

    public abstract BaseQuickAdapter<T, VH> getAdapter();

    public abstract IEmptyErrorView getEmptyView();

    public abstract RecyclerView.ItemDecoration getItemDecoration();

    public abstract void loadData(boolean isRefresh, int nextPage, boolean first);

    @Override
    public int layoutId() {
        // 0 because onCreateView below builds the view in code.
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses mContext, which onAttach has already set by the time onCreateView runs.
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
        // getAdapter is called once; mAdapter is the instance the list keeps.
        mAdapter = getAdapter();
        mEmptyView = getEmptyView();
        if (mEmptyView != null) {
            // Hidden until the first result arrives, so the empty view doesn't show during the
            // first load.
            mEmptyView.hide();
            // A tap on the empty view reloads page 1 as a first load.
            mEmptyView.setOnClickListener(this::startLoadData);
            mAdapter.setEmptyView(mEmptyView.getRootView());
        }
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout = new PullRefreshLayout(mContext);
        mRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Load-more stays off until a result reports a next page.
        mRefreshLayout.setLoadMoreEnable(false);
        return mRefreshLayout;
    }

    /** First load of page 1. */
    public void startLoadData() {
        loadData(true, 1, true);
    }

    @Override
    public void onRefresh() {
        loadData(true, 1, false);
    }

    @Override
    public void onLoadMore() {
        // After pages 1 and 2 have arrived mPage is 2, so this asks for page 3.
        loadData(false, mPage + 1, false);
    }

    public void onDataSuccess(List<T> data, boolean isRefresh, boolean hasNext) {
        // Null before onCreateView, so a result that arrives earlier is dropped.
        if (mAdapter == null) {
            return;
        }
        // Both spinners are stopped, whichever kind of load this was.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (isRefresh) {
            mPage = 1;
            mAdapter.setList(data);
        } else if (data != null) {
            mPage++;
            mAdapter.addData(data);
        }
        mRefreshLayout.setLoadMoreEnable(hasNext);
        if (mEmptyView != null) {
            // Judged on the adapter's whole list after the change, so an empty refresh shows the
            // empty view while an empty page appended to earlier rows doesn't.
            if (mAdapter.getData().isEmpty()) {
                mEmptyView.showEmpty();
            } else {
                mEmptyView.hide();
            }
        }
    }
}
