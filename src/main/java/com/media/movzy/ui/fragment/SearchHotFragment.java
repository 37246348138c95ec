/*
 * Shows trending search keywords as tags and passes a tapped keyword on to an outside listener.
 * onActivityCreated starts loadHotWords, whose callback builds a HotWordAdapter from the response
 * data, registers this fragment as its tag-click listener and attaches it to the tag layout. A tag
 * click reports stats events, then forwards the keyword to the listener set through
 * setOnTagClickListener. A failed or unsuccessful request shows its message as a toast.
 */
package com.media.movzy.ui.fragment;

import com.media.movzy.base.BaseFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.HotWordBean;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.ui.adapter.HotWordAdapter;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ToastUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 搜索框页面
 */
public class SearchHotFragment extends BaseFragment implements HotWordAdapter.OnTagClickListener {
    @BindView(R.id.ifpc)
    TagFlowLayout mTagsLayout;
    @BindView(R.id.ifkw)
    TextView mTvClear;
    @BindView(R.id.icgq)
    TextView tv_trend;
    @BindView(R.id.ieox)
    TextView tv_history;
    @BindView(R.id.iebi)
    RecyclerView mRecyclerview;
    @BindView(R.id.ibai)
    LinearLayout mLlHistory;
    /**
     * Receives forwarded tag clicks; it stays null until setOnTagClickListener is called.
     */
    private HotWordAdapter.OnTagClickListener listener;
    ArrayList<String> keywords;

    public static SearchHotFragment newInstance() {
        Bundle args = new Bundle();
        SearchHotFragment fragment = new SearchHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadHotWords();
    }

    private void loadHotWords() {
        DataSource.getHotword(new ICallback<HotWordBean>() {
            @Override
            public void onResponse(Call<HotWordBean> call, Response<HotWordBean> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    // Any exception while building the adapter, such as a null body, is printed
                    // and the tag layout stays as it was.
                    try {
                        HotWordBean hotWordResponse = response.body();
                        HotWordAdapter adapter = new HotWordAdapter(hotWordResponse.data, getContext());
                        adapter.setOnTagClickListener(SearchHotFragment.this);
                        mTagsLayout.setAdapter(adapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx response shows its HTTP reason message, and showError shows
                    // nothing when that message is empty.
                    String errMsg = response.message();
                    showError(errMsg);
                }
            }

            @Override
            public void onFailure(Call<HotWordBean> call, Throwable t) {
                super.onFailure(call, t);
                String errMsg = t.getLocalizedMessage();
                showError(errMsg);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.q10directed_cancel;
    }

    @Override
    protected void initView() {
        // The three labels come from LocalizedStrings by numeric key.
        tv_trend.setText(LocalizedStrings.getInstance().getString(359));
        tv_history.setText(LocalizedStrings.getInstance().getString(284));
        mTvClear.setText(LocalizedStrings.getInstance().getString(424));
    }

    public void setOnTagClickListener(HotWordAdapter.OnTagClickListener listener) {
        this.listener = listener;
    }

    private void showError(String errMsg) {
        // Skips the toast when the fragment has no context, as after detaching, or when the
        // message is empty or null.
        if (getContext() != null) {
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtils.showToast(getContext(), "" + errMsg);
            }
        }
    }

    @Override
    public void onTagClick(String keyword) {
        // If listener is null, the forward throws and the catch swallows it, so event "2" is
        // reported but event "4" is not.
        try {
            StatsReporter.reportEvent("2", "" + keyword);
            listener.onTagClick(keyword);
            StatsReporter.reportEventDetail("4", "", "");
        } catch (Exception e) {

        }

    }
}
