/*
 * Shows an artist screen: a header with the artist name, a formatted title line and a cover image,
 * above a three-column grid of that artist's movies and TV shows. Callers open it through start,
 * which packs the id, title and cover URL into intent extras that onCreate reads back before
 * building views. initViews must run before loadCasts because the network callback fills the
 * adapter that initViews creates. The fetched response is flattened into one list, movies first
 * and TV shows after, and that list is what the grid displays.
 */
package com.media.movzy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.data.bean.CastListResponse;
import com.media.movzy.data.bean.CastResponse;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.ui.adapter.ArtistMovieAdapter;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ArtistMoviesActivity extends BaseActivity {

    /**
     * Filled from intent extras in onCreate; any of them is null if the launching intent lacks the
     * key.
     */
    private String artistId,title,coverUrl;
    @BindView(R.id.ifva)
    ImageView iv_back;
    @BindView(R.id.illz)
    ImageView iv_icon_play;
    @BindView(R.id.ikzp)
    TextView toolbar_title;
    @BindView(R.id.iroc)
    ImageView iv_item;
    @BindView(R.id.invv)
    TextView tv_name;
    @BindView(R.id.iibl)
    TextView tv_title;
    @BindView(R.id.ilyg)
    RecyclerView rl_rec;
    @BindView(R.id.ifpk)
    LinearLayout ly_progress;
    private ArtistMovieAdapter adapter;
    /**
     * Backing list reused across loads; it is cleared before each refill so a repeated callback
     * does not duplicate entries.
     */
    private List<CastListResponse.DataBeanX.DataBean.Movies20Bean> casts = new ArrayList<>();


    /**
     * The extra keys here must match the ones read in onCreate, spelling included, or those fields
     * come back null.
     */
    public static void start(Context context,String artistId, String title,String coverUrl){
        Intent intent = new Intent(context, ArtistMoviesActivity.class);
        intent.putExtra("start_name",title);
        intent.putExtra("artisttId",artistId);
        intent.putExtra("cover",coverUrl);
        context.startActivity(intent);
    }
    @Override
    protected void setViewText() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.k15side_insets;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs first so the bound view fields are in place before initViews touches
        // them.
        super.onCreate ( savedInstanceState );
        artistId = getIntent().getStringExtra("artisttId");
        title = getIntent().getStringExtra("start_name");
        coverUrl = getIntent().getStringExtra("cover");
        initViews();
        loadCasts();
        StatsReporter.logArtistPage(artistId, title);
    }

    private void loadCasts() {
        // The progress row is shown before the request and hidden again in both the success and
        // the failure callback.
        ly_progress.setVisibility(View.VISIBLE);
        MovzyApi.showActorMtvinfo(artistId, new ApiCallback3() {
            @Override
            public void onSuccess(int statusCode, String response) {
                ly_progress.setVisibility(View.GONE);
                CastResponse castResponse = JsonUtils.fromJson ( response,CastResponse.class );
                // Cleared even when the response does not parse, so a null body leaves the grid
                // empty once notifyDataSetChanged runs below.
                casts.clear ();
                if(castResponse!=null && castResponse.getData ()!=null){
                    // Movies are appended before TV shows, so every movie precedes every show; for
                    // example 4 movies and 2 shows give 6 cells, with the shows in cells 5 and 6.
                    if(castResponse.getData().getCast_movie()!=null && castResponse.getData().getCast_movie().size()>0){
                        casts.addAll(castResponse.getData().getCast_movie());
                    }
                    if(castResponse.getData().getCast_tvshow()!=null && castResponse.getData().getCast_tvshow().size()>0){
                        casts.addAll(castResponse.getData().getCast_tvshow());
                    }
                    // Handed to the adapter only when data is present, while the notify call below
                    // runs in every success case.
                    adapter.setData(casts);
                }
                adapter.notifyDataSetChanged ();

                System.out.println();
            }

            @Override
            public void onFailed(int statusCode, String response) {
                ly_progress.setVisibility(View.GONE);
                System.out.println();

            }
        });
    }
    private void initViews() {
        // INVISIBLE rather than GONE, so the play icon still takes up its layout space.
        iv_icon_play.setVisibility (View.INVISIBLE);
        toolbar_title.setText(title);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed ();
            }
        });
        // Localized string 193 is used as a format pattern with the title as its single argument.
        String text = ViewUtils.formatString ( LocalizedStrings.getInstance ().getString(193),new Object[]{title} );
        tv_title.setText(text);
        tv_name.setText(title);
        ImageLoader.loadImageWithOption(ViewUtils.getAppContext (), iv_item, coverUrl,  R.mipmap.s11serial_relation);
        // Three columns per row; for example 7 items fill two full rows and one cell of a third.
        rl_rec.setLayoutManager(new GridLayoutManager( this,3));
        adapter = new ArtistMovieAdapter ( this ,artistId,title);
        rl_rec.setAdapter(adapter);
    }
}
