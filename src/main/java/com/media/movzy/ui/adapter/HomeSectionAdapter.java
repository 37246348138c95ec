/*
 * Shows a vertical list of search-result sections, each row holding its own horizontal,
 * start-snapping list of cards. setItems copies a list of SearchResultGroup entries, and each
 * entry's type picks one of three holders. Binding hands that group's list and the shared source
 * tag to the holder's inner adapter. The listeners and the song info map are read when a holder is
 * built, so setListeners and setSongInfoMap must run before the first rows are created. Each row's
 * more button calls its listener and, when a fragment was given, moves that fragment's pager to a
 * fixed page.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.SearchResultGroup;
import com.media.movzy.ui.fragment.SearchContainerFragment;
import com.media.movzy.ui.widget.BetterRecyclerView;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.view.StartSnapHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<SearchResultGroup> items = new ArrayList<>();
    private final int screenWidth;
    private LayoutInflater inflater;
    /**
     * Passed to every inner adapter on each bind, so a change shows up only on rows bound after
     * it.
     */
    private String sourceTag;
    /**
     * Handed to the song row's inner adapter once, when that holder is constructed, so replacing
     * it later does not reach holders that already exist.
     */
    private Map<String, DownloadItem> songInfoMap;
    /**
     * The three listeners below are captured by the holder constructors and called without a null
     * check from the more buttons, so they must be set before rows are created.
     */
    private SongAdapter4.SongListener songListener;
    private PlaylistAdapter2.PlaylistListener playlistListener;
    private MovieRowAdapter.MovieListener movieListener;
    /**
     * Null when built with the one-argument constructor; the more buttons then skip the pager
     * switch.
     */
    private SearchContainerFragment fragment ;

    public HomeSectionAdapter(Activity activity) {
        this.activity = activity;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    public HomeSectionAdapter(Activity activity,SearchContainerFragment fragment) {
        this.activity = activity;
        screenWidth = DeviceUtils.getScreenWidth(activity);
        this.fragment = fragment;
    }

    /**
     * A null list is ignored and the current rows stay. The list is copied into the adapter's own
     * list and no notify is sent, so the caller must refresh the adapter.
     */
    public void setItems(List<SearchResultGroup> items){
        if(items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The group's type is the view type: 0 is a movie row, 1 a song row and 2 a playlist row,
        // matching the cases in onCreateViewHolder.
        if(items.size() > 0){
            return items.get(position).type;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(inflater == null){
            inflater = LayoutInflater.from(activity);
        }
        // All three view types inflate the same layout; only the holder class and its inner
        // adapter differ. Any other type returns null here, so groups are expected to use only 0,
        // 1 or 2.
        switch (viewType){
            case 0:
                View view = inflater.inflate(R.layout.j11introduce_scroll, parent, false);
                return new MovieRowHolder(view);
            case 1:
                View v = inflater.inflate(R.layout.j11introduce_scroll, parent, false);
                return new SongRowHolder(v);
            case 2:
                View v2 = inflater.inflate(R.layout.j11introduce_scroll, parent, false);
                return new PlaylistRowHolder(v2);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by view type, and each holder matches exactly
        // one check.
        if(holder instanceof MovieRowHolder){
            bindMovieRow((MovieRowHolder)holder, position);
        }
        if(holder instanceof SongRowHolder){
            bindSongRow((SongRowHolder)holder, position);
        }
        if(holder instanceof PlaylistRowHolder){
            bindPlaylistRow((PlaylistRowHolder)holder, position);
        }
    }

    private void bindMovieRow(MovieRowHolder holder, int position){
        SearchResultGroup group = items.get(position);
        // The movie row's inner adapter is a SongAdapter4 fed the group's mtt_list. A full notify
        // is needed because the same inner adapter is reused when this row is recycled for another
        // group.
        holder.movieAdapter.setItems(group.mtt_list);
        holder.movieAdapter.setSourceTag(sourceTag);
        holder.movieAdapter.notifyDataSetChanged();

        // Both branches set the divider, because a recycled holder keeps whatever visibility its
        // last group left.
        if(group.isShowLine){
            holder.divider.setVisibility(View.VISIBLE);
        }else {
            holder.divider.setVisibility(View.GONE);
        }

    }

    private void bindSongRow(SongRowHolder holder, int position){
        SearchResultGroup group = items.get(position);
        // The song row feeds sng_list to a PlaylistAdapter2 and follows the same rebind and
        // divider steps as the movie row.
        holder.songAdapter.setItems(group.sng_list);
        holder.songAdapter.setSourceTag(sourceTag);
        holder.songAdapter.notifyDataSetChanged();

        if(group.isShowLine){
            holder.divider.setVisibility(View.VISIBLE);
        }else {
            holder.divider.setVisibility(View.GONE);
        }
    }

    private void bindPlaylistRow(PlaylistRowHolder holder, int position){
        SearchResultGroup group = items.get(position);
        // The playlist row feeds play_list to a MovieRowAdapter.
        holder.playAdapter.setItems(group.play_list);
        holder.playAdapter.setSourceTag(sourceTag);
        holder.playAdapter.notifyDataSetChanged();

        if(group.isShowLine){
            holder.divider.setVisibility(View.VISIBLE);
        }else {
            holder.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSourceTag(String source){
        this.sourceTag = source;
    }

    public void setSongInfoMap(Map<String,DownloadItem> songInfo){
        songInfoMap = songInfo;
    }

    public void setListeners(SongAdapter4.SongListener songListener, PlaylistAdapter2.PlaylistListener playlistListener, MovieRowAdapter.MovieListener movieListener){
        this.songListener = songListener;
        this.playlistListener = playlistListener;
        this.movieListener = movieListener;
    }

    /**
     * Built once per recycled view. It sets up the horizontal list, the snapping, the fixed title
     * and more text, and the more button; only the data changes per bind.
     */
    private class MovieRowHolder extends RecyclerView.ViewHolder{
        BetterRecyclerView recyclerView;
        SongAdapter4 movieAdapter;
        TextView titleView;
        RelativeLayout moreLayout;
        TextView moreText;
        View divider;
        public MovieRowHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.ikgr);
            titleView = itemView.findViewById(R.id.iibl);
            moreLayout = itemView.findViewById(R.id.irhi);
            moreText = itemView.findViewById(R.id.iici);
            divider = itemView.findViewById(R.id.ibbe);
            moreText.setText(LocalizedStrings.getInstance().getString(443));
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            StartSnapHelper snapHelper = new StartSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
            // The inner adapter receives the songListener value as it stands at this moment.
            movieAdapter = new SongAdapter4(activity);
            movieAdapter.setListener(songListener);
            recyclerView.setAdapter(movieAdapter);

            titleView.setText(LocalizedStrings.getInstance().getString(9));
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    songListener.onMoreVideos();
                    if(fragment != null){
                        // switch the search pager to its page for this section
                        fragment.mViewPager.setCurrentItem(1);
                    }
                }
            });

        }
    }

    private class SongRowHolder extends RecyclerView.ViewHolder{
        BetterRecyclerView recyclerView;
        PlaylistAdapter2 songAdapter;
        TextView titleView;
        RelativeLayout moreLayout;
        TextView moreText;
        View divider;
        public SongRowHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.ikgr);
            titleView = itemView.findViewById(R.id.iibl);
            moreLayout = itemView.findViewById(R.id.irhi);
            moreText = itemView.findViewById(R.id.iici);
            divider = itemView.findViewById(R.id.ibbe);
            moreText.setText(LocalizedStrings.getInstance().getString(443));
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            StartSnapHelper snapHelper = new StartSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
            songAdapter = new PlaylistAdapter2(activity);
            songAdapter.setListener(playlistListener);
            recyclerView.setAdapter(songAdapter);
            // The inner adapter keeps the map reference held at this moment.
            songAdapter.setSongInfoMap(songInfoMap);

            titleView.setText(LocalizedStrings.getInstance().getString(222));
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playlistListener.onMoreSongs();
                    if(fragment != null){
                        // Song rows move the pager to page 2, movie rows to page 1 and playlist
                        // rows to page 4.
                        fragment.mViewPager.setCurrentItem(2);
                    }
                }
            });

        }
    }

    private class PlaylistRowHolder extends RecyclerView.ViewHolder{
        BetterRecyclerView recyclerView;
        MovieRowAdapter playAdapter;
        TextView titleView;
        RelativeLayout moreLayout;
        TextView moreText;
        View divider;
        public PlaylistRowHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.ikgr);
            titleView = itemView.findViewById(R.id.iibl);
            moreLayout = itemView.findViewById(R.id.irhi);
            moreText = itemView.findViewById(R.id.iici);
            divider = itemView.findViewById(R.id.ibbe);
            moreText.setText(LocalizedStrings.getInstance().getString(443));
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            StartSnapHelper snapHelper = new StartSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
            playAdapter = new MovieRowAdapter(activity);
            playAdapter.setListener(movieListener);
            recyclerView.setAdapter(playAdapter);

            titleView.setText(LocalizedStrings.getInstance().getString(185));
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    movieListener.onMorePlaylists();
                    if(fragment != null){
                        fragment.mViewPager.setCurrentItem(4);
                    }
                }
            });
        }
    }
}
