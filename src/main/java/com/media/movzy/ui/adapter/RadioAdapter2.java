/*
 * Lists radio stations with a logo, name and genres through the quick-adapter base class, using a
 * single item type. convert hands each item to convertRadio, which fills the row and wires two
 * buttons: a favorite button that stores the station through RadioHistoryUtils, and a more button
 * that opens RadioOptionsDialog; both report a click to StatsReporter.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.movzy.R;
import com.media.movzy.data.bean.RadioStation;
import com.media.movzy.ui.fragment.ContentFragment;
import com.media.movzy.ui.popwindow.RadioOptionsDialog;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.RadioHistoryUtils;
import com.media.movzy.util.StatsReporter;

import java.util.List;

public class RadioAdapter2 extends BaseMultiItemQuickAdapter implements View.OnClickListener {
    private List<RadioStation> items;
    private Context context;
    private String source;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to RadioStation, so the data list must hold only stations.
        convertRadio(helper,(RadioStation)item);
    }
    public RadioAdapter2(Context context, List<RadioStation> data,String source) {
        super(data);
        this.context = context;
        this.items = data;
        this.source = source;
        // Type 0 is the only registered layout.
        addItemType(0, R.layout.k19cobwebs_flags);
    }

    protected void convertRadio(BaseViewHolder myViewHolder, RadioStation h) {
        ImageView img = myViewHolder.getView(R.id.ihow);

        View favoriteBtn = myViewHolder.getView(R.id.ireb);
        View moreBtn = myViewHolder.getView(R.id.ighn);
        try {
            // A null small logo skips image loading and blanks both logo fields on the station
            // object itself, so later readers see empty strings instead of null.
            if (h.logo100x100 != null) {
                ImageLoader.loadImageWithOption(context, img, h.logo100x100, R.mipmap.s11serial_relation);
            } else {
                h.logo100x100 = "";
                h.logo300x300 = "";
            }
            // An exception anywhere in this block is dropped, and the row keeps whatever text it
            // showed before.
            myViewHolder.setText(R.id.iibl, h.radio_name);
            myViewHolder.setText(R.id.ikxa, h.genres);
        } catch (Exception e) {
        }

        img.setVisibility(View.VISIBLE);
        // Listeners are replaced on every bind and capture this row's station.
        favoriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportClick(3,4,"",ContentFragment.sourceTag);
                RadioHistoryUtils.addFavorite(context, h);
            }
        });
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsDialog(h);
                StatsReporter.reportClick(3,5,"",ContentFragment.sourceTag);
            }
        });

    }

    private  void showOptionsDialog(final RadioStation h) {
        // Casts the context to Activity, so the adapter must be built with an Activity context or
        // this throws.
        RadioOptionsDialog radioOptionsDialog = new RadioOptionsDialog((Activity) context, h, 0);
        radioOptionsDialog.setListener(new RadioOptionsDialog.RadioOptionListener() {
            @Override
            public void onOptionSelected() {
            }
            @Override
            public void onStateChanged(boolean isFavorite) {

            }

            @Override
            public void onCancel() {
            }
        });
        radioOptionsDialog.show();
    }

    @Override
    public void onClick(View view) {

    }

}
