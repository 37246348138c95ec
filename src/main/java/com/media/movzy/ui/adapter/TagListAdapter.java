/*
 * Shows a list of named entries, with each title tinted from an eight-color palette picked by the
 * entry's order field. A tap is ignored when ClickUtils reports a double click; otherwise it
 * reports a stats event and opens a screen chosen by the entry's type string. setItems replaces
 * the list contents. The activity given to the constructor both inflates the rows and launches the
 * target screens.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.CastListResponse;
import com.media.movzy.ui.activity.MediaListActivity;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class TagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The palette is filled once in the constructor and read only through getColor.
     */
    List<Integer> colors = new ArrayList<>();
    private Activity activity;
    /**
     * This affects only the stats call: 0 reports 3, and any other value reports 4.
     */
    private int sourceType;

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.iilz);
        }

    }

    private List<CastListResponse.DataBeanS> items = new ArrayList<>();

    /**
     * The list is replaced, not appended to, and null or empty input leaves the adapter empty. No
     * change notification is sent here, so the RecyclerView does not redraw until the caller
     * notifies it.
     */
    public void setItems(List<CastListResponse.DataBeanS> list) {
        items.clear();
        if(list!=null && list.size()>0) {
            this.items.addAll(list);
        }
    }

    private LayoutInflater inflater;

    public TagListAdapter(Activity activity, int sourceType) {

        // Eight colors in a fixed order, indexed by getColor using the entry's order.
        colors.add(App.getInstance().getResources().getColor(R.color.cfl));
        colors.add(App.getInstance().getResources().getColor(R.color.cri));
        colors.add(App.getInstance().getResources().getColor(R.color.crk));
        colors.add(App.getInstance().getResources().getColor(R.color.crr));
        colors.add(App.getInstance().getResources().getColor(R.color.cbx));
        colors.add(App.getInstance().getResources().getColor(R.color.cbl));
        colors.add(App.getInstance().getResources().getColor(R.color.cgp));
        colors.add(App.getInstance().getResources().getColor(R.color.coo));

        this.activity = activity;
        this.sourceType = sourceType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // The inflater is created on first use and reused for later rows. Every view type gets the
        // same row layout.
        if(inflater==null
        ) {
            inflater = LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.b10barrier_truncation, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates is an ItemViewHolder, so this check passes for all of
        // them.
        if(holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder,position);
        }
    }

    private void bindItem(ItemViewHolder holder, int position) {
        CastListResponse.DataBeanS item = items.get(position);
        holder.titleView.setText(item.getName());
        // The order value must be a decimal integer string, or parseInt throws
        // NumberFormatException. A negative value makes the list lookup in getColor throw.
        holder.titleView.setTextColor(getColor(Integer.parseInt(item.getOrder())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                StatsReporter.report(18, item.getVal(), item.getName(), "", "", sourceType==0?3:4, item.getName(), item.getName(), "", "");
                // A null type throws NullPointerException in this String switch. An unlisted type
                // is only reported and opens nothing.
                switch (item.getType()) {
                    case "mid":
                        ActivityLauncher.showMovieDetail(activity, item.getVal(), item.getName(), 1, 9, "", "");
                        break;
                    case "tid":
                        ActivityLauncher.openVideoPage(activity, item.getVal(), "", "", 9, 2, item.getName(), 3, "", "");
                        break;
                    case "mlist":
                        MediaListActivity.start(activity,item.getVal(),item.getName(), MediaListActivity.TYPE_MOVIE_LIST , "1");
                        break;
                    case "tlist":
                        MediaListActivity.start(activity,item.getVal(),item.getName(), MediaListActivity.TYPE_TV_LIST , "1");
                        break;
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // colors repeat cyclically for larger order values
    public int getColor(int index) {
        // With eight colors, order 10 gives 10 % 8 = 2, the third color. Values below the size
        // index directly, and a negative index reaches colors.get and throws
        // IndexOutOfBoundsException.
        if (index >= colors.size()) {
            return colors.get(index % colors.size());
        }
        return colors.get(index);
    }
}
