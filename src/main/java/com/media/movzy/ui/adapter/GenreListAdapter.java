/*
 * Shows genre categories as tappable rows whose background cycles through nine colors by position.
 * The list, section title and page number are set from outside before binding. A tap reads the
 * genre at the holder's current position, opens RadioListActivity with the title, genre id and
 * page as extras, and reports statistics. Context comes from the constructor or, failing that,
 * from the parent view when the first holder is created.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.CategoryItem;
import com.media.movzy.mvc.model.SectionBean;
import com.media.movzy.ui.activity.RadioListActivity;
import com.media.movzy.ui.fragment.RadioFragment;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

import java.util.List;

public class GenreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CategoryItem> genres;
    private LayoutInflater inflater;
    private String title;
    private SectionBean model;
    private int page;

    public GenreListAdapter(Context context) {
        this.context = context;
    }
    /**
     * The list is kept by reference, not copied. It must be set before the adapter is counted,
     * because getItemCount reads it directly.
     */
    public void setGenres(List<CategoryItem> listData){
        this.genres = listData;
    }
    public void setTitle(String title){
        this.title=title;
    }
    public void setPage(int page){
        this.page=page;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the constructor received null; the inflater is
        // then built once and reused.
        if(context==null){
            context=parent.getContext();
        }
        if(inflater==null){
            inflater=LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.q9policy_load, parent, false);
        return new GenreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GenreViewHolder viewHolder = (GenreViewHolder) holder;
        CategoryItem item=genres.get(position);
        // An exception while setting the name or color is caught and ignored, and binding simply
        // ends.
        try {
            viewHolder.nameView.setText(item.genres_name);
            // Exactly one of the nine branches matches, chosen by position mod 9; for example
            // position 10 gives 10 % 9 = 1, so that row uses cky, and the pattern repeats every
            // nine rows.
            if(position%9==0){
                viewHolder.container.setBackgroundColor(ViewUtils.getColor3(R.color.ckl));
            }
            if(position%9==1){
                viewHolder.container.setBackgroundColor(ViewUtils.getColor3(R.color.cky));
            }
            if(position%9==2){
                viewHolder.container.setBackgroundColor(ViewUtils.getColor3(R.color.cph));
            }
            if(position%9==3){
                viewHolder.container.setBackgroundColor(ViewUtils.getColor3(R.color.cpj));
            }
            if(position%9==4){
                viewHolder.container.setBackgroundColor(ViewUtils.getColor3(R.color.clr));
            }
            if(position%9==5){
                viewHolder.container.setBackgroundColor(ViewUtils.getColor3(R.color.cpn));
            }
            if(position%9==6){
                viewHolder.container.setBackgroundColor(ViewUtils.getColor3(R.color.cpo));
            }
            if(position%9==7){
                viewHolder.container.setBackgroundColor(ViewUtils.getColor3(R.color.cjw));
            }
            if(position%9==8){
                viewHolder.container.setBackgroundColor(ViewUtils.getColor3(R.color.cow));
            }
        }catch (Exception e){

        }
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

    private class GenreViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        public final TextView nameView;
        private final LinearLayout container;
        /**
         * Finds the name text view and the colored container once, so binding only sets text and
         * color.
         */
        public GenreViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.nameView =  rootView.findViewById(R.id.iibl);
            this.container =  rootView.findViewById(R.id.iisg);
            // The click listener is attached once per holder here, not on every bind, which is why
            // it looks up the position at tap time.
            bindClickListener();
        }

        private void bindClickListener() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up by its current adapter position when the tap happens,
                    // not by the position captured at bind time.
                    int position=getAdapterPosition();
                    // The size check also stops a tap from reading past the end of genres if the
                    // list was replaced by a shorter one.
                    if(position==RecyclerView.NO_POSITION||position>=genres.size()){
                        return;
                    }
                    CategoryItem item=genres.get(position);
                    // The extras send data type 2, the section title, the genre id and the page
                    // set through setPage.
                    Intent intent=new Intent(context, RadioListActivity.class);
                    intent.putExtra("mordataType",2);
                    intent.putExtra("mordataTitle",title);
                    intent.putExtra("mordataId",item.id);
                    intent.putExtra("morPage",page);
                    context.startActivity(intent);
                    // A genre click is reported only when title matches one of these two strings.
                    // The section click below is reported on every tap.
                    String worldWide= LocalizedStrings.getInstance().getString(407);
                    String localRadio= LocalizedStrings.getInstance().getString(83);
                    if(worldWide.equals(title)){
                        StatsReporter.reportGenreClick(16, item.genres_name,title,RadioFragment.source);
                    }
                    if(localRadio.equals(title)){
                        StatsReporter.reportGenreClick(6, item.genres_name,title, RadioFragment.source);
                    }
                    StatsReporter.reportSectionClick(page, RadioFragment.source,title,1,title);
                }
            });
        }
    }
}
