/*
 * Shows global chart entries as square tiles, three across. It inflates one item layout per
 * holder, and each ChartHolder sizes its cover and container once when it is created. bindItem
 * then fills the name, the update text and the cover image for each bean. Data enters only through
 * setData, which passes it to the base adapter.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.ChartsResponse;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseRecyclerAdapter;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.DisplayUtils;
import com.media.movzy.util.ImageLoader;

import java.util.List;

public class ChartListAdapter extends BaseRecyclerAdapter<ChartsResponse.DataBean.GlobalChartsBean> {

    private Context context;

    public ChartListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passes the list to the base adapter's addAll; nothing here clears earlier items first.
     */
    public void setData(List<ChartsResponse.DataBean.GlobalChartsBean> charts) {
        addAll(charts);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.g4sickened_rendered, parent, false);
        return new ChartHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, ChartsResponse.DataBean.GlobalChartsBean bean) {
        if (holder instanceof ChartHolder) {
            final ChartHolder chartHolder = (ChartHolder) holder;
            // Appending "" turns a null name or update string into the text "null" rather than
            // passing null to setText.
            chartHolder.nameText.setText(bean.getName() + "");
            chartHolder.updateText.setText(bean.getUpdate_str() + "");
            ImageLoader.loadImage(context, chartHolder.cover, bean.getCover() + "");
        }
    }

    class ChartHolder extends Holder {
        RelativeLayout container;
        ImageView cover;
        TextView nameText;
        TextView updateText;

        /**
         * Sizing happens once per holder, not on each bind, so recycled holders keep the width
         * computed from the screen at creation.
         */
        public ChartHolder(View view) {
            super(view);
            container = view.findViewById(R.id.iknk);
            cover = view.findViewById(R.id.ikvc);
            nameText = view.findViewById(R.id.ibpk);
            updateText = view.findViewById(R.id.igfi);

            // Screen width minus 44dp of spacing, split three ways with truncating integer
            // division; for example a 1080px screen where 44dp is 132px gives (1080 - 132) / 3 =
            // 316px.
            int width = (DeviceUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 44.0F)) / 3;

            ViewGroup.LayoutParams lp1 = cover.getLayoutParams();
            lp1.width = width;
            lp1.height = width;
            cover.setLayoutParams(lp1);

            // The container gets the same width for both sides, so the tile stays square and
            // matches its cover.
            ViewGroup.LayoutParams lp2 = container.getLayoutParams();
            lp2.width = width;
            lp2.height = width;
            container.setLayoutParams(lp2);
        }
    }
}
