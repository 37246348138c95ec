/*
 * Base for fragments that fetch data once and show it in a RecyclerView with a loading view and an
 * error view. Subclasses supply the adapter, the request and the result handlers, and the shared
 * callback field routes each result to them. The first request is sent from onActivityCreated.
 * Tapping the error view shows the loading state and sends the request again. Load-more is wired
 * to the adapter only when a subclass enables it, and the three text views are filled from
 * LocalizedStrings by numeric key.
 */
package com.media.movzy.ui.fragment;

import com.media.movzy.base.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.media.movzy.R;
import com.media.movzy.util.LocalizedStrings;

public abstract class BaseListFragment<T> extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    Unbinder unbinder;
    @BindView(R.id.ilky)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.iebi)
    RecyclerView recyclerView;
    @BindView(R.id.iesb)
    View loading;
    @BindView(R.id.inyv)
    View error;
    @BindView(R.id.ifee)
    TextView tv_create_n;
    @BindView(R.id.ibpa)
    TextView tv_delete;
    @BindView(R.id.ihhx)
    TextView tv_addto;
    /**
     * Kept so initViews can attach the load-more listener to the same adapter it installs on the
     * list.
     */
    private BaseQuickAdapter adapter;
    /**
     * Receives the result of a data request.
     */
    interface DataCallback<T> {

        /**
         * @param data Requested data.
         */
        void onSuccess(T data);

        /**
         * @param msg Error message
         */
        void onError(String msg);
    }

    /**
     * When set, receive data from {@link #requestWriteStorage(DataCallback)} method.
     */
    protected DataCallback callback = new DataCallback<T>() {
        @Override
        public void onSuccess(T data) {
            // Content is shown before onDataLoaded runs, so subclasses fill the adapter while the
            // list is already visible.
            showContent();
            BaseListFragment.this.onDataLoaded(data);
        }

        @Override
        public void onError(String msg) {
            // updateVisibility decides from the adapter's item count. An empty list shows the
            // error view; otherwise items already loaded stay visible, so a failed later page does
            // not hide them.
            BaseListFragment.this.updateVisibility();
            BaseListFragment.this.onLoadFailed(msg);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view fields so they read null after the view is gone. This is why the
        // show and update methods check each view for null.
        unbinder.unbind();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);//当视图创建时调用
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.r17betrayed_width;
    }

    protected void initViews(View rootView) {
        showLoading();//开始请求数据的时候显示视图
        mSwipeLayout.setEnabled(false);//默认刷新控件不可用
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();//点击error的时候显示视图
                requestWriteStorage(callback);//请求失败后重新请求
            }
        });
        // createAdapter may return null; the list is then left without an adapter and the
        // load-more hookup below is skipped.
        adapter = createAdapter();
        recyclerView.setLayoutManager(createLayoutManager());//设置布局管理器
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);//保持固定的大小,这样会提高RecyclerView的性能
        // This fragment is passed as the listener, so a subclass that enables load-more gets its
        // onLoadMoreRequested called by the adapter.
        if (adapter != null && isLoadMoreEnabled()) {
            adapter.setOnLoadMoreListener(this,recyclerView);
        }
        tv_create_n.setText(LocalizedStrings.getInstance().getString(35));
        tv_delete.setText(LocalizedStrings.getInstance().getString(661));
        tv_addto.setText(LocalizedStrings.getInstance().getString(308));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sends the first request once the activity exists. Subclasses that override this and call
        // super first have that request sent before their own setup runs.
        requestWriteStorage(callback);
    }


    /**
     * Show content
     */
    protected void showContent() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    /**
     * Show loading
     */
    protected void showLoading() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    /**
     * Update views visibility
     */
    protected void updateVisibility() {
        // Example: with zero items the list is hidden and the error view shown; with five items
        // the list is shown and the error view hidden. With no adapter set, the list is shown and
        // the error view hidden.
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (recyclerView != null && recyclerView.getAdapter() != null &&
                recyclerView.getAdapter().getItemCount() <= 0) {
            recyclerView.setVisibility(View.GONE);
        } else if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (error != null) {
            if (recyclerView != null && recyclerView.getAdapter() != null &&
                    recyclerView.getAdapter().getItemCount() <= 0) {
                error.setVisibility(View.VISIBLE);
            } else {
                error.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求数据的方法,必须使用此方法来请求
     *
     * @param callback Receives the result of the request.
     */
    protected abstract void requestWriteStorage(DataCallback callback);

    /**
     * @param data The loaded data.
     */
    protected abstract void onDataLoaded(T data);

    /**
     * 当请求失败时调用
     */
    protected abstract void onLoadFailed(String msg);


    /**
     * Need load more data if this returns true.
     * Default is false;
     */
    protected boolean isLoadMoreEnabled() {
        // Load-more is off by default. initViews reads this once per created view.
        return false;
    }

    /**
     * Create  adapter to show data in the recycler view.
     */
    protected abstract BaseQuickAdapter createAdapter();

    /**
     * Create layout manager to manager the recycler view.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Vertical list by default; subclasses may return another manager, such as a grid.
        return new LinearLayoutManager(getContext());
    }

}
