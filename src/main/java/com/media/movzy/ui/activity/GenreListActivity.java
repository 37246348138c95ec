/*
 * Shows a three-column grid of radio genre entries for a type and title passed in the Intent.
 * onCreate reads the extras, builds the views and adapter, starts the request and reports a page
 * view. loadData picks a country code, calls MovzyApi with the type minus one and appends the
 * parsed entries to dataList, which the adapter was given. A failure reveals a retry button that
 * runs loadData again.
 */
package com.media.movzy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.data.bean.CategoryItem;
import com.media.movzy.data.bean.CategoryResponse;
import com.media.movzy.data.bean.CountryInfoResponse;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.ui.adapter.GenreListAdapter;
import com.media.movzy.ui.fragment.CategoryFragment;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.ViewUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class GenreListActivity extends BaseActivity {

    @BindView(R.id.ikgr)
    RecyclerView rcyv;

    @BindView(R.id.igob)
    Button btnRetry;

    @BindView(R.id.iibl)
    TextView tv_title;

    @BindView(R.id.ifva)
    View iv_back;

    private GenreListAdapter adapter;

    /**
     * Handed to the adapter in setupViews and grown by each successful load; it is never cleared,
     * so each success adds to the rows already there.
     */
    private List<CategoryItem> dataList = new ArrayList<>();
    /**
     * Read from the "mordataType" extra, or 0 when it is missing; loadData sends it minus one, so
     * 3 becomes 2 and a missing extra becomes -1.
     */
    private int dataType;
    private String dataTitle;
    private int page;

    @Override
    protected void setViewText() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataType = getIntent().getIntExtra("mordataType", 0);
        dataTitle = getIntent().getStringExtra("mordataTitle");
        page = getIntent().getIntExtra("morPage",0);
        // setupViews has to run before loadData, because the success callback uses the adapter
        // that setupViews creates.
        setupViews();
        loadData();
        StatsReporter.reportMorePageShow(page,dataTitle, CategoryFragment.source);
    }

    private void loadData() {
        // Each attempt shows the progress dialog and hides the retry button; both callbacks
        // dismiss the dialog.
        showProgressDialog(0);
        btnRetry.setVisibility(View.GONE);
        // The cache entry RADIO_COUNTRY_INFO is parsed as JSON into a RadioCountryBean1.
        String country = (String) CacheUtils.getCache(this, "RADIO_COUNTRY_INFO", "");
        CountryInfoResponse.RadioCountryBean1 radioCountryBean = JsonUtils.fromJson(country, CountryInfoResponse.RadioCountryBean1.class);
        // Prefer the cached radio country, else fall back to the device's country
        String countryCode;
        if (radioCountryBean!=null){
            countryCode = radioCountryBean.country_code;
        }else {
            countryCode = DeviceUtils.getConfigCountryCode(ViewUtils.getAppContext());
        }
        MovzyApi.getRadioGenresTopic(dataType-1, countryCode, new ApiCallback3() {
            @Override
            public void onSuccess(int status, String response) {
                // A body that fails to parse or has no data list ends the load with no message:
                // the dialog is gone, retry stays hidden and the grid keeps its rows.
                dismissProgressDialog();
                CategoryResponse categoryResponse = JsonUtils.fromJson(response, CategoryResponse.class);
                if (categoryResponse == null || categoryResponse.data == null) {
                    return;
                }
                dataList.addAll(categoryResponse.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int status, String error) {
                dismissProgressDialog();
                // The retry button is checked for null because unbind sets it to null.
                if (btnRetry != null) {
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.d24state_left;
    }

    @Override
    protected String pageName() {
        return null;
    }

    private void setupViews() {
        rcyv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new GenreListAdapter(this);
        adapter.setGenres(dataList);
        adapter.setTitle(dataTitle);
        adapter.setPage(page);
        rcyv.setAdapter(adapter);

        // Back reports a click with code 2, along with the page, source and title, before closing
        // the screen.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsReporter.reportMorePageClick(page,CategoryFragment.source,dataTitle,2,"");
                finish();
            }
        });


        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        tv_title.setText(dataTitle);
    }
}
