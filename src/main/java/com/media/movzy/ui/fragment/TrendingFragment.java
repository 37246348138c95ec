/*
 * Shows up to ten trending search terms from the discovery endpoint, with a progress view while
 * loading and a retry button after a failed request. onActivityCreated sets up the list and a
 * country broadcast receiver and then calls fetchTrending; each country broadcast and each retry
 * click calls fetchTrending again. fetchTrending stores the cached or device country in the static
 * countryCode, which reportCountry later sends, and showTrending refills trendingList in place
 * before notifying the adapter. Tapping the search area opens the search results screen.
 */
package com.media.movzy.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.media.movzy.R;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.CountryInfoResponse;
import com.media.movzy.data.bean.DiscoveryResponse;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.mvc.fragment.BaseInitialFragment;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.PlayerService2;
import com.media.movzy.ui.activity.SearchResultActivity2;
import com.media.movzy.ui.adapter.TrendingSearchAdapter;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TrendingFragment extends BaseInitialFragment {


    /**
     * Returned by ButterKnife.bind in onCreateView.
     */
    Unbinder unbinder;
    @BindView(R.id.ikgr)
    RecyclerView rcyv;
    @BindView(R.id.ifnl)
    View ly_search;
    @BindView(R.id.ibun)
    TextView tv_s_title;
    @BindView(R.id.iivj)
    TextView tv_search_text;

    @BindView(R.id.ikhv)
    TextView tv_hot;

    private TrendingSearchAdapter adapter;
    /**
     * Passed to the adapter in initViews and refilled in place by showTrending.
     */
    private List<DiscoveryResponse.TrendingSearchBean> trendingList;

    @BindView(R.id.ifpk)
    View ly_progress;
    @BindView(R.id.igob)
    Button btnRetry;
    /**
     * Registered on the host activity in initViews and unregistered in onDestroy.
     */
    private CountryReceiver countryReceiver;
    /**
     * Static, so it is shared by all instances; fetchTrending writes it and reportCountry reads
     * it.
     */
    public static String countryCode="";


    /**
     * Stores param under the "param" argument key.
     */
    public static TrendingFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString("param", param);
        TrendingFragment fragment = new TrendingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.a5skip_credential, container, false);
        // Binds the @BindView fields and the @OnClick retry handler to the inflated layout.
        unbinder= ButterKnife.bind(this, itemView);
        return itemView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views and adapter must exist before fetchTrending, since its callback calls
        // showTrending.
        initViews();
        fetchTrending();
    }

    @Override
    public void loadData() {
        tv_s_title.setText(LocalizedStrings.getInstance().getString(179));
        tv_hot.setText(LocalizedStrings.getInstance().getString(330));
        tv_search_text.setText(LocalizedStrings.getInstance().getString(651));
    }

    private void initViews() {
        trendingList = new ArrayList<>();
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        // Keeps up to 300 off-screen item views cached and gives the list its own recycled view
        // pool.
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        rcyv.setLayoutManager(manager);
        adapter = new TrendingSearchAdapter(activity,trendingList);
        rcyv.setAdapter(adapter);

        // Registered on the host activity here, replacing any earlier one, and removed in
        // onDestroy. Each country broadcast starts a new fetch.
        if (countryReceiver != null) {
            getActivity().unregisterReceiver(countryReceiver);
        }
        countryReceiver = new CountryReceiver();
        IntentFilter filter = new IntentFilter(PlayerService2.countryAction);
        getActivity().registerReceiver(countryReceiver,filter);



        ly_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen opens with localized string 179 as its search text and source
                // 4.
                String searchStr= LocalizedStrings.getInstance().getString(179);

                Intent intent = new Intent(getActivity(), SearchResultActivity2.class);
                intent.putExtra(SearchResultActivity2.EXTRA_SEARCH_STRING, searchStr);
                intent.putExtra("source", 4);
                getActivity().startActivity(intent);
                StatsReporter.reportSearch(1, "");
            }
        });
    }



    /**
     * Reports a page view to StatsReporter.
     */
    public void trackPageView() {
        StatsReporter.reportPageView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countryReceiver != null) {
            getActivity().unregisterReceiver(countryReceiver);
        }
    }

    private void fetchTrending() {
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        // The cached country info is JSON stored under "RADIO_COUNTRY_INFO", with an empty string
        // as the default.
        String countryJson = (String) CacheUtils.getCache(getActivity(), "RADIO_COUNTRY_INFO", "");

        CountryInfoResponse.RadioCountryBean1 countryInfo = JsonUtils.fromJson(countryJson, CountryInfoResponse.RadioCountryBean1.class);
        // The country name goes into MainActivity's toolbar title; SearchActivity3 hosts this
        // fragment too and has no such title.
        if (null != countryInfo) {
            countryCode = countryInfo.country_code;
            if (getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).toolbar_title.setText(countryInfo.country_name);
        }else {
            // Used when there is no cached country info or it does not parse.
            countryCode = DeviceUtils.getConfigCountryCode(ViewUtils.getAppContext());
        }

        DataSource.getDiscovery(new ICallback<DiscoveryResponse>() {
            @Override
            public void onResponse(Call<DiscoveryResponse> call, Response<DiscoveryResponse> response) {
                super.onResponse(call, response);
                // Both an HTTP success and a body status of 200 are needed; every other outcome
                // hides the progress view and shows the retry button.
                if (response.isSuccessful()) {
                    DiscoveryResponse body = response.body();
                    if (body != null && body.status == 200) {
                        ly_progress.setVisibility(View.GONE);
                        showTrending(body);
                    } else {
                        ly_progress.setVisibility(View.GONE);
                        //显示重试按钮
                        if (btnRetry != null)
                        btnRetry.setVisibility(View.VISIBLE);
                    }
                } else {
                    ly_progress.setVisibility(View.GONE);
                    //显示重试按钮
                    if (btnRetry != null)
                        btnRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<DiscoveryResponse> call, Throwable e) {
                super.onFailure(call, e);
                ly_progress.setVisibility(View.GONE);
                //显示重试按钮
                if (btnRetry != null)
                    btnRetry.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Keeps the first ten trending entries, or all of them when there are fewer; a null list or
     * one with fewer than three entries leaves the list empty. For example 15 entries keep 10, 7
     * keep 7 and 2 keep none.
     */
    private void showTrending(DiscoveryResponse response) {
        trendingList.clear();
        if (response != null) {
            List<DiscoveryResponse.TrendingSearchBean> searchBeans = response.getTrending_search();
            if (searchBeans != null && searchBeans.size() >= 3) {
                if (searchBeans.size() >= 10) {
                    for (int i = 0; i < 10; i++) {
                        DiscoveryResponse.TrendingSearchBean searchBean = searchBeans.get(i);
                        trendingList.add(searchBean);
                    }
                } else {
                    for (int i = 0; i < searchBeans.size(); i++) {
                        DiscoveryResponse.TrendingSearchBean searchBean = searchBeans.get(i);
                        trendingList.add(searchBean);
                    }
                }
            }
        }

        // Called on every path, so an empty result also clears the rows on screen.
        adapter.notifyDataSetChanged();

    }

    /**
     * Bound to btnRetry; repeats the whole fetch, including the country lookup.
     */
    @OnClick(R.id.igob)
    public void retryClick(){
        fetchTrending();
    }

    /**
     * Sends whichever countryCode fetchTrending last stored.
     */
    public void reportCountry(){

        StatsReporter.reportCountry(countryCode);
    }

    /**
     * Reacts to the PlayerService2.countryAction broadcast by fetching again; the intent's
     * contents are not read.
     */
    public class CountryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            fetchTrending();
        }
    }
}
