/*
 * Shows a list of discovery entries fetched from DataSource and sends taps on them to tag or
 * playlist screens. onCreate sets the title and calls initViews, which shows the loading state,
 * wires the adapter and starts the request; the callback then calls onDiscoveryLoaded or
 * onLoadFailed. Three helpers switch among the loading, list and error views, and updateVisibility
 * chooses between the list and the error view from how many items the adapter holds. Tapping the
 * error view shows loading again and repeats the request.
 */
package com.media.movzy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.DiscoveryResponse;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.ui.adapter.DiscoveryAdapter;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DiscoveryActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * DiscoveryActivity_ViewBinding fills these views and sets each back to null in unbind, which
     * is why the visibility helpers check every one for null before use.
     */
    @BindView(R.id.ikfb)
    TextView tvTitle;

    @BindView(R.id.iprf)
    ImageView ivBack;

    @BindView(R.id.iebi)
    RecyclerView listView;

    @BindView(R.id.iesb)
    View loading;

    @BindView(R.id.inyv)
    View error;

    /**
     * Created in initViews with an empty list; onDiscoveryLoaded appends the response entries to
     * it.
     */
    private DiscoveryAdapter adapter;

    @Override
    protected void setViewText() {

    }

    /**
     * Only the back image is routed here, and a tap on it closes the screen.
     */
    @OnClick({R.id.iprf})
    public void onClicksListener(View v){
        if (v.getId() == R.id.iprf){
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The bound view fields are used only after super.onCreate returns, so they must be bound
        // by then.
        super.onCreate(savedInstanceState);
        tvTitle.setText(LocalizedStrings.getInstance().getString(656));
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.y8attributed_credential;
    }


    @Override
    protected String pageName() {
        return null;
    }

    protected void initViews() {
        showLoading();

        // This is the retry path: a tap on the error view hides it, shows the spinner and sends
        // the same request again.
        error.setOnClickListener(v -> {
            showLoading();
            loadDiscovery();
        });

        adapter = new DiscoveryAdapter(this, new ArrayList<>());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);

        loadDiscovery();
    }

    private void loadDiscovery() {
        DataSource.getDiscovery(new ICallback<DiscoveryResponse>() {
            @Override
            public void onResponse(Call<DiscoveryResponse> call, Response<DiscoveryResponse> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    DiscoveryResponse data = response.body();
                    if (data.status == 200) {
                        onDiscoveryLoaded(data);
                    } else {
                        onLoadFailed(response.message());
                    }
                } else {
                    onLoadFailed(response.message());
                }
            }

            @Override
            public void onFailure(Call<DiscoveryResponse> call, Throwable t) {
                super.onFailure(call, t);
                onLoadFailed(t.getLocalizedMessage());
            }

        });


    }

    /**
     * The list is shown first and the entries are appended after; a null or empty entry list
     * leaves the adapter unchanged, so the list is shown with no rows.
     */
    private void onDiscoveryLoaded(DiscoveryResponse data) {
        showContent();
        if (null != data && null != data.data && data.data.size() > 0) {
            adapter.addData(data.data);
        }
    }

    /**
     * The failure display depends only on updateVisibility, which picks the list or the error view
     * from the adapter's item count; the message argument is not read.
     */
    private void onLoadFailed(String s){

        updateVisibility();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object clickedItem = adapter.getItem(position);
        if (clickedItem instanceof DiscoveryResponse.DataBean){
            StatsReporter.reportDiscoveryClick("2", position + "",  ((DiscoveryResponse.DataBean) clickedItem).tag_name + "");
            ActivityLauncher.openTagDetail(this,((DiscoveryResponse.DataBean) clickedItem).tag_name,((DiscoveryResponse.DataBean) clickedItem).tag_id);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object clickedItem = adapter.getItem(position);
        if (clickedItem instanceof DiscoveryResponse.DataBean) {
            StatsReporter.reportDiscoveryClick("1", position + "",  ((DiscoveryResponse.DataBean) clickedItem).tag_name + "");
            switch (view.getId()) {
                case R.id.iblv: {
                    ActivityLauncher.openDetailPageWithCover(this, ((DiscoveryResponse.DataBean) clickedItem).playlists.get(0).playlist_name, ((DiscoveryResponse.DataBean) clickedItem).playlists.get(0).playlist_id+"",0, ((DiscoveryResponse.DataBean) clickedItem).playlists.get(0).playlist_cover,-1);
                    break;
                }
                case R.id.ibng: {
                    ActivityLauncher.openDetailPageWithCover(this, ((DiscoveryResponse.DataBean) clickedItem).playlists.get(1).playlist_name, ((DiscoveryResponse.DataBean) clickedItem).playlists.get(1).playlist_id+"",0, ((DiscoveryResponse.DataBean) clickedItem).playlists.get(1).playlist_cover,-1);
                    break;
                }
                case R.id.iblr: {
                    ActivityLauncher.openDetailPageWithCover(this, ((DiscoveryResponse.DataBean) clickedItem).playlists.get(2).playlist_name, ((DiscoveryResponse.DataBean) clickedItem).playlists.get(2).playlist_id+"",0, ((DiscoveryResponse.DataBean) clickedItem).playlists.get(2).playlist_cover,-1);
                    break;
                }
            }
        }
    }

    /**
     * Builds a one-song playlist from a trending entry, using its title for three of the Song's
     * text fields and its yid as the last argument, then prepares the playlist and hands it to the
     * player launcher.
     */
    private void openTrendingSearch(DiscoveryResponse.TrendingSearchBean data) {
        Song info = new Song(data.title, data.title, "", data.title, data.yid);
        PlayList list = new PlayList(info);
        list.prepare();
        ActivityLauncher.playPlaylist(DiscoveryActivity.this, list , 10, 0,1,null);
    }

    protected void showContent() {
        if (null != loading) {
            loading.setVisibility(View.GONE);
        }
        if (null != listView) {
            listView.setVisibility(View.VISIBLE);
        }
        if (null != error) {
            error.setVisibility(View.GONE);
        }
    }

    protected void showLoading() {
        if (null != loading) {
            loading.setVisibility(View.VISIBLE);
        }
        if (null != listView) {
            listView.setVisibility(View.GONE);
        }
        if (null != error) {
            error.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the loading state after a failure. For example, with 0 items the list is hidden and the
     * error view shown, and with 5 items from an earlier load the list stays visible and the error
     * view hidden. If the list has no adapter, the list is shown and the error view hidden.
     */
    protected void updateVisibility() {
        if (null != loading) {
            loading.setVisibility(View.GONE);
        }
        if (null != listView) {
            if (null != listView.getAdapter() && listView.getAdapter().getItemCount() <= 0) {
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }
        }
        if (null != error) {
            if (null != listView && null != listView.getAdapter()) {
                if (listView.getAdapter().getItemCount() <= 0) {
                    error.setVisibility(View.VISIBLE);
                } else {
                    error.setVisibility(View.GONE);
                }
            } else {
                error.setVisibility(View.GONE);
            }
        }
    }
}
