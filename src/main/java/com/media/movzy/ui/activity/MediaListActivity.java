package com.media.movzy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.data.bean.CastListResponse;
import com.media.movzy.data.bean.MovieFilterBean;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.ui.adapter.ArtistMovieAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One server list of movies (TYPE_MOVIE_LIST), TV series (TYPE_TV_LIST) or stars ("startype", the
 * list types the home's sections carry) as a 3-column grid, paged by scrolling to the end. The last
 * start argument tells where the list was opened from.
 */
public class MediaListActivity extends BaseActivity {

    public static final String TYPE_MOVIE_LIST = "movie";
    public static final String TYPE_TV_LIST = "tv";

    private final List<CastListResponse.DataBeanX.DataBean.Movies20Bean> items = new ArrayList<>();
    private ArtistMovieAdapter adapter;
    private String listId;
    private boolean tvList;
    private boolean starList;
    private boolean loading;
    private int page = 1;

    public static void start(Context context, String id, String name, String type, String source) {
        context.startActivity(new Intent(context, MediaListActivity.class).putExtra("list_id", id)
                .putExtra("title", name).putExtra("list_type", type).putExtra("source", source));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listId = getIntent().getStringExtra("list_id");
        tvList = TYPE_TV_LIST.equals(getIntent().getStringExtra("list_type"));
        starList = "startype".equals(getIntent().getStringExtra("list_type"));
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.ikzp)).setText(title);
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ArtistMovieAdapter(this, listId, title);
        grid.setAdapter(adapter);
        grid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) loadPage();
            }
        });
        ((FrameLayout) findViewById(R.id.iqeo)).addView(grid);
        loadPage();
    }

    /** Asks for the items after those shown; a page with no items ends the paging. */
    private void loadPage() {
        if (loading || page < 1) return;
        loading = true;
        ApiCallback3 callback = new ApiCallback3() {
            @Override
            public void onSuccess(int code, String body) {
                loading = false;
                // data is one object holding the page's list, as the home reads it for its rows.
                MovieFilterBean filterModel = JsonUtils.fromJson(body, MovieFilterBean.class);
                List<CastListResponse.DataBeanX.DataBean.Movies20Bean> list = filterModel == null || filterModel.getData() == null ? null
                        : starList ? filterModel.getData().getStars_info() : filterModel.getData().getTvshow_info();
                if (list == null || list.isEmpty()) {
                    page = 0;
                    return;
                }
                items.addAll(list);
                page++;
                adapter.setData(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {
                loading = false;
            }
        };
        // as the home's rows ask: pages count from 0 past the filter_no items already shown (none here)
        if (tvList) {
            MovzyApi.showTtlistMore(page - 1, 30, listId, 0, callback);
        } else if (starList) {
            MovzyApi.showStarListMore(page - 1, 30, listId, 0, callback);
        } else {
            MovzyApi.showMlistMore(page - 1, 30, listId, 0, callback);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_page_host;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
    }
}
