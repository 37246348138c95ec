/*
 * Shows artist search results as list rows, each with a cover image, the artist name with the
 * search keyword highlighted in red, and a second text line from getArtist_name(). The keyword is
 * fixed when the adapter is built, and the same keyword is matched against every row. Taps on a
 * row reach the caller only through the optional OnArtistClickListener set with
 * setOnArtistClickListener.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.movzy.R;
import com.media.movzy.data.bean.ArtistResponse;
import com.media.movzy.util.ImageLoader;

import java.util.List;

public class ArtistAdapter extends BaseMultiItemQuickAdapter implements View.OnClickListener {

    private Context context;
    private List<ArtistResponse.DataBean.ArtistBean> artists;
    private OnArtistClickListener listener;
    private String keyword;

    public ArtistAdapter(Context context, List<ArtistResponse.DataBean.ArtistBean> artists,String keyword) {
        super(artists);

        this.context = context;
        this.artists = artists;
        this.keyword = keyword;

        // Only view type 0 is registered, so this one layout serves each artist row.
        addItemType(0, R.layout.t13concern_header);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to ArtistBean, so the list given to the constructor must hold only
        // that type.
        bindArtist(helper, (ArtistResponse.DataBean.ArtistBean) item);
    }



    protected void bindArtist(final BaseViewHolder holder, final ArtistResponse.DataBean.ArtistBean artist) {
        ImageView artistPic = holder.getView(R.id.icbv);
        ImageLoader.loadImage(context,artistPic,""+artist.getCover());

        // Both the name and the keyword must be non-null, because each is lowercased below;
        // lowercasing both makes the match ignore case.
        String name = artist.getName();
        String lowercaseName = name.toLowerCase();
        String lowercaseKeyword = keyword.toLowerCase();
        // Highlight the matched keyword in the artist name
        if (lowercaseName.contains(lowercaseKeyword)) {
            // Example: name "Adele" and keyword "del" give start 1 and end 4, so "del" is drawn in
            // red. The indexes come from the lowercased name but are applied to the original name,
            // so they line up only while lowercasing keeps the string's length.
            int start = lowercaseName.indexOf(lowercaseKeyword);
            int end = start + lowercaseKeyword.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
            builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.iibl, builder);
        } else {
            holder.setText(R.id.iibl, "" + artist.getName());
        }

        holder.setText(R.id.ihxv, "" + artist.getArtist_name());
        holder.getView(R.id.ijqg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Subtracting the header count turns the layout position into an index in the
                    // artist data, so a header row does not shift the reported position.
                    listener.onItemClick(v, holder.getLayoutPosition() - getHeaderLayoutCount(), artist);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    public void setOnArtistClickListener(OnArtistClickListener listener) {
        this.listener = listener;
    }

    public interface OnArtistClickListener {
        void onItemClick(View view, int position, ArtistResponse.DataBean.ArtistBean item);
    }
}
