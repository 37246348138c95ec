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
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of star cards built from Movies20Bean items; a tap opens the star detail screen.
 */
public class MovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Activity activity;
    private List<CastListResponse.DataBeanX.DataBean.Movies20Bean> movies=new ArrayList();
    private final int screenWidth;
    private String source;
    private String category;
    private String keyword;

    public MovieAdapter(Activity context) {
        this.activity = context;
        screenWidth = DeviceUtils.getScreenWidth(context);
    }
    /**
     * A null list is ignored, which keeps the previous movies and the previous category, source
     * and keyword.
     */
    public void setMovies(List<CastListResponse.DataBeanX.DataBean.Movies20Bean> values,String category,String source,String keyword){
        if(values==null){
            return;
        }
        this.category=category;
        this.source=source;
        this.keyword=keyword;
        movies.clear();
        movies.addAll(values);
    }
    @Override
    public int getItemViewType(int position) {
        if(movies.size()>0){
            // The view type is the item's numeric id, or 0 when the id is empty. Each distinct id
            // therefore gets its own holder pool. An id that is not numeric throws
            // NumberFormatException. onCreateViewHolder ignores the type and uses one layout for
            // all.
            return TextUtils.isEmpty(movies.get(position).getId())?0:Integer.parseInt(movies.get(position).getId());
        }
        return super.getItemViewType(position);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(inflater == null){
            inflater=LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.n3auto_referer, parent,false);
        return new MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position1) {


        if (viewHolder instanceof MovieViewHolder) {
            bindViewHolder((MovieViewHolder) viewHolder, position1);
        }
    }

    private void bindViewHolder(MovieViewHolder holder, int position1) {
        final int position = position1;
        CastListResponse.DataBeanX.DataBean.Movies20Bean movies20Bean = movies.get(position);
        holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.name.setText(movies20Bean.getStar_name());
        // The image is loaded with the application context rather than the activity.
        ImageLoader.loadImageWithOption(ViewUtils.getAppContext(), holder.cover, movies20Bean.getCover(), R.mipmap.s11serial_relation);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps in quick succession are dropped.
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                ActivityLauncher.openStarDetail(activity, movies20Bean.getId(),movies20Bean.getStar_name(),movies20Bean.getCover());
            }
        });

    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    private class MovieViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout cardLayout;
        ImageView cover;
        TextView name;
        LinearLayout infoLayout;
        public MovieViewHolder(View view) {
            super(view);
            cardLayout=view.findViewById(R.id.inrc);
            cover=view.findViewById(R.id.iroc);
            name=view.findViewById(R.id.iibl);
            infoLayout=view.findViewById(R.id.iihx);
            // Three cards per row with a 182:268 poster aspect ratio
            int imgWidthPx = (screenWidth - 64) / 3;
            int imgHeightPx = imgWidthPx * 268 / 182;
            ViewGroup.LayoutParams cardLayoutParams = cardLayout.getLayoutParams();
            cardLayoutParams.width = imgWidthPx;
            cardLayoutParams.height = imgHeightPx;
            cardLayout.setLayoutParams(cardLayoutParams);

            ViewGroup.LayoutParams infoLayoutParams=infoLayout.getLayoutParams();
            infoLayoutParams.width=imgWidthPx;
            // The info panel matches the card width, and its height wraps its content.
            infoLayoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            infoLayout.setLayoutParams(infoLayoutParams);
        }
    }

}
