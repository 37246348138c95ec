/*
 * Shows a list of radio stations with pull-to-refresh and paging. The intent picks the mode:
 * dataType 1 shows the locally stored listening history in one go, while any other value pages
 * stations from the server, 20 at a time, for the playlist id and a country code. page is shared
 * state: refresh and retry reset it to 1, load-more increments it, and loadData reads it to decide
 * whether to clear the list first. Both paths end by closing the refresh and load-more indicators,
 * and a failed fetch shows the retry button.
 */
package com.media.movzy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.data.bean.CountryInfoResponse;
import com.media.movzy.data.bean.RadioMoreResponse;
import com.media.movzy.data.bean.RadioStation;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.ui.adapter.RadioAdapter3;
import com.media.movzy.ui.fragment.RadioHomeFragment;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.RadioHistoryUtils;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RadioListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Page number from the launching intent; it is used only as a stats value and the adapter tag,
     * and is separate from the request page below.
     */
    public int startPage;
    @BindView(R.id.ikgr)
    RecyclerView rcyv;
    @BindView(R.id.igob)
    Button btnRetry;
    @BindView(R.id.iibl)
    TextView tv_title;
    @BindView(R.id.ifva)
    View iv_back;
    @BindView(R.id.ifqs)
    SmartRefreshLayout smartRefreshLayout;
    private RadioAdapter3 adapter;
    /**
     * Handed to the adapter once in initViews; later loads change this list in place and notify,
     * so it has to stay the same object.
     */
    private List<RadioStation> items = new ArrayList<>();
    /**
     * 1-based page number of the next server request.
     */
    private int page = 1;
    private int dataType;
    private String title;
    private String dataId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );
        dataType = getIntent().getIntExtra("mordataType",0);
        title = getIntent().getStringExtra("mordataTitle");
        dataId = getIntent().getStringExtra("mordataId");
        startPage = getIntent().getIntExtra("morPage",0);
        initViews();
        loadData();
        StatsReporter.logRadioListShow(startPage, title, RadioHomeFragment.source);
    }

    private void loadData() {
        showProgressDialog(0);
        btnRetry.setVisibility (View.GONE);
        // History mode loads the whole list at once, so load-more is closed with no-more-data set.
        if (dataType == 1) {
            items.clear();
            List<RadioStation> history = RadioHistoryUtils.loadHistory();
            items.addAll(history);
            adapter.notifyDataSetChanged();
            dismissProgressDialog();
            finishRefresh();
            finishLoading(false);
        } else {
            // Only the first page clears the list and later pages append; for example page 3 adds
            // stations 41 to 60 after the 40 already shown.
            if (page == 1) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
            // Takes the country code from the cached country info when it parses, and otherwise
            // from the device-configured code.
            CountryInfoResponse.RadioCountryBean1 countryBean = JsonUtils.fromJson(((String) CacheUtils.getCache(this, "RADIO_COUNTRY_INFO", "")), CountryInfoResponse.RadioCountryBean1.class);
            String countryCode = countryBean != null ? countryBean.country_code : DeviceUtils.getConfigCountryCode(ViewUtils.getAppContext());

            MovzyApi.getRadioPlaylist(page, 20, "", dataId, countryCode, new ApiCallback3() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    dismissProgressDialog ();
                    RadioMoreResponse radioResponse = JsonUtils.fromJson(response, RadioMoreResponse.class);
                    // A body without a radiolist is handled like a failure, so the retry button
                    // appears.
                    if (radioResponse == null || radioResponse.data == null || radioResponse.data.radiolist == null) {
                        onFailed(statusCode, response);
                        return;
                    }
                    items.addAll(radioResponse.data.radiolist);
                    adapter.notifyDataSetChanged();
                    finishRefresh();
                    // Success passes true whatever the page size, so no-more-data is set only by
                    // history mode or a failure.
                    finishLoading(true);
                }

                @Override
                public void onFailed(int statusCode, String response) {
                    dismissProgressDialog ();
                    // Null-checked, as the smartRefreshLayout helpers below are.
                    if (btnRetry != null) {
                        btnRetry.setVisibility(View.VISIBLE);
                    }
                    finishRefresh();
                    finishLoading(false);
                }
            });
        }

    }

    private void initViews() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        // Not focusable, so the list does not take focus when the screen opens.
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);

        // Keeps up to 300 off-screen item views cached, trading memory for fewer rebinds.
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool () );
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcyv.setLayoutManager(layoutManager);
        adapter = new RadioAdapter3(this);
        adapter.setItems(items);
        // The tag is the start page as a string, for example "2".
        adapter.setTag("" + startPage);
        rcyv.setAdapter(adapter);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back tap is logged with action code 2 before the activity finishes.
                StatsReporter.logRadioListClick(startPage, RadioHomeFragment.source , title, 2, "");
                finish ();
            }
        });
        tv_title.setText(title);
    }

    @OnClick(R.id.igob)
    public void retryClick() {
        // Retry starts again from the first page, which clears the list in network mode.
        page=1;
        loadData();
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.d24state_left;
    }

    @Override
    protected String pageName() {
        return null;
    }

    private void finishLoading(boolean hasMore) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            // No-more-data is set here and never cleared anywhere in this class, refresh included.
            if (hasMore == false) {
                smartRefreshLayout.setNoMoreData(true);
            }
        }
    }

    private void finishRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request, for example from 2 to 3, and a failure does not
        // step it back.
        page++;
        loadData();
    }
}
