/*
 * Shows cast members as poster tiles in a three-column grid, optionally followed by an extra tile
 * that opens the full list in MediaListActivity. setStarsAndParams stores the category and page
 * values that click handlers read later, then loads the list; setStars on its own leaves those
 * values unchanged. A tap on a real star sends a stats report and opens the artist detail page. A
 * quick repeated tap on either kind of tile is ignored through ClickUtils.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.CastListResponse;
import com.media.movzy.ui.activity.MediaListActivity;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class StarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CastListResponse.DataBeanX.DataBean> stars = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Holds the full screen width; StarHolder subtracts a margin and divides by three to get each
     * column's width.
     */
    private final int columnWidth;
    private Activity activity;
    private String fromPage;
    private String categoryId;
    private String categoryName;
    private String categoryType;
    private String pageSource;

    public StarAdapter(Activity activity) {
        this.activity = activity;
        columnWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * A null list leaves the old contents. Otherwise the list is replaced, and when addLast is
     * true and the list is non-empty, an entry with id "-100" is appended. Example: 5 stars with
     * addLast true give 6 items, the last with id "-100".
     */
    public void setStars(List<CastListResponse.DataBeanX.DataBean> stars, boolean addLast) {
        if (stars != null) {
            this.stars.clear();
            this.stars.addAll(stars);
            if (stars.size() > 0 && addLast) {
                // Trailing entry that opens the full star list
                CastListResponse.DataBeanX.DataBean allBean = new CastListResponse.DataBeanX.DataBean();
                allBean.setId("-100");
                this.stars.add(allBean);
            }
        }

    }

    /**
     * The parameters are stored before the list is set, so click handlers on the new rows read the
     * new values.
     */
    public void setStarsAndParams(List<CastListResponse.DataBeanX.DataBean> stars, boolean addLast,
                                  String fromPage, String categoryId, String categoryName, String categoryType, String pageSource) {
        this.fromPage = fromPage;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.pageSource = pageSource;
        this.categoryType = categoryType;
        setStars(stars, addLast);

    }


    @Override
    public int getItemViewType(int position) {
        if (stars.size() > 0) {
            // The view type is the star's id as an integer, or 0 when the id is empty; the extra
            // tile gets -100. A non-empty id must parse as an integer, or parseInt throws. Every
            // type inflates the same layout.
            return TextUtils.isEmpty(stars.get(position).getId()) ? 0 : Integer.parseInt(stars.get(position).getId());
        } else {
            return super.getItemViewType(position);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View itemView = inflater.inflate(R.layout.p3publish_location, parent, false);
        return new StarHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StarHolder) {
            bindStarHolder((StarHolder) holder, position);
        }
    }

    private void bindStarHolder(StarHolder holder, int position) {
        final CastListResponse.DataBeanX.DataBean star = stars.get(position);
        // The "-100" entry shows a fixed circular icon on a background color with no name, and a
        // tap opens MediaListActivity with the stored category values.
        if (TextUtils.equals(star.getId(), "-100")) {
            holder.nameText.setText("");
            holder.poster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.poster.setBackgroundColor(activity.getResources().getColor(R.color.cjn));
            ImageLoader.loadCircleResource(ViewUtils.getAppContext(), holder.poster, R.drawable.e3inviolate_rendered);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isDoubleClick()) return;
                    MediaListActivity.start(activity, categoryId, fromPage, categoryName, categoryType);
                }
            });
        } else {
            // Scale type and name are set again here because a holder reused from the extra tile
            // would still carry its settings.
            holder.poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.nameText.setText(star.getStar_name());
            ImageLoader.loadImageWithOption(ViewUtils.getAppContext(),holder.poster,star.getCover(),R.mipmap.s11serial_relation);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isDoubleClick()) return;
                    // The report carries the star id and name, pageSource and fromPage.
                    StatsReporter.report(14, "" + star.getId(), star.getStar_name(), "",
                            "", 3, pageSource, fromPage, "", "");
                    ActivityLauncher.openArtistDetail(activity, star.getId(), star.getStar_name(), star.getCover());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return stars.size();
    }

    private class StarHolder extends RecyclerView.ViewHolder {
        RelativeLayout posterLayout;
        ImageView poster;
        TextView nameText;
        LinearLayout infoLayout;

        public StarHolder(View itemView) {
            super(itemView);
            posterLayout = itemView.findViewById(R.id.inrc);
            poster = itemView.findViewById(R.id.iroc);
            nameText = itemView.findViewById(R.id.iibl);
            infoLayout = itemView.findViewById(R.id.iihx);

            // Example: a screen width of 1080 gives (1080 - 160) / 3 = 306, and a poster height of
            // 268 * 306 / 182 = 450 in integer math.
            int width = (columnWidth - 160) / 3;
            ViewGroup.LayoutParams posterParams = posterLayout.getLayoutParams();
            posterParams.width = width;
            posterParams.height = 268 * width / 182;
            posterLayout.setLayoutParams(posterParams);

            ViewGroup.LayoutParams infoParams = infoLayout.getLayoutParams();
            infoParams.width = width;
            // Unlike the search grid, the info block here fills its parent's height.
            infoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            infoLayout.setLayoutParams(infoParams);
        }
    }
}
